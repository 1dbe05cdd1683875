/*
 * A projectile whose movement, collision and drawing are all chosen by its tier band. spawn sizes
 * the shot, picks its starting velocity, resets the target search and runs one update. update then
 * moves it each frame, and every movement path ends in collideTargets, which damages live targets
 * in world.enemyPool and then ends the shot, explodes it or clips a pinned column. draw2 renders
 * by the same bands, and kill returns the pooled particle effect. The inherited parent field is
 * scratch for whichever target is being examined, so after any call it holds the last target
 * looked at.
 */
package com.b.game.ui;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.FileUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;

/**
 * Behaviour and drawing are chosen by tier in bands of 100. Tiers 700 to 799 are pinned columns
 * that stay in place and are cut off at floorY.
 */
public final class Shot extends Entity
{
	/**
	 * Set to the spawn x for pinned tiers and to 0 otherwise. draw2 adds it to the player x when
	 * it draws the column.
	 */
	float offsetX;

	/**
	 * Seconds between re-aims for homing tiers. spawn takes it from the spawn vy.
	 */
	float shotInterval;

	/**
	 * Grows by the frame time in seconds, and a re-aim happens once it reaches shotInterval.
	 */
	float shotTimer;

	/**
	 * -1 means no target has been chosen yet. -2 stops the search in update.
	 */
	int targetIndex = -1;

	/**
	 * Only the re-aim step reads it or lowers it in this class.
	 */
	int retries = 0;

	/**
	 * Velocity that homing tiers steer toward. Each re-aim sets it to speed along the angle to the
	 * target.
	 */
	float targetDx;

	float targetDy;

	/**
	 * Reused on every collision check: two thirds of width and height, centred on x, y.
	 */
	Rectangle bounds = new Rectangle();

	/**
	 * Reused for each target examined in collideTargets.
	 */
	Rectangle targetBounds = new Rectangle();

	/**
	 * Gates explodeAt(9) for pinned columns. moveStep sets it, and the first blocking hit clears
	 * it.
	 */
	boolean fired;

	/**
	 * Particle effect drawn instead of a sprite for tiers 100 to 199 and 500 to 599. It is taken
	 * from a pool in spawn and given back in kill.
	 */
	ParticleEffectPool.PooledEffect effect2;

	/**
	 * Per-frame step of vx toward targetDx, recomputed at each re-aim.
	 */
	float accelX;

	float accelY;

	float rotation;

	/**
	 * spawn sets it only for tiers 700 to 799. With it set, a hit clips the column instead of
	 * ending the shot.
	 */
	boolean pinned = false;

	/**
	 * Scroll of the column's tile pattern in px. update keeps it in 0 to 119.
	 */
	int scrollOffset = 0;

	/**
	 * For pinned tiers, update resets this to the screen height each frame, and collideTargets
	 * lowers it to the blocking target's y.
	 */
	int floorY = Assets.screenHeight;

	/**
	 * True during the launch arc that spawn starts. While it is set, the arc tiers move without
	 * checking collisions.
	 */
	boolean turning;

	/**
	 * Magnitude used for aiming. spawn takes it from the spawn vy for tiers 200 to 299 and from
	 * the spawn vx for the arc tiers.
	 */
	float speed;

	/**
	 * Only the world is set here. Position, tier and velocity all come from spawn.
	 */
	public Shot(GameWorld w)
	{
		world = w;
	}

	/**
	 * 可行走的类型按vy前进，每次最多前进10像素，每前进一步都检测一次碰撞；
	 * 不能行走的类型不移动，只按频率检测碰撞。
	 */
	private void moveStep(boolean walk)
	{
		// fired re-arms the pinned explosion once per call. Only a positive vy above 10 is split
		// into steps; a smaller or negative vy moves in one step.
		float vy0 = vy;
		fired = true;
		// 如果是不能行走的自由移动类型，只需要检测一次碰撞
		if (!walk)
		{
			// Collides only when age is a multiple of 4. update also adds milliseconds to age, so
			// the interval is not fixed.
			if (age++ % 4 == 0)// 降低碰撞检测频率
			{
				collideTargets(walk);
			}
		}
		else
		{// 循环前进，每次最大10像素
			// For example, vy 25 moves 10, then 10, then 5, and checks collision after each of the
			// three steps.
			while (vy0 != 0)
			{
				if (vy0 > 10)
				{
					y = y + 10;
					vy0 = vy0 - 10;
				}
				else
				{
					y = (y + vy0);
					vy0 = 0;
				}
				// 每移动10像素都要检查一次
				collideTargets(walk);
			}
		}
	}

	/**
	 * Scans every live target in list order. A non-pinned shot does not stop after a hit, so one
	 * call can damage several overlapping targets and can end or explode the shot more than once.
	 */
	private void collideTargets(boolean walk)
	{
		// 检测角色是否与其他角色（或墙壁）碰撞
		if (world == null)
			return;
		// 计算自身的碰撞范围
		bounds.width = width * 2 / 3;
		// For example, width 60 gives a box 40 wide spanning x - 20 to x + 20.
		bounds.height = height * 2 / 3;
		bounds.x = x - bounds.width / 2;
		bounds.y = y - bounds.height / 2;
		for (int j = 0; j < world.enemyPool.size(); j++)
		{
			parent = world.enemyPool.get(j);// 即目标
			if (parent.isAlive() == false)
				continue;
			// A target's box is twice its radius wide but only one radius tall.
			targetBounds.width = parent.radius * 2;
			targetBounds.height = parent.radius;
			targetBounds.x = parent.getX() - targetBounds.width / 2;
			targetBounds.y = parent.getY() - targetBounds.height / 2;
			if (bounds.overlaps(targetBounds))
			{
				// Damage subtracts this kind from the target's kind, and the target dies only
				// below 0. Targets within 50 of the top take no damage but still block.
				if (parent.getY() < Assets.screenHeight - 50)
				{// 目标未接近屏幕顶端时才造成伤害
					// For example, a target of kind 5 hit by a shot of kind 3 is left at 2 and
					// lives. A second such hit takes it to -1, and it dies. A hit that leaves it
					// at exactly 0 does not kill it.
					parent.kind = parent.kind - kind;
					parent.setFriction();
					if (parent.kind < 0)
					{
						parent.dieWithEffect(1);// 才真正杀死目标
					}
				}
				// A pinned column never dies from a hit. It explodes at most once per moveStep and
				// stops scanning at the first blocker.
				if (pinned)
				{
					// 记录被目标阻挡的位置
					floorY = (int) parent.y;
					if (fired)
					{
						fired = false;
						explodeAt(9);
					}
					return;
				}
				if (walk)
				{
					// Walking shots of tiers 800 to 899 die with effect 1, and every other walking
					// tier dies with 0.
					dieWithEffect(tier >= 800 && tier < 900 ? 1 : 0);
				}
				else
				{
					explodeAt(0);
				}
			}
		}
	}

	/**
	 * Points the velocity at the first eligible target with magnitude speed and updates the
	 * facing. Only spawn calls it, for tiers 200 to 299, and spawn clears the targetIndex it
	 * records right afterward.
	 */
	private void aimAtTarget()
	{
		if (world == null)
			return;
		parent = null;
		for (int i = 0; i < world.enemyPool.size(); i++)
		{
			parent = world.enemyPool.get(i);
			// Takes the first target that is alive and at least 100 below the top. With none,
			// vx becomes 0 and vy is kept.
			if (parent.isAlive() && parent.getY() < Assets.screenHeight - 100)
			{// 目标必须存活，并且不在屏幕顶端附近
				targetIndex = i;
				break;
			}
			parent = null;
		}
		if (parent != null)
		{
			angle = FileUtils.angleBetween(x, y, parent.x, parent.y);
			// angle is used as degrees here.
			vy = (float) Math.sin(angle * Math.PI / 180) * speed;
			vx = (float) Math.cos(angle * Math.PI / 180) * speed;
		}
		else
		{
			vx = 0;
		}
		computeAngle(vy, vx);
	}

	/**
	 * Advances one frame. Movement is in px per frame, while age grows in milliseconds and
	 * animTime in seconds. The tier band then decides how y moves and how collisions are checked.
	 */
	@Override
	public final void update()
	{
		// x advances for every tier; y is moved by each tier branch.
		x = x + vx;
		age = (int) (age + Gdx.graphics.getDeltaTime() * 1000);
		animTime = animTime + Gdx.graphics.getDeltaTime();
		// Leaving the screen by more than 100 px in any direction marks the shot dead.
		if (x < -100 || y < -100 || x > Assets.screenWidth + 100
				|| y > Assets.screenHeight + 100)
		{
			// Only the flag is cleared. This frame's movement and collision below still run.
			alive = false;
		}
		if (tier < 100)
		{
			moveStep(true);
		}
		else if (tier < 200)
		{
			// Launch arc: vx eases toward 0 by 0.1 per frame while vy rises from -10 by 0.5. After
			// 30 frames vy reaches 5, snaps to vx 0, vy 10, and turning ends.
			if (turning)
			{
				if (vx < 0)
				{
					vx = vx + 0.1f;
				}
				else if (vx > 0)
				{
					vx = vx - 0.1f;
				}
				if (vy < 5)
				{
					vy = vy + 0.5f;
					if (vy >= 5)
					{
						vx = 0;
						vy = 10;
						turning = false;
					}
				}
				resetAngle();
				y = y + vy;
			}
			else
			{
				if (tier >= 100)
				{// 100~200为自瞄向量范围，必须自动寻找目标并且瞄准
					if (targetIndex < 0)
					{
						// The loop does not run at all when there is no world or the search has
						// been stopped with -2.
						for (int j = 0; world != null
								&& targetIndex != -2
								&& j < world.enemyPool.size(); j++)
						{
							parent = world.enemyPool.get(j);// 即目标
							if (parent.isAlive() == false)
								continue;
							// A new target must be alive, at least 100 below the top, and above
							// this shot.
							if (parent.getY() < Assets.screenHeight - 100
									&& parent.y > y)
							{// 目标必须存活，不在屏幕顶端附近，并且位于自身上方
								targetIndex = j;
								break;
							}
						}
					}
					else
					{
						// Steering only runs when both target components are non-zero. A target
						// velocity that is exactly horizontal or vertical leaves the velocity
						// unchanged.
						if (targetDx != 0 && targetDy != 0)
						{
							computeAngle(vy, vx);
							// 速度逐步逼近目标速度，达到目标速度时停止加速
							if (vx < targetDx)
							{
								vx = (vx + accelX);
								if (vx > targetDx)
								{
									vx = (targetDx);
								}
							}
							else if (vx > targetDx)
							{
								vx = vx - accelX;
								if (vx < targetDx)
								{
									vx = (targetDx);
								}
							}
							if (vy < targetDy)
							{
								vy = vy + accelY;
								if (vy > targetDy)
								{
									vy = (targetDy);
								}
							}
							else if (vy > targetDy)
							{
								vy = vy - accelY;
								if (vy < targetDy)
								{
									vy = (targetDy);
								}
							}
						}
						// spawn starts shotTimer equal to shotInterval, so the first re-aim
						// happens as soon as a target index exists.
						if (shotTimer >= shotInterval)
						{
							shotTimer = 0;
							parent = world.enemyPool.get(targetIndex);
							if (parent == null || !parent.isAlive())
							{
								// When retries remain, -2 stops any further search. Otherwise the
								// dead index is kept.
								if (retries > 0)
								{
									retries--;
									targetIndex = -2;
								}
							}
							else
							{
								angle = FileUtils.angleBetween(x, y, parent.x,
										parent.y);
								targetDx = (float) (Math.cos(angle * Math.PI
										/ 180) * speed);
								targetDy = (float) (Math.sin(angle * Math.PI
										/ 180) * speed);
								// Each axis closes its gap in about speed frames, so both arrive
								// together. For example, vx -5 to 3 with speed 8 gives accel 1
								// over 8 frames. speed must be non-zero.
								accelX = Math.abs((vx - targetDx) / speed);
								accelY = Math.abs((vy - targetDy) / speed);
								computeAngle(vy, vx);
							}
						}
						else
						{
							// Time counts only on frames without a re-aim, so the interval is
							// measured from the frame after the last re-aim.
							shotTimer += Gdx.graphics.getDeltaTime();
						}
					}
				}
				// Homing moves in a single step with one collision check.
				y = y + vy;
				collideTargets(true);
			}
		}
		else if (tier < 300)
		{
			moveStep(true);
		}
		else if (tier < 400)
		{
			// The spin of 15 degrees per frame is only used by draw2.
			rotation = rotation + 15;
			moveStep(true);
		}
		else if (tier < 500)
		{
			// moveStep(false) never moves, so y is moved here.
			y = y + vy;
			moveStep(false);
		}
		else if (tier < 600)
		{
			if (turning)
			{
				if (vx < 0)
				{
					vx = vx + 0.1f;
				}
				else if (vx > 0)
				{
					vx = vx - 0.1f;
				}
				if (vy < 5)
				{
					vy = vy + 0.5f;
					if (vy >= 5)
					{
						vx = 0;
						vy = 10;
						turning = false;
					}
				}
				resetAngle();
				y = y + vy;
			}
			else
			{
				y = y + vy;
				collideTargets(true);
				// The 500 tiers blow up on reaching half their height below the top.
				if (y > Assets.screenHeight - height / 2 && world != null)
				{
					// Collision runs first, so this can follow a death from the hit on the same
					// frame.
					dieWithEffect(1);
				}
			}
		}
		else if (tier < 700)
		{
			moveStep(true);
		}
		else if (tier < 800)
		{
			// The sweep length is the distance to last frame's blocker. floorY is reset before
			// moveStep so the collision can lower it again. y is restored because the column
			// itself never moves.
			float ypos = y;
			// For example, with y 100 and last frame's floorY 400, vy is 300, and moveStep checks
			// collisions along the column in 30 steps of 10.
			vy = floorY - y;
			floorY = Assets.screenHeight;
			moveStep(true);
			y = ypos;
			// With a step of 17, the offset wraps after 8 frames, one 136 px tile.
			scrollOffset = scrollOffset + 17;
			if (scrollOffset >= 136)
			{
				scrollOffset = 0;
			}
		}
		else if (tier < 900)
		{
			if (turning)
			{
				if (vx < 0)
				{
					vx = vx + 0.1f;
				}
				else if (vx > 0)
				{
					vx = vx - 0.1f;
				}
				if (vy < 5)
				{
					vy = vy + 0.5f;
					if (vy >= 5)
					{
						vx = 0;
						vy = 10;
						turning = false;
					}
				}
				resetAngle();
				y = y + vy;
			}
			else
			{
				y = y + vy;
				collideTargets(true);
			}
		}
		else if (tier < 1000)
		{
			if (turning)
			{
				if (vx < 0)
				{
					vx = vx + 0.1f;
				}
				else if (vx > 0)
				{
					vx = vx - 0.1f;
				}
				if (vy < 5)
				{
					vy = vy + 0.5f;
					if (vy >= 5)
					{
						vx = 0;
						vy = 10;
						turning = false;
					}
				}
				resetAngle();
				y = y + vy;
			}
			else
			{
				y = y + vy;
				collideTargets(true);
			}
		}

	}

	/**
	 * All arguments pass to super.spawn first. The tier it sets then picks the size, the speed
	 * source and the starting velocity. The steps below read the spawn vx and vy as speed or
	 * interval values before they overwrite them.
	 */
	@Override
	public final void spawn(float sx, float sy, float dx, float dy, int radius,
			int age, int tier, int damage)
	{
		super.spawn(sx, sy, dx, dy, radius, age, tier, damage);
		// 柱状类型以半径作为碰撞尺寸，并记录水平偏移
		if (this.tier >= 700 && this.tier < 800)
		{
			pinned = true;
			offsetX = x;
			width = radius;
			height = radius;
		}
		else
		{
			pinned = false;
			offsetX = 0;
			// 由于怪物的图片大小不同，因此，重新计算怪物的活动范围
			width = GameAssets.instance.shootAnims.get(this.tier + "")
					.getKeyFrame(animTime).getRegionWidth();
			height = GameAssets.instance.shootAnims.get(this.tier + "")
					.getKeyFrame(animTime).getRegionHeight();
			// 根据实际尺寸，将其缩放为画面尺寸
			float scale = width / radius;
			if (scale > height / radius)
			{
				scale = height / radius;
			}
			width = width / scale;
			height = height / scale;
		}
		if (this.tier >= 100)
		{// 初始飞行速度
			// Covers tiers 200 to 499 and 600 to 799. Tiers 100 to 199, 500 to 599 and 800 to 999
			// take the launch arc below.
			if (this.tier >= 200
					&& (this.tier < 500 || this.tier >= 600)
					&& !(this.tier >= 800 && this.tier < 900)
					&& !(this.tier >= 900 && this.tier < 1000))
			{
				if (this.tier < 300)
				{
					// The spawn vy is the speed. If the aim points downward, the shot flies
					// straight with vx 0 and vy = dy.
					speed = this.vy;
					// aimAtTarget reads the speed set on the line above, so the two must stay in
					// this order.
					aimAtTarget();
					if (this.vy < 0)
					{
						this.vx = 0;
						this.vy = (dy);
					}
				}
				else if (this.tier >= 400)
				{
				}
			}
			else
			{
				if (this.tier >= 500 && this.tier < 600)
				{
					effect2 = Assets.daodanPools[0].obtain();
				}
				if (this.tier >= 100 && this.tier < 200)
				{
					effect2 = Assets.daodanPools[1].obtain();
				}
				// In the arc branch, the spawn vx is the speed and the spawn vy is the re-aim
				// interval in seconds.
				speed = vx;
				this.shotInterval = this.vy;
				this.shotTimer = this.vy;
				if (world == null)
				{
					if (sx < Assets.screenWidth / 2)
					{
						this.vx = (-5);
					}
					else
					{
						this.vx = (5);
					}
				}
				else
				{
					// The arc starts away from the player: left when spawned left of the player,
					// otherwise right. Without a world, the screen half decides.
					if (sx - world.player.x < 0)
					{
						this.vx = (-5);
					}
					else
					{
						this.vx = (5);
					}
				}
				// Every arc starts moving downward at -10 and curves upward over the following
				// frames.
				this.vy = (-10);
				turning = true;
			}
		}
		computeAngle(this.vy, vx);
		// Reset so that a reused shot searches afresh. The immediate update applies movement and
		// collision on the spawn frame.
		targetIndex = -1;
		update();
	}

	/**
	 * Draws only live shots, using the same tier bands as update.
	 */
	@Override
	public final void draw2(Batch spriteBatch)
	{
		// 只有活着的怪兽才进行绘制
		if (alive)
		{
			if (tier < 100)
			{
				// angle is stored in radians and drawn in degrees.
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y - height / 2,
						width / 2, height / 2, width, height, 1, 1,
						(float) (angle * 180 / Math.PI));
			}
			else if (tier < 200)
			{
				// The effect is advanced by the frame time as it is drawn, so its animation runs
				// only while the shot is drawn.
				effect2.setPosition(x, y);
				effect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
			}
			else if (tier < 300)
			{
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y - height / 2,
						width / 2, height / 2, width, height, 1, 1,
						(float) (angle * 180 / Math.PI));
			}
			else if (tier < 400)
			{
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y - height / 2,
						width / 2, height / 2, width, height, 1, 1, rotation);
			}
			else if (tier < 500)
			{
				// Rotation origin is the bottom centre, so the sprite extends upward from y.
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y, width / 2, 0,
						width, height, 1, 1, (float) (angle * 180 / Math.PI));
			}
			else if (tier < 600)
			{
				effect2.setPosition(x, y);
				effect2.draw(spriteBatch, Gdx.graphics.getDeltaTime());
			}
			else if (tier < 700)
			{
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y - height / 2,
						width / 2, height / 2, width, height, 1, 1,
						(float) (angle * 180 / Math.PI));
			}
			else if (tier < 800)
			{
				// 跟随玩家位置，向上逐段绘制直到被阻挡的位置
				x = world == null ? Assets.screenWidth / 2 : world.player.x;
				y = world == null ? y : world.player.y + 20;
				// Up to 6 tiles of 136 px are stacked upward from y + scrollOffset, stopping at
				// floorY. The region is shared, so its height is set before every draw.
				for (int k = 0; k < 6; k++)
				{
					// For example, with y 200, scrollOffset 34 and floorY 500: tile 0 is drawn
					// full at 234, tile 1 at 370 is cut to 130, and tile 2 at 506 stops the loop.
					if (y + scrollOffset + k * 136 > floorY)
					{
						break;
					}
					else if (y + scrollOffset + k * 136 + 136 > floorY)
					{
						GameAssets.instance.effectRegions[tier - 700].setRegionHeight((int) (floorY
								- (y + scrollOffset + k * 136)));
					}
					else
					{
						GameAssets.instance.effectRegions[tier - 700]
								.setRegionHeight(136);
					}
					spriteBatch.draw(GameAssets.instance.effectRegions[tier - 700], x
							+ offsetX - width
							/ 2, k
							* 136
							+ (y + scrollOffset), width,
							GameAssets.instance.effectRegions[tier - 700].getRegionHeight());
				}
				// Fills the strip between y and the first scrolled tile, capped at floorY.
				GameAssets.instance.effectRegions[tier - 700]
						.setRegionHeight((int) ((y + scrollOffset) > floorY ? (floorY - y)
								: scrollOffset));
				spriteBatch.draw(GameAssets.instance.effectRegions[tier - 700], x + offsetX
						- width / 2, y, width,
						GameAssets.instance.effectRegions[tier - 700].getRegionHeight());
			}
			else if (tier < 1000)
			{
				spriteBatch.draw(GameAssets.instance.shootAnims.get(tier + "")
						.getKeyFrame(animTime), x - width / 2, y, width / 2, 0,
						width, height, 1, 1, (float) (angle * 180 / Math.PI));
			}
		}
	}

	/**
	 * The effect goes back to its pool, and the field is nulled so that a second kill frees
	 * nothing.
	 */
	@Override
	public final void kill()
	{
		super.kill();
		if (effect2 != null)
		{
			effect2.free();
			effect2 = null;
		}
	}
}
