/*
 * Moves a bullet entity that is drawn as a tier-selected animation frame turned to its heading.
 * spawn() sets the velocity from a heading in degrees and a speed and pushes the start point
 * forward along the heading. update() keeps that velocity for half a second, then slows the bullet
 * toward speed 3 and works out the velocity again from the stored heading.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.b.a.assets.GameAssets;

public final class SpinningProjectile extends Entity {

	public SpinningProjectile(GameWorld world) {
		this.world = world;

	}

	Animation<TextureRegion> animation;
	/**
	 * Heading in degrees, used for both velocity and draw rotation.
	 */
	float angle2 = 0;
	float speed = 0;
	float timer;

	@Override
	public final void update() {
		super.update();

		// Once the 0.5 second timer runs out, speed drops by 0.2 each update while it is above 3,
		// so it settles near 3.
		if (timer > 0) {
			timer -= Gdx.graphics.getDeltaTime();
		} else {
			if (speed > 3) {
				speed = speed - 0.2f;
			}

			vx = (float) Math.cos(angle2 * Math.PI / 180) * speed;
			vy = (float) Math.sin(angle2 * Math.PI / 180) * speed;
		}

	}

	@Override
	public final void spawn(float x, float y, float heading, float speed, int radius, int age, int tier, int damage) {
		super.spawn(x, y, heading, speed, radius, age, tier, damage);

		// Animations are keyed by the tier as a string, and width and height come from its current
		// frame.
		animation = GameAssets.instance.shootAnims.get(tier + "");

		width = animation.getKeyFrame(animTime).getRegionWidth();
		height = animation.getKeyFrame(animTime).getRegionHeight();
		angle2 = heading;

		this.speed = speed;
		timer = 0.5f;
		// Heading 90 and speed 5 give vx of about 0 and vy of 5.
		vx = (float) Math.cos(angle2 * Math.PI / 180) * this.speed;
		vy = (float) Math.sin(angle2 * Math.PI / 180) * this.speed;

		// move the spawn point forward by half the sprite height along the heading
		this.x += (float) Math.cos(angle2 * Math.PI / 180) * height / 2;
		this.y += (float) Math.sin(angle2 * Math.PI / 180) * height / 2;
		if (angle == 0) {
			angle = Math.toRadians(180);
		}

	};

	@Override
	public final void draw2(Batch batch) {

		// centered

		if (this.tier > 1) {

			// Rotates the frame about its center by heading + 270 degrees.
			batch.draw(animation.getKeyFrame(animTime), x - width / 2, y - height / 2, width / 2,
					height / 2, width, height, 1, 1, angle2 + 270);
		} else {
			batch.draw(animation.getKeyFrame(animTime), x - width / 2, y - height / 2, width / 2,
					height / 2, width, height, 1, 1, angle2 + 270);
		}

	}
};
