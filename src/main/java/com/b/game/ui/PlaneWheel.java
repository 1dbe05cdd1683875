/*
 * Shows a four-plane selection carousel on an ellipse, with a live PlayerPlane preview in the
 * selected slot and a stat panel whose bars grow in. The constructor spawns a PlayerPlane with no
 * world, applies the saved selection and attaches WheelTouchListener, which shares the static
 * angle and snap fields with this class. Each draw applies any queued snap and turns the aligned
 * angle back into a selection for MenuScreen and SaveData. It then depth-sorts the unselected
 * planes and draws them scaled and faded by height. Last come the preview, the panel and its bars,
 * the 5-second animation toggle and the panel slide.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.b.a.assets.GameAssets;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

/**
 * Carousel of four items set 90 degrees apart on an ellipse. The item at -90 degrees sits lowest
 * and is the selection. The angle and the pending snap are static, so they are shared with
 * WheelTouchListener and kept across instances.
 */
public final class PlaneWheel extends Actor {
    /**
     * Degrees; item i sits at rotationAngle + i * 90. At -90, item 0 has sin = -1 and is drawn at
     * y = 480 - 30 = 450, the lowest point and the height where the preview ship is spawned.
     */
    static float rotationAngle = -90;
    /**
     * Degrees added to rotationAngle on the next draw. Any non-zero value makes that draw
     * recompute the selection, and draw then zeroes it, so one queued snap is applied exactly
     * once.
     */
    static float snapOffset = 0;
    /**
     * Vertical centre used when drawing items. Sorting uses 450 instead, which shifts all four
     * heights by the same amount and so leaves their order unchanged.
     */
    static float centerY = 480;
    /**
     * Horizontal radius: items span screenWidth / 2 plus or minus 150.
     */
    static float ellipseWidth = 150;
    /**
     * Vertical radius: drawn item heights run from 480 - 30 = 450 to 480 + 30 = 510.
     */
    static float ellipseHeight = 30;
    /**
     * When true, draw shows all items and neither updates nor draws the preview ship, so its shots
     * stay frozen in place.
     */
    boolean dragging;
    float itemX, itemY;
    float itemAlpha;
    int selectedLevel;
    PlayerPlane playerShip;
    /**
     * draw reads -1 as no touch in progress.
     */
    float touchStartX = -1;
    MenuScreen game;
    /**
     * Scratch arrays rebuilt on every draw: the heights, and after sorting the item index that
     * each height belongs to.
     */
    float[] itemScreenYs = new float[4];
    int[] itemOrder = new int[4];
    float[] barWidths;
    /**
     * Passed to PlayerPlane.setAttack as both stage and variant. selectLevel keeps it within 1 to
     * 6, and draw toggles it between 5 and 6.
     */
    int animState = 5;
    /**
     * Pixel offset of the stat panel: negative while it slides in, 0 once it is in place.
     */
    int panelOffsetX = 0;
    /**
     * Seconds since the last selection or animation toggle.
     */
    float elapsedTime;

    public PlaneWheel(MenuScreen game) {
        this.game = game;
        // With a null world, the plane's update skips healing, stun, collisions and wave
        // scheduling, so only its own shots, firing and drawing run.
        playerShip = new PlayerPlane(null);
        // Spawned at screen centre and y 450, at rest, with radius 10, tier 0 and health 10. y 450
        // is where the selected item would be drawn, so the preview takes its place.
        playerShip.spawn(Assets.screenWidth / 2, 450, 0, 0, 10, 0, 0, 10);
        // Passing the current animState, 5, takes the plain branch in selectLevel, so the stage
        // stays 5.
        selectLevel(SaveData.bonusLevel, animState);
        // Bottom edge at 480 - 60 - 200 = 220.
        setPosition(0, centerY - ellipseHeight * 2 - 200);
        // The actor's bounds, and with them its touch area, cover the full width and all but 100
        // px of the height.
        setSize(Assets.screenWidth, Assets.screenHeight - 100);
        this.addListener(new WheelTouchListener(this));
    }

    /**
     * Turns the wheel so item index lands at -90 degrees: index 0 gives -90, index 2 gives -270.
     * animMode -1 steps animState down, with 0 wrapping to 6. -2 steps it up, with anything past 6
     * wrapping to 1. Any other value is taken as is. This also writes SaveData.bonusLevel.
     */
    public void selectLevel(int index, int animMode) {
        rotationAngle = -90 - index * 90;
        // Leaving idle lets the preview fire its pattern again.
        playerShip.setIdle(false);
        if (animMode == -1) {
            animState += animMode;
            if (animState == 0) {
                animState = 6;
            }
        } else if (animMode == -2) {
            animState += 1;
            if (animState > 6) {
                animState = 1;
            }
        } else {
            animState = animMode;
        }
        // Restarts the toggle timer, so each new selection shows its stage for a full 5 seconds
        // before switching.
        elapsedTime = 0;
        selectedLevel = index;
        SaveData.bonusLevel = selectedLevel;
        // animState is already resolved to a value from 1 to 6 here, so setAttack takes it as is
        // instead of stepping its own stage. The same index serves as both attack type and pet.
        playerShip.setAttack(SaveData.bonusLevel, animState, SaveData.bonusLevel, animState);
    }

    /**
     * Zeroes the stat bars so they grow again. barWidths is only allocated here, so this must run
     * before draw reaches the stat panel. With true, the panel also starts 250 px to the left and
     * slides back in.
     */
    public void resetPanel(boolean showPanel) {
        barWidths = new float[5];

        if (showPanel) {
            this.panelOffsetX = -250;
        }
    }

    @Override
    public void draw(Batch batch, float deltaTime) {
        int index;
        // A release queues a snap, which is applied once here. The selection is then derived from
        // the aligned angle: -90 gives 0, -180 gives 1, 0 gives 3, 90 gives 2. Angles outside
        // [-360, 360) are reduced first, and Java's % keeps the sign.
        if (snapOffset != 0) {
            rotationAngle += snapOffset;
            snapOffset = 0;
            // The reduction works on a copy, so rotationAngle itself can keep growing past a full
            // turn.
            float angle = rotationAngle;
            if (angle >= 360 || angle < -360) {
                angle %= 360;
            }
            if (angle < 0) {
                // Further examples: -270 gives 270 / 90 - 1 = 2, and -450 is first reduced to -90
                // and gives 0.
                this.game.selected = (int) (angle / -90 - 1);
            } else {
                // Further examples: 180 gives 3 - 2 = 1 and 270 gives 0. 450 is first reduced to
                // 90 and gives 2.
                this.game.selected = (int) (3 - angle / 90);
            }
            // Mode 5 forces animState back to 5, saves the choice and reloads the preview's
            // attack.
            selectLevel(this.game.selected, 5);
            // false regrows the bars from zero without sliding the panel.
            resetPanel(false);
            // Offers a purchase when the item's first rank entry is not positive and the screen is
            // in state 5.
            if (SaveData.ranks[this.game.selected][0] <= 0 && this.game.state == 5) {
                this.game.showBuy(this.game.selected);
            }
        }
        // itemOrder is reset to the identity on each frame before sorting.
        for (index = 0; index < 4; index++) {
            itemOrder[index] = index;
            itemScreenYs[index] = (float) (ellipseHeight * Math.sin((rotationAngle + index * 90) * Math.PI / 180)) + 450;
        }
        // Order the items by height so the farther ones are drawn first
        for (index = 0; index < 4; index++) {
            // Exchanging over all pairs leaves itemScreenYs in descending order, with itemOrder
            // swapped in step.
            for (int j = 0; j < 4; j++) {
                if (itemScreenYs[index] > itemScreenYs[j]) {
                    float tempY = itemScreenYs[j];
                    itemScreenYs[j] = itemScreenYs[index];
                    itemScreenYs[index] = tempY;
                    int tempIdx = itemOrder[j];
                    itemOrder[j] = itemOrder[index];
                    itemOrder[index] = tempIdx;
                }
            }
        }
        for (index = 0; index < 4; index++) {
            // When not dragging, the selected item is skipped because playerShip draws it below.
            // When dragging, all four are drawn, except the selected one once the touch is
            // released.
            if ((dragging && touchStartX != -1 || this.game.selected != itemOrder[index]) && (dragging || this.game.selected != itemOrder[index])) {
                // cos puts angle 0 on the right: an item at 0 degrees has x = screenWidth / 2 +
                // 150.
                itemX = (float) (ellipseWidth * Math.cos((rotationAngle + itemOrder[index] * 90) * Math.PI / 180)) + Assets.screenWidth / 2;
                itemY = (float) (ellipseHeight * Math.sin((rotationAngle + itemOrder[index] * 90) * Math.PI / 180)) + centerY;
                // The alpha also serves as the scale and falls with height. At y = 450 it is 1; at
                // y = 510 it is 450/510 - 2*(60/510), about 0.65.
                itemAlpha = (centerY - ellipseHeight) / itemY - (1 - (centerY - ellipseHeight) / itemY) * 2;
                // The same value is passed below as the x and y scale.
                batch.setColor(1, 1, 1, itemAlpha);
                // The origin is the region centre, so scaling shrinks the sprite about the item's
                // position.
                batch.draw(Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0), itemX - Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionWidth() / 2, itemY - Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionHeight() / 2, Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionWidth() / 2, Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionHeight() / 2, Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionWidth(), Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionHeight(), itemAlpha, itemAlpha, 0);
                // Second frame, shifted by the item's effect offset, with the same alpha and
                // scale.
                batch.draw(GameAssets.instance.wyAnims.get("2").getKeyFrame(0), itemX - GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionWidth() / 2 + GameAssets.instance.planeData.getSpecialSlots(itemOrder[index])[0], itemY - Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionHeight() / 2 + Assets.planeAnims[itemOrder[index]][0].getKeyFrame(0).getRegionHeight() / 2 - GameAssets.instance.planeData.getSpecialSlots(itemOrder[index])[1], GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionWidth() / 2, GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionHeight() / 2, GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionWidth(), GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionHeight(), itemAlpha, itemAlpha, 0);
            }
        }
        if (!dragging) {
            playerShip.update();
            playerShip.draw2(batch);
        }
        // Regions 12 and 13 are fixed at the left and right edges. Region 2 moves with
        // panelOffsetX, so it slides in with the stats.
        batch.draw(Assets.mapRegions[12], 10, Assets.screenHeight - 400);
        batch.draw(Assets.mapRegions[13], Assets.screenWidth - 61, Assets.screenHeight - 400);
        batch.draw(Assets.mapRegions[2], panelOffsetX, Assets.screenHeight - 180);
        for (index = 0; index < 5; index++) {
            // Stats show only once the panel has slid fully in.
            if (panelOffsetX >= 0) {
                // Each of the five rows sits 19 px below the one before. The value is
                // right-aligned to end 155 px into the panel.
                Assets.fontNum.draw(batch, (int) GameAssets.instance.planeData.getStat(this.game.selected, index, 0) + "", panelOffsetX + 155, Assets.screenHeight - 68 - index * 19, 0, Align.right, false);
                // Region 3 is drawn under the bar, and its width sets the full bar length in the
                // target below.
                batch.draw(Assets.mapRegions[3], panelOffsetX + 160, Assets.screenHeight - 88 - index * 19);
                // The region is shared, so its width must be set right before each bar is drawn.
                Assets.mapRegions[4].setRegionWidth((int) barWidths[index]);
                batch.draw(Assets.mapRegions[4], panelOffsetX + 160, Assets.screenHeight - 88 - index * 19);
                // Target = stat * track width / getStat(..., -1). Each bar grows by a tenth of its
                // target per frame and is clamped there, so it fills in ten frames.
                if (barWidths[index] < (GameAssets.instance.planeData.getStat(this.game.selected, index, 0) * Assets.mapRegions[3].getRegionWidth()) / GameAssets.instance.planeData.getStat(this.game.selected, index, -1)) {
                    barWidths[index] += ((GameAssets.instance.planeData.getStat(this.game.selected, index, 0) * Assets.mapRegions[3].getRegionWidth()) / GameAssets.instance.planeData.getStat(this.game.selected, index, -1)) / 10;
                    if (barWidths[index] > (GameAssets.instance.planeData.getStat(this.game.selected, index, 0) * Assets.mapRegions[3].getRegionWidth()) / GameAssets.instance.planeData.getStat(this.game.selected, index, -1)) {
                        barWidths[index] = (GameAssets.instance.planeData.getStat(this.game.selected, index, 0) * Assets.mapRegions[3].getRegionWidth()) / GameAssets.instance.planeData.getStat(this.game.selected, index, -1);
                    }
                }
            }
        }
        // The second parameter of Actor.draw is scene2d's parent alpha, not a time step, so
        // elapsed time is taken from Gdx.graphics.
        elapsedTime += Gdx.graphics.getDeltaTime();
        // Every 5 seconds the ship alternates between animState 5 and 6.
        if (elapsedTime > 5) {
            elapsedTime = 0;
            if (animState == 5) {
                animState = 6;
                // Entering 6 plays the transform clip. Going back to 5 uses setAnimState(0), which
                // plays that clip reversed.
                playerShip.setAnimState(3);
            } else {
                animState = 5;
                playerShip.setAnimState(0);
            }
            // Reloads the firing patterns for the new stage.
            playerShip.setAttack(selectedLevel, animState, selectedLevel, animState);
        }
        // Slides in 25 px per frame, reaching 0 from -250 in ten frames.
        if (panelOffsetX < 0) {
            panelOffsetX += 25;
        }
    }
}
