/*
 * Runs the title screen: the constructor loads textures and particle effects, show builds the main
 * stage with animated actors and takes raw input, and render steps a small loading state machine
 * while drawing. Touches are forwarded by hand to the main stage or, once the calendar opens, to
 * the reward stage. After loading, a tap opens the calendar when a reward is available, otherwise
 * it moves to MenuScreen. The helper actors and listeners read the package-visible fields such as
 * backgrounds, stateTime, blinkUp and rewardShown.
 */
package com.b.a.screen;

import com.b.game.MainGame;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * Title screen: shows the backdrop, the animated logo and the effect. A tap then opens the daily
 * reward calendar or moves to MenuScreen. Touches go to whichever stage is on top.
 */
public final class StartScreen implements InputProcessor, Screen 
{
	private Stage stage;
	/**
	 * Built only by the first tap that opens the calendar, so it stays null until then.
	 */
	Stage rewardStage;
	MainGame game;
	float stateTime;
	float alpha;

	/**
	 * Starts at -1 so the first frame only draws; render sets 0 after drawing, and the next frame
	 * queues the assets.
	 */
	int state=-1;	//0loadSettings,1loadAsset,2ready

	/**
	 * Index 0 backdrop, 1 logo, 2 dropping title, 3 blinking prompt, 4 top strip; the actors read
	 * them by these indices.
	 */
	Texture[] backgrounds;
	Texture[] rewardTextures;
	ParticleEffect mapEffect;
	ParticleEffectPool mapEffectPool;
	PooledEffect mapEffectInstance;
	ParticleEffect flyEffect;
	ParticleEffectPool flyEffectPool;
	PooledEffect flyEffectInstance;
	
	public StartScreen(MainGame maingame){
		game=maingame;
		backgrounds=new Texture[5];
		backgrounds[0]=new Texture(Gdx.files.internal("res/map/mapback.jpg"));
		backgrounds[1]=new Texture(Gdx.files.internal("res/start/back1.png"));
		backgrounds[2]=new Texture(Gdx.files.internal("res/start/back2.png"));
		backgrounds[3]=new Texture(Gdx.files.internal("res/start/back3.png"));
		backgrounds[4]=new Texture(Gdx.files.internal("res/start/back4.png"));
		
		mapEffect=new ParticleEffect();
		mapEffect.load(Gdx.files.internal("res/eff/fm"), Gdx.files.internal("res/eff"));
		// Initial capacity 5, at most 10 free effects kept; one instance of each is taken at once.
		mapEffectPool=new ParticleEffectPool(mapEffect, 5, 10);
		mapEffectInstance=mapEffectPool.obtain();
		
		flyEffect=new ParticleEffect();
		flyEffect.load(Gdx.files.internal("res/eff/feijtou"), Gdx.files.internal("res/eff"));
		flyEffectPool=new ParticleEffectPool(flyEffect, 5, 10);
		flyEffectInstance=flyEffectPool.obtain();
	}
	@Override
	public void dispose()
	{
		// Each resource is null-checked because the stages exist only after show and the reward
		// stage and textures only after the calendar opens.
		if(stage!=null)
			stage.dispose();
		if(rewardStage!=null)
			rewardStage.dispose();
		if(rewardTextures!=null)
			for(int i=0;i<rewardTextures.length;i++)
				rewardTextures[i].dispose();
		if(backgrounds!=null)
			for(int i=0;i<backgrounds.length;i++)
				backgrounds[i].dispose();
		if(mapEffectInstance!=null)
			mapEffectInstance.dispose();
		if(mapEffect!=null)
			mapEffect.dispose();
		if(mapEffectPool!=null)
			mapEffectPool.clear();
		if(flyEffectInstance!=null)
			flyEffectInstance.dispose();
		if(flyEffect!=null)
			flyEffect.dispose();
		if(flyEffectPool!=null)
			flyEffectPool.clear();
		
	}

	@Override
	public void hide() {}
	boolean rewardShown=false;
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
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public void pause() {
		
	}
	boolean blinkUp=true;
	@Override
	public void render(float delta) {
		// Initialises SDKs when settings exist, then queues the assets; from then on each frame
		// calls finishLoading.
		if(state==0){
			state=1;
			if(MainGame.settings!=null)
				MainGame.settings.initSdks();
			Assets.queueAssets();
			state=2;
		}else if(state==2){
			Assets.finishLoading();
		}
		stateTime+=Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(0,0,0,0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The reward stage is drawn after the main stage, so the calendar appears on top.
		stage.draw();
		stage.act();
		if(rewardShown){
			rewardStage.act();
			rewardStage.draw();
		}
		// Set after drawing so the first frame shows the loading screen before any loading starts.
		if(state<0)
			state=0;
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
	
	@Override
	public void show(){
		//init assets
		Assets.initLoadingScreen();
		//init stage
		stage=new Stage(new ScalingViewport(Scaling.stretch,Assets.screenWidth,Assets.screenHeight));
		alpha=0.8f;
		backdrop=new BackdropActor(this);
		stage.addActor(backdrop);
		Actor flyActor=new FlyEffectActor(this);
		flyActor.setSize(backgrounds[2].getWidth(), backgrounds[2].getHeight());
		// Starts just above the top edge and bounces down over 0.5 s until its top is 68 pixels
		// below the screen top.
		flyActor.setPosition((Assets.screenWidth/2)-(backgrounds[2].getWidth()/2), Assets.screenHeight);
		flyActor.addAction(Actions.moveTo(flyActor.getX(), Assets.screenHeight-backgrounds[2].getHeight()-68, 0.5f,Interpolation.bounceOut));
		stage.addActor(flyActor);
		Actor logoActor=new LogoActor(this);
		logoActor.setSize(backgrounds[1].getWidth(), backgrounds[1].getHeight());
		// Starts at the top-right corner at half scale, moves to the centred x at y 100 in 0.2 s,
		// then runs a 0.5 s scale to full size.
		logoActor.setPosition(Assets.screenWidth, Assets.screenHeight);
		logoActor.setScale(0.5f);
		logoActor.addAction(Actions.sequence(Actions.moveTo((Assets.screenWidth/2)-(backgrounds[1].getWidth()/2), 100, 0.2f,Interpolation.bounceOut),Actions.scaleTo(1.0f, 1.0f, 0.5f)));
		stage.addActor(logoActor);
		// Raw input comes to this screen; the stages get touches only through the forwarding
		// below.
		Gdx.input.setInputProcessor(this);

	}
	private Actor backdrop;
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		// Only the stage on top receives touches; returning false claims nothing.
		// A tap on a busy message only closes it in touchUp, so no calendar button may hold it:
		// disposing the stage would cancel that hold by sending the button a touchUp.
		if(rewardShown){
			if(!game.isMessageBusy())
				rewardStage.touchDown(screenX, screenY, pointer, button);
		}else
			stage.touchDown(screenX, screenY, pointer, button);
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		if(rewardShown)
			rewardStage.touchDragged(screenX, screenY, pointer);
		else
			stage.touchDragged(screenX, screenY, pointer);
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		// Taps are ignored until assets have loaded, which is also when BackdropActor starts the
		// blinking prompt.
		if(!Assets.loaded)
			return false;
		if(rewardShown){
			// A busy message, such as the claim confirmation, is closed by this tap, and the
			// screen moves on to the menu.
			if(game.isMessageBusy()){
				game.dismissMessage();
				game.setScreen(new MenuScreen(game,0));
				dispose();
			}else
				rewardStage.touchUp(screenX, screenY, pointer, button);
		}else if(SaveData.rewardAvailable){
			// From here rewardShown routes all later touches to the calendar, so this setup runs
			// only once.
			rewardShown=true;
			rewardStage=new Stage(new ScalingViewport(Scaling.stretch,Assets.screenWidth,Assets.screenHeight));
			rewardTextures=new Texture[6];
			for(int i=0;i<rewardTextures.length;i++)
				rewardTextures[i]=new Texture(Gdx.files.internal("res/start/rew"+i+".png"));
			RewardCalendarActor rewardCalendar=new RewardCalendarActor(this);
			rewardStage.addActor(rewardCalendar);
			TextureRegionDrawable backDrawable=new TextureRegionDrawable(new TextureRegion(rewardTextures[4]));
			TextureRegionDrawable backpressedDrawable=new TextureRegionDrawable(new TextureRegion(rewardTextures[5]));
			ImageButton lqzbButton=new ImageButton(backDrawable, backpressedDrawable);
			lqzbButton.setPosition(Assets.screenWidth/2-rewardTextures[4].getWidth()/2, Assets.screenHeight-645);
			lqzbButton.addListener(new ClaimDiamondListener(this));
			rewardStage.addActor(lqzbButton);
			rewardStage.getBatch().setColor(1,1,1,0);
			// The stage is placed one screen height below, then springs up to 0 over 0.2 s.
			rewardStage.addAction(Actions.sequence(
					Actions.moveTo(0, -Assets.screenHeight, 0),Actions.moveTo(0, 0, 0.2f,Interpolation.elasticOut)));
		}
		else{
			// No reward today: switch to the menu, pass the release to the main stage, then free
			// this screen's resources.
			game.setScreen(new MenuScreen(game,0));
			stage.touchUp(screenX, screenY, pointer, button);
			dispose();
		}
		return false;
	}
}
