/*
 * A prompt made of a character picture and a background strip that slide in and out. show sets the
 * text, clears hiding and puts the strip fully off-screen to the left; each draw then moves it 50
 * pixels right until it rests at 0, while the character moves the opposite way from the right
 * edge. hide only sets hiding; draw then slides the strip back, and at the end marks the box idle
 * and clears the text.
 */
package com.b.game.ui;

import com.b.a.store.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 由人物图片和滑动背景条组成的提示框
 */
public final class MessageBox extends Actor
{
	Texture[] textures;

	/**
	 * Stays false from show until the slide-out ends; MainGame.isMessageBusy returns its opposite.
	 */
	boolean idle = true;

	boolean hiding = false;

	String text;

	int slideX;

	public MessageBox(String text)
	{
		super();
		this.text = text;
	}

	/**
	 * 隐藏本提示框
	 */
	public final void hide()
	{
		// A hide on an idle box does nothing, so hiding is only set while a box is shown.
		if (!idle)
		{
			hiding = true;
		}
	}

	/**
	 * 显示本提示框
	 * 
	 * @param msg 提示框内容
	 */
	public final void show(String msg)
	{
		idle = false;
		hiding = false;
		this.text = msg;
		// Textures load on the first show; draw skips the box until then.
		if (textures == null)
		{
			textures = new Texture[2];
			textures[0] = new Texture(Gdx.files.internal("res/messageGirl.png"));
			textures[1] = new Texture(Gdx.files.internal("res/messageBg.png"));
		}
		// With a 600-pixel-wide strip it starts at -600, sits at exactly 0 after 12 draws, and the
		// text first shows on the 13th.
		slideX = -textures[1].getWidth();
	}

	public final boolean isIdle()
	{
		return idle;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		// 没有内容时不绘制提示框
		if (textures == null || text == null || text.length() == 0)
		{
			return;
		}

		// The character's x moves opposite to slideX, so it is off the right edge while the strip
		// is hidden and rests 20 pixels right of flush when slideX is 0.
		batch.draw(textures[0], Assets.screenWidth - textures[0].getWidth()
				- slideX + 20, 0);
		batch.draw(textures[1], slideX, 293);
		if (hiding)
		{
			// 向左收回
			slideX = slideX - 50;
			if (slideX <= -textures[1].getWidth())
			{
				slideX = -textures[1].getWidth();
				hiding = false;
				idle = true;
				text = null;
			}
		}
		else
		{
			// 向右展开，完全展开后显示文字
			slideX = slideX + 50;
			// Once slideX is held at 0, each step goes past 0 again, so the text is drawn on every
			// frame after that.
			if (slideX > 0)
			{
				slideX = 0;
				Assets.fontDefault.setColor(1, 1, 1, 1);
				Assets.fontDefault.draw(batch, text, 25, 403, 0,
						Align.left, false);
			}
		}
	}

}
