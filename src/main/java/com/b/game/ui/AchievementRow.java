/*
 * Draws one achievement card in a menu list as a scene2d actor. The card shows a background, a
 * title, a subtitle and a hint in three colours, then one of three things based on the status read
 * from Assets.getStatus(index): the images for status -2, a claim button for -1 whose frame
 * follows pressed, or a progress bar with "n/target" text, where the target comes from column 3 of
 * this row's achievementTable entry. Cards slide in from the right, staggered by index, and
 * AchievementTouchListener changes pressed and progress.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.b.a.assets.GameAssets;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;

public final class AchievementRow extends Actor {

	/**
	 * Horizontal slide-in offset added to every draw position; it starts one screen width to the
	 * right and draw() shrinks it until it is zero or below.
	 */
	int offsetX = Assets.screenWidth;

	boolean pressed;
	float animTime;
	int index;
	int progress;
	MenuScreen screen;
	String title, subtitle, hint;

	public AchievementRow(MenuScreen screen, int index, String title, String hint, String subtitle) {
		this.screen = screen;
		this.index = index;
		this.title = title;
		this.hint = hint;
		this.subtitle = subtitle;
		setSize(480, 110);
		addListener(new AchievementTouchListener(this));

		// Status is read once here; after that, only the touch listener rereads it, after a claim.
		progress = Assets.getStatus(this.index);

	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {

		batch.draw(Assets.cardRegions[0], this.getX() + offsetX, this.getY());

		if (progress == -2) {
			batch.draw(Assets.cardRegions[5], this.getX() + offsetX + 15, this.getY() + 10);
			batch.draw(Assets.cardRegions[1], this.getX() + offsetX + 334, this.getY() + 3);
		}

		Assets.fontDefault.setColor(157 / 255f, 238 / 255f, 253 / 255f, 1);

		Assets.fontDefault.draw(batch, this.title, this.getX() + offsetX + 132, this.getY() + 83, 0,
				Align.left, false);

		Assets.fontDefault.setColor(1, 243 / 255f, 43 / 255f, 1);
		Assets.fontDefault.draw(batch, this.subtitle, this.getX() + offsetX + 132, this.getY() + 83 - 30, 0,
				Align.left, false);

		Assets.fontDefault.setColor(236 / 255f, 31 / 255f, 254 / 255f, 1);
		Assets.fontDefault.draw(batch, this.hint, this.getX() + offsetX + 132, this.getY() + 83 - 60, 0,
				Align.left, false);

		if (progress != -2) {
			if (progress == -1) {

				batch.draw(Assets.cardRegions[pressed ? 3 : 2], this.getX() + offsetX + 320, this.getY() + 20);

			} else {
				batch.draw(Assets.cardRegions[6], this.getX() + offsetX + 320, this.getY() + 35);
				// Scales progress to a bar of at most 101 px against the target, using integer
				// division: 3 of 10 gives 303 / 10 = 30 px. The region is shared by all rows, and
				// each row sets its width just before drawing.
				Assets.cardRegions[7].setRegionWidth(
						progress * 101 / Integer.parseInt(GameAssets.instance.achievementTable.rows[this.index][3]));
				batch.draw(Assets.cardRegions[7], this.getX() + offsetX + 320, this.getY() + 35);

				Assets.fontDefault.setColor(1, 1, 1, 1);
				Assets.fontDefault.draw(batch,
						"" + progress + "/" + GameAssets.instance.achievementTable.rows[this.index][3],
						371 + (this.getX() + offsetX), 60 + this.getY(), 0, Align.center, false);
			}
		}

		// animTime grows by 30 per second, so row n starts moving after n / 30 seconds and then
		// moves 40 px each frame.
		if (offsetX > 0) {
			animTime += Gdx.graphics.getDeltaTime() * 30;
			if (animTime > index) {
				offsetX -= 40;
			}

		}

		// Rows past index 5 skip the slide and snap into place after their first frame.
		if (index > 5) {
			offsetX = 0;
		}

	}

}
