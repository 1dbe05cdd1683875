/*
 * Draws the level map: a pulsing marker on the player's current node, then a node icon, a level
 * number, any earned score icon and, on every eighth level, a full-width banner at each even index
 * of screen.pathPoints. Odd indices are in-between points used only by MenuScreen.drawPathSegment.
 * The marker's scale lives on the screen and is advanced here on each draw, so the pulse speed
 * follows the frame rate.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class LevelMapActor extends Actor {

    final MenuScreen screen;

    LevelMapActor(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        Texture texture = screen.iconTextures[5];
        // The node index is twice the cleared count, clamped to the last node at 2*achieveMax-2;
        // e.g. achieveCounts[0]=3 gives pathPoints[6]. Subtracting 61*scale centers the marker.
        float x = getX() + screen.pathPoints[(SaveData.achieveCounts[0] < SaveData.achieveMax) ? SaveData.achieveCounts[0] * 2 : SaveData.achieveMax * 2 - 2][0] - 61 * screen.markerScale;
        float y = getY() + 32;
        // The marker is 123 × markerScale px square with its origin at the center, so it grows from
        // half to full size.
        batch.draw(texture, x, y + screen.pathPoints[(SaveData.achieveCounts[0] < SaveData.achieveMax) ? SaveData.achieveCounts[0] * 2 : SaveData.achieveMax * 2 - 2][1] - 61 * screen.markerScale, 61 * screen.markerScale, 61 * screen.markerScale, 123 * screen.markerScale, 123 * screen.markerScale, 1, 1, 0, 0, 0, screen.iconTextures[5].getWidth(), screen.iconTextures[5].getHeight(), false, false);
        // Adding 0.01 per frame and wrapping from 1 back to 0.5 gives a pulse of about 50 frames.
        screen.markerScale += 0.01;
        if (screen.markerScale >= 1) {
            screen.markerScale = 0.5f;
        }
        for (int i = 0; i < screen.pathPoints.length; i++) {
            // A segment joins point i to point i+1, so the last point starts none.
            if (i < screen.pathPoints.length - 1) {
                MenuScreen.drawPathSegment(screen, batch, i, getX(), getY() + 32);
            }
            if (i % 2 == 1) {
                continue;
            }
            // Levels past the cleared count use icon 0. Reachable levels whose index i/2 is a
            // multiple of 4 use icon 2, and other reachable levels use icon 1; e.g. i=8 (level 5)
            // reachable draws icon 2.
            batch.draw(screen.iconTextures[(i / 2 > SaveData.achieveCounts[0]) ? 0 : ((i / 2 % 4 != 0 && i != 0) ? 1 : 2)], getX() + screen.pathPoints[i][0] - screen.iconTextures[0].getWidth() / 2, getY() + 32 + screen.pathPoints[i][1] - screen.iconTextures[0].getHeight() / 2);
            // Those same every-fourth nodes get an extra overlay drawn 10 px higher.
            if (i / 2 % 4 == 0 || i == 0) {
                batch.draw(screen.iconTextures[15], getX() + screen.pathPoints[i][0] - screen.iconTextures[15].getWidth() / 2, getY() + 32 + screen.pathPoints[i][1] - screen.iconTextures[15].getHeight() / 2 + 10);
            }
            // The label is the 1-based level number, centered 80 px above the node. The minus and
            // plus half-widths cancel, leaving the node's x.
            Assets.fontNumm1.draw(batch, (i / 2 + 1) + "", getX() + screen.pathPoints[i][0] - screen.iconTextures[0].getWidth() / 2 + screen.iconTextures[0].getWidth() / 2, 80 + (getY() + 32 + screen.pathPoints[i][1]), 0, Align.center, false);
            // A score s selects iconTextures[15 - s]; e.g. a score of 3 draws index 12, placed 3
            // px above the node center.
            if (SaveData.scores[i / 2] > 0) {
                batch.draw(screen.iconTextures[15 - SaveData.scores[i / 2]], getX() + screen.pathPoints[i][0] - screen.iconTextures[15 - SaveData.scores[i / 2]].getWidth() / 2,
                        getY() + 35 + screen.pathPoints[i][1] - screen.iconTextures[15 - SaveData.scores[i / 2]].getHeight() / 2);
            }
            // Banners fall on levels 0, 8, 16 and so on, with texture index 7 plus i/2/8. The
            // second and third banners are shifted by -80 and +90 px.
            if (i / 2 % 8 == 0) {
                if (i / 2 / 8 == 1) {
                    batch.draw(screen.iconTextures[i / 2 / 8 + 7], 0, getY() - 80 + screen.pathPoints[i][1]);
                } else if (i / 2 / 8 == 2) {
                    batch.draw(screen.iconTextures[i / 2 / 8 + 7], 0, getY() + 90 + screen.pathPoints[i][1]);
                } else {
                    batch.draw(screen.iconTextures[i / 2 / 8 + 7], 0, getY() + screen.pathPoints[i][1]);
                }
            }
        }
    }
}
