/*
 * Advances the story slideshow shown on MenuScreen. The owner's rewardCount serves as the slide
 * index, and each run disposes the current cgTexture before loading the next image. After the last
 * image the screen moves to state 1, so this Runnable needs to be run once per slide in order.
 */
package com.b.a.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * CG幻灯片切换任务
 * 按进度依次切换cg2 -> cg3 -> 切换到状态1
 */
final class StorySlideTask implements Runnable {
    final MenuScreen owner;
    StorySlideTask(MenuScreen owner) { this.owner = owner; }

    @Override
    public void run() {
        // Each run advances one slide: 0 loads cg2, 1 loads cg3, 2 switches to state 1; any other
        // value does nothing.
        switch(owner.rewardCount) {
            case 0:
                owner.rewardCount = 1;
                // The old texture is disposed before its reference is replaced, since it could not
                // be freed afterwards.
                owner.cgTexture.dispose();
                owner.cgTexture = new Texture(Gdx.files.internal("res/map/cg2.jpg"));
                owner.lastMessage = "";
                // Clearing the text, character index and frame counter restarts TypewriterActor on
                // the new story text.
                owner.slotCount = 0;
                owner.typeFrames = 0;
                break;
            case 1:
                owner.rewardCount = 2;
                owner.cgTexture.dispose();
                owner.cgTexture = new Texture(Gdx.files.internal("res/map/cg3.jpg"));
                owner.lastMessage = "";
                owner.slotCount = 0;
                owner.typeFrames = 0;
                break;
            case 2:
                // The state changes before the final texture is released, and rewardCount stays at
                // 2.
                owner.setState(1);
                owner.cgTexture.dispose();
        }

    }
}
