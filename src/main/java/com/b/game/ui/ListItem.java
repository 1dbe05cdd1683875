/*
 * Draws one list row as a background, a title and a marker that changes while the row is pressed.
 * Each row starts shifted right by the screen width and slides left 40 pixels per frame once its
 * revealTimer passes its index, so lower indexes start sliding first; rows with index above 4 jump
 * straight into place.
 */
package com.b.game.ui;

import com.b.game.MainGame;
import com.b.a.store.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 可点击的列表项，从右侧依次滑入，点击后通知游戏回调
 */
public final class ListItem extends Actor
{
	int index;

	int mode;

	String title;

	String subtitle;

	boolean selected;

	MainGame game;

	int offsetX = Assets.screenWidth;

	public ListItem(MainGame mainGame, int idx, String msg, String msg2)
	{
		game = mainGame;
		index = idx;
		title = msg;
		subtitle = msg2;
		setSize(480, 95);
		addListener(new ItemTouchListener(ListItem.this));
		// mode is read once here and decides which area ItemTouchListener accepts.
		mode = Assets.getStatus(index);
	}

	/**
	 * 绘制列表项
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		batch.draw(Assets.skillRegions[1], getX() + 35 + offsetX, getY());
		// 绘制标题
		Assets.fontDefault.setColor(157 / 255F, 238 / 255F, 0xfd / 255F, 1);
		Assets.fontDefault.draw(batch, title, 95 + (getX() + 20
				+ offsetX), (getY() + 83) - 30, 0, Align.left, false);
		// 绘制标志
		batch.draw(Assets.buttonRegions[selected ? 27 : 26],
				(getX() + 20 + offsetX) + 235, getY() + 3);
		if (offsetX > 0)
		{
			revealTimer += Gdx.graphics.getDeltaTime() * 30;
			// revealTimer grows by about 30 per second, so row 3 starts to slide after about 0.1
			// seconds.
			if (revealTimer > index)
			{
				offsetX -= 40;
			}
		}
		if (index > 4)
		{
			offsetX = 0;
		}
	}

	float revealTimer;

}
