/*
 * Base state and movement for pooled game objects. spawn sets position, velocity, size, age, tier
 * and kind and marks the entity alive. update then moves it by its velocity each frame, advances
 * its timers and clears alive once it leaves the screen margin. A dying entity can ask the world's
 * effect group for a particle placed at its position. The alive flag is what the owning group
 * checks to decide when to return an entity to its pool.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.b.a.store.Assets;

public class Entity {
	protected int radius, kind, tier, state;
	public int age;
	protected float x, y, vx, vy, width, height, friction;
	float elapsed, animTime;
	protected boolean alive;
	protected double angle;
	protected GameWorld world;
	protected Entity parent, effect;

	public Entity() {	
		friction = 0;	
		vy = 0;
		vx = 0;
		x = 0;
		y = 0;
		radius = 0;
		tier = 0;
		kind = 0;
		age = 0;		
		angle = 0f;
		alive = false;
		state = 0;
	}
	/**
	 * Returns radians; y == 0 gives 0, or 180° for a negative x, and avoids dividing by zero.
	 * Example: (1, -1) gives 90° - 45° = 45°, (1, 1) gives 315°.
	 */
	public final double computeAngle(double x, double y) {
		if (y == 0) {
			angle = Math.toRadians(x < 0 ? 180f : 0f);
		} else if (x > 0) {
			if (y < 0) {
				angle = Math.toRadians(90f)-Math.atan(Math.abs(x/y));
			} else {
				angle = Math.toRadians(270f)+Math.atan(Math.abs(x/y));
			}
		} else {
			if (y < 0) {
				angle = Math.toRadians(90f)+Math.atan(Math.abs(x/y));
			} else {
				angle = Math.toRadians(270f)-Math.atan(Math.abs(x/y));
			}
		}
		return angle;
	}	
		
	public void update() {
		x += vx;
		y += vy;
		// Age counts milliseconds, but the int += float truncates the sum each frame, so fractions
		// are dropped: a 16.7 ms frame adds 16.
		age += Gdx.graphics.getDeltaTime()*1000;

		animTime += Gdx.graphics.getDeltaTime();
		elapsed += Gdx.graphics.getDeltaTime();
		// The margin is 200 on the left, right and below zero, and 500 beyond screenHeight, before
		// the entity is marked dead.
		if (x < -200 || y < -200 || x > Assets.screenWidth + 200 || y > Assets.screenHeight + 500) {
			alive = false;
		}
	}
	public void spawn(float x, float y, float vx, float vy, int radius, int age, int tier, int kind) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.radius = radius;
		this.age = age;
		this.tier = tier;
		this.kind = kind;
		alive = true;
		angle = Math.toRadians(0f);
		animTime = 0;
	}
	/**
	 * The effect is kind 5 with half the radius, so radius 30 gives 15. If the pool returns null,
	 * the effect is skipped but the entity is still killed.
	 */
	public void dieWithEffect(int tier) {
		if (alive) {
			effect = world.effectPool.obtain();
			if (effect != null)
			effect.spawn(x, y, 0, 0, radius/2, 0, tier, 5);
			kill();		
		}
	}
	public void draw2(Batch batch) {
		if (!alive) return;
	}
	public final double resetAngle() {
		angle = 0f;
		return angle;
	}	
	public void kill() {
		alive = false;
	}
	/**
	 * Spawns the same effect as dieWithEffect but leaves this entity alive.
	 */
	public final void explodeAt(int tier) {
		if (alive) {
			effect = world.effectPool.obtain();
			if (effect != null)
			effect.spawn(x, y, 0, 0, radius/2, 0, tier, 5);
		}
	}
	
	public final float getX() {
		return x;
	}
	public final float getY() {
		return y;
	}
	public final int getRadius() {
		return radius;
	}
	public final int getKind() {
		return kind;
	}
	public final boolean isAlive() {
		return alive;
	}
	public final void setFriction() {
		friction = 0.1f;
	}
}
