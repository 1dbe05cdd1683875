package com.b.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.b.a.screen.MenuScreen;

/**
 * Shows selectedRegion whenever the screen's getMode() equals buttonIndex, whatever the press
 * state.
 */
public final class ToggleButton2 extends ImageButton {
    int buttonIndex;
    TextureRegion normalRegion;
    TextureRegion selectedRegion;
    MenuScreen wheel;

    public ToggleButton2(MenuScreen wheel, int buttonIndex, TextureRegion normalRegion, TextureRegion selectedRegion) {
        super(new TextureRegionDrawable(normalRegion), new TextureRegionDrawable(selectedRegion));
        this.wheel = wheel;
        this.buttonIndex = buttonIndex;
        this.normalRegion = normalRegion;
        this.selectedRegion = selectedRegion;
        this.addListener(new BackButtonListener(this));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.wheel.getMode() == this.buttonIndex) {
            batch.draw(this.selectedRegion, getX(), getY());
        } else {
            batch.draw(this.normalRegion, getX(), getY());
        }
    }
}
