/*
 * Central holder for game assets. The constructor publishes itself through the static instance
 * field, loads the plane, pet and achievement tables, creates the enemy data and runs NpcLoader's
 * static setup. Texture-based assets are loaded separately by loadShootAnims, loadBoomAnims and
 * loadMapTiles, and are released by dispose. getHitDamage and calcReward compare the current
 * plane's combined strength against an exp-curve target. They then look up a scaling factor in
 * PlaneData's att table.
 */
package com.b.a.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public final class GameAssets {
    /**
     * Set to the most recently constructed GameAssets. It is assigned before any table is loaded,
     * so it is non-null even if loading throws.
     */
    public static GameAssets instance;
    public EnemyData npcData;
    public PetData petData;
    public TextureRegion[] mapTiles;
    public Animation<TextureRegion>[] boomAnims;
    public AchievementTable achievementTable;
    public PlaneData planeData;
    public NpcLoader npcLoader;
    public HashMap<String, Animation<TextureRegion>> shootAnims;
    public HashMap<String, Animation<TextureRegion>> wyAnims;
    public TextureRegion[] effectRegions;
    TextureAtlas mapAtlas;
    TextureAtlas boomAtlas;
    TextureAtlas shootAtlas;

    public GameAssets() {
        instance = this;
        planeData = new PlaneData();
        planeData.load();
        petData = new PetData();
        petData.load();
        achievementTable = new AchievementTable();
        achievementTable.load();
        // Only the object is created here; its animations are loaded on demand through loadAnims.
        npcData = new EnemyData();
        npcLoader = new NpcLoader();
        NpcLoader.initLists();
        NpcLoader.loadAll();
    }

    /**
     * Starting from 100, compounds 10% per level for levels 2 to 10, 5% for 11 to 20, 2% for 21 to
     * 30 and 1% beyond. Level 3 gives 100*1.1*1.1 = 121, and any level below 2 gives 100.
     */
    public static int calcPower(int level) {
        float val = 100.0F;

        for (int i = 2; i < level + 1; i++) {
            if (i < 11) {
                val *= 1.1F;
            } else if (i < 21) {
                val *= 1.05F;
            } else if (i < 31) {
                val *= 1.02F;
            } else {
                val *= 1.01F;
            }
        }
        return (int) val;
    }

    /**
     * Level 1 or less gives 700. From level 2 the base is 780, and each step i from 2 to level-1
     * adds 80+10i when i%4 is 0, subtracts i when it is 1, and adds 40+20i otherwise. So level 3
     * is 860, level 4 is 960 and level 5 is 1080.
     */
    public static int calcExp(int level) {
        float val = 700.0F;

        if (level >= 2) {
            val = 780.0F;
        }
        for (int i = 2; i < level; i++) {
            if (i % 4 == 0) {
                val = val + 80.0F + i * 10;
            } else if (i % 4 == 1) {
                val = val - i;
            } else {
                val = val + 40.0F + i * 20;
            }
        }
        return (int) val;
    }

    /**
     * Keys equal the number in each atlas region name "typeN": 0 to 12, then short runs starting
     * at 100, 200, 300, 400, 500, 600, 800 and 900.
     */
    public final void loadShootAnims() {
        shootAnims = new HashMap();
        shootAtlas = new TextureAtlas("res/plane/shoot.pack");

        for (int i = 0; i < 13; i++) {
            shootAnims.put("" + i, new Animation(0.1F, shootAtlas.findRegions("type" + i), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 2; i++) {
            shootAnims.put("" + (i + 100), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 100)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 5; i++) {
            shootAnims.put("" + (i + 200), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 200)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 3; i++) {
            shootAnims.put("" + (i + 300), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 300)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 4; i++) {
            shootAnims.put("" + (i + 400), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 400)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 3; i++) {
            shootAnims.put("" + (i + 500), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 500)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 2; i++) {
            shootAnims.put("" + (i + 600), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 600)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 2; i++) {
            shootAnims.put("" + (i + 800), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 800)), Animation.PlayMode.LOOP));
        }
        for (int i = 0; i < 2; i++) {
            shootAnims.put("" + (i + 900), new Animation(0.1F, shootAtlas.findRegions("type" + (i + 900)), Animation.PlayMode.LOOP));
        }

        // A single effect texture, res/eff/jg0.png, is loaded into slot 0.
        effectRegions = new TextureRegion[1];
        for (int i = 0; i <= 0; i++) {
            effectRegions[i] = new TextureRegion(new Texture(Gdx.files.internal("res/eff/jg" + i + ".png")));
        }

        wyAnims = new HashMap();
        shootAtlas = new TextureAtlas("res/plane/wy/pack.pack");

        // wyAnims keys run from 0 to 7, matching regions type0 to type7 of the wy atlas.
        for (int i = 0; i < 8; i++) {
            wyAnims.put("" + i, new Animation(0.1F, shootAtlas.findRegions("type" + i), Animation.PlayMode.LOOP));
        }
    }

    public final void loadBoomAnims() {
        boomAtlas = new TextureAtlas("res/eff/dj.pack");
        // Nine looping animations, with index i using the regions named "dj" plus i.
        boomAnims = new Animation[9];

        for (int i = 0; i < boomAnims.length; i++) {
            boomAnims[i] = new Animation(0.1F, boomAtlas.findRegions("dj" + i), Animation.PlayMode.LOOP);
        }
    }

    /**
     * Scales attribute attrIdx of the plane chosen by SaveData.bonusLevel by a reduction factor.
     * The factor applies only when the plane's combined stat (index 4) falls short of the
     * exp-curve target.
     */
    public final int getHitDamage(int attrIdx) {
        float power = planeData.getStat(com.b.a.store.SaveData.bonusLevel, 4, 0);
        float expNext = calcExp(com.b.a.store.Assets.difficulty);

        // On level 2 the target is the curve value at twice the difficulty, so difficulty 5 uses
        // calcExp(10).
        if (com.b.a.store.Assets.level == 2) {
            expNext = calcExp(com.b.a.store.Assets.difficulty * 2);
        }
        int idx = 0;
        float val = 1.0F;

        // Difficulties from 20 up read the second att row; lower ones read the first.
        if (com.b.a.store.Assets.difficulty >= 20) {
            idx = 1;
        }
        // the att table holds triples: gap threshold, damage reduction, reward factor
        if (power < expNext) {
            float p = expNext - power;

            // Each att row has 15 columns, so five triples are scanned from the last down, and the
            // first threshold below the gap wins. With thresholds 100, 300 and 600 and a gap of
            // 500, the second triple's reduction is used. A gap at or below every threshold leaves
            // the factor at 1.
            for (int i = planeData.attRows[idx].length / 3 - 1; i >= 0; i--) {
                if (p > planeData.attRows[idx][i * 3 + 0]) {
                    val = 1.0F - planeData.attRows[idx][i * 3 + 1];

                    break;
                }
            }
        }
        // The scaled stat is truncated toward zero.
        return (int) (val * planeData.getStat(com.b.a.store.SaveData.bonusLevel, attrIdx, 0));
    }

    public final void loadMapTiles() {
        mapAtlas = new TextureAtlas("res/map/game.pack");
        // Sprites game1 to game27 fill indexes 0 to 26.
        mapTiles = new TextureRegion[27];

        for (int i = 0; i < mapTiles.length; i++) {
            mapTiles[i] = new TextureRegion(mapAtlas.createSprite("game" + (i + 1)));
            // Linear filtering is set on each tile's backing texture; tiles sharing an atlas page
            // set it on the same texture again.
            mapTiles[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Uses the same gap and att-row lookup as getHitDamage, but takes the third value of the
     * chosen triple as a multiplier.
     */
    public final int calcReward(int cIndex) {
        float power = planeData.getStat(com.b.a.store.SaveData.bonusLevel, 4, 0);
        float expNext = calcExp(com.b.a.store.Assets.difficulty);

        if (com.b.a.store.Assets.level == 2) {
            expNext = calcExp(com.b.a.store.Assets.difficulty * 2);
        }
        int idx = 0;
        float val = 1.0F;

        if (com.b.a.store.Assets.difficulty >= 20) {
            idx = 1;
        }
        if (power < expNext) {
            // From here on, expNext holds the gap rather than the target.
            expNext -= power;

            for (int i = planeData.attRows[idx].length / 3 - 1; i >= 0; i--) {
                if (expNext > planeData.attRows[idx][i * 3 + 0]) {
                    val = planeData.attRows[idx][i * 3 + 2];

                    break;
                }
            }
        }
        // without a reduction factor the full target value is used again
        if (val >= 1.0F) {
            expNext = power + expNext;
        }
        // Worked example: power 800 and target 1000 give a gap of 200, and a triple with threshold
        // 100 and factor 0.5 gives 5*200*0.5 = 500. That is divided by the class's raw column 2
        // minus difficulty/8 (integer division) minus 1: with a raw value of 10 at difficulty 17,
        // the divisor is 10-2-1 = 7 and the result is 71. A zero divisor yields positive infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        return (int) (5.0F * (expNext * val) /
                (planeData.getRawStat(cIndex, 2) - com.b.a.store.Assets.difficulty / 8 - 1.0F));
    }

    public final void dispose() {
        // The null checks let dispose run before the boom or map assets were loaded; the enemy
        // atlas cache is emptied in every case.
        if (boomAtlas != null) {
            boomAtlas.dispose();
        }
        if (mapAtlas != null) {
            mapAtlas.dispose();
            // mapTiles is cleared because its regions point into the disposed atlas.
            mapTiles = null;
        }
        npcData.clearCache();
    }
}
