/*
 * Drives one enemy ship, from a tier-based setup in spawn through per-frame movement in update,
 * mirrored drawing in draw2 and destruction in kill. spawn loads the tier's animations and a copy
 * of its Wave template, sizes the ship, picks a movement mode and sets hit points, reward and
 * stage value. update either steers a scripted heading (mode 1) or glides to a target and wanders
 * around it (mode 2), feeds the Wave while the ship sits in the upper half of the screen, and runs
 * the boss's timed death. Tiers above 9 are bosses with two health phases: kill, draw2 and update
 * share phase, kind, respawnTimer and deathTimer to sequence the phase change, the death
 * explosions and the level finish.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.MathUtils;
import com.b.a.assets.GameAssets;
import com.b.a.assets.NpcLoader;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

/**
 * Tiers fall into three bands that most methods test: below 5 a plain ship, 5 to 9 a ship with an
 * overlay animation and a small health bar, above 9 a boss with a bar across the top of the
 * screen.
 */
public final class EnemyShip extends Entity {
   /**
    * Body animation fetched from the tier's cache key; bosses swap it to key tier+100 when
    * entering phase 2 and to tier+200 once that animation has finished.
    */
   Animation<TextureRegion> walkAnimation;
   /**
    * Overlay animation under key tier+100, loaded and looped in spawn only for tiers 5 to 9; draw2
    * reads it for those tiers alone.
    */
   Animation<TextureRegion> effectAnimation;
   /**
    * Magnitude of the heading vector in mode 1, starting at 5; patterns 8 and 9 ease it between 3
    * and 5 by 0.05 per frame.
    */
   private float speed;
   /**
    * Route number for mode 1, taken from velX in spawn; spawn sets -1 first, which matches no case
    * in update.
    */
   private int pattern;

   /**
    * Particle effect drawn at each Wave marker once the Wave reports finished; draw2 obtains it
    * from Assets.djkhPool on first need and kill hands it back.
    */
   PooledEffect effect4;

   private int shotCount;
   /**
    * Value from calcReward for the tier, passed to path.update as its third argument on each
    * qualifying frame.
    */
   int bulletDamage;
   /**
    * Seconds left in the boss death sequence, started at 2 by kill; while positive, update spawns
    * an explosion every 30 frames, and at expiry it finishes the ship.
    */
   float deathTimer;
   /**
    * Seconds a boss holds still after entering phase 2, counted down in update's mode 2 branch
    * before the Wave and the player resume.
    */
   float respawnTimer;
   /**
    * Hit points computed in spawn; after the first draw2 they are moved into kind and this field
    * is held at 0, which kill requires before it does anything.
    */
   int health;
   /**
    * Full hit points, used to refill kind on the boss phase change and as the divisor of both
    * health bars.
    */
   int maxHealth;
   /**
    * Boss stage: 1 at spawn for tiers above 9 (0 otherwise), 2 after the first depletion, 3 once
    * the transformation animation has played out.
    */
   int phase;
   /**
    * Counts update frames during the death sequence so explosions fire on multiples of 30; reset
    * when the sequence starts.
    */
   int frameCounter;
   /**
    * Per-ship Wave filled from the tier's template; spawn sets its level and world, mode 2 and the
    * boss phase change toggle it active, and draw2 reads its markers.
    */
   Wave path;
   /**
    * Movement mode from spawn: 1 follows a scripted heading and 2 glides to a target then wanders;
    * this class sets no velocity for other values. It is -1 until the first spawn.
    */
   public int mode;
   /**
    * Glide destination read from targetRows in mode 2; wander legs are also picked around this
    * point.
    */
   private float targetX;
   private float targetY;
   /**
    * Mode 2 frame counter: positive while gliding in, then it keeps falling, and wandering starts
    * once it passes -120. draw2 also freezes the boss animation while it is positive.
    */
   private float moveTimer;
   /**
    * Stage within the current scripted route; update advances it at x thresholds, delays or angle
    * limits.
    */
   private int step;
   /**
    * Heading in degrees, with 0 pointing right and 90 up, converted to vx and vy in mode 1 and
    * added to 90 as the sprite rotation in draw2.
    */
   private float angle3;
   /**
    * Frame counter set to 90 for mode 1; patterns 4 and 5 count it down as a start delay, and
    * several routes count it up to time a recurring check every 60 or 100 frames.
    */
   private int tickCounter;
   /**
    * Seconds of pause between wander legs, a random whole number from 0 to 2.
    */
   float idleTimer;
   /**
    * Frames left in the current wander leg, 60 or 120 when chosen.
    */
   float waitTimer;

   /**
    * Sets defaults before the first spawn, with mode -1 so that no movement branch runs, and gives
    * the ship its own Wave for spawn to fill.
    */
   public EnemyShip(GameWorld world) {
      this.mode = -1;
      this.phase = 0;
      this.frameCounter = 0;
      this.targetX = 0.0F;
      this.targetY = 0.0F;
      this.moveTimer = 0.0F;
      this.step = 0;
      this.angle3 = 0.0F;
      this.tickCounter = 0;
      this.speed = 5.0F;
      this.pattern = 0;
      this.world = world;
      this.path = new Wave();
   }

   /**
    * Bearing from the ship to the player in radians from atan2, unlike angle3, which is in
    * degrees.
    */
   private float angleToPlayer() {
      return (float)Math.atan2((double)(this.world.player.getY() - this.y), (double)(this.world.player.getX() - this.x));
   }

   /**
    * Runs once per frame after Entity.update. Mode 1 rebuilds vx and vy from angle3 and speed, and
    * mode 2 sets them directly; the screen check and the death timer then run whatever the mode.
    */
   @Override
   public final void update() {
      super.update();
      if(this.mode != 1) {
         if(this.mode == 2)
            if(this.moveTimer > 0.0F) {
               // The glide counts frames, not seconds; on reaching zero the ship stops on the
               // target and its Wave starts. Example: moveTimer 90 with 300 px to cover gives vy
               // 3.33 for 90 frames.
               --this.moveTimer;
               if(this.moveTimer <= 0.0F) {
                  this.vx = 0.0F;
                  this.vy = 0.0F;
                  this.path.setActive(true);
               }
               // Keeps the player out of idle on every glide frame.
               this.world.player.setIdle(false);
            } else if(this.respawnTimer > 0.0F) {
               this.vx = this.vy = 0.0F;
               this.respawnTimer -= Gdx.graphics.getDeltaTime();
               if(this.respawnTimer <= 0.0F) {
                  this.path.setActive(true);
                  this.world.player.setIdle(false);
               }
            } else {
               // After arrival the counter keeps falling, so wandering begins 120 frames after the
               // glide ends.
               --this.moveTimer;
               if(this.moveTimer < -120.0F)
                  if(this.idleTimer <= 0.0F) {
                     if(this.waitTimer <= 0.0F) {
                        this.vx = (float)MathUtils.random(-2, 2);
                        this.vy = (float)MathUtils.random(-2, 2);
                        // Leg length is 60 or 120 frames; the velocities below divide the distance
                        // by it, so the ship reaches the chosen point as the leg ends.
                        this.waitTimer = (float)(MathUtils.random(1, 2) * 60);
                        // Stat column 3 of the tier sets how far, in pixels either way, a leg may
                        // stray from the target.
                        int spread = (int)GameAssets.instance.planeData.getRawStat(this.tier, 3);
                        float offsetY = (float)MathUtils.random(-spread, spread) + this.targetY;
                        float offsetX = (float)MathUtils.random(-spread, spread) + this.targetX;
                        // The vertical aim is the random point unless the test sends it to
                        // targetY. Example: y 400, targetY 500 and a random offset of 10 give
                        // offsetY 510; 910 is not below 500, so the aim is 510 and vy = 110 / 60 ≈
                        // 1.83 over a 60-frame leg.
                        this.vy = ((this.y + offsetY < this.targetY ? this.targetY : offsetY) - this.y) / this.waitTimer;
                        this.vx = (offsetX - this.x) / this.waitTimer;
                     } else {
                        // waitTimer starts at a whole multiple of 60 and drops by 1, so it lands
                        // exactly on 0 and the equality test fires at the end of the leg.
                        --this.waitTimer;
                        if(this.waitTimer == 0.0F) {
                           this.idleTimer = (float)MathUtils.random(0, 2);
                        }
                     }
                  } else {
                     // Pause between legs, counted in seconds with delta time.
                     this.vx = this.vy = 0.0F;
                     this.idleTimer -= Gdx.graphics.getDeltaTime();
                  }
            }
      } else {
         // Each route flies straight at a start heading until an x threshold or a delay, then
         // turns by a fixed number of degrees per frame up to a limit and holds it. Velocity is
         // the cos and sin of the heading times speed, so -90 moves straight down at full speed
         // and 180 moves left.
         switch(this.pattern) {
            case 0:
               // Pattern 0 enters heading right and, past x 300, turns 2 degrees per frame through
               // straight down to heading left: 180 degrees in 90 frames.
               switch(this.step) {
                  case 0:
                     this.angle3 = 0.0F;
                     if(this.getX() > 300.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 -= 2.0F;
                     if(this.angle3 < -180.0F) {
                        this.angle3 = -180.0F;
                        this.step = 2;
                     }
                     break;
                  default:
               }
               break;
            case 1:
               // Pattern 1 mirrors pattern 0: it heads left until x < 180, then turns 2 degrees
               // per frame through down (270) back to right (360).
               switch(this.step) {
                  case 0:
                     this.angle3 = 180.0F;
                     if(this.getX() < 180.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 += 2.0F;
                     if(this.angle3 > 360.0F) {
                        this.angle3 = 360.0F;
                        this.step = 2;
                     }
                     break;
                  case 2:
                     this.angle3 = 360.0F;
                     this.step = 3;
               }
               break;
            case 2:
               // Pattern 2 turns 3 degrees per frame once past x 350; at -135 the step stays 1, so
               // each later frame subtracts 3 and clamps back, holding down-left.
               switch(this.step) {
                  case 0:
                     this.angle3 = 0.0F;
                     if(this.getX() > 350.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 -= 3.0F;
                     if(this.angle3 < -135.0F) {
                        this.angle3 = -135.0F;
                        this.step = 1;
                     }
                     break;
                  case 2:
                     this.angle3 = 135.0F;
               }
               break;
            case 3:
               // Pattern 3 heads left until x < 130, then turns 3 degrees per frame from 180 to
               // 315 (down-right) in 45 frames.
               switch(this.step) {
                  case 0:
                     this.angle3 = 180.0F;
                     if(this.getX() < 130.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 += 3.0F;
                     if(this.angle3 > 315.0F) {
                        this.angle3 = 315.0F;
                        this.step = 2;
                     }
                     break;
                  case 2:
                     this.angle3 = 315.0F;
               }
               break;
            case 4:
               // Pattern 4 falls straight down (270) until tickCounter drops below 0, which takes
               // 91 frames from the 90 set in spawn, then turns 2 degrees per frame through right
               // to 450, which is straight up.
               switch(this.step) {
                  case 0:
                     this.angle3 = 270.0F;
                     --this.tickCounter;
                     if(this.tickCounter < 0) {
                        this.step = 1;
                     }
                     break;
                  case 1:
                     this.angle3 += 2.0F;
                     if(this.angle3 > 450.0F) {
                        this.angle3 = 450.0F;
                        this.step = 2;
                     }

                     // The post-increment starts from -1, so the first match comes on the second
                     // turning frame and then every 60 frames.
                     if(this.tickCounter++ % 60 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = 450.0F;
               }
               break;
            case 5:
               // Pattern 5 uses the same delay as pattern 4, then turns the other way, through
               // left (180) to 90, straight up, in 90 frames.
               switch(this.step) {
                  case 0:
                     this.angle3 = 270.0F;
                     --this.tickCounter;
                     if(this.tickCounter < 0) {
                        this.step = 1;
                     }
                     break;
                  case 1:
                     this.angle3 -= 2.0F;
                     if(this.angle3 < 90.0F) {
                        this.angle3 = 90.0F;
                        this.step = 2;
                     }

                     if(this.tickCounter++ % 60 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = 90.0F;
                     this.step = 2;
               }
               break;
            case 6:
               // Pattern 6 heads right until x is past 0, then makes a slow U-turn of 1 degree per
               // frame to the left that takes 180 frames, with a 100-frame cadence.
               switch(this.step) {
                  case 0:
                     this.angle3 = 0.0F;
                     if(this.getX() > 0.0F) {
                        this.step = 1;
                     }
                     break;
                  case 1:
                     this.angle3 -= 1.0F;
                     if(this.angle3 < -180.0F) {
                        this.angle3 = -180.0F;
                        this.step = 2;
                     }

                     if(this.tickCounter++ % 100 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = -180.0F;
               }
               break;
            case 7:
               // Pattern 7 mirrors pattern 6, starting once x is below the screen width.
               switch(this.step) {
                  case 0:
                     this.angle3 = 180.0F;
                     if(this.getX() < Assets.screenWidth) {
                        this.step = 1;
                     }
                     break;
                  case 1:
                     this.angle3 += 1.0F;
                     if(this.angle3 > 360.0F) {
                        this.angle3 = 360.0F;
                        this.step = 2;
                     }

                     if(this.tickCounter++ % 100 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = 360.0F;
               }
               break;
            case 8:
               // Pattern 8 is a loop: right at speed 5, then a 1.5-degree-per-frame turn to the
               // left while slowing by 0.05 per frame to a floor of 3 (reached after 40 of the 120
               // turning frames), speeding back up heading left until x < 180, then a second turn
               // back to the right.
               switch(this.step) {
                  case 0:
                     this.angle3 = 0.0F;
                     this.speed = 5.0F;
                     if(this.getX() > 300.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 -= 1.5F;
                     this.speed = (float)((double)this.speed - 0.05D);
                     if(this.speed < 3.0F) {
                        this.speed = 3.0F;
                     }

                     if(this.angle3 < -180.0F) {
                        this.angle3 = -180.0F;
                        this.step = 2;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = -180.0F;
                     this.speed = (float)((double)this.speed + 0.05D);
                     if(this.speed > 5.0F) {
                        this.speed = 5.0F;
                     }

                     if(this.getX() < 180.0F) {
                        this.step = 3;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 3:
                     this.angle3 += 1.5F;
                     this.speed = (float)((double)this.speed - 0.05D);
                     if(this.speed < 3.0F) {
                        this.speed = 3.0F;
                     }

                     if(this.angle3 > 0.0F) {
                        this.angle3 = 0.0F;
                        this.step = 4;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 4:
                     this.angle3 = 0.0F;
                     this.speed = (float)((double)this.speed + 0.05D);
                     if(this.speed > 5.0F) {
                        this.speed = 5.0F;
                     }
               }
               break;
            case 9:
               // Pattern 9 runs the same loop mirrored: left first, turning at x < 180, then right
               // until x > 300 and turning back.
               switch(this.step) {
                  case 0:
                     this.angle3 = -180.0F;
                     this.speed = 5.0F;
                     if(this.getX() < 180.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 += 1.5F;
                     this.speed = (float)((double)this.speed - 0.05D);
                     if(this.speed < 3.0F) {
                        this.speed = 3.0F;
                     }

                     if(this.angle3 > 0.0F) {
                        this.angle3 = 0.0F;
                        this.step = 2;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 2:
                     this.angle3 = 0.0F;
                     this.speed = (float)((double)this.speed + 0.05D);
                     if(this.speed > 5.0F) {
                        this.speed = 5.0F;
                     }

                     if(this.getX() > 300.0F) {
                        this.step = 3;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 3:
                     this.angle3 -= 1.5F;
                     this.speed = (float)((double)this.speed - 0.05D);
                     if(this.speed < 3.0F) {
                        this.speed = 3.0F;
                     }

                     if(this.angle3 < -180.0F) {
                        this.angle3 = -180.0F;
                        this.step = 4;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 4:
                     this.angle3 = -180.0F;
                     this.speed = (float)((double)this.speed + 0.05D);
                     if(this.speed > 5.0F) {
                        this.speed = 5.0F;
                     }
               }
               break;
            case 10:
               // Pattern 10 heads down-right at -45 until x > 200, then turns 3 degrees per frame
               // to 45, up-right, in 30 frames.
               switch(this.step) {
                  case 0:
                     this.angle3 = -45.0F;
                     if(this.getX() > 200.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 += 3.0F;
                     if(this.angle3 > 45.0F) {
                        this.angle3 = 45.0F;
                        this.step = 2;
                     }
                     break;
                  case 2:
                     this.angle3 = 45.0F;
               }
               break;
            case 11:
               // Pattern 11 heads down-left at 225 until x < 280, then turns 3 degrees per frame
               // back to 135, up-left, in 30 frames.
               switch(this.step) {
                  case 0:
                     this.angle3 = 225.0F;
                     if(this.getX() < 280.0F) {
                        this.step = 1;
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                     break;
                  case 1:
                     this.angle3 -= 3.0F;
                     if(this.angle3 < 135.0F) {
                        this.angle3 = 135.0F;
                        this.step = 2;
                     }
                     break;
                  case 2:
                     this.angle3 = 135.0F;
               }
               break;
            case 12:
               // Patterns 12 to 14 keep a fixed heading; tickCounter starts at 90, so the
               // 100-frame cadence first matches on the 11th frame.
               switch(this.step) {
                  case 0:
                     this.angle3 = 45.0F;
                     if(this.tickCounter++ % 100 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                  default:
               }
               break;
            case 13:
               switch(this.step) {
                  case 0:
                     this.angle3 = 135.0F;
                     if(this.tickCounter++ % 100 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                  default:
               }
               break;
            case 14:
               switch(this.step) {
                  case 0:
                     this.angle3 = 135.0F;
                     if(this.tickCounter++ % 100 == 0) {
                        this.angleToPlayer();
                        this.getX();
                        this.getY();
                        int shots = this.shotCount;
                     }
                  default:
               }
         }

         // Velocity follows the heading angle (degrees) at the current speed.
         this.vx = (float)Math.cos(this.angle3 * Math.PI / 180.0D) * this.speed;
         this.vy = (float)Math.sin(this.angle3 * Math.PI / 180.0D) * this.speed;
      }

      // The Wave updates only while the ship is within the screen width, above half the screen
      // height and still holds hit points in kind.
      if(this.x > 0.0F && this.x < Assets.screenWidth && this.y > Assets.screenHeight / 2 && this.y < Assets.screenHeight && this.kind > 0)
         this.path.update(this.x, this.y, this.bulletDamage);
      // Only kill's boss branch sets deathTimer, so this sequence runs for tiers above 9.
      if(this.deathTimer > 0.0F) {
         this.deathTimer -= Gdx.graphics.getDeltaTime();
         ++this.frameCounter;
         if(this.frameCounter % 30 == 0) {
            // Each burst lands offset by half the ship's width and height plus up to 50 px either
            // way; a null from the pool skips that burst.
            this.effect = this.world.effectPool.obtain();
            if(this.effect != null)
               this.effect.spawn(this.x + this.width / 2.0F + (float)MathUtils.random(-50, 50), this.y + this.height / 2.0F + (float)MathUtils.random(-50, 50), 0.0F, 0.0F, this.radius, 0, 1, 5);
         }

         // At expiry kill runs again with the timer at or below zero; unless it is exactly 0,
         // which would restart the sequence, kill passes its boss checks and reaches the drop and
         // score code.
         if(this.deathTimer <= 0.0F) {
            // Level 0 ends in the player's finale; other levels finish the level, and level 2 also
            // records achievement 9.
            if(Assets.level == 0) {
               Assets.playSound(7);
               this.world.player.setIdle(true);
               this.world.player.setFinale(true);
               this.kill();
            } else {
               if(Assets.level == 2) {
                  SaveData.addAchieve(9, 1);
               }

               this.world.finishLevel(true);
               // On level 2 finishLevel has already killed this ship through clearAll.
               if(Assets.level != 2) {
                  this.kill();
               }
            }
         }
      }

   }

   /**
    * Prepares a pooled ship for reuse, so every field that update and draw2 read is reset here.
    * Tier-dependent data is looked up after Entity.spawn, which receives the type clamped to at
    * most 14.
    */
   @Override
   public final void spawn(float posX, float posY, float velX, float velY, int size, int extra, int type, int moveMode) {
      int clampedType = type;
      if(type > 14) {
         clampedType = 14;
      }

      super.spawn(posX, posY, velX, velY, size, extra, clampedType, moveMode);
      this.pattern = -1;
      // Loads the tier's animations before they are read from animCache.
      GameAssets.instance.npcData.loadAnims(this.tier);
      this.walkAnimation = GameAssets.instance.npcData.animCache.get("" + this.tier);
      // The Wave is filled from the tier's template in NpcLoader.npcs before its level and world
      // are set.
      this.path.copyFrom((Wave)NpcLoader.npcs.get(this.tier));
      // Bosses play the body animation once, so draw2 can tell when a later animation has
      // finished; their Wave runs at level 2.
      if(this.tier > 9) {
         this.phase = 1;
         this.walkAnimation.setPlayMode(PlayMode.NORMAL);
         this.path.level = 2;
      } else {
         this.phase = 0;
         if(this.tier > 4) {
            this.effectAnimation = GameAssets.instance.npcData.animCache.get("" + (this.tier + 100));
            this.effectAnimation.setPlayMode(PlayMode.LOOP);
         }

         this.walkAnimation.setPlayMode(PlayMode.LOOP);
         // Wave level rises with difficulty in steps of 8: difficulty 1 to 8 gives 1, and 9 to 16
         // gives 2.
         this.path.level = (Assets.difficulty - 1) / 8 + 1;
      }

      this.path.setWorld(this.world);
      // Size comes from the current frame times Assets.scale, then the width is doubled because
      // draw2 renders two mirrored halves, each width/2 wide. Example: a 40 px frame at scale 1.5
      // gives a width of 120, so each half is 60.
      this.width = (float)this.walkAnimation.getKeyFrame(this.animTime).getRegionWidth() * Assets.scale;
      this.height = (float)this.walkAnimation.getKeyFrame(this.animTime).getRegionHeight() * Assets.scale;
      this.width *= 2.0F;
      // Radius is 80 for bosses, 20 below tier 5 and 40 otherwise; it sizes the death explosions.
      if(this.tier > 9) {
         this.radius = 80;
      } else if(this.tier < 5) {
         this.radius = 20;
      } else {
         this.radius = 40;
      }

      // Heading and route step restart from zero; state mirrors mode.
      this.angle3 = 0.0F;
      this.step = 0;
      this.mode = moveMode;
      this.state = moveMode;
      switch(this.mode) {
         // Mode 0 zeroes vx and sets a downward heading; this class does not recompute velocity in
         // this mode, so vy keeps what Entity.spawn gave it.
         case 0:
            this.vx = 0.0F;
            this.angle3 = -90.0F;
            break;
         // The route number comes in through velX; tickCounter 90 is the start delay for patterns
         // 4 and 5 and the offset for the other cadences.
         case 1:
            this.pattern = (int)velX;
            this.tickCounter = 90;
            break;
         // In mode 2, posX and posY are row indices into startRows and targetRows, whose columns 1
         // and 2 hold x and y. The vx left by Entity.spawn, times 60, gives the glide length in
         // frames: vx 1.5 means 90 frames, and the velocities cover the distance in exactly that
         // time. The Wave stays inactive until arrival.
         case 2:
            this.angle3 = -90.0F;
            this.x = GameAssets.instance.npcData.startRows[(int)posX][1];
            this.y = GameAssets.instance.npcData.startRows[(int)posX][2];
            this.targetX = GameAssets.instance.npcData.targetRows[(int)posY][1];
            this.targetY = GameAssets.instance.npcData.targetRows[(int)posY][2];
            this.moveTimer = 60.0F * this.vx;
            this.vy = (this.targetY - this.y) / this.moveTimer;
            this.vx = (this.targetX - this.x) / this.moveTimer;
            this.path.setActive(false);
      }

      // Hit points scale with difficulty through calcExp times stat column 1; kind starts as a
      // copy of them.
      this.maxHealth = this.health = (int)(GameAssets.calcExp(Assets.difficulty) * GameAssets.instance.planeData.getRawStat(this.tier, 1));
      this.kind = this.health;
      this.bulletDamage = GameAssets.instance.calcReward(this.tier);
      // Stat column 4 is added to stageIndex on spawn and added to the score again in kill.
      this.world.stageIndex = (int)(this.world.stageIndex + GameAssets.instance.planeData.getRawStat(this.tier, 4));
   }

   /**
    * Spawns an explosion at half the ship's radius, with bosses using type 8 instead of the given
    * type, then defers to kill, which acts only when its own alive and health checks pass.
    */
   @Override
   public final void dieWithEffect(int type) {
      if(this.alive) {
         this.effect = this.world.effectPool.obtain();
         if(this.effect != null) {
            this.effect.spawn(this.x, this.y, 0.0F, 0.0F, this.radius / 2, 0, this.tier > 9?8:type, 5);
         }

         this.kill();
      }

   }

   /**
    * Draws the body as two mirrored halves meeting at x, then the Wave markers, the overlay and
    * the health bar for the tier's band.
    */
   @Override
   public final void draw2(Batch batch) {
      // friction serves as a hit-flash timer in seconds for tiers up to 9: the body is tinted red
      // while it counts down.
      if(this.friction > 0.0F && this.tier <= 9) {
         this.friction -= Gdx.graphics.getDeltaTime();
         batch.setColor(0.8F, 0.0F, 0.0F, 1.0F);
      }

      if(this.tier > 9) {
         // A gliding boss is held on its first frame.
         if(this.moveTimer > 0.0F) {
            this.animTime = 0.0F;
         }

         // When the phase-2 animation has finished, the boss switches to the tier+200 animation
         // and enters phase 3.
         if(this.phase == 2 && this.walkAnimation.isAnimationFinished(this.animTime)) {
            this.walkAnimation = GameAssets.instance.npcData.animCache.get("" + (this.tier + 200));
            this.animTime = 0.0F;
            this.phase = 3;
         }

         batch.draw(this.walkAnimation.getKeyFrame(this.animTime), this.x - this.width / 2.0F, this.y - this.height / 2.0F, this.width / 2.0F, this.height);
         // The region comes from the shared animCache entry, so it is flipped for the right half
         // and flipped back straight after; leaving it flipped would mirror every ship of this
         // tier on its next draw.
         this.walkAnimation.getKeyFrame(this.animTime).flip(true, false);
         batch.draw(this.walkAnimation.getKeyFrame(this.animTime), this.x, this.y - this.height / 2.0F, this.width / 2.0F, this.height);
         this.walkAnimation.getKeyFrame(this.animTime).flip(true, false);
         // The markers share one effect: only the first draw passes the frame time, so the effect
         // advances once per frame however many markers are drawn.
         if(this.path.isFinished() && this.path != null) {
            if(this.effect4 == null) {
               this.effect4 = Assets.djkhPool.obtain();
            }

            for(int i = 0; i < this.path.getCount(); ++i) {
               this.effect4.setPosition(this.path.getMarkerX(i), this.path.getMarkerY(i));
               this.effect4.draw(batch, i == 0 ? Gdx.graphics.getDeltaTime() : 0.0F);
            }
         }
      } else {
         // Both halves pivot on the seam at x, so they turn as one; the rotation is 90 + angle3,
         // which draws a ship heading straight down (-90) unrotated.
         batch.draw(this.walkAnimation.getKeyFrame(this.animTime), this.x - this.width / 2.0F, this.y - this.height / 2.0F, this.width / 2.0F, this.height / 2.0F, this.width / 2.0F, this.height, 1.0F, 1.0F, 90.0F + this.angle3);
         this.walkAnimation.getKeyFrame(this.animTime).flip(true, false);
         batch.draw(this.walkAnimation.getKeyFrame(this.animTime), this.x, this.y - this.height / 2.0F, 0.0F, this.height / 2.0F, this.width / 2.0F, this.height, 1.0F, 1.0F, 90.0F + this.angle3);
         this.walkAnimation.getKeyFrame(this.animTime).flip(true, false);
         if(this.tier > 4) {
            // The overlay stays on its first frame until the Wave reports finished.
            if(!this.path.isFinished()) {
               this.elapsed = 0.0F;
            }

            batch.draw(this.effectAnimation.getKeyFrame(this.elapsed), this.x - this.width / 2.0F, this.y - this.height / 2.0F, this.width / 2.0F, this.height / 2.0F, this.width / 2.0F, this.height, 1.0F, 1.0F, 90.0F + this.angle3);
            this.effectAnimation.getKeyFrame(this.elapsed).flip(true, false);
            batch.draw(this.effectAnimation.getKeyFrame(this.elapsed), this.x, this.y - this.height / 2.0F, 0.0F, this.height / 2.0F, this.width / 2.0F, this.height, 1.0F, 1.0F, 90.0F + this.angle3);
            this.effectAnimation.getKeyFrame(this.elapsed).flip(true, false);
            if(this.path.isFinished() && this.path != null) {
               if(this.effect4 == null) {
                  this.effect4 = Assets.djkhPool.obtain();
               }

               for(int i = 0; i < this.path.getCount(); ++i) {
                  this.effect4.setPosition(this.path.getMarkerX(i), this.path.getMarkerY(i));
                  this.effect4.draw(batch, i == 0 ? Gdx.graphics.getDeltaTime() : 0.0F);
               }
            }
         }
      }

      // After the first draw the hit points move into kind at full value and health is held at 0,
      // the condition kill checks.
      if(this.health > 0) {
         this.kind = this.maxHealth;
         this.health = 0;
      }

      // Clears the red tint set for the hit flash.
      batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      if(this.tier < 10) {
         if(this.tier > 4) {
            batch.draw(GameAssets.instance.mapTiles[22], this.x - 30.0F, this.y - this.height / 2.0F - 10.0F);
            // Region width follows kind / maxHealth in integer math: half the hit points give 30
            // of 61 px.
            GameAssets.instance.mapTiles[23].setRegionWidth(this.kind * 61 / this.maxHealth);
            batch.draw(GameAssets.instance.mapTiles[23], this.x - 30.0F, this.y - this.height / 2.0F - 10.0F);
         }
      } else {
         batch.draw(GameAssets.instance.mapTiles[24], 0.0F, Assets.screenHeight - 80);
         // Boss bar along the top, 80 px below the screen top and 342 px at full: half the hit
         // points give 171 px.
         GameAssets.instance.mapTiles[25].setRegionWidth(this.kind * 342 / this.maxHealth);
         batch.draw(GameAssets.instance.mapTiles[25], 0.0F, Assets.screenHeight - 80);
      }

   }

   /**
    * Bosses take 1000 from kind per call and return while any remains; kind 5000 needs five calls.
    * The first depletion in phase 1 starts phase 2: it refills kind, clears bullets, holds the
    * ship for 2 seconds, and switches the Wave to level 5 and the body to the tier+100 animation.
    * The next depletion starts the death sequence, and kill returns until update calls it again at
    * expiry.
    */
   @Override
   public final void kill() {
      // A ship shot down earlier in the frame stays in its group until the next update, so a
      // clearAll in between must not count it again.
      if(this.alive && this.health <= 0) {
         if(this.tier > 9) {
            this.kind -= 1000;
            if(this.kind > 0) {
               return;
            }

            if(this.phase == 1) {
               this.phase = 2;
               this.world.player.setIdle(true);
               this.respawnTimer = 2.0F;
               this.path.setActive(false);
               this.kind = this.maxHealth;
               this.world.bulletPool.clearAll();
               this.animTime = 0.0F;
               this.walkAnimation = GameAssets.instance.npcData.animCache.get("" + (this.tier + 100));
               this.path.level = 5;
               return;
            }

            // Starts the 2-second death sequence and clears the bullets; update counts it down and
            // spawns the explosions.
            if(this.deathTimer == 0.0F) {
               this.world.bulletPool.clearAll();
               this.deathTimer = 2.0F;
               this.frameCounter = 0;
            }

            if(this.kind > 0 || this.deathTimer > 0.0F) {
               return;
            }
         }

         // Column 5 of the tier's row lists drops separated by ';', each one
         // "type,chance,min,max", with the chance in percent.
         String[] drops = GameAssets.instance.planeData.enemyRows[this.tier][5].split(";");

         for(int i = 0; i < drops.length; ++i) {
            String[] parts = drops[i].split(",");
            int chance = Integer.parseInt(parts[1]);
            // Level 0 on difficulty below 2 doubles every drop chance.
            if(Assets.level == 0 && Assets.difficulty < 2) {
               chance *= 2;
            }

            // random(100) returns 0 to 100 inclusive, so a chance of 50 succeeds on 50 of 101
            // values; the count is drawn inclusively from min to max.
            if(MathUtils.random(100) < chance) {
               int count = MathUtils.random(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));

               for(int n = 0; n < count; ++n) {
                  // Each item comes from the world's pool, and a null skips that item; it starts
                  // with a sideways velocity of -5 to 5 and an upward one of 3 to 5.
                  this.parent = this.world.itemPool.obtain();
                  if(this.parent != null) {
                     this.parent.spawn(this.x, this.y, (float)MathUtils.random(-5, 5), (float)MathUtils.random(3, 5), 50, 0, Integer.parseInt(parts[0]), 1);
                  }
               }
            }
         }

         // The score gains the tier's stat column 4, the same value added to stageIndex at spawn.
         this.world.score = (int)(this.world.score + GameAssets.instance.planeData.getRawStat(this.tier, 4));
         Assets.playSound(1);
         // The marker effect goes back to its pool and the field is cleared, so a respawned ship
         // obtains a new one.
         if(this.effect4 != null) {
            Assets.djkhPool.free(this.effect4);
            this.effect4.dispose();
            this.effect4 = null;
         }

         super.kill();
         // Assets.timer rises once per completed kill.
         ++Assets.timer;
      }

   }
}
