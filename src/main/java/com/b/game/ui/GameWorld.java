/*
 * Runs one play field as a scene2d actor: a player plane, four pooled entity groups (enemies,
 * bullets, effects and items) and a vertically scrolling background with decoration layers. act
 * advances the pools and the player once per call. updateScene scrolls the background and plays
 * out the bomb bursts. draw renders everything and also advances the frame-driven finale banner
 * and end-of-level counter. loadBackground must run before the first draw, because draw reads
 * backgroundTextures and decorTypes without a null check. disposeTextures frees what
 * loadBackground created.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

public final class GameWorld extends Actor {
    boolean playerDown;
    public PlayerPlane player;
    private Texture[] backgroundTextures;
    private float backgroundOffsetY;
    /**
     * Per-layer vertical offsets, indexed in step with decorTypes.
     */
    private float[] decorOffsetY;
    /**
     * With three entries these are fixed parallax layers. With two, a 0 picks the left decoration
     * texture and any other value picks the right one.
     */
    private float[] decorTypes;
    private float scrollStep = 1;
    public int bonus = 0;
    public int respawnTimer = 0;
    float minSpacing = 10;
    public boolean quietMode = false;
    boolean paused = false;
    boolean victory;
    boolean gameOver = false;
    float shakeTime = 0;
    ParticleEffect particles;
    int stripOffset;
    int autoBombCount = 0;
    /**
     * Stays 0 during play. After finishLevel it counts up once per drawn frame; the player is
     * steered away when it reaches 100.
     */
    int levelState;
    int hiddenY = -Assets.screenHeight;
    public int stageIndex;
    int gridSize = 160;
    /**
     * Frames of bomb aftermath left. updateScene counts it down and fires a burst on every
     * multiple of 5.
     */
    int cooldown;
    public int score;
    public int levelNumber = Assets.difficulty;
    public EntityGroup enemyPool;
    public EntityGroup bulletPool;
    public EntityGroup effectPool;
    public EntityGroup itemPool;
    protected Entity pendingSpawn;
    /**
     * Each row is {x, y, height} of a finale streak. It is created lazily in updateScene.
     */
    int[][] obstacles;

    /**
     * Pools hold 50 enemies, 400 bullets, 400 effects and 50 items. levelNumber was already taken
     * from Assets.difficulty by its field initializer, so NPC data for that level loads before the
     * player spawns at horizontal centre, y 100.
     */
    public GameWorld() {
        quietMode = false;
        this.enemyPool = new EntityGroup("Enemy", 50, this);
        this.bulletPool = new EntityGroup("Bullet", 400, this);
        this.effectPool = new EntityGroup("Effect", 400, this);
        this.itemPool = new EntityGroup("Item", 50, this);
        this.player = new PlayerPlane(this);
        System.out.println("levelId==" + this.levelNumber);
        GameAssets.instance.npcData.loadNpcLevel(this.levelNumber + "");
        this.player.setIdle(true);
        this.bulletPool.clearAll();
        this.enemyPool.clearAll();
        this.effectPool.clearAll();
        this.itemPool.clearAll();
        this.player.spawn(Assets.screenWidth / 2, 100, 0, 0, 15, 0, 0, (int) GameAssets.instance.planeData.getStat(SaveData.bonusLevel, 2, 0));
        this.player.setAttack(SaveData.bonusLevel, 1, SaveData.bonusLevel, 1);
        System.out.println("LocalStorage.yuId==" + SaveData.bonusLevel);
    }

    public void finishLevel(boolean victory) {
        // In level mode 2 a win does not start the exit counter. It only ends the finale on the
        // player and returns.
        if (Assets.level == 2 && victory) {
            Assets.playSound(7);
            this.player.setFinale(false);
            this.player.finaleActive = false;
            return;
        }
        this.levelState = 1;
        this.victory = victory;
    }

    public boolean hasEnemies() {
        return this.enemyPool.allDone();
    }

    /**
     * Acts only while autoBombCount > 0. A hit that would take kind to zero or below always drops
     * a bomb. One leaving at least half of maxHealth drops one with chance 50 in 101, since
     * random(100) spans 0..100 inclusive. Anything in between drops one with chance 80 in 101.
     * Returns true when a bomb was dropped.
     */
    public boolean tryAutoBomb(float amount) {
        if (this.autoBombCount > 0) {
            if (this.player.kind - amount <= 0) {
                dropBomb();
                this.autoBombCount--;
                return true;
            } else if (this.player.kind - amount >= this.player.maxHealth / 2) {
                if (MathUtils.random(100) < 50) {
                    dropBomb();
                    this.autoBombCount--;
                    return true;
                }
            } else if (MathUtils.random(100) < 80) {
                dropBomb();
                this.autoBombCount--;
                return true;
            }
        }
        return false;
    }

    @Override
    public void act(float deltaTime) {
        this.bulletPool.updateAll();
        this.enemyPool.updateAll();
        this.effectPool.updateAll();
        this.itemPool.updateAll();
        this.player.update();
    }

    public void nextLevel() {
        // Picks a random speed of 1..40 and loads NPC set (speed-1)/8+1, giving 1..5. For example,
        // speed 17 gives 16/8+1 = 3. Enemies are exploded, not silently cleared, and the player is
        // queued to heal a tenth of maxHealth.
        this.respawnTimer = 20;
        this.levelNumber++;
        Assets.difficulty = this.levelNumber;
        Assets.speed = MathUtils.random(1, 40);
        GameAssets.instance.npcData.loadNpcLevel(((Assets.speed - 1) / 8 + 1) + "");
        this.player.resetPhase();
        this.player.age = 0;
        this.player.healPending = this.player.maxHealth / 10;
        this.bulletPool.clearAll();
        this.enemyPool.explodeAll();
        this.itemPool.clearAll();
        this.player.setIdle(false);
        if (!quietMode) {
            Assets.bgms[2].stop();
            Assets.playMusic(1);
        }
    }

    public void moveHorizontal(float dx) {
        // Input only moves the player while levelState is below 100. This clamps x to
        // 0..screenWidth and y to 0..screenHeight.
        if (this.levelState <= 99) {
            this.player.vx = 0;
            this.player.x += dx;
            if (this.player.x < 0) {
                this.player.x = 0;
            }
            if (this.player.x > Assets.screenWidth) {
                this.player.x = Assets.screenWidth;
            }
            if (this.player.y < 0) {
                this.player.y = 0;
            }
            if (this.player.y > Assets.screenHeight) {
                this.player.y = Assets.screenHeight;
            }
        }
    }

    /**
     * Clears the screen at once. The 50-frame cooldown then makes updateScene repeat the clear in
     * ten bursts, at cooldown 45, 40, down to 0.
     */
    public void dropBomb() {
        this.enemyPool.explodeAll();
        this.bulletPool.clearAll();
        this.cooldown = 50;
    }

    public void moveVertical(float dy) {
        // Lets the plane go half its frame height past either edge. For example, a frameHeight of
        // 80 gives a range of -40..screenHeight-40.
        if (this.levelState <= 99) {
            this.player.vy = 0;
            this.player.y += dy;
            if (this.player.y < -this.player.frameHeight / 2.0f) {
                this.player.y = -this.player.frameHeight / 2.0f;
            }
            if (this.player.y > Assets.screenHeight - this.player.frameHeight / 2.0f) {
                this.player.y = Assets.screenHeight - this.player.frameHeight / 2.0f;
            }
        }
    }

    public int getLevelState() {
        return this.levelState;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Dims everything drawn after this to 40% alpha.
        if (this.quietMode) {
            batch.setColor(1, 1, 1, 0.4f);
        }
        // Two copies of the base texture one screen apart, the upper one drawn first. Once the
        // offset reaches -screenHeight it jumps up by screenHeight, so the seam never shows. For
        // example, with screenHeight 800, -801 becomes -1.
        for (int i = 1; i >= 0; i--) {
            batch.draw(this.backgroundTextures[0], 0, this.backgroundOffsetY + (Assets.screenHeight * i));
            if (i == 0) {
                if (this.backgroundOffsetY + (Assets.screenHeight * 0) <= (-Assets.screenHeight)) {
                    this.backgroundOffsetY += Assets.screenHeight;
                }
            }
        }
        // Slot 1 is filled only for types 1, 3 and 4, so other backgrounds skip decorations
        // entirely.
        if (this.backgroundTextures[1] != null) {
            // Three tiled columns at the left edge, the centre and the right edge. Each wraps back
            // to 0 once it scrolls past the height of the first texture.
            if (this.decorTypes.length == 3) {
                batch.draw(this.backgroundTextures[1], 0, Assets.screenHeight + this.decorOffsetY[0]);
                batch.draw(this.backgroundTextures[1], 0, 0 + this.decorOffsetY[0]);
                batch.draw(this.backgroundTextures[2], (Assets.screenWidth / 2) - 138, Assets.screenHeight + this.decorOffsetY[1]);
                batch.draw(this.backgroundTextures[2], (Assets.screenWidth / 2) - 138, 0 + this.decorOffsetY[1]);
                batch.draw(this.backgroundTextures[3], Assets.screenWidth - 46, Assets.screenHeight + this.decorOffsetY[2]);
                batch.draw(this.backgroundTextures[3], Assets.screenWidth - 46, 0 + this.decorOffsetY[2]);
                if (this.decorOffsetY[0] < (-this.backgroundTextures[1].getHeight())) {
                    this.decorOffsetY[0] = 0;
                }
                if (this.decorOffsetY[1] < (-this.backgroundTextures[1].getHeight())) {
                    this.decorOffsetY[1] = 0;
                }
                if (this.decorOffsetY[2] < (-this.backgroundTextures[1].getHeight())) {
                    this.decorOffsetY[2] = 0;
                }
            } else {
                for (int i = 0; i < this.decorTypes.length; i++) {
                    if (this.decorTypes[i] == 0) {
                        batch.draw(this.backgroundTextures[1], this.decorTypes[i], this.decorOffsetY[i]);
                    } else {
                        batch.draw(this.backgroundTextures[2], Assets.screenWidth - this.backgroundTextures[2].getWidth(), this.decorOffsetY[i]);
                    }
                    // Respawn a decoration above the screen on the side opposite the other one
                    if (this.decorOffsetY[i] < (-this.backgroundTextures[1].getHeight())) {
                        this.decorOffsetY[i] = MathUtils.random(Assets.screenHeight, Assets.screenHeight * 2);
                        if (this.decorTypes[1 - i] == 1) {
                            this.decorTypes[i] = 0;
                        } else {
                            this.decorTypes[i] = 1;
                        }
                    }
                }
            }
        }
        // Streaks are 5 px wide and as tall as their stored height.
        if (this.player.finaleMode && this.obstacles != null) {
            for (int i = 0; i < this.obstacles.length; i++) {
                batch.draw(GameAssets.instance.mapTiles[26], this.obstacles[i][0], this.obstacles[i][1], 5, this.obstacles[i][2]);
            }
        }
        // Draw order sets layering: enemies at the bottom, then items, player, bullets, player
        // particles, with effects on top.
        this.enemyPool.drawAll(batch);
        this.itemPool.drawAll(batch);
        this.player.draw2(batch);
        this.bulletPool.drawAll(batch);
        this.player.renderParticles(batch);
        this.effectPool.drawAll(batch);
        // The damage overlay shows while more than 50 frames of damageCooldown remain.
        if (this.player.damageCooldown > 0) {
            this.player.damageCooldown -= 1;
            if (this.player.damageCooldown > 50) {
                batch.draw(GameAssets.instance.mapTiles[21], 0, 0);
            }
        }
        // finalePhase is the banner's x. Phase 1 slides it left 40 px a frame to 0 and switches to
        // phase 2, which holds it there. Phase 3 slides it away again.
        if (this.player.finalePhaseIndex > 0) {
            batch.draw(GameAssets.instance.mapTiles[8], this.player.finalePhase, Assets.screenHeight - 400);
            if (this.player.finalePhase >= 0) {
                // Seventeen tiles 60 px apart in two rows scroll in opposite directions.
                // stripOffset runs 0..60 in steps of 5, so each row loops by exactly one tile.
                for (int i = 0; i < 17; i++) {
                    batch.draw(GameAssets.instance.mapTiles[7], i * 60 - this.stripOffset, (Assets.screenHeight - 400) + 91);
                    batch.draw(GameAssets.instance.mapTiles[7], (Assets.screenWidth - 47) - (i * 60) + this.stripOffset, Assets.screenHeight - 400);
                }
            }
            this.stripOffset += 5;
            if (this.stripOffset > 60) {
                this.stripOffset = 0;
            }
            if (this.player.finalePhaseIndex == 1) {
                this.player.finalePhase -= 40;
                if (this.player.finalePhase <= 0) {
                    this.player.finalePhase = 0;
                    this.player.finalePhaseIndex = 2;
                    if (!this.quietMode) {
                        Assets.playSound(4);
                    }
                }
            } else if (this.player.finalePhaseIndex == 3) {
                // Phase 3 keeps sliding left with no stop.
                this.player.finalePhase -= 40;
            } else if (this.player.finalePhaseIndex == 2) {
                this.player.finalePhase = 0;
            }
        }
        // The counter starts at 1 from finishLevel, so about 98 frames pass before the outcome is
        // handled at 99. From 100 on, the player is idle and pushed upward with vy 15 every frame.
        if (this.levelState > 0) {
            this.levelState++;
            if (this.levelState >= 100) {
                this.player.setIdle(true);
                this.player.vy = 15;
            } else if (this.levelState == 99) {
                if (Assets.level == 2) {
                    if (this.victory) {
                        nextLevel();
                    }
                } else if (!this.victory) {
                    Assets.playSound(this.victory ? 7 : 8);
                }
            }
        }
    }

    public boolean isVictory() {
        return this.victory;
    }

    public void updateScene() {
        int i;
        // Each burst only fires if the effect pool has a free slot. It re-explodes enemies, clears
        // bullets and spawns an effect at a random point at least 100 px from every edge.
        if (this.cooldown > 0) {
            this.cooldown--;
            if (this.cooldown % 5 == 0) {
                this.pendingSpawn = this.effectPool.obtain();
                if (this.pendingSpawn != null) {
                    if (!this.quietMode) {
                        Assets.playSound(1);
                    }
                    this.enemyPool.explodeAll();
                    this.bulletPool.clearAll();
                    this.pendingSpawn.spawn(MathUtils.random(100, Assets.screenWidth - 100), MathUtils.random(100, Assets.screenHeight - 100), 0, 0, 100, 0, 8, 5);
                }
            }
        }
        if (this.backgroundTextures != null) {
            // During a charged finale, everything scrolls 12 times faster and the regular scroll
            // below is skipped.
            if (this.player.finaleMode && this.player.chargeTicks >= 140) {
                if (this.obstacles == null) {
                    this.obstacles = new int[5][3];
                }
                for (int row = 0; row < this.obstacles.length; row++) {
                    // Streaks fall 50 px a step. A new array is all zeros, so every row falls
                    // below its zero height on the first step and is randomized: x
                    // 30..screenWidth-30, up to half a screen above the top, height 100..400.
                    this.obstacles[row][1] = this.obstacles[row][1] - 50;
                    if (this.obstacles[row][1] < (-this.obstacles[row][2])) {
                        this.obstacles[row][0] = MathUtils.random(30, Assets.screenWidth - 30);
                        this.obstacles[row][1] = Assets.screenHeight + MathUtils.random(Assets.screenHeight / 2);
                        this.obstacles[row][2] = MathUtils.random(100, 400);
                    }
                }
                this.backgroundOffsetY -= this.scrollStep * 12.0f;
                for (i = 0; i < this.decorTypes.length; i++) {
                    this.decorOffsetY[i] = this.decorOffsetY[i] - (this.scrollStep * 12.0f);
                }
                return;
            }
            this.backgroundOffsetY -= this.scrollStep;
            // Three-layer parallax: the side columns move 2 px per step, the centre 1.5 px and the
            // base 1 px.
            if (this.decorTypes.length == 3) {
                this.decorOffsetY[0] = this.decorOffsetY[0] - (this.scrollStep * 2.0f);
                this.decorOffsetY[1] = (float) (this.decorOffsetY[1] - (this.scrollStep * 1.5d));
                this.decorOffsetY[2] = this.decorOffsetY[2] - (this.scrollStep * 2.0f);
                return;
            }
            for (i = 0; i < this.decorTypes.length; i++) {
                this.decorOffsetY[i] = this.decorOffsetY[i] - (this.scrollStep * 2.0f);
            }
        }
    }

    public void loadBackground() {
        int i;
        this.backgroundTextures = new Texture[4];
        int type = 4;
        // Difficulty picks the set: 9–12 or 33–36 give type 1, 1–4 give 2, 5–8 give 3, and 25–32
        // give 5. Anything else, such as 20, gives 4. Level mode 2 then randomizes the type to
        // 1..5, and finale mode forces 0. For example, difficulty 10 loads bg1.jpg with dec11.png
        // and dec12.png.
        if ((Assets.difficulty >= 9 && Assets.difficulty <= 12) || (Assets.difficulty >= 33 && Assets.difficulty <= 36)) {
            type = 1;
        } else if (Assets.difficulty > 0 && Assets.difficulty <= 4) {
            type = 2;
        } else if (Assets.difficulty >= 5 && Assets.difficulty <= 8) {
            type = 3;
        } else if (Assets.difficulty >= 25 && Assets.difficulty <= 32) {
            type = 5;
        }
        if (Assets.level == 2) {
            type = MathUtils.random(1, 5);
        }
        if (this.player.finaleMode) {
            type = 0;
        }
        this.backgroundTextures[0] = new Texture(Gdx.files.internal("res/map/bg" + type + ".jpg"));
        if (type == 1) {
            this.decorTypes = new float[2];
            this.decorOffsetY = new float[2];
            for (i = 1; i < 3; i++) {
                this.backgroundTextures[i] = new Texture(Gdx.files.internal("res/map/dec" + type + i + ".png"));
            }
            this.decorTypes[0] = 0;
            this.decorTypes[1] = 1;
            this.decorOffsetY[0] = MathUtils.random(Assets.screenHeight / 2);
            this.decorOffsetY[1] = MathUtils.random(Assets.screenHeight / 6);
            return;
        } else if (type == 3) {
            this.decorTypes = new float[2];
            this.decorOffsetY = new float[2];
            for (i = 1; i < 3; i++) {
                // Type 3 loads the same file into both decoration slots.
                this.backgroundTextures[i] = new Texture(Gdx.files.internal("res/map/dec" + type + "1.png"));
            }
            this.decorTypes[0] = 0;
            this.decorTypes[1] = 1;
            this.decorOffsetY[0] = MathUtils.random(Assets.screenHeight / 2);
            this.decorOffsetY[1] = MathUtils.random(Assets.screenHeight / 6);
            return;
        } else if (type == 4) {
            this.decorTypes = new float[3];
            this.decorOffsetY = new float[3];
            for (i = 1; i < 4; i++) {
                this.backgroundTextures[i] = new Texture(Gdx.files.internal("res/map/dec" + type + i + ".png"));
            }
            this.decorTypes[0] = 0;
            this.decorTypes[1] = 1;
            this.decorTypes[2] = 2;
            this.decorOffsetY[0] = 0;
            this.decorOffsetY[1] = 0;
            this.decorOffsetY[2] = 0;
            return;
        } else {
            // Types 0, 2 and 5 load no decorations. The arrays are still filled because draw and
            // updateScene read their lengths.
            this.decorTypes = new float[2];
            this.decorOffsetY = new float[2];
            this.decorTypes[0] = 0;
            this.decorTypes[1] = 1;
            this.decorOffsetY[0] = MathUtils.random(Assets.screenHeight / 2);
            this.decorOffsetY[1] = MathUtils.random(Assets.screenHeight / 6);
            return;
        }
    }

    public void disposeTextures() {
        int i;
        // Skips empty slots, because types without decorations leave slots 1 to 3 null.
        if (this.backgroundTextures != null) {
            for (i = 0; i < this.backgroundTextures.length; i++) {
                if (this.backgroundTextures[i] != null) {
                    this.backgroundTextures[i].dispose();
                }
            }
        }
        if (this.particles != null) {
            this.particles.dispose();
        }
    }

    public boolean isPlayerDown() {
        return this.playerDown;
    }

    public void markPlayerDown() {
        this.playerDown = true;
    }

    /**
     * Besides pausing the music, this runs finishLevel(false), which starts the defeat sequence.
     */
    public void loseLevel() {
        if (!this.quietMode) {
            Assets.playSound(6);
            Assets.bgms[1].pause();
            Assets.bgms[2].pause();
        }
        finishLevel(false);
    }

    public void resetLevel() {
        this.playerDown = false;
        this.player.shooter.clearAll();
        this.bulletPool.clearAll();
        // Enemies survive only outside level mode 0, or when (difficulty-1) is a multiple of 4.
        // For example, difficulty 5 keeps them and difficulty 6 clears them.
        if (Assets.level == 0 && (Assets.difficulty - 1) % 4 != 0) {
            this.enemyPool.clearAll();
        }
        this.effectPool.clearAll();
        // Respawns the player exactly as the constructor does.
        this.player.spawn(Assets.screenWidth / 2, 100, 0, 0, 15, 0, 0, (int) GameAssets.instance.planeData.getStat(SaveData.bonusLevel, 2, 0));
        this.player.setAttack(SaveData.bonusLevel, 1, SaveData.bonusLevel, 1);
    }
}
