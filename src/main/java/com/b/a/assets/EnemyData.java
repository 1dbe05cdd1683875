/*
 * Holds enemy-side tables parsed from tab-separated text and caches enemy plane animations built
 * from per-type texture atlases. loadAnims fills the two caches under string keys derived from the
 * type id. clearCache empties both caches and disposes the atlases, so no cached animation is left
 * pointing at a freed atlas. getWaves and getPatternGroup turn matching table rows into SpawnInfo
 * objects. Their tables must already be assigned, because this class loads only npcRows itself.
 */
package com.b.a.assets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public final class EnemyData extends BaseData {
    /**
     * Column 0 is the group id matched by getPatternGroup; columns 1 and 2 are the position.
     */
    public float[][] patternRows;
    public float[][] startRows;
    /**
     * Column 0 is the group id read by getWaves; columns 1 to 4 become posX, posY, rate and delay.
     */
    public float[][] waveRows;
    public float[][] phaseRows;
    public float[][] targetRows;
    public float[][] npcRows;
    /**
     * Keyed by the decimal type id for the "d" regions, by type id plus 100 for "b" and by type id
     * plus 200 for "c", as filled by loadAnims.
     */
    public HashMap<String, Animation<TextureRegion>> animCache;
    /**
     * Raw map from the decimal type id to the TextureAtlas whose regions the cached animations
     * use; values are cast back to TextureAtlas on read.
     */
    public HashMap atlasCache;

    public EnemyData() {
        animCache = new HashMap();
        atlasCache = new HashMap();
    }

    /**
     * Group 0 only changes the cost on the level right after achieveCounts[0]: 8 if that level
     * is a multiple of 4, otherwise 5. Group 1 gives 8, and every other case gives 10.
     */
    public static int getEnergyCost(int group, int level) {
        // Example: with achieveCounts[0] at 7, level 8 gives 8 and level 9 gives the default 10;
        // with it at 8, level 9 gives 5.
        int cost = 10;

        switch (group) {
            case 0:
                if (level == com.b.a.store.SaveData.achieveCounts[0] + 1) {
                    cost = level % 4 == 0 ? 8 : 5;
                }
                break;
            case 1:
                cost = 8;
                break;
            case 2:
                cost = 10;
                break;
        }
        return cost;
    }

    public final void clearCache() {
        // Animations are dropped before their atlases are disposed, since their frames are regions
        // of those atlases.
        animCache.clear();

        for (TextureAtlas atlas : (Collection<TextureAtlas>) atlasCache.values()) {
            atlas.dispose();
        }
        atlasCache.clear();
    }

    public final void loadNpcLevel(String levelId) {
        // Levels cycle through eight files: levelId "10" gives row (10-1)%8 = 1 and file
        // npc32.txt. A non-numeric id throws NumberFormatException.
        int row = (Integer.parseInt(levelId) - 1) % 8;
        String content = com.b.a.store.FileUtils.readTextFile("res/data/npc3" + (row + 1) + ".txt");
        System.out.println("levelId====================" + levelId);
        // Lines are split on CRLF and the first is a header, so the table gets one row fewer than
        // the line count. Each row has room for seven columns: shorter rows keep zeros and longer
        // ones throw ArrayIndexOutOfBoundsException.
        String[] lines = content.trim().split("\r\n");
        npcRows = new float[lines.length - 1][7];

        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\t");

            for (int j = 0; j < fields.length; j++) {
                npcRows[i - 1][j] = Float.parseFloat(fields[j]);
            }
        }
    }

    public final void loadAnims(int typeId) {
        // Work is done only when the type's base animation is missing, so repeated calls for a
        // cached type do nothing.
        if (animCache.get("" + typeId) == null) {
            // For type ids above 9, every cached atlas is disposed first, leaving this type's
            // atlas as the only one held.
            if (typeId > 9) {
                clearCache();
            }
            // Atlas folders are numbered from one: type 12 loads res/plane/d13/pack.pack.
            atlasCache.put("" + typeId, new TextureAtlas("res/plane/d" + (typeId + 1) + "/pack.pack"));
            // Each animation shows a frame every 0.1 seconds; this "d" one plays once.
            animCache.put("" + typeId, new Animation(0.1F, ((TextureAtlas) atlasCache.get("" + typeId)).findRegions("d"), Animation.PlayMode.NORMAL));

            // Types above 4 also get a "b" animation under key typeId+100, and types above 9 a
            // looping "c" one under typeId+200, so type 12 ends with keys "12", "112" and "212".
            if (typeId > 4) {
                animCache.put("" + (typeId + 100), new Animation(0.1F, ((TextureAtlas) atlasCache.get("" + typeId)).findRegions("b"), Animation.PlayMode.NORMAL));
            }
            if (typeId > 9) {
                animCache.put("" + (typeId + 200), new Animation(0.1F, ((TextureAtlas) atlasCache.get("" + typeId)).findRegions("c"), Animation.PlayMode.LOOP));
            }
        }
    }

    /**
     * Rows match when column 0 exactly equals groupId, and file order is kept.
     */
    public final Vector getWaves(int groupId) {
        Vector result = new Vector();

        for (int i = 0; i < waveRows.length; i++) {
            if (waveRows[i][0] == groupId) {
                SpawnInfo ri = new SpawnInfo();
                // Positions are truncated toward zero, while rate and delay stay floats.
                ri.posX = (int) waveRows[i][1];
                ri.posY = (int) waveRows[i][2];
                ri.rate = waveRows[i][3];
                ri.delay = waveRows[i][4];
                result.add(ri);
            }
        }
        return result;
    }

    public final Vector getPatternGroup(int groupId) {
        Vector result = new Vector();

        for (int i = 0; i < patternRows.length; i++) {
            if (patternRows[i][0] == groupId) {
                // Only the position is filled; rate and delay keep their SpawnInfo defaults.
                SpawnInfo ri = new SpawnInfo();
                ri.posX = (int) patternRows[i][1];
                ri.posY = (int) patternRows[i][2];
                result.add(ri);
            }
        }
        return result;
    }

}
