/*
 * Draws a 140-square tile from Assets.jlRegions according to its value and routes taps through a
 * TileListener, which reads pressed and index and calls back into the MenuScreen.
 */
package com.b.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;

// a 140x140 tile actor that bounces and notifies the screen when tapped
public final class Tile extends Actor {

	int maxX;
	int value, index;
	boolean pressed;
	
	MenuScreen game;
	
	public Tile(MenuScreen game, int index) {
		maxX = Assets.screenWidth;
		value = 0;
		this.game = game;
		this.index = index;
				
		setSize(140, 140);
		addListener(new TileListener(this));
	}
		
	public int getValue() {
		return value;
	}	
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Values 0 and 1 both use region 0. Values 2 to 9 use region value-1, and 3 and 4 also get
		// the text "3". Values of 10 and above reuse region 1 with the number drawn, so 12 draws
		// region 1 and "12".
		if (value == 0) {
			batch.draw(Assets.jlRegions[0], getX(), getY(), 140,140);
		} else if (value < 10) {
			batch.draw(Assets.jlRegions[value-1], getX(), getY(), 140,140);
			if (value == 3 || value == 4) {
				Assets.fontDefault.setColor(Color.WHITE);
				Assets.fontDefault.draw(batch, "3", getX()+5, getY()+30);
			}
		} else {
			batch.draw(Assets.jlRegions[1], getX(), getY(), 140,140);
			Assets.fontDefault.setColor(Color.WHITE);
			Assets.fontDefault.draw(batch, "" + value, getX()+5, getY()+30);
		}
	}
	
}
