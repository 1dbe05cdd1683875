/*
 * A menu actor that shows an NPC animation drawn twice, facing each other at the horizontal
 * centre, and gently bobbing. setFrame loads the animation for idx + 10 and restarts its time; act
 * moves the time and the bob; draw reads the key frame from animCache under the key frameIndex +
 * 10. draw needs that animation loaded, so setFrame must come first. Both copies are darkened
 * while Assets.difficulty is above SaveData.achieveCounts[0].
 */
package com.b.game.ui;

import com.b.a.assets.GameAssets;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class WaveSprite extends Actor
{
	int frameIndex;

	float bobOffset;

	boolean rising;

	float stateTime;

	TextureRegion frame;

	MenuScreen screen;

	public WaveSprite(MenuScreen gameScreen)
	{
		screen = gameScreen;
	}

	public final void setFrame(int idx)
	{
		GameAssets.instance.npcData.loadAnims(idx + 10);
		frameIndex = idx;
		stateTime = 0;
		rising = true;
	}

	@Override
	public final void act(float delta)
	{
		super.act(delta);
		stateTime += Gdx.graphics.getDeltaTime();
		// 使精灵上下浮动
		if (rising)
		{
			// Steps of 0.2 turn around just past ±6, so bobOffset swings between about -6.2 and
			// 6.2, roughly 124 act calls per full cycle.
			bobOffset += 0.2f;
			if (bobOffset > 6)
			{
				rising = !rising;
			}
		}
		else
		{
			bobOffset -= 0.2f;
			if (bobOffset < -6)
			{
				rising = !rising;
			}
		}
	}

	@Override
	public final void draw(Batch spriteBatch, float delta)
	{
		// 从动画队列中得到当前关键帧
		frame = GameAssets.instance.npcData.animCache.get(""
				+ (frameIndex + 10)).getKeyFrame(
				stateTime);
		// 调用SpriteBatch将该当前关键帧绘制在屏幕
		int width2 = frame.getRegionWidth() * 2;
		int height2 = frame.getRegionHeight();
		if (Assets.difficulty > SaveData.achieveCounts[0])
		{
			spriteBatch.setColor(0.1f, 0.1f, 0.1f, 1);
		}
		spriteBatch.draw(frame, Assets.screenWidth / 2 - width2 / 2,
				Assets.screenHeight / 2 + 130 - height2 / 2 + bobOffset);
		// 翻转对应的关键帧图像片段
		frame.flip(true, false);
		// 第二次绘制
		spriteBatch.draw(frame, Assets.screenWidth / 2, Assets.screenHeight / 2
				+ 130 - height2 / 2 + bobOffset);
		// 再次翻转
		frame.flip(true, false);
		// Resets the tint so the darkening does not carry over to actors drawn later.
		spriteBatch.setColor(1, 1, 1, 1);
	}

}
