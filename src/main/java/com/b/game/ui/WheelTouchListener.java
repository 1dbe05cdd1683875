/*
 * Turns horizontal drags into rotation of a PlaneWheel through its static rotationAngle. A drag
 * begins after 20 px of movement and then follows the finger. On release, snapOffset is set to the
 * amount that brings the angle to the nearest multiple of 90. No new press is taken while a snap
 * is pending, that is, while snapOffset is non-zero.
 */
package com.b.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class WheelTouchListener extends InputListener {
    final PlaneWheel wheel;

    WheelTouchListener(PlaneWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (PlaneWheel.snapOffset == 0) {
            this.wheel.touchStartX = x;
        }
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // A touchStartX of -1 means no active press.
        if (this.wheel.touchStartX >= 0 && ((Math.abs(this.wheel.touchStartX - x) > 20 && !this.wheel.dragging) || this.wheel.dragging)) {
            PlaneWheel.rotationAngle -= this.wheel.touchStartX - x;
            this.wheel.touchStartX = x;
            this.wheel.dragging = true;
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (PlaneWheel.snapOffset == 0) {
            this.wheel.touchStartX = -1;
            // Snap the rotation to the nearest multiple of 90 degrees
            if (PlaneWheel.rotationAngle > 0) {
                // For example, 100 gives 100 % 90 = 10, so the offset is -10 and the target 90. An
                // angle of -100 gives 100 % 90 = 10, so the target is -90.
                if (PlaneWheel.rotationAngle % 90 > 45) {
                    PlaneWheel.snapOffset = 90 - PlaneWheel.rotationAngle % 90;
                } else {
                    PlaneWheel.snapOffset = -PlaneWheel.rotationAngle % 90;
                }
            } else if (PlaneWheel.rotationAngle % 90 > -45) {
                PlaneWheel.snapOffset = -PlaneWheel.rotationAngle % 90;
            } else {
                PlaneWheel.snapOffset = -(90 + PlaneWheel.rotationAngle % 90);
            }
        }
        this.wheel.dragging = false;
    }
}
