/*
 * Runs one gameplay session as a libGDX screen that is also its own input processor. It owns four
 * stages: the main stage holding the GameWorld actor, plus a shop, a pause menu and a message
 * stage that are laid over it. The HUD and fade overlays are drawn with the main stage's batch.
 * Each render call first applies a purchase result posted in Assets.lastIndex, then uses the flags
 * loadingMode, buying, fadeCounter, shopOpen, messageVisible and menuVisible to pick which layers
 * to act and draw. Touches go to the topmost visible layer, and drags on the main stage move the
 * player. show must run before render or any input, because it creates the stages and the world.
 */
package com.b.a.screen;

import com.b.game.MainGame;
import com.b.game.ui.GameWorld;
import com.b.game.ui.ListItem;
import com.b.game.ui.MessageBox;
import com.b.game.ui.ToggleButton;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * show registers this instance with Gdx.input, so the touch and key callbacks below receive every
 * event while this screen is active.
 */
public final class GameScreen implements InputProcessor, Screen {

	/**
	 * Created in show and stays null until then; render, the touch handlers and goToScreen all
	 * dereference it.
	 */
	public GameWorld gameWorld;

	Stage mainStage;
	/**
	 * shopStage is created lazily by showPurchase or showOrderPanel, and both set shopOpen, so the
	 * shopOpen branches of render and input only run after it exists.
	 */
	private Stage shopStage,messageStage,menuStage;
	/**
	 * This is the main stage's own batch, shared by drawHud, drawSpinner and the fade loops in
	 * render; each of them opens and closes it itself.
	 */
	private Batch batch;
	Actor background;

	/**
	 * Set by showPurchase and showOrderPanel; cleared by a -2 purchase result when no resume is
	 * pending, or by a successful revive.
	 */
	boolean shopOpen;
	boolean menuVisible;
	boolean messageVisible;

	private Table orderTable;
	/**
	 * Set by showMessage so that the next touch may dismiss the message box.
	 */
	boolean messageReady;

	/**
	 * True while the pause menu is up: it blocks showMenu from rebuilding the menu, and render's
	 * buying branch draws the world without updating it; results 8, 9 and 10 clear it.
	 */
	boolean buying = false;
	/**
	 * Last drag position of pointers 0 and 1 in stage coordinates; touchUp writes -1 to mean no
	 * previous position.
	 */
	private float[] touchStartX = new float[2];
	private float[] touchStartY = new float[2];
	boolean ready = false;
	/**
	 * Frames left in a fade-out overlay: each gameplay frame draws remainingFrames/5 copies of
	 * bgRegion, so 19 gives three layers and 4 gives none.
	 */
	int remainingFrames = 20;
	Rectangle scissorRect = new Rectangle();
	/**
	 * Clip area for drawMainStage, spanning the full screen size; scissorRect is recomputed into
	 * from it each frame.
	 */
	Rectangle viewRect = new Rectangle(0, 0, Assets.screenWidth, Assets.screenHeight);
	/**
	 * Duration in seconds of every slide-in action on the menu and shop buttons.
	 */
	float moveDuration = 0.2f;
	/**
	 * A touch on the main stage within 0.2 s of the previous one, while not buying, resets
	 * elapsedTime to 0.
	 */
	private float lastTouchTime = 0;
	private float elapsedTime = 0;

	MainGame game;
	/**
	 * Reassigned by showPurchase and showOrderPanel, so it always refers to the side button of the
	 * panel built last.
	 */
	ImageButton sideButton;
	/**
	 * Loaded by showPurchase for indices below 6.
	 */
	Texture buyTexture;
	/**
	 * Render draws only menuStage, the LoadingActor, while fadeCounter is below 100; this class
	 * only ever sets it to 0.
	 */
	int resetCounter = 0, 
	fadeCounter;
	float messageTimer;
	/**
	 * Counted down with the real frame time in render; when it reaches zero the menu or message is
	 * hidden and resumeGame runs, and a touch that dismisses a message ends it early.
	 */
	float delayTimer = 0;
	int hitCount;

	/**
	 * While false, a downed player triggers the revive offer; result 8 clears it again.
	 */
	boolean revived;
	/**
	 * Set by resumeGame; a -2 result that arrives while it is set opens the order panel instead of
	 * closing the shop.
	 */
	boolean pendingResume;

	int frameIndex, spinAngle;
	Texture[] textures;
	TextureRegion spinRegion;
	/**
	 * 0 means no loading overlay; 1 and 2 run the spinner for four and three turns, and 2 also
	 * darkens the screen.
	 */
	int loadingMode;
	/**
	 * Built with no widget; showOrderPanel gives it the order table each time the panel opens.
	 */
	private ScrollPane scrollPane = new ScrollPane(null, Assets.skin);

	/**
	 * Only switches music from track 0 to 1 and resets the counters; no stage exists until show
	 * runs.
	 */
	public GameScreen(MainGame game) {
		super();

		this.game = game;
		Assets.stopMusic(0);
		Assets.playMusic(1);
		fadeCounter = 0;
		Assets.timer = 0;
	}
	// HUD images plus the pause, bomb and shield buttons on the main stage
	void addHudButtons() {
		// Backing strip 70 px below the top edge; the health bar from drawHud is drawn over it.
		Image hudBack = new Image(GameAssets.instance.mapTiles[2]);
		hudBack.setPosition(0, Assets.screenHeight - 70);
		mainStage.addActor(hudBack);
		Image hudBar = new Image(Assets.mapRegions[10]);
		hudBar.setPosition(0, Assets.screenHeight - 52);
		mainStage.addActor(hudBar);

		ImageButton pauseButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[0]), new TextureRegionDrawable(GameAssets.instance.mapTiles[1]));
		pauseButton.setPosition(Assets.screenWidth - 60, Assets.screenHeight - 60);
		pauseButton.addListener(new PauseButtonListener(this));
		mainStage.addActor(pauseButton);

		ImageButton bombButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[5]), new TextureRegionDrawable(GameAssets.instance.mapTiles[5]));
		bombButton.setPosition(0, 0);
		bombButton.addListener(new BombBuyListener(this));
		mainStage.addActor(bombButton);

		ImageButton shieldButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[6]), new TextureRegionDrawable(GameAssets.instance.mapTiles[6]));
		// Aligned to the right edge by the button's own width, mirroring the bomb button at the
		// origin.
		shieldButton.setPosition(Assets.screenWidth - shieldButton.getWidth(), 0);
		shieldButton.addListener(new ShieldBuyListener(this));
		mainStage.addActor(shieldButton);
	}
	/**
	 * Projects the screen-sized view rectangle through the camera and batch transform into a
	 * scissor box. The batch is flushed before popping the box so that all pending sprites are
	 * still clipped.
	 */
	private void drawMainStage() {
		ScissorStack.calculateScissors(mainStage.getCamera(), 0, 0, Assets.viewWidth, Assets.viewHeight, 
				mainStage.getBatch().getTransformMatrix(), viewRect, scissorRect);
		ScissorStack.pushScissors(scissorRect);
		mainStage.draw();
		mainStage.getBatch().flush();
		ScissorStack.popScissors();
	}
	/**
	 * Flags that a resume is pending, clears any stale purchase result and reports event 7 to the
	 * settings object; render then waits for a -2 result to act on the flag.
	 */
	private void resumeGame(){
		pendingResume = true;
		Assets.lastIndex = -1;
		MainGame.settings.onEvent(7);
	}
	/**
	 * Opens and closes the batch itself, so callers must not be inside a begin/end pair.
	 */
	private void drawHud() {
		batch.begin();

		batch.draw(GameAssets.instance.mapTiles[3], 67, Assets.screenHeight - 40);

		// Bar width is value times 147 over maxHealth, clamped at 0; for example 50 of 100 gives
		// 73 px. The shared region is resized in place on every frame.
		GameAssets.instance.mapTiles[4].setRegionWidth((int) (gameWorld.player.getKind() * 147
				/ gameWorld.player.maxHealth) < 0 ? 0 : (int) (gameWorld.player.getKind() * 147
						/ gameWorld.player.maxHealth));
		batch.draw(GameAssets.instance.mapTiles[4], 67, Assets.screenHeight - 40);

		Assets.fontNumm.draw(batch,"" + gameWorld.score, 275, Assets.screenHeight + 10);
		Assets.fontNum.draw(batch, SaveData.bombCount + "", 80, 30,0,Align.center, false);
		Assets.fontNum.draw(batch, SaveData.shieldCount + "", Assets.screenWidth - 80, 30,0,Align.center, false);

		if (Assets.debug) {
			Assets.fontDefault.setColor(1, 0, 0, 1);
			
			// Bytes times 10 shifted right by 20, then divided by 10, gives megabytes to one
			// decimal: 15,728,640 bytes gives 150 and so 15.0 MB.
			Assets.fontDefault.draw(batch,
					"F:" + Gdx.graphics.getFramesPerSecond() + "--"
							+ "J:" + ((Gdx.app.getJavaHeap() * 10l) >> 20) / 10f + " MB--"
							+ "N:" + ((Gdx.app.getNativeHeap() * 10l) >> 20) / 10f + " MB", 150, 20);
		}
		drawSpinner();
		batch.end();
	}
	// loading overlay: shows each frame texture while the last one spins once
	private void drawSpinner() {
		// Each call turns the spinner by 10 degrees, so one full turn takes 36 frames and then
		// moves on to the next frame texture. Mode 1 ends once frameIndex passes 3, and mode 2
		// once it passes 2. The textures are then disposed and nulled, so the next
		// loadStartAnimation loads them again.
		if(loadingMode>0){
			if(loadingMode==2){
				batch.draw(Assets.bgRegion, 0, 0, Assets.screenWidth, Assets.screenHeight);
				batch.draw(Assets.bgRegion, 0, 0, Assets.screenWidth, Assets.screenHeight);
			}
			batch.draw(textures[frameIndex], Assets.screenWidth/2-textures[frameIndex].getWidth()/2, Assets.screenHeight/2);
			batch.draw(spinRegion,
					Assets.screenWidth/2-spinRegion.getRegionWidth()/2, Assets.screenHeight/2-36,
					spinRegion.getRegionWidth()/2, spinRegion.getRegionHeight()/2, spinRegion.getRegionWidth(), spinRegion.getRegionHeight(), 1, 1, spinAngle);
			spinAngle+=10;
			if(spinAngle>=360){
				frameIndex++;
				spinAngle=0;
				if((loadingMode==1&&frameIndex>3)||(loadingMode==2&&frameIndex>2)){
					loadingMode = 0;
					if(textures!=null){
						for(int i=0;i<textures.length;i++){
							textures[i].dispose();
						}
						textures = null;
					}

				}
			}
		}
	}
	/**
	 * Starts mode 2 from the first frame. The five textures are loaded only when none are held,
	 * and the fifth one becomes the spinning region.
	 */
	public void loadStartAnimation(){
		loadingMode = 2;
		spinAngle=0;
		frameIndex = 0;
		if(textures==null){
			textures = new Texture[5];
			for(int i=0;i<textures.length;i++){
				textures[i] = new Texture(Gdx.files.internal("res/start/" + (i + 1) + ".png"));
			}
		}
		spinRegion = new TextureRegion(textures[4]);
	}

	/**
	 * Copies the session results into Assets, then tears this screen down and opens MenuScreen.
	 * After this call the stages are disposed, so the caller must return at once, as render does.
	 */
	public void goToScreen(int type) {

		// Chained assignments: kills ends up holding stageIndex, not gameWorld.score.
		Assets.score = Assets.kills = gameWorld.score;

		Assets.wave = Assets.kills = gameWorld.stageIndex;
		// Coins come from calcPower on the current difficulty and are kept only if the outcome
		// below does not zero them.
		Assets.coins = GameAssets.calcPower(Assets.difficulty);

		// Level 2 keeps its results whatever the outcome; any other level zeroes them on a loss.
		if(Assets.level!=2){

			if (gameWorld.isVictory()) {
				if(Assets.level == 0){

					// A win at level 0 on the difficulty one above achieveCounts[0] sets
					// pendingReward to 0.
					if(Assets.difficulty == SaveData.achieveCounts[0] + 1){
						SaveData.pendingReward = 0;
					}
				}
			} else {
				Assets.kills = Assets.score = Assets.coins = 0;
			}
		}
		// Disposal happens before setScreen, so this screen must not be drawn again.
		dispose();
		Assets.bgms[1].stop();
		Assets.bgms[2].stop();
		game.setScreen(new MenuScreen(game, type));
	}

	/**
	 * The stage is cleared first, so only one box is ever shown; messageTimer starts at 2.
	 */
	public void showMessage(String message) {
		messageVisible = true;
		messageStage.clear();

		MessageBox box = new MessageBox(message);
		box.show(message);

		messageStage.addActor(box);
		messageReady = true;
		messageTimer = 2;
	}


	/**
	 * Guarded by buying, so repeated BACK presses or pause calls do nothing while the menu is
	 * open. Up to six buttons slide in from alternating sides towards the centre of the screen.
	 */
	public void showMenu() {

		if(!buying){
			buying = true;
			Assets.stopMusic(1);
			Assets.stopMusic(2);
			Assets.stopLoopSound();
			menuStage.clear();
			menuVisible = true;

			// The first button is offered only while ranks[2][0] is at most 0; result 6 sets it to
			// 1, which hides the button the next time the menu is built.
			if(SaveData.ranks[2][0]<=0){
				

				ImageButton buyButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[9]), new TextureRegionDrawable(GameAssets.instance.mapTiles[10]));
				buyButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[9].getRegionWidth()/2, 560);
				buyButton.addListener(new HideButtonListener(this, buyButton));
				// The start x is minus the region height, which places the button off the left
				// edge before it slides in.
				buyButton.setX(-GameAssets.instance.mapTiles[9].getRegionHeight());
				buyButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[9].getRegionWidth()/2,
						buyButton.getY(), moveDuration));
				menuStage.addActor(buyButton);
			}

			ImageButton hideButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[11]), new TextureRegionDrawable(GameAssets.instance.mapTiles[12]));
			hideButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[11].getRegionWidth()/2, 470);
			hideButton.addListener(new ResumeAreaListener(this));
			hideButton.setX(Assets.screenWidth);
			hideButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[11].getRegionWidth()/2,
					hideButton.getY(), moveDuration));
			menuStage.addActor(hideButton);


			ImageButton retryButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[13]), new TextureRegionDrawable(GameAssets.instance.mapTiles[14]));
			retryButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[13].getRegionWidth()/2, 400);
			retryButton.addListener(new QuitLevelListener(this));
			retryButton.setX(-GameAssets.instance.mapTiles[13].getRegionHeight());
			retryButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[13].getRegionWidth()/2,
					retryButton.getY(), moveDuration));
			menuStage.addActor(retryButton);

			// No listener is attached to this button here.
			ToggleButton toggleButton = new ToggleButton( GameAssets.instance.mapTiles[15], GameAssets.instance.mapTiles[16]);
			toggleButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[15].getRegionWidth()/2, 330);
			toggleButton.setX(Assets.screenWidth);
			toggleButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[15].getRegionWidth()/2,
					toggleButton.getY(), moveDuration));
			menuStage.addActor(toggleButton);


			ImageButton skipButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[17]), new TextureRegionDrawable(GameAssets.instance.mapTiles[18]));
			skipButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[17].getRegionWidth()/2, 240);
			skipButton.addListener(new BombOfferListener(this));
			skipButton.setX(-GameAssets.instance.mapTiles[17].getRegionHeight());
			skipButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[17].getRegionWidth()/2,
					skipButton.getY(), moveDuration));
			menuStage.addActor(skipButton);

			ImageButton exitButton = new ImageButton(new TextureRegionDrawable(GameAssets.instance.mapTiles[19]), new TextureRegionDrawable(GameAssets.instance.mapTiles[20]));
			exitButton.setPosition(Assets.screenWidth/2-GameAssets.instance.mapTiles[19].getRegionWidth()/2, 160);
			exitButton.addListener(new ShieldOfferListener(this));
			exitButton.setX(Assets.screenWidth);
			exitButton.addAction(Actions.moveTo(Assets.screenWidth/2-GameAssets.instance.mapTiles[19].getRegionWidth()/2,
					exitButton.getY(), moveDuration));
			menuStage.addActor(exitButton);
		}
	}
	/**
	 * Builds the purchase offer for an item index: index 8 is the revive and the indices from 9
	 * are bomb and shield packs. Indices below 6 use the lower layout. Clearing lastIndex first
	 * drops any stale result.
	 */
	public void showPurchase(int index) {
		Assets.lastIndex = -1;
		shopOpen = true;

		if (shopStage == null) {
			shopStage = new Stage(new ScalingViewport(Scaling.stretch, Assets.screenWidth, Assets.screenHeight));
		}
		shopStage.clear();
		// Indices below 6 load res/buy<index>.png, index 2 using buy5.png. It is disposed when a
		// -2 result closes the shop.
		if (index < 6) {
			buyTexture = new Texture(Gdx.files.internal("res/buy" + (index==2?5:index) + ".png"));
		}
		ReviveActor reviveActor = new ReviveActor(this, index);
		if (index < 6) {
			reviveActor.setPosition(Assets.screenWidth, 100);
			reviveActor.addAction(Actions.moveTo(30, 100, moveDuration, Interpolation.bounceOut));
		} else {
			reviveActor.setPosition(Assets.screenWidth, 380);
			reviveActor.addAction(Actions.moveTo(30, 380, moveDuration, Interpolation.bounceOut));
		}
		shopStage.addActor(reviveActor);
		ImageButton purchaseButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[index < 6 ? 26 : 20]), new TextureRegionDrawable(Assets.buttonRegions[index < 6 ? 27 : 21]));
		// This position is replaced in both branches below.
		purchaseButton.setPosition(Assets.screenWidth/2-Assets.buttonRegions[10].getRegionWidth()-30, 230);
		if (index < 6) {
			purchaseButton.setPosition(Assets.screenWidth, 220);
			purchaseButton.addAction(Actions.moveTo(Assets.screenWidth/2-Assets.buttonRegions[index >= 6 ? 20 : 26].getRegionWidth()/2,
					130, moveDuration, Interpolation.bounceOut));
		} else {
			purchaseButton.setPosition(Assets.screenWidth, 500);
			purchaseButton.addAction(Actions.moveTo(Assets.screenWidth/2-Assets.buttonRegions[index >= 6 ? 20 : 26].getRegionWidth()/2,
					410, moveDuration, Interpolation.bounceOut));
		}
		shopStage.addActor(purchaseButton);
		purchaseButton.addListener(new ShopItemListener(this, index));
		sideButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[index < 6 ? 22 : 14]), new TextureRegionDrawable(Assets.buttonRegions[index < 6 ? 23 : 15]));

		if (index < 6) {
			sideButton.setPosition(Assets.screenWidth/2-Assets.buttonRegions[22].getRegionWidth()/2, 70);
		} else {
			sideButton.setPosition(Assets.screenWidth/2-Assets.buttonRegions[18].getRegionWidth()/2 + 220, 550);
		}
		sideButton.addListener(new ItemUseListener(this, index));
		// Starts two screen widths to the right and bounces in to the same y position.
		sideButton.setX(Assets.screenWidth*2);
		if (index < 6) {
			sideButton.addAction(Actions.moveTo(Assets.screenWidth/2-Assets.buttonRegions[22].getRegionWidth()/2,
					sideButton.getY(), moveDuration, Interpolation.bounceOut));
		} else {
			sideButton.addAction(Actions.moveTo(Assets.screenWidth/2-Assets.buttonRegions[18].getRegionWidth()/2+220,
					sideButton.getY(), moveDuration, Interpolation.bounceOut));
		}
		shopStage.addActor(sideButton);
	}
	/**
	 * Shows the diamond order list, a confirm button and a close button sliding in from the right.
	 */
	public void showOrderPanel() {
		shopOpen = true;

		if (shopStage == null) {
			shopStage = new Stage(new ScalingViewport(Scaling.stretch, Assets.screenWidth, Assets.screenHeight));
		}
		shopStage.clear();
		LevelShopBackgroundActor shopBg = new LevelShopBackgroundActor(this);
		shopBg.setPosition(Assets.screenWidth, 170);
		shopBg.addAction(Actions.moveTo(20, 170, moveDuration, Interpolation.bounceOut));
		shopStage.addActor(shopBg);

		if(orderTable==null){
			orderTable = new Table(Assets.skin);
		}else{
			orderTable.clear();
		}
		// One price per list row; the loop starts at levelCaps.length-2, so levelCaps may have at
		// most four entries for these three prices.
		int[] prices = new int[]{4, 8, 15};
		for (int i = Assets.levelCaps.length-2; i >= 0; i--) {
			// The amount is levelCaps[i]*500, and rows above 0 add levelCaps[i]*i*50; a cap of 10
			// in row 1 reads 5000 plus 500, the same total that render credits for result 1.
			orderTable.add(new ListItem(game, i, i == 0 ? 
					(Assets.levelCaps[i]*500) + "钻石," + prices[i] + "元":	
						(Assets.levelCaps[i]*500) + "钻石,送\n" + (Assets.levelCaps[i]*i*50) + "钻石," + prices[i] + "元",
								"花费" + (i+1) + "元"));
			orderTable.row();
		}
		
		orderTable.left();
		orderTable.top();

		orderTable.layout();
		// Scrolled back to the top before the new table is set, so a reopened list starts at its
		// first row.
		if(scrollPane!=null){
			scrollPane.setScrollPercentY(0);
			scrollPane.updateVisualScroll();
			scrollPane.setWidget(orderTable);
		}
		scrollPane.setPosition(10, 280);
		scrollPane.setSize(480, 400);
		shopStage.addActor(scrollPane);

		ImageButton logicButton = new ImageButton(new TextureRegionDrawable(Assets.skillRegions[5]), new TextureRegionDrawable(Assets.skillRegions[6]));
		logicButton.setPosition(Assets.screenWidth/2-Assets.buttonRegions[10].getRegionWidth()-30, 230);
		// This replaces the position set on the line above; the button then slides from the right
		// edge to x 60.
		logicButton.setPosition(Assets.screenWidth, 200);
		logicButton.addAction(Actions.moveTo(60, 200, moveDuration, Interpolation.bounceOut));
		shopStage.addActor(logicButton);
		logicButton.addListener(new LevelShopOfferListener(this));
		sideButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));

		sideButton.setPosition(Assets.screenWidth/2, 200);
		sideButton.addListener(new LevelShopCloseListener(this));
		sideButton.setX(Assets.screenWidth*2);
		sideButton.setY(200);
		sideButton.addAction(Actions.moveTo(Assets.screenWidth/2 + 52, 195, moveDuration, Interpolation.bounceOut));
		shopStage.addActor(sideButton);
		System.out.println("Art.mOrderId=buyzs==" + Assets.lastIndex);
	}

	/**
	 * Also disposes the shared GameAssets.instance, not only the resources this screen created.
	 */
	@Override
	public void dispose() {
		if (mainStage != null) mainStage.dispose();
		if (shopStage != null) shopStage.dispose();
		if (menuStage != null) menuStage.dispose();
		if (messageStage != null) messageStage.dispose();
		if (gameWorld != null) gameWorld.disposeTextures();
		GameAssets.instance.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// BACK opens the pause menu; returning false still lets other processors see the key.
		switch (keycode) {
		case Keys.BACK: showMenu(); break;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX,int screenY) {
		return false;
	}

	@Override
	public void pause() {
		// When the app is paused, the pause menu opens and music stops.
		showMenu();
	}

	/**
	 * Applies at most one purchase result, clears the screen, then draws exactly one of these
	 * stacks: loading, paused, fading in, shop, message, or live gameplay.
	 */
	@Override
	public void render(float delta) {
		// purchase results arrive through Assets.lastIndex: -2 means failed, 0 and up is the bought item
		if(Assets.lastIndex<0){
			if(pendingResume){
				// A failed purchase after resumeGame reopens the order panel and restores the
				// music for the current phase.
				if(Assets.lastIndex==-2){
					System.out.println("Art.mOrderId===" + Assets.lastIndex);
					pendingResume = false;
					showOrderPanel();
					if(gameWorld.player.finaleActive||gameWorld.player.finaleMode){
						Assets.playMusic(2);
					}else{
						Assets.playMusic(1);
					}
					Assets.lastIndex = -1;
				}
			}else{
				// A failed purchase with no resume pending closes the shop and frees its picture.
				if(Assets.lastIndex==-2){
					if(shopOpen){
						shopOpen = false;
						if(buyTexture!=null)buyTexture.dispose();
					}
				}
			}
		}else{
			switch (Assets.lastIndex) {
			case 0:
			case 1:
			case 2:
			case 3:
				// A negative amount credits diamonds: index 1 with cap 10 spends -(5000+500),
				// which adds 5500.
				SaveData.spendMoney(-Assets.levelCaps[Assets.lastIndex]*500-Assets.lastIndex*Assets.levelCaps[Assets.lastIndex]*50);
				showMessage("成功获取" + (Assets.levelCaps[Assets.lastIndex]*500+Assets.lastIndex*Assets.levelCaps[Assets.lastIndex]*50) + "钻石！");
				break;			
			case 6:
				SaveData.ranks[2][0] = 1;
				
				SaveData.bombCount += 5;
				SaveData.shieldCount += 5;

				SaveData.energyMax+=50;
				// Energy is raised to the new maximum only when it is below it.
				if(SaveData.energy<SaveData.energyMax)SaveData.energy=SaveData.energyMax;
				SaveData.bonusLevel=2;
				SaveData.save();
				showMessage("成功获取爆烈迪迦战机，并且获得\n电磁炸弹和神圣护盾各5个，体力上\n限增加50！");
				break;		
			case 7:
				SaveData.spendMoney(-19500);
				resetCounter = 0;

				showMessage("成功获取19500钻石！");
				break;	
			case 8:
				// A revive resets the level, plays the start animation and clears every overlay
				// flag, so the next frame returns to gameplay.
				gameWorld.resetLevel();
				loadStartAnimation();
				MainGame.settings.onMessage("复活", 1, 1500);
				revived = false;
				buying = false;
				menuVisible = false;
				shopOpen = false;
				if(gameWorld.player.finaleActive||gameWorld.player.finaleMode){
					Assets.playMusic(2);
				}else{
					Assets.playMusic(1);
				}
				break;
			case 9:
				SaveData.bombCount+=5;
				loadStartAnimation();
				MainGame.settings.onMessage("购买炸弹", 5, 2000);
				buying = false;
				menuVisible = false;
				if(gameWorld.player.finaleActive||gameWorld.player.finaleMode){
					Assets.playMusic(2);
				}else{
					Assets.playMusic(1);
				}
				break;	
			case 10:
				SaveData.shieldCount+=5;
				loadStartAnimation();
				MainGame.settings.onMessage("购买护盾", 5, 2000);
				buying = false;
				menuVisible = false;
				if(gameWorld.player.finaleActive||gameWorld.player.finaleMode){
					Assets.playMusic(2);
				}else{
					Assets.playMusic(1);
				}
				break;	
			default: break;
			}
			// Cleared after every value, known or not, so each result is applied once.
			Assets.lastIndex=-1;
		}


		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		elapsedTime += delta;

		// The world is frozen while the loading spinner runs; drawHud draws the spinner.
		if(loadingMode>0){
			drawMainStage();
			drawHud();
			return;
		}
		// Paused: the world is drawn but not acted or updated, with the menu, shop and message
		// drawn in that order above it.
		if(buying){
			drawMainStage();
			if(menuVisible){
				menuStage.act();
				menuStage.draw();
				if(delayTimer>0){
					delayTimer-=Gdx.graphics.getDeltaTime();
					if(delayTimer<=0){
						menuVisible=false;
						resumeGame();
					}
				}
			}
			drawHud();
			if(shopOpen){
				shopStage.act();
				shopStage.draw();
			}
			if(messageVisible){
				messageStage.act();
				messageStage.draw();
			}
		}else if(fadeCounter<100){
			menuStage.draw();
		}else if (shopOpen) {
			drawMainStage();
			drawHud();
			shopStage.act();
			shopStage.draw();
			if(menuVisible){
				menuStage.act();
				menuStage.draw();
				if(delayTimer>0){
					delayTimer-=Gdx.graphics.getDeltaTime();
					if(delayTimer<=0){
						menuVisible=false;
						resumeGame();;
					}
				}
			}
			// A message over the shop redraws the world and HUD first, covering the shop panel.
			if(messageVisible){
				drawMainStage();
				drawHud();
				messageStage.act();
				messageStage.draw();
				if(delayTimer>0){
					delayTimer-=Gdx.graphics.getDeltaTime();
					if(delayTimer<=0){
						messageVisible=false;
						resumeGame();
					}
				}
			}
		} else if (messageVisible) {
			drawMainStage();
			drawHud();
			messageStage.act();
			messageStage.draw();
			if(delayTimer>0){
				delayTimer-=Gdx.graphics.getDeltaTime();
				if(delayTimer<=0){
					messageVisible=false;
					resumeGame();
				}
			}
		}else {
			// The world scene is updated before the stage acts and draws, so the frame shows this
			// tick's state.
			gameWorld.updateScene();
			mainStage.act();
			drawMainStage();
			drawHud();
			if(remainingFrames>0){

				remainingFrames--;
				batch.begin();
				for(int i=0;i<remainingFrames/5;i++){
					batch.draw(Assets.bgRegion, 0, 0, Assets.viewWidth, Assets.viewHeight);
				}
				batch.end();
			}else{
				// When the fade ends, respawnTimer is taken as the next fade length and cleared,
				// so a nonzero value starts a new fade on the next frame.
				remainingFrames = gameWorld.respawnTimer;
				gameWorld.respawnTimer=0;
			}


			if(menuVisible){
				menuStage.act();
				menuStage.draw();
				if(delayTimer>0){
					delayTimer-=Gdx.graphics.getDeltaTime();
					if(delayTimer<=0){
						menuVisible=false;
						resumeGame();;
					}
				}
			}

			// A level state above 160 leaves this screen through goToScreen(4), which disposes
			// this screen, so nothing more is drawn.
			if (gameWorld.getLevelState() > 160) {
				goToScreen(4);
				return;
			}
			// showPurchase sets shopOpen, so from the next frame render takes the shop branch and
			// the offer is built only once.
			if (gameWorld.isPlayerDown() && !revived) {	
				hitCount++;
				showPurchase(8);
			}

			// form change: overlay fades in up to tick 120, then fades out until tick 140
			if (gameWorld.player.inTransition && gameWorld.player.chargeTicks < 140) {
				// Ticks 0 to 99 only count up; from 100 on, (ticks-100)/5 overlay layers are
				// drawn, so tick 115 draws three.
				if (gameWorld.player.chargeTicks < 100) {
					gameWorld.player.chargeTicks++;
				} else {
					batch.begin();
					// With chargeCount 1 the count stops at 139, so the overlay holds at seven
					// layers for as long as inTransition stays set.
					if (gameWorld.player.chargeCount == 1) {
						for (int i = 0; i < (gameWorld.player.chargeTicks - 100) / 5; i++) {
							batch.draw(Assets.bgRegion, 0, 0, Assets.viewWidth, Assets.viewHeight);
						}
						if (gameWorld.player.chargeTicks < 139) {
							gameWorld.player.chargeTicks++;
						}
						batch.end();
					} else {
						if(gameWorld.player.chargeTicks<120)

						{
							for (int i = 0; i < (gameWorld.player.chargeTicks - 100) / 5; i++) {
								batch.draw(Assets.bgRegion, 0, 0, Assets.viewWidth, Assets.viewHeight);
							}
						}
						else{
							// Fading out: tick 120 draws 8-4 = 4 layers and tick 139 draws 8-7 =
							// 1.
							for (int i = 0; i < 8-(gameWorld.player.chargeTicks - 100) / 5; i++) {
								batch.draw(Assets.bgRegion, 0, 0, Assets.viewWidth, Assets.viewHeight);
							}
						}

						batch.end();
						gameWorld.player.chargeTicks++;
						if (gameWorld.player.chargeCount == 0) {
							// The background is swapped at tick 120, under the overlay.
							if (gameWorld.player.chargeTicks == 120) {
								gameWorld.player.setCharging(true, 100f);
								gameWorld.loadBackground();
							}


							if (gameWorld.player.chargeTicks == 140) {
								gameWorld.player.finaleMode = true;
							}
						} else {
							if (gameWorld.player.chargeTicks == 120) {
								gameWorld.loadBackground();
							}

							if (gameWorld.player.chargeTicks == 140) {
								gameWorld.player.setFinale(false);
							}


						}

					}
				}
			}
		}


	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Creates the stages and the world, adds the world to the main stage and puts the LoadingActor
	 * on the menu stage. The camera is centred vertically and finaleActive is set only for level
	 * 1. The white clear colour is replaced by render's black on the first frame.
	 */
	@Override
	public void show() {
		mainStage = new Stage(new ScalingViewport(Scaling.stretch, Assets.screenWidth, Assets.screenHeight));
		mainStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		mainStage.getCamera().position.y = Assets.screenHeight/2;
		menuStage = new Stage(new ScalingViewport(Scaling.stretch, Assets.screenWidth, Assets.screenHeight));
		messageStage = new Stage(new ScalingViewport(Scaling.stretch, Assets.screenWidth, Assets.screenHeight));
		gameWorld = new GameWorld();

		gameWorld.player.finaleActive = Assets.level==1;

		batch = mainStage.getBatch();
		mainStage.addActor(gameWorld);

		background = new LoadingActor(this);
		background.setSize(Assets.screenWidth, Assets.screenHeight);
		menuStage.addActor(background);


		Gdx.input.setInputProcessor(this);

		Gdx.gl.glClearColor(1, 1, 1, 1);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// While the spinner runs, touches are ignored; otherwise only the topmost visible layer
		// gets the touch, in the order message, shop, menu, then the world.
		if (loadingMode<=0)
			if (messageVisible) {
				messageStage.touchDown(screenX, screenY, pointer, button);
				// A dismissed message with a pending delay resumes at once instead of waiting for
				// render's countdown.
				if (messageReady) {
					messageTimer = 0;
					messageVisible = false;
					if(delayTimer>0){
						delayTimer = 0;
						resumeGame();
					}
				}
			} else if(shopOpen){
				shopStage.touchDown(screenX, screenY, pointer, button);
			}else if(menuVisible){
				menuStage.touchDown(screenX, screenY, pointer, button);
			}else{
				Vector2 v2 = new Vector2(screenX, screenY);
				mainStage.screenToStageCoordinates(v2);
				mainStage.touchDown(screenX, screenY, pointer, button);
				if (!buying) {
					if (elapsedTime - lastTouchTime < 0.2f) {
						elapsedTime = 0;
					}
				}
				lastTouchTime = elapsedTime;
			}
		return false;
	}

	/**
	 * Only pointer 0 steers, by the distance moved since its last drag event: going from x 100 to
	 * 104 calls moveHorizontal(4) and selects animation 2. A move of at most 1 px resets the
	 * animation unless it is 3.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		if(loadingMode>0){
			return false;
		}
		if (messageVisible) {
			messageStage.touchDragged(screenX, screenY, pointer);
		} else if (shopOpen) {
			shopStage.touchDragged(screenX, screenY, pointer);
		} else if (menuVisible) {
			menuStage.touchDragged(screenX, screenY, pointer);
		} else {
			Vector2 v2 = new Vector2(screenX, screenY);
			mainStage.screenToStageCoordinates(v2);
			if (pointer <= 0) {
				// a value of -1 marks the start of a new drag
				if (touchStartX[pointer] > 0) {
					gameWorld.moveHorizontal(v2.x - touchStartX[pointer]);
					gameWorld.moveVertical( v2.y - touchStartY[pointer]);

					if (v2.x - touchStartX[pointer] > 1) {
						gameWorld.player.setAnimState(2);
					} else if (v2.x - touchStartX[pointer] < -1) {
						gameWorld.player.setAnimState(1);
					} else {
						if (gameWorld.player.getAnimState() != 3) {
							gameWorld.player.setAnimState(0);
						}
					}

				}

				touchStartX[pointer] = v2.x;
				touchStartY[pointer] = v2.y;
			}
		}
		return false;
	}

	/**
	 * Touches are ignored while the spinner runs. A release on the world returns the player
	 * animation to 0 unless it is 3.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if(loadingMode>0){
			return false;
		}
		// The bound matches the two-entry start arrays. Releasing resets the start, over an overlay
		// too, so the next drag does not jump.
		if (pointer < 2) {
			touchStartX[pointer] = -1;
		}

		if (messageVisible) {
			messageStage.touchUp(screenX, screenY, pointer, button);
		} else if(shopOpen){
			shopStage.touchUp(screenX, screenY, pointer, button);
		}
		else if (menuVisible) {
			menuStage.touchUp(screenX, screenY, pointer, button);						
		} else {
			mainStage.touchUp(screenX, screenY, pointer, button);
			if (gameWorld.player.getAnimState() != 3) {
				gameWorld.player.setAnimState(0);
			}
		}
		return false;
	}
}
