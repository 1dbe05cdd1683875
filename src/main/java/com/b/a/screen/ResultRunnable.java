/*
 * Runs when the badge animation ends and starts the lottery only for a free trial at level 0 with
 * a positive score.
 */
package com.b.a.screen;

import com.b.a.store.Assets;

final class ResultRunnable implements Runnable {
    final ResultActor owner;

    ResultRunnable(ResultActor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if ((owner.screen.freeTrial) && (Assets.level == 0) && (Assets.score > 0)) {
            MenuScreen.startLottery(owner.screen);
        }
    }
}
