/*
 * Draws the end-of-round result panel every frame and drives its one-shot effects. A MenuScreen
 * counter opens a purchase or notice dialog on the 50th draw. Stars come from score as a
 * percentage of wave, and the best grade per difficulty is saved. Assets.kills counts down so the
 * shown score climbs to Assets.score. When the count reaches zero, level 2 finishes in place,
 * while other levels spawn a ResultBadgeActor whose animation then runs ResultRunnable.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class ResultActor extends Actor {
    final MenuScreen screen;

    ResultActor(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        // 约50帧后按战机解锁情况弹出购买或提示对话框
        if (screen.resultFrames < 50) {
            screen.resultFrames += 1;
            // This check sits inside the counting branch, so it runs once, on the draw where the
            // count reaches 50.
            if (screen.resultFrames >= 50 && (Assets.score == 0 || Assets.level == 2)) {
                if (SaveData.ranks[2][0] <= 0 && SaveData.ranks[3][0] <= 0) {
                    screen.shown = true;
                    screen.showBuy(5);
                } else if (SaveData.ranks[3][0] <= 0) {
                    screen.shown = true;
                    screen.showBuy(3);
                } else {
                    float p = GameAssets.instance.planeData.getStat(SaveData.bonusLevel, 4, 0);
                    if (p < GameAssets.calcExp(Assets.difficulty) || Assets.level == 2)
                        screen.showDialog(1);
                }
            }
        }

        batch.draw(Assets.settingRegions[7], 20, 130);

        batch.draw(Assets.trophyRegions[1], Assets.screenWidth / 2 - 181, 510);

        batch.draw(Assets.trophyRegions[Assets.score == 0 ? 11 : 10], Assets.screenWidth / 2 - Assets.trophyRegions[Assets.score == 0 ? 11 : 10].getRegionWidth()/2, 510);
        // Outside level 2, rows 3 and 4 sit at y 330 and 240, with three region-9 slots at y 400
        // and x offsets -120, -40 and +40 from centre; level 2 drops the slots and lifts the rows
        // by 100.
        if (Assets.level != 2) {
            for (int i = 1; i < 3; i++) {
                batch.draw(Assets.trophyRegions[i + 2], Assets.screenWidth / 2 - 148, 420 - (i * 90));
            }

            for (int i = 0; i < 3; i++) {
                batch.draw(Assets.trophyRegions[9], Assets.screenWidth / 2 - 120 + (i * 80), 400);
            }
        } else
            for (int i = 1; i < 3; i++) {
                batch.draw(Assets.trophyRegions[i + 2], Assets.screenWidth / 2 - 148, 520 - (i * 90));
            }

        if (Assets.coins > 0) {
            // The percentage uses integer division: score 47 over wave 50 gives 94, which is above
            // 90 but not above 95, so two stars. The saved grade for this difficulty is only
            // raised, and it is saved only when it rises.
            if ((Assets.score * 100) / Assets.wave > 95) {
                MenuScreen.drawResultStars(screen, batch, 3);
                if (SaveData.scores[Assets.difficulty - 1] < 3) {
                    SaveData.scores[Assets.difficulty - 1] = 3;
                    SaveData.save();
                }
            } else if ((Assets.score * 100) / Assets.wave > 90) {
                MenuScreen.drawResultStars(screen, batch, 2);
                if (SaveData.scores[Assets.difficulty - 1] < 2) {
                    SaveData.scores[Assets.difficulty - 1] = 2;
                    SaveData.save();
                }
            } else {
                MenuScreen.drawResultStars(screen, batch, 1);
                if (SaveData.scores[Assets.difficulty - 1] <= 0) {
                    SaveData.scores[Assets.difficulty - 1] = 1;
                    SaveData.save();
                }
            }
        }

        if (Assets.level != 2) {
            Assets.fontNumm.draw(batch, "" + (Assets.score - Assets.kills), Assets.screenWidth / 2 - 50, 390);
            // kills holds what is still to count, so score minus kills climbs to the full score,
            // and coins appear only once the count is done.
            Assets.fontNumm.draw(batch, "" + (Assets.kills == 0 ? Integer.valueOf(Assets.coins) : ""),  Assets.screenWidth / 2 - 50, 300);
        } else {
            Assets.fontNumm.draw(batch, "" + (Assets.score - Assets.kills), Assets.screenWidth / 2 - 50, 490);
            Assets.fontNumm.draw(batch, "" + (Assets.kills == 0 ? Integer.valueOf(Assets.coins) : ""),  Assets.screenWidth / 2 - 50, 400);
        }
        // 分数滚动动画：按数量级逐帧递减
        if (Assets.kills > 0) {
            // Each step leaves more than half its threshold, so the last stage subtracts 1 from at
            // most 10 and the count lands exactly on 0. For example, 1234 goes to 734, then by 50s
            // to 84, by 5s to 9, then by 1s.
            if (Assets.kills > 100000) {
                Assets.kills -= 50000;
            } else if (Assets.kills > 10000) {
                Assets.kills -= 5000;
            } else if (Assets.kills > 1000) {
                Assets.kills -= 500;
            } else if (Assets.kills > 100) {
                Assets.kills -= 50;
            } else if (Assets.kills > 10) {
                Assets.kills -= 5;
            } else Assets.kills -= 1;
            if (Assets.kills == 0) {
                // Level 2 bumps counter 8 and, if settings exist, appends a timestamp and the
                // bonus-adjusted score before pausing (500 at bonusLevel 2 gives 600). The return
                // skips the badge and the rest of this frame.
                if (Assets.level == 2) {
                    SaveData.addAchieve(8, 1);
                    if (screen.mainGame.settings != null) {

                        Assets.text += MenuScreen.getTimestamp() + ""
                                + (Assets.score + ((Assets.score * (SaveData.bonusLevel * 10)) / 100));

                        screen.mainGame.settings.pause();
                    }
                    return;
                } else if (Assets.level == 1)
                    SaveData.addAchieve(10, 1);
                // Clearing the shared effect makes ResultBadgeActor obtain a fresh one from the
                // pool on its first draw.
                if (screen.effect != null) {
                    Assets.pftxPool.free(screen.effect);
                    screen.effect.dispose();
                    screen.effect = null;
                }

                Actor actor = new ResultBadgeActor(this);
                actor.setPosition(Assets.screenWidth - 140, Assets.screenHeight - 240);
                actor.setScale(3.0F);
                // The badge starts at triple size and bounces to normal over half a second;
                // ResultRunnable runs only after that.
                actor.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.bounceOut), Actions.run(new ResultRunnable(this))));
                screen.mainStage.addActor(actor);
            }
        }

        if (Assets.score > 0 && Assets.level == 2) {
            int[] p = GameAssets.instance.planeData.getSpecialSlots(SaveData.bonusLevel);
            batch.draw(Assets.planeAnims[SaveData.bonusLevel][0].getKeyFrame(0), Assets.screenWidth / 2 - Assets.planeAnims[SaveData.bonusLevel][0].getKeyFrame(0).getRegionWidth() / 2, 190);
            batch.draw(GameAssets.instance.wyAnims.get("2").getKeyFrame(0), Assets.screenWidth / 2 - GameAssets.instance.wyAnims.get("2").getKeyFrame(0).getRegionWidth() / 2 + p[0], Assets.planeAnims[SaveData.bonusLevel][0].getKeyFrame(0).getRegionHeight() / 2 + 190 - p[1]);
            // The text is drawn white one pixel right and down, then red on top, as a shadow. The
            // bonus is bonusLevel times 10 percent of score, so 3 and 1000 give 300; the font
            // stays red afterwards.
            Assets.fontDefault.setColor(1, 1, 1, 1);
            Assets.fontDefault.draw(batch, SaveData.bonusLevel == 0 ? "本战机对分数无加成" : "本战机对分数额外加成" + (SaveData.bonusLevel * 10 * Assets.score) / 100 + "", Assets.screenWidth / 2 + 1, 189, 0, Align.center, false);
            Assets.fontDefault.setColor(1, 0, 0, 1);
            Assets.fontDefault.draw(batch, SaveData.bonusLevel == 0 ? "本战机对分数无加成" : "本战机对分数额外加成"  + (SaveData.bonusLevel * 10 * Assets.score) / 100 + "", Assets.screenWidth / 2, 190, 0, Align.center, false);
        }
    }
}
