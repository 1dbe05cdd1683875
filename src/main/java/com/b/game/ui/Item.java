/*
 * Models a pickup dropped into the game world. On spawn it adds its tier's points to
 * world.stageIndex and starts a launch phase that slows its rise. After that, low tiers bounce
 * inside the screen while high tiers fall, and both kinds home in on world.player when close. On
 * contact it dies with an effect, adds score and plays a sound. kill then grants tiers 0 to 2 a
 * player benefit. The scale and turning state set in spawn drive update and draw2.
 */
package com.b.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.FileUtils;

/**
 * world must be set before spawn, update or kill, since all three read it.
 */
public final class Item extends Entity {

	/**
	 * Draw scale, starting at 0.5 and growing toward 1 once the launch phase ends.
	 */
	float scale;
	boolean movingLeft;
	/**
	 * turning marks the launch phase; chasing marks an update in which the item homed on the
	 * player.
	 */
	boolean turning, chasing;
	/**
	 * Indexed by tier, so tier must stay within 0..8.
	 */
	int[] pointValues = { 0, 0, 0, 0, 2,5,10,20,50 };

	public Item(GameWorld world) {
		super();
		this.world = world;
	}
	
	@Override
	public final void spawn(float x, float y, float vx, float vy, int radius, int age, int tier, int kind) {
		super.spawn(x, y, vx, vy, radius, age, tier, kind);
		if (this.vx < 0) {
			// Remembered so a launch with vx == 0 still drifts toward its side.
			movingLeft = true;
		} else {
			movingLeft = false;
		}
		turning = true;
		scale = 0.5f;
		// When boomAnims is null, width and height keep whatever values super.spawn left.
		if (GameAssets.instance.boomAnims != null) {
			width = GameAssets.instance.boomAnims[this.tier].getKeyFrame(animTime).getRegionWidth() * Assets.scale; 
			height = GameAssets.instance.boomAnims[this.tier].getKeyFrame(animTime).getRegionHeight() * Assets.scale;
		}
		// stageIndex sums the points of every item spawned, e.g. tier 6 adds 10 whether or not it
		// is collected.
		world.stageIndex += pointValues[this.tier];
	}	

	@Override
	public final void update() {
		super.update();
		// slow down the initial upward launch
		if (vy > 0 && turning) {
			// Launch phase: vy loses 0.3 per update, e.g. 3 turns negative after about 10 updates,
			// ending turning.
			vy -= 0.3;
			// Each update moves vx 0.2 toward zero; once it reaches zero, movingLeft picks the
			// direction it drifts.
			if (vx > 0) vx -= 0.2;
			else if (vx < 0) vx += 0.2;
			else if (movingLeft) vx -= 0.2;
			else vx += 0.2; 
			if (vy < 0) turning = false;
		}
		// Movement, homing, growth and contact all run only after the launch phase, so an item
		// cannot be collected while it is still rising.
		if (!turning) {
			if (!chasing) {
				// Tiers below 4 bounce inside the screen with a 120 px margin; higher tiers fall,
				// capped at -10.
				if (tier < 4) {
					// Low tiers sink at a steady 2. The else-if chain reverses only one edge per
					// update, and the x edges take priority over the y edges.
					if (vy < 0) vy = -2;
					if (x < 0) vx = 2;
					else if (x > Assets.screenWidth - 120) vx = -2;
					else if (y < 0) vy = 2;
					else if (y > Assets.screenHeight - 120) vy = -2;
				} else {
					vy -= 0.3;
					if (vy < -10) vy = -10;
				}
			}
			// Chasing is recomputed every update, so leaving range returns to normal movement.
			chasing = false;
			// home in on the player when close enough
			if (tier < 4 && y < world.player.y+150 && y > world.player.y-150 && x > world.player.x-100 && x < world.player.x+100) {
				chasing = true;
				angle = FileUtils.angleBetween(x, y, world.player.x, world.player.y);
				// angleBetween is treated as degrees here, hence the PI/180 conversion.
				vx = (float)Math.cos(angle*Math.PI/180) *10;
				vy = (float)Math.sin(angle*Math.PI/180) *10;
				
			} else if (tier > 3 && y < world.player.y+200) {
				chasing = true;
				angle = FileUtils.angleBetween(x+width/2, y+height/2, world.player.x+world.player.frameWidth/2.0f, world.player.y+world.player.frameHeight/2.0f);
				vx = (float)Math.cos(angle*Math.PI/180) *20;
				vy = (float)Math.sin(angle*Math.PI/180) *20;
				
			}
			if (scale < 1) {
					// Grows 0.03 per update, from 0.5 to full size in about 17 updates.
					scale += 0.03;
			}
			// The distance is measured between the item's x,y and the player's x,y, not between
			// their centers.
			double dist = Math.hypot(x - world.player.x, y - world.player.y);
			// Contact when the distance is under half the sum of radius and player frame width.
			if (dist < (radius+world.player.frameWidth)/2.0f) {
				// The effect passed to dieWithEffect depends on the tier: tier 2 gives 10, tier 1
				// gives 5, tier 0 gives 6 and all others give 3.
				if (tier == 2) {
					dieWithEffect(10);
				} else if (tier == 1){
					dieWithEffect(5);					
				} else if (tier == 0){
					dieWithEffect(6);
				} else {
					dieWithEffect(3);
				}
				// Tiers 0 to 3 have 0 points, so only tiers 4 to 8 raise the score, e.g. tier 8
				// adds 50.
				world.score += pointValues[tier];						
				// quietMode suppresses only the sound; the score and death still apply.
				if (!world.quietMode) {
					if (tier < 4) {
						Assets.playSound(2);
					} else {
						Assets.playSound(5);
					}
				}
			}
		}
	}
	
	@Override
	public final void draw2(Batch batch) {
		// The item is drawn centered on x,y and scaled about its center by scale.
		batch.draw(GameAssets.instance.boomAnims[tier].getKeyFrame(animTime), x-width/2, y-height/2, width/2, height/2, width, height, scale, scale, 0);
	}	
	
	@Override
	public final void kill() {
		// The base kill runs first, and then the tier decides the player reward.
		super.kill();
		// Runs on any kill, including EntityGroup.clearAll; tiers above 2 grant nothing.
		switch (tier) {
		case 0:
			world.player.setBurst(true, 6);
			break;
		case 1:
			world.player.setCharging(true, 6);
			break;
		case 2:
			world.player.heal();
			break;
		}		
	}
}
