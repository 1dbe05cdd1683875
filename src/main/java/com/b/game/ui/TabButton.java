/*
 * An image button for one tab of a MenuScreen. It draws its own region based on the screen's
 * current mode rather than on its press state. Its listener asks the screen to switch to this
 * button's index.
 */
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
public final class TabButton extends ImageButton {
    int buttonIndex;
    TextureRegion normalRegion;
    TextureRegion selectedRegion;
    MenuScreen screen;

    /**
     * Both regions also go to ImageButton as its up and down drawables. draw never uses them and
     * draws the stored regions at their natural size instead.
     */
    public TabButton(MenuScreen screen, int buttonIndex, TextureRegion normalRegion, TextureRegion selectedRegion) {
        super(new TextureRegionDrawable(normalRegion), new TextureRegionDrawable(selectedRegion));
        this.screen = screen;
        this.buttonIndex = buttonIndex;
        this.normalRegion = normalRegion;
        this.selectedRegion = selectedRegion;
        this.addListener(new TabButtonListener(this));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Tints, scaling and parentAlpha are not applied by this draw.
        if (this.screen.getMode() == this.buttonIndex) {
            batch.draw(this.selectedRegion, getX(), getY());
        } else {
            batch.draw(this.normalRegion, getX(), getY());
        }
    }
}
