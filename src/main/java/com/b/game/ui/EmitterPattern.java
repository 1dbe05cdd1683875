/*
 * Drives one bullet emitter. configure() loads a pattern and its timing, then update() is called
 * once per tick with the owner's position and damage and fires volleys of bullets from
 * world.bulletPool. After an initial delay, a volley fires every repeatDelay + 1 ticks until
 * repeatCount volleys are spent, and the next firing tick sets finished instead. Patterns 0 to 9
 * differ in how the angles are chosen: fixed fans, fans aimed at the player, alternating fans,
 * random spreads, and fans swept by an offset that changes each volley. setWorld must be called
 * before a volley fires, and reset() rewinds counters and sweep state for reuse.
 */
package com.b.game.ui;

import com.b.game.AngleUtil;
import com.badlogic.gdx.math.MathUtils;

public final class EmitterPattern {
	public int damage;
	public int delay;
	/**
	 * Sweep direction for patterns 4 and 8; it flips when offset passes plus or minus range / 2.
	 */
	private boolean reversing = false;
	private int repeatDelay;
	private int delayCounter;

	/**
	 * Holds the initial fireDelay so reset() can restore it after delay has been counted down.
	 */
	private int delayReset;
	/**
	 * Volleys left; it is decremented after every firing tick, so it reaches -1 on the tick that
	 * sets finished.
	 */
	private int remaining;
	private int repeatCount;
	private float step;
	/**
	 * Degrees added to each volley by patterns 4, 5, 8 and 9; it changes by step after each
	 * volley.
	 */
	private float offset;
	private float range;

	private int spriteId;
	private float speed;
	private float baseX;
	private float baseY;
	private int originX;

	private int originY;
	public boolean finished;
	private boolean mirrored;

	private GameWorld world;

	private int pattern;

	private int count;
	private float spread;
	private float centerAngle;
	private int gap;
	/**
	 * Last bullet taken from the pool, or null when the pool returned none.
	 */
	Entity spawned;

	/**
	 * A null bullet is skipped, so the volley simply has fewer bullets; each bullet gets angle and
	 * speed, a fixed 10 and 0, then spriteId and damage.
	 */
	private void spawn(float x, float y, float angle) {
		spawned = world.bulletPool.obtain();
		if (spawned != null) {

			spawned.spawn(x, y, angle, speed, 10, 0, spriteId, damage);
		}
	}

	private float getPlayerX() {
		return world.player.getX();
	}

	private float getPlayerY() {
		return world.player.getY();
	}

	/**
	 * Set while a player position is held in lockX and lockY; patterns 1, 2, 8 and 9 aim every
	 * volley of a run at that point. reset() clears it, as do patterns 1, 8 and 9 when they
	 * finish.
	 */
	public boolean locked;
	private float lockX, lockY;

	public EmitterPattern() {
	}

	/**
	 * The copy gets no world, and its offset, sweep direction and lock start at their defaults, so
	 * setWorld must be called on it before it fires.
	 */
	public final EmitterPattern copy() {
		EmitterPattern s = new EmitterPattern();
		s.pattern = this.pattern;
		s.gap = this.gap;
		s.originX = this.originX;
		s.originY = this.originY;
		s.spriteId = this.spriteId;
		s.mirrored = this.mirrored;
		s.centerAngle = this.centerAngle;
		s.spread = this.spread;
		s.range = this.range;
		s.count = this.count;
		s.repeatDelay = this.repeatDelay;
		s.delayCounter = this.delayCounter;
		s.delay = this.delay;
		s.delayReset = this.delayReset;
		s.remaining = this.remaining;
		s.repeatCount = this.repeatCount;
		s.step = this.step;
		s.spriteId = this.spriteId;
		s.finished = this.finished;
		s.speed = this.speed;

		s.baseX = this.baseX;
		s.baseY = this.baseY;

		s.damage = this.damage;
		return s;
	}

	/**
	 * The spawn point is the configured origin added to the base position last passed to update.
	 */
	public final float getSpawnX() {
		return originX + baseX;
	}

	public final float getSpawnY() {
		return originY + baseY;
	}

	/**
	 * Position and damage are stored on every call, even while waiting, so each bullet uses the
	 * latest values.
	 */
	public final void update(float x, float y, int damage) {
		if (finished) {
			return;
		}
		this.baseX = x;
		this.baseY = y;
		this.damage = damage;
		// delay keeps counting below zero. With fireDelay 3 this branch is first entered on the
		// 4th call, and delayCounter then adds repeatDelay more ticks before the first volley.
		if (delay-- <= 0) {
			if (delayCounter > 0) {
				delayCounter--;
			} else {
				switch (pattern) {
				case 0:
					if (remaining > 0) {
						if (count > 1) {
							// Even fan, for example count 3, spread 60 and centerAngle 90 give 60,
							// 90 and 120.
							float startAngle = centerAngle - spread / 2;
							float angleStep = spread / (count - 1);
							for (int i = 0; i < count; i++) {
								float angle = startAngle + i * angleStep;
								spawn(getSpawnX(), getSpawnY(), angle);
							}
						} else {
							float angle = centerAngle;
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
					}
					break;
				case 1:
					if (remaining > 0) {
						// The position is captured once per run, so every volley aims at the same
						// point even if the player moves.
						if (!locked) {
							lockX = getPlayerX();
							lockY = getPlayerY();
							locked = true;
						}
						float angleTowardPlayer = (float) AngleUtil.angleDegrees(getSpawnX(), getSpawnY(), lockX,
								lockY);
						if (count > 1) {
							float startAngle = angleTowardPlayer - spread / 2;
							float angleStep = spread / (count - 1);
							for (int i = 0; i < count; i++) {
								float angle = startAngle + i * angleStep;
								spawn(getSpawnX(), getSpawnY(), angle);
							}
						} else {
							float angle = angleTowardPlayer;
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
						locked = false;
					}
					break;

				case 2:
					if (remaining > 0) {
						boolean offset1 = false;
						// On volleys with an even remaining count, one bullet fewer fires over a
						// narrower arc, so the bullets fall between the previous ones. Count 3 and
						// spread 60 give -30, 0 and +30 around the aim, then -15 and +15 (arc 60 -
						// 60 / 2 = 30, step 30 / 1).
						if (count > 1 && remaining % 2 == 0) {
							offset1 = true;
						}

						if (!locked) {
							lockX = getPlayerX();
							lockY = getPlayerY();
							locked = true;
						}
						float angleTowardPlayer = (float) AngleUtil.angleDegrees(getSpawnX(), getSpawnY(), lockX,
								lockY);
						// With count 2 the reduced volley has one bullet and takes the single-shot
						// branch.
						if (count - (offset1 ? 1 : 0) > 1) {
							float startAngle = angleTowardPlayer
									- (spread - spread / (count - (offset1 ? 1 : 0)) * (offset1 ? 1 : 0)) / 2;
							float angleStep = (spread - spread / (count - (offset1 ? 1 : 0)) * (offset1 ? 1 : 0))
									/ (count - 1 - (offset1 ? 1 : 0));
							for (int i = 0; i < count - (offset1 ? 1 : 0); i++) {
								float angle = startAngle + i * angleStep;
								spawn(getSpawnX(), getSpawnY(), angle);
							}
						} else {
							float angle = angleTowardPlayer;
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
					}
					break;
				case 3:
					if (remaining > 0) {
						float startAngle = centerAngle - spread / 2;
						for (int i = 0; i < count; i++) {
							// Each bullet gets its own uniform random angle within the spread.
							float angle = MathUtils.random(startAngle, startAngle + spread);
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
					}
					break;
				case 4:
					if (remaining > 0) {
						float startAngle = centerAngle - spread / 2;
						float angleStep = 0;
						if (count > 1) {
							angleStep = spread / (count - 1);
						} else {
							startAngle = centerAngle;
						}
						for (int i = 0; i < count; i++) {
							spawn(getSpawnX(), getSpawnY(), offset + startAngle + i * angleStep);
						}
						// The sweep flips only after offset has passed range / 2, so it overshoots
						// by up to one step: range 40 and step 10 give 0, 10, 20, 30, 20 and so on
						// down to -30. configure() negated step when mirrored, and the swapped
						// flags here make the sweep its mirror image.
						if (mirrored) {
							if (offset > range / 2) {
								reversing = false;
							} else if (offset < -range / 2) {
								reversing = true;
							}
						} else {
							if (offset > range / 2) {
								reversing = true;
							} else if (offset < -range / 2) {
								reversing = false;
							}
						}
						if (reversing) {
							offset -= step;
						} else {
							offset += step;
						}
					} else {
						finished = true;
					}

					break;
				case 5:
					if (remaining > 0) {
						float angleStep = 0;
						// Non-mirrored fans run downward from centerAngle + spread / 2 - range /
						// 2: centerAngle 90, spread 20, count 3 and range 60 give 70, 60 and 50,
						// plus offset.
						float initialAngle = centerAngle + (mirrored ? -spread / 2 : spread / 2);
						float finalAngle = initialAngle + (mirrored ? range / 2 : -range / 2);
						if (count > 1) {
							angleStep = (mirrored ? -spread : spread) / (count - 1);
						} else {
							initialAngle = centerAngle;
							finalAngle = initialAngle + (mirrored ? range / 2 : -range / 2);
						}
						for (int i = 0; i < count; i++) {
							float angle = finalAngle - i * angleStep;
							spawn(getSpawnX(), getSpawnY(), angle + offset);
						}
						// offset climbs by step each volley until it reaches range, then falls
						// back to 0; mirrored emitters use the negated step and wrap once offset
						// is at or below -range.
						if (!mirrored) {
							if (offset < range) {
								offset += step;
							} else {
								offset = 0;
							}
						} else {
							if (offset > -range) {
								offset += step;
							} else {
								offset = 0;
							}
						}
					} else {
						finished = true;
					}
					break;
				case 6:
					if (remaining > 0) {

						// Aims again at the player's current position on every volley, without
						// using the lock.
						float angleTowardPlayer = (float) AngleUtil.angleDegrees(getSpawnX(), getSpawnY(),
								getPlayerX(), getPlayerY());

						if (count > 1) {
							float startAngle = angleTowardPlayer - spread / 2;
							float angleStep = spread / (count - 1);
							for (int i = 0; i < count; i++) {
								float angle = startAngle + i * angleStep;
								spawn(getSpawnX(), getSpawnY(), angle);
							}
						} else {
							float angle = angleTowardPlayer;
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
						locked = false;
					}
					break;

				case 7:
					if (remaining > 0) {
						boolean offset1 = false;
						if (count > 1 && remaining % 2 == 0) {
							offset1 = true;
						}

						if (!locked) {
							lockX = getPlayerX();
							lockY = getPlayerY();
							locked = true;
						}
						// Same alternating fan as pattern 2, but centered on centerAngle; the
						// captured position plays no part in the angle.
						float angleTowardPlayer = centerAngle;
						if (count - (offset1 ? 1 : 0) > 1) {
							float startAngle = angleTowardPlayer
									- (spread - spread / (count - (offset1 ? 1 : 0)) * (offset1 ? 1 : 0)) / 2;
							float angleStep = (spread - spread / (count - (offset1 ? 1 : 0)) * (offset1 ? 1 : 0))
									/ (count - 1 - (offset1 ? 1 : 0));
							for (int i = 0; i < count - (offset1 ? 1 : 0); i++) {
								float angle = startAngle + i * angleStep;
								spawn(getSpawnX(), getSpawnY(), angle);
							}
						} else {
							float angle = angleTowardPlayer;
							spawn(getSpawnX(), getSpawnY(), angle);
						}
					} else {
						finished = true;
					}
					break;

				case 8:

					if (remaining > 0) {

						if (!locked) {
							lockX = getPlayerX();
							lockY = getPlayerY();
							locked = true;
						}
						// Uses pattern 4's sweep, centered on the angle to the captured player
						// position.
						float angleTowardPlayer = (float) AngleUtil.angleDegrees(getSpawnX(), getSpawnY(), lockX,
								lockY);

						float startAngle = angleTowardPlayer - spread / 2;
						float angleStep = 0;
						if (count > 1) {
							angleStep = spread / (count - 1);
						} else {
							startAngle = angleTowardPlayer;
						}
						for (int i = 0; i < count; i++) {
							spawn(getSpawnX(), getSpawnY(), offset + startAngle + i * angleStep);
						}
						if (mirrored) {
							if (offset > range / 2) {
								reversing = false;
							} else if (offset < -range / 2) {
								reversing = true;
							}
						} else {
							if (offset > range / 2) {
								reversing = true;
							} else if (offset < -range / 2) {
								reversing = false;
							}
						}
						if (reversing) {
							offset -= step;
						} else {
							offset += step;
						}
					} else {
						finished = true;
						locked = false;
					}

					break;
				case 9:
					if (remaining > 0) {
						if (!locked) {
							lockX = getPlayerX();
							lockY = getPlayerY();
							locked = true;
						}
						float angleTowardPlayer = (float) AngleUtil.angleDegrees(getSpawnX(), getSpawnY(), lockX,
								lockY);
						float angleStep = 0;
						float initialAngle = angleTowardPlayer + (mirrored ? -spread / 2 : spread / 2);
						float finalAngle = initialAngle + (mirrored ? range / 2 : -range / 2);
						if (count > 1) {
							// Unlike pattern 5, the step is half of spread / (count - 1), so the
							// fan covers spread / 2: count 3 and spread 20 give final, final - 5
							// and final - 10.
							angleStep = (mirrored ? (-spread / 2) : (spread / 2)) / (count - 1);

						} else {
							initialAngle = angleTowardPlayer;
							finalAngle = initialAngle + (mirrored ? range / 2 : -range / 2);
						}
						for (int i = 0; i < count; i++) {
							float angle = finalAngle - i * angleStep;
							spawn(getSpawnX(), getSpawnY(), angle + offset);
						}
						if (!mirrored) {
							if (offset < range) {
								offset += step;
							} else {
								offset = 0;
							}
						} else {
							if (offset > -range) {
								offset += step;
							} else {
								offset = 0;
							}
						}

					} else {
						finished = true;
						locked = false;
					}
					break;
				}
				// Also runs on the tick that sets finished.
				delayCounter = repeatDelay;
				remaining--;

			}
		}
	}

	/**
	 * Rewinds finished, delays and the volley count; offset, sweep direction and lock are left as
	 * they are and are cleared by reset().
	 */
	public final void configure(int originX, int originY, int spriteType, int pattern, int mirrored, int speed,
			int centerAngle, int spread, int range, int step, int count, int repeatDelay, int repeatCount,
			int fireDelay) {
		finished = false;
		this.pattern = pattern;
		this.originX = originX;
		this.originY = originY;
		this.spriteId = spriteType;
		this.speed = speed;
		// Only the value 1 means mirrored.
		this.mirrored = mirrored == 1 ? true : false;
		this.centerAngle = centerAngle;
		this.spread = spread;
		this.range = range;
		this.step = step;
		this.count = count;
		this.repeatDelay = repeatDelay;
		this.delayCounter = this.repeatDelay;
		this.repeatCount = repeatCount;
		this.remaining = this.repeatCount;
		this.delay = fireDelay;
		this.delayReset = this.delay;
		// Mirroring reflects the center angle about the vertical axis (30 becomes 150) and
		// reverses the sweep step.
		if (this.mirrored) {
			this.centerAngle = 180 - this.centerAngle;
			this.step = -this.step;
		}

	}

	public final void setWorld(GameWorld gameWorld) {
		this.world = gameWorld;
	}

	public final void reset() {
		finished = false;
		locked = false;
		remaining = repeatCount;
		delay = delayReset;
		delayCounter = repeatDelay;
		offset = 0;
		reversing = false;

	}

}
