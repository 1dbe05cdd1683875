/*
 * Draws the loading screen while spreading asset loading over frames, with GameScreen.fadeCounter
 * as a clock that each draw call advances by one. A step runs on the frame whose counter equals
 * its case value. At 40, five tab-separated tables are parsed into the shared EnemyData of
 * GameAssets.instance, and from 100 on the background is removed and a first message may appear.
 */
package com.b.a.screen;

import com.b.a.assets.EnemyData;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.FileUtils;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Array;

final class LoadingActor extends Actor {
	final GameScreen screen;

	LoadingActor(final GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {// 加载界面
		// The background is drawn remainingFrames / 5 times using integer division, so 12
		// remaining frames gives 2 draws and anything below 5 gives none.
		for (int i = 0; i < this.screen.remainingFrames / 5; ++i) {
			batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.viewWidth, Assets.viewHeight);
		}

		switch (this.screen.fadeCounter) {
		case 10:
			this.screen.gameWorld.loadBackground();
			break;
		case 30:
			GameAssets.instance.loadBoomAnims();
			break;
		case 40:
			EnemyData enemyData = GameAssets.instance.npcData;
			int[] dims;
	        String[] lines;
	        // Each table loads only while its array is still null. The first line is skipped as a
	        // header, so a file with 1 header plus 4 data lines yields float[4][3]; a file split
	        // only by \n stays one element and gives zero rows.
	        if (enemyData.waveRows == null) {
	            dims = new int[2];
	            lines = FileUtils.readTextFile("res/data/npc1.txt").trim().split("\r\n");
	            dims[0] = lines.length - 1;
	            dims[1] = 3;
	            // Array.newInstance with the dims array builds a rectangular float[rows][cols]; a
	            // data row with more fields than the column count throws
	            // ArrayIndexOutOfBoundsException, and a shorter one leaves trailing zeros.
	            enemyData.waveRows = (float[][]) Array.newInstance(Float.TYPE, dims);
	            for (int row = 1; row < lines.length; row++) {
	                String[] cols = lines[row].trim().split("\t");
	                for (int col = 0; col < cols.length; col++) {
	                    enemyData.waveRows[row - 1][col] = Float.parseFloat(cols[col]);
	                }
	            }
	        }
	        // Same parsing as above, but with five columns per row.
	        if (enemyData.patternRows == null) {
	            dims = new int[2];
	            lines = FileUtils.readTextFile("res/data/npc2.txt").trim().split("\r\n");
	            dims[0] = lines.length - 1;
	            dims[1] = 5;
	            enemyData.patternRows = (float[][]) Array.newInstance(Float.TYPE, dims);
	            for (int row = 1; row < lines.length; row++) {
	                String[] cols = lines[row].trim().split("\t");
	                for (int col = 0; col < cols.length; col++) {
	                    enemyData.patternRows[row - 1][col] = Float.parseFloat(cols[col]);
	                }
	            }
	        }
	        if (enemyData.phaseRows == null) {
	            dims = new int[2];
	            lines = FileUtils.readTextFile("res/data/level1.txt").trim().split("\r\n");
	            dims[0] = lines.length - 1;
	            dims[1] = 5;
	            enemyData.phaseRows = (float[][]) Array.newInstance(Float.TYPE, dims);
	            for (int row = 1; row < lines.length; row++) {
	                String[] cols = lines[row].trim().split("\t");
	                for (int col = 0; col < cols.length; col++) {
	                    enemyData.phaseRows[row - 1][col] = Float.parseFloat(cols[col]);
	                }
	            }
	        }
	        if (enemyData.startRows == null) {
	            dims = new int[2];
	            lines = FileUtils.readTextFile("res/data/screen1.txt").trim().split("\r\n");
	            dims[0] = lines.length - 1;
	            dims[1] = 3;
	            enemyData.startRows = (float[][]) Array.newInstance(Float.TYPE, dims);
	            for (int row = 1; row < lines.length; row++) {
	                String[] cols = lines[row].trim().split("\t");
	                for (int col = 0; col < cols.length; col++) {
	                    enemyData.startRows[row - 1][col] = Float.parseFloat(cols[col]);
	                }
	            }
	        }

	        if (enemyData.targetRows == null) {
	            dims = new int[2];
	            lines = FileUtils.readTextFile("res/data/screen2.txt").trim().split("\r\n");
	            dims[0] = lines.length - 1;
	            dims[1] = 3;
	            enemyData.targetRows = (float[][]) Array.newInstance(Float.TYPE, dims);
	            for (int row = 1; row < lines.length; row++) {
	                String[] cols = lines[row].trim().split("\t");
	                for (int col = 0; col < cols.length; col++) {
	                    enemyData.targetRows[row - 1][col] = Float.parseFloat(cols[col]);
	                }
	            }
	        }
	        break;
         case 50:
            GameAssets.instance.loadMapTiles();
            break;
         case 90:
            this.screen.addHudButtons();
         }

         // The batch tint is reset to opaque white before the text so the label is not drawn with
         // a leftover color.
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         Assets.fontDefault.setColor(Color.WHITE);
         // A target width of 0 with Align.right makes the text end at the screen's right edge, 30
         // units up.
         Assets.fontDefault.draw(batch, "载入中...", Assets.screenWidth, 30.0F, 0.0F, Align.right, false);
         ++this.screen.fadeCounter;
         // Nothing here stops the counter past 100, so this check repeats on each later draw;
         // which message appears depends on achieveCounts[0] being 0 or 1 while Assets.level is 0.
         if(this.screen.fadeCounter >= 100) {
            this.screen.background.remove();
            if(SaveData.achieveCounts[0] == 0 && Assets.level == 0) {
               this.screen.showMessage("基础教学：按住屏幕，移动手指来\n操控飞机。");
            } else if(SaveData.achieveCounts[0] == 1 && Assets.level == 0) {
               this.screen.showMessage("开启护盾后，你就是无敌的，可以\n撞死敌人！");
            }
         }
      }
   }
