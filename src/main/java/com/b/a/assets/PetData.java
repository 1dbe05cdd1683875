/*
 * Loads one tab-separated table per pet, from res/data/pet1.txt upward, into petRows, skipping
 * each file's header line. The pet count comes from Assets.petCount when the object is created.
 * Each row has room for ten float columns: shorter rows keep trailing zeros and longer ones throw
 * ArrayIndexOutOfBoundsException.
 */
package com.b.a.assets;

public final class PetData extends BaseData {
    public float[][][] petRows = new float[com.b.a.store.Assets.petCount][][];

    public final void load() {
        for (int c = 0; c < com.b.a.store.Assets.petCount; c++) {
            String content = com.b.a.store.FileUtils.readTextFile("res/data/pet" + (c + 1) + ".txt");
            String[] lines = content.trim().split("\r\n");
            petRows[c] = new float[lines.length - 1][10];

            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].trim().split("\t");
                for (int j = 0; j < fields.length; j++) {
                    petRows[c][i - 1][j] = Float.parseFloat(fields[j]);
                }
            }
        }
    }


}
