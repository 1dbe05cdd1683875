/*
 * Touch handling for one ListItem: touchDown marks the item selected if the press lands inside it,
 * and touchUp sends the item's index to MainGame.settings if the finger lifts inside as well.
 */
package com.b.game.ui;

import com.b.game.MainGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ItemTouchListener extends InputListener
{
	final ListItem item;

	ItemTouchListener(ListItem listItem)
	{
		this.item = listItem;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button)
	{
		// mode -2 already passes the mode != -1 test, so only mode -1 items limit presses to the
		// 400 by 80 area at the local origin; a press at x=450 on such an item selects nothing.
		final boolean beChosen = (x > 0 && x < item.getWidth() && y > 0 && y < item
				.getHeight());
		// 状态为-1时只响应左侧区域，其余状态整个列表项都可以点到
		if (beChosen
				&& (item.mode == -2 || item.mode != -1 || (x > 0 && x < 400
						&& y > 0 && y < 80)))
		{
			item.selected = true;
		}
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
			int button)
	{
		if (item.selected && x > 0 && x < item.getWidth() && y > 0
				&& y < item.getHeight())
		{
			MainGame.settings.onEvent(item.index);
		}
		item.selected = false;
	}

}
