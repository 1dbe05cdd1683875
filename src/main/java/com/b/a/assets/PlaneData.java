/*
 * Loads per-plane stat, weapon and skill tables plus the enemy, att and level tables from
 * tab-separated text, then derives values from them. planeRows drives getStat, getPlaneBase and
 * getUpgradeCost. planeWyRows drives getShotPattern and getSpecialSlots, and heroRows or heroPRows
 * feed getSkillList. load must run before any of these, since the tables hold nulls until then.
 * The two static methods only roll random tiers and qualities from a type and difficulty, and read
 * no table.
 */
package com.b.a.assets;

import java.util.Vector;

public final class PlaneData extends BaseData {
    /**
     * Each row holds 15 columns, which GameAssets scans as five triples.
     */
    public float[][] attRows;
    /**
     * String columns per plane: 0 is the base level, 2 to 5 the four attribute values, 6 the
     * growth percentage and 11 to 14 the upgrade cost bases.
     */
    public String[][] planeRows = new String[com.b.a.store.Assets.planeCount][];
    /**
     * Columns 1 and 2 hold the secondary shot pattern and 3 and 4 the main one, each as plain then
     * upgraded; column 6 holds the special slot pairs.
     */
    public String[][] planeWyRows = new String[com.b.a.store.Assets.planeCount][];
    public float[][][] heroRows = new float[com.b.a.store.Assets.planeCount][][];
    public float[][][] heroPRows = new float[com.b.a.store.Assets.planeCount][][];
    /**
     * Enemy class rows of eight string columns, read by getRawStat.
     */
    public String[][] enemyRows;
    public String[][] levelRows;
    public String[] labels = {"强化战机\n提升战斗力", "强化导弹\n提升战斗力", "强化装甲\n提升生命值", "强化僚机机\n提升战斗力"};
    
    /**
     * MathUtils.random(100) returns 0 to 100 inclusive, so each cut-off counts out of 101 values.
     * Types outside 0 to 4 get tier 4. Difficulty matters only for type 3, where values below 4
     * limit the outcome to tiers 1 or 4.
     */
    public static int randomTier(int type, int difficulty) {
        int tier = 4;

        switch (type) {
            case 0:
                int r = com.badlogic.gdx.math.MathUtils.random(100);
                tier = r < 40 ? 0 : (r < 70 ? 3 : 4);
                break;
            case 1:
            case 2:
            case 4:
                tier = com.badlogic.gdx.math.MathUtils.random(100) < 50 ? 1 : 4;
                break;
            case 3:
                int r2 = com.badlogic.gdx.math.MathUtils.random(100);

                if (difficulty < 4) {
                    tier = r2 < 50 ? 1 : 4;
                } else {
                    tier = r2 < 40 ? 2 : (r2 < 70 ? 3 : 4);
                }
                break;
        }
        return tier;
    }

    /**
     * Difficulty falls into brackets of eight: (difficulty-1)/8 maps 1–8 to 0, 9–16 to 1 and so
     * on, so difficulty 20 lands in bracket 2 and rolls 6 or 7. Bracket 0, brackets above 4 and,
     * by integer truncation, difficulties 0 down to -6 keep quality 4.
     */
    public static int randomQuality(int difficulty, int type) {
        int q = 4;

        switch ((difficulty - 1) / 8) {
            case 1:
                int r = com.badlogic.gdx.math.MathUtils.random(100);
                // Type 3 keeps quality 4 in this bracket.
                if (type != 3) {
                    q = r < 30 ? 5 : 6;
                }
                break;
            case 2:
                q = com.badlogic.gdx.math.MathUtils.random(100) < 50 ? 6 : 7;
                break;
            case 3:
                int r2 = com.badlogic.gdx.math.MathUtils.random(100);

                if (difficulty < 29) {
                    q = r2 < 50 ? 6 : 7;
                } else {
                    q = r2 < 30 ? 5 : (r2 < 30 ? 8 : 9);
                }
                break;
            case 4:
                int r3 = com.badlogic.gdx.math.MathUtils.random(100);
                if (type != 3) {
                    q = r3 < 60 ? 7 : (r3 < 80 ? 8 : 9);
                }
                break;
            case 0:
        }
        return q;
    }

    /**
     * getStat uses this parsed column 0 as the level in mode -1.
     */
    public final float getPlaneBase(int idx) {
        return Float.parseFloat(planeRows[idx][0]);
    }

    /**
     * Column attrIdx of enemy class cls is parsed on every call; a column the row lacks is null
     * and makes Float.parseFloat throw NullPointerException.
     */
    public final float getRawStat(int cls, int attrIdx) {
        return Float.parseFloat(enemyRows[cls][attrIdx]);
    }

    /**
     * Index 4 is a combined strength: attributes 0, 1 and 3 summed, plus attribute 2 divided by
     * 20, all at the same mode. Mode picks the level: -1 takes the plane's base level, 0 the saved
     * rank (at least 1), and any other value the saved rank plus one (at least 2).
     */
    public final float getStat(int cls, int attrIdx, int mode) {
        float result;

        if (attrIdx == 4) {
            result = getStat(cls, 0, mode) + getStat(cls, 1, mode) + getStat(cls, 2, mode) / 20.0F +
                      getStat(cls, 3, mode);
        } else {
            // Attribute values sit in columns 2 to 5, and 1000 is subtracted from attribute 2
            // before growth is applied.
            result = Float.parseFloat(planeRows[cls][attrIdx + 2]);
            if (attrIdx == 2) {
                result -= 1000.0F;
            }
            float level;

            if (mode == -1) {
                level = getPlaneBase(cls);
            } else if (mode == 0) {
                level = com.b.a.store.SaveData.ranks[cls][attrIdx];
                if (level < 1.0F) {
                    level = 1.0F;
                }
            } else {
                level = com.b.a.store.SaveData.ranks[cls][attrIdx] + 1;
                if (level < 2.0F) {
                    level = 2.0F;
                }
            }
            // each level above the first compounds the growth percentage, which rises by 5 per further level
            if (level > 1.0F) {
                // Example: value 100, growth 10 and level 3 give 100*110/100 = 110, then
                // 110*115/100 = 126.5. Level 1 returns the column value unchanged.
                float growth = Float.parseFloat(planeRows[cls][6]);

                for (int i = 1; i < level; i++) {
                    if (i > 1) {
                        growth += 5.0f;
                    }
                    result = result * (100.0f + growth) / 100.0f;
                }
            }
        }
        return result;
    }

    public final Vector getSkillList(boolean active, int cls, float pg) {
        Vector v = new Vector();
        ShotSegment as;

        if (active) {
            // Only rows whose column 0 equals pg are used, in table order.
            for (int i = 0; i < heroRows[cls].length; i++) {
                if (heroRows[cls][i][0] == pg) {
                    as = new ShotSegment();
                    as.startDelay = (int) heroRows[cls][i][1];
                    as.x = heroRows[cls][i][2];
                    as.y = heroRows[cls][i][3];
                    as.dx = heroRows[cls][i][4];
                    as.dy = heroRows[cls][i][5];
                    as.kind = (int) heroRows[cls][i][6];
                    as.group = (int) heroRows[cls][i][7];
                    as.radius = (int) heroRows[cls][i][8];
                    as.timer = 0;
                    // restartDelay is copied from startDelay for every matching row except table
                    // row 0, which keeps the ShotSegment default.
                    if (i > 0) {
                        as.restartDelay = as.startDelay;
                    }

                    v.add(as);
                }
            }
        } else {
            // Passive skills read heroPRows with the same column layout; its tenth column is not
            // read here.
            for (int i = 0; i < heroPRows[cls].length; i++) {
                if (heroPRows[cls][i][0] == pg) {
                    as = new ShotSegment();
                    as.startDelay = (int) heroPRows[cls][i][1];
                    as.x = heroPRows[cls][i][2];
                    as.y = heroPRows[cls][i][3];
                    as.dx = heroPRows[cls][i][4];
                    as.dy = heroPRows[cls][i][5];
                    as.kind = (int) heroPRows[cls][i][6];
                    as.group = (int) heroPRows[cls][i][7];
                    as.radius = (int) heroPRows[cls][i][8];
                    as.timer = 0;
                    if (i > 0) {
                        as.restartDelay = as.startDelay;
                    }
                    v.add(as);
                }
            }
        }
        return v;
    }

    public final void load() {
        String content = com.b.a.store.FileUtils.readTextFile("res/data/plane.txt");
        String[] lines = content.trim().split("\r\n");

        // Only the header plus four data rows are read, filling plane slots 0 to 3 with up to 15
        // columns; columns a row lacks stay null.
        for (int i = 1; i < 5; i++) {
            planeRows[i - 1] = new String[15];
            String[] fields = lines[i].trim().split("\t");

            for (int j = 0; j < fields.length; j++) {
                planeRows[i - 1][j] = fields[j];
            }
        }

        content = com.b.a.store.FileUtils.readTextFile("res/data/planewy.txt");
        lines = content.trim().split("\r\n");
        for (int i = 1; i < 5; i++) {
            // Weapon rows follow the same pattern with seven columns.
            planeWyRows[i - 1] = new String[7];
            String[] fields = lines[i].trim().split("\t");
            for (int j = 0; j < fields.length; j++) {
                planeWyRows[i - 1][j] = fields[j];
            }
        }

        for (int c = 0; c < com.b.a.store.Assets.planeCount; c++) {
            content = com.b.a.store.FileUtils.readTextFile("res/data/hero" + (c + 1) + ".txt");
            lines = content.trim().split("\r\n");
            // Hero rows hold nine float columns and heroP rows ten, and both skip the header line.
            heroRows[c] = new float[lines.length - 1][9];

            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].trim().split("\t");

                for (int j = 0; j < fields.length; j++) {
                    heroRows[c][i - 1][j] = Float.parseFloat(fields[j]);
                }
            }
        }

        for (int c = 0; c < com.b.a.store.Assets.planeCount; c++) {
            content = com.b.a.store.FileUtils.readTextFile("res/data/heroP" + (c + 1) + ".txt");
            lines = content.trim().split("\r\n");
            heroPRows[c] = new float[lines.length - 1][10];

            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].trim().split("\t");
                for (int j = 0; j < fields.length; j++) {
                    heroPRows[c][i - 1][j] = Float.parseFloat(fields[j]);
                }
            }
        }

        content = com.b.a.store.FileUtils.readTextFile("res/data/enemy.txt");
        lines = content.trim().split("\r\n");
        // The remaining tables are sized from their line count minus the header.
        enemyRows = new String[lines.length - 1][8];
        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\t");
            for (int j = 0; j < fields.length; j++) {
                enemyRows[i - 1][j] = fields[j];
            }
        }

        content = com.b.a.store.FileUtils.readTextFile("res/data/att.txt");
        lines = content.trim().split("\r\n");
        attRows = new float[lines.length - 1][15];

        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\t");
            for (int j = 0; j < fields.length; j++) {
                attRows[i - 1][j] = Float.parseFloat(fields[j]);
            }
        }

        content = com.b.a.store.FileUtils.readTextFile("res/data/level.txt");
        lines = content.trim().split("\r\n");
        levelRows = new String[lines.length - 1][3];

        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\t");

            for (int j = 0; j < fields.length; j++) {
                levelRows[i - 1][j] = fields[j];
            }
        }
    }


    /**
     * mainShot picks column 3 instead of 1, and upgraded moves one column right. The cell holds
     * semicolon-separated groups of comma-separated ints, packed three slots per group:
     * "1,2,3;4,5,6" gives [1,2,3,4,5,6], and a shorter group leaves zeros in its slots.
     */
    public final int[] getShotPattern(int idx, boolean upgraded, boolean mainShot) {
        int offset = mainShot ? 3 : 1;
        String s = planeWyRows[idx][offset + (upgraded ? 1 : 0)];
        String[] fields = s.split(";");
        int[] result = new int[fields.length * 3];

        for (int i = 0; i < fields.length; i++) {
            String[] items = fields[i].split(",");
            for (int j = 0; j < items.length; j++) {
                result[i * 3 + j] = Integer.parseInt(items[j]);
            }
        }
        return result;
    }

    /**
     * Level scales the base cost by 4% (levels 0 and 1), 7%, 10%, 13% or 16% up to level 5, and
     * any other level keeps the full base. The attribute then multiplies it by 1.2, 0.8, 1.1 or
     * 0.9. For example, base 500 at level 3 for attribute 1 gives 500*0.1*0.8 = 40.
     */
    public final int getUpgradeCost(int planeIdx, int attrIdx, int level) {
        float cost = Float.parseFloat(planeRows[planeIdx][11 + attrIdx]);

        switch (level) {
            case 0:
            case 1:
                cost *= 0.04f;
                break;
            case 2:
                cost *= 0.07f;
                break;
            case 3:
                cost *= 0.1f;
                break;
            case 4:
                cost *= 0.13f;
                break;
            case 5:
                cost *= 0.16f;
                break;
        }

        switch (attrIdx) {
            case 0:
                cost *= 1.2f;
                break;
            case 1:
                cost *= 0.8f;
                break;
            case 2:
                cost *= 1.1f;
                break;
            case 3:
                cost *= 0.9f;
        }

        return (int) cost;
    }

    /**
     * Column 6 is read as comma pairs separated by semicolons, so "2,5;7,1" becomes [2,5,7,1].
     */
    public final int[] getSpecialSlots(int idx) {
        String s = planeWyRows[idx][6];
        String[] fields = s.split(";");
        int[] result = new int[fields.length * 2];
        
        for (int i = 0; i < fields.length; i++) {
            String[] items = fields[i].split(",");
            for (int k = 0; k < items.length; k++) {
                result[i * 2 + k] = Integer.parseInt(items[k]);
            }
        }
        return result;
    }
}
