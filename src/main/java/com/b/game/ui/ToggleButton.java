package com.b.game.ui;

import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * One button switches both sound and vibration through ToggleListener.
 */
public final class ToggleButton extends ImageButton
{
	TextureRegion onImage;

	TextureRegion offImage;

	public ToggleButton(TextureRegion onImage, TextureRegion offImage)
	{
		super(new TextureRegionDrawable(onImage),
				new TextureRegionDrawable(offImage));
		this.onImage = onImage;
		this.offImage = offImage;
		addListener(new ToggleListener(ToggleButton.this));
	}

	/* (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.scenes.scene2d.ui.ImageButton#draw(com.badlogic.gdx.graphics.g2d.Batch,
	 * float) */
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		// The image follows SaveData.musicEnabled, not the button's pressed or checked state, and
		// parentAlpha is ignored.
		if (!SaveData.musicEnabled)
		{
			// 绘制关闭音效按键
			batch.draw(offImage, this.getX(), this.getY());
		}
		else
		{
			// 绘制开启音效按键
			batch.draw(onImage, this.getX(), this.getY());
		}
	}

}
