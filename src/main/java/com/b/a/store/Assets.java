/*
 * Holds the game's shared static state and every loaded resource. initLoadingScreen creates the
 * AssetManager and the loading-screen visuals, and queueAssets enqueues fonts, atlases and audio
 * on it. finishLoading is then polled until assets.update() reports completion. At that point it
 * builds the particle pools, region arrays, plane and pet animations, the UI skin, and the music
 * and sound arrays, sets loaded, and starts menu music. playMusic, playSound, stopMusic,
 * stopLoopSound and wrapText index or read those results, so they are only usable after loading
 * has finished.
 */
package com.b.a.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.b.a.assets.GameAssets;

public final class Assets {

	public static boolean paused = false;
	public static boolean hidden = false;
	public static int selectedIndex = -1;
	public static String text = "";
	public static int lastIndex = -1;
	public static float scale = 1;
	public static boolean internalFiles = true;
	public static boolean debug = false;
	public static int difficulty = 1;
	public static int speed = 1;
	//屏幕尺寸
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int viewWidth = 480;
	public static int viewHeight = 800;
	public static int score = 0;
	public static int coins = 0;
	public static int kills = 0;
	public static int wave = 0;
	public static int timer = 0;
	
	public static TextureRegion[] mapRegions;
	public static TextureRegion[] buttonRegions;//按钮样式图片
	public static TextureRegion[] cardRegions;
	public static TextureRegion[] settingRegions;//设置相关图片
	public static TextureRegion[] planeRegions;
	public static TextureRegion[] numberRegions;//1-16界面图片
	public static TextureRegion[] trophyRegions;
	public static TextureRegion[] skillRegions;
	public static TextureRegion[] iconRegions;//ICON界面
	public static TextureRegion[] bulletRegions;
	public static TextureRegion[] jlRegions;
	public static ParticleEffectPool wqsjPool;
	public static ParticleEffectPool bzPool;
	public static ParticleEffectPool zdjzPool;
	public static ParticleEffectPool eatPool;
	public static ParticleEffectPool dczhPool;
	public static ParticleEffectPool xnhdPool;
	public static ParticleEffectPool smhfPool;
	public static ParticleEffectPool dbzPool;
	public static ParticleEffectPool jgPool;
	public static ParticleEffectPool sshdPool;
	public static ParticleEffectPool[] daodanPools;
	public static ParticleEffectPool baozouPool;
	public static ParticleEffectPool djkhPool;
	public static ParticleEffectPool hdxsPool;
	public static ParticleEffectPool pftxPool;
	public static ParticleEffectPool dashPool;
	//游戏背景音乐
	public static Music[] bgms;
	//音效
	public static Sound[] sounds;
	//飞机动画
	public static Animation<TextureRegion>[][] planeAnims;
	//宠物动画
	public static Animation<TextureRegion>[][] petAnims;
	public static BitmapFont fontDefault;
	public static BitmapFont fontCg;
	public static BitmapFont fontNumm;
	public static BitmapFont fontNumm1;
	public static BitmapFont fontNum;
	public static TextureAtlas uiAtlas;
	public static TextureAtlas atlas;
	public static Skin skin;
	private static AssetManager assets;
	public static int level;
	//背景图片
	public static TextureRegion bgRegion;
	//加载动画
	public static Animation<TextureRegion> loadingAnim;
	//资源是否载入完毕
	public static boolean loaded;

	public static int[] levelCaps = { 4, 8, 15, 30 };
	
	//飞机数、宠物数
	public static int planeCount = 4, petCount = 4;
	//飞机动画区域名
	public static String[] planeKeys = { "w", "w", "w", "w" };
	//宠物动画区域名
	public static String[] petKeys = { "w", "w", "w", "w" };
	
	/**
	 * 自动换行
	 */
	public static String wrapText(String str, int width) {
		// Greedy wrap: while the remaining text is too wide, cut at the first prefix whose width
		// reaches width. That prefix includes the character that crosses the limit. Example:
		// 30-pixel glyphs, width 100 and "abcdefg" (210) give the prefix "abcd" (120 ≥ 100), then
		// "efg" (90) fits, so the result is "abcd\nefg". Text that already fits is returned
		// unchanged.
		String cache = "";
		String string = str;
		while (new GlyphLayout(fontDefault, string).width > width) {
			for (int i = 1; i < string.length() + 1; i++) {
				if (new GlyphLayout(fontDefault, string.substring(0, i)).width >= width) {
					if (cache.length() == 0) {
						cache = string.substring(0, i);
					} else {
						cache += "\n" + string.substring(0, i);
					}
					string = string.substring(i);
					break;
				}
			}
		}
		if (new GlyphLayout(fontDefault, string).width <= width) {
			if (cache.length() == 0) {
				return str;
			} else {
				string = cache + "\n" + string;
			}
		} else {
			return cache;
		}
		return string;
	}
	
	//初始化加载界面的素材
	public static void initLoadingScreen() {
		assets = new AssetManager();
		
		// Loaded directly rather than through the AssetManager, so it is available while the queue
		// is still loading.
		bgRegion = new TextureRegion(new Texture(Gdx.files.internal("res/di.png")));

		// Cuts the sheet into 100×100 tiles and takes 12 frames: the first five of rows 0 and 1,
		// then the first two of row 2. At 0.1 s each, one cycle lasts 1.2 s.
		TextureRegion[][] arr = TextureRegion.split(new Texture(Gdx.files.internal("res/loading.png")), 100, 100);
		TextureRegion[] frames = { arr[0][0], arr[0][1], arr[0][2], arr[0][3], arr[0][4], arr[1][0], arr[1][1], arr[1][2], arr[1][3], arr[1][4], arr[2][0], arr[2][1] };
		loadingAnim = new Animation<TextureRegion>(0.1f, frames);
	}
	
	/**
	 * 播放音乐
	 * @param id 音乐序号
	 */
	public static void playMusic(int id) {
		// Playback only happens when SaveData.musicEnabled is set. The volume is reset to 0.6 on
		// every call, overriding any earlier change.
		if (SaveData.musicEnabled) {
			bgms[id].setVolume(0.6f);
			bgms[id].play();
		}
	}
	
	//绘制背景
	public static void drawBackground(Batch batch) {
		// Stretches to screenWidth × screenHeight rather than to the view size.
		batch.draw(bgRegion, 0, 0, screenWidth, screenHeight);
	}

	/**
	 * Needs the AssetManager from initLoadingScreen. It queues 5 fonts, 2 shared atlases,
	 * planeCount plane atlases (w1…) and petCount pet atlases (pet1…), 2 music tracks and 8
	 * sounds. Nothing is loaded until assets.update() is polled.
	 */
	public static void queueAssets() {
		assets.load("res/font/cg.fnt", BitmapFont.class);
		assets.load("res/font/font.fnt", BitmapFont.class);
		assets.load("res/font/numm.fnt", BitmapFont.class);
		assets.load("res/font/numm1.fnt", BitmapFont.class);
		assets.load("res/font/num.fnt", BitmapFont.class);
		assets.load("res/ui.pack", TextureAtlas.class);
		assets.load("res/jl.pack", TextureAtlas.class);
		for (int i = 0; i < planeCount; i++) {
			assets.load("res/plane/w" + (i + 1) + "/pack.pack", TextureAtlas.class);
		}
		
		for (int i = 0; i < petCount; i++) {
			assets.load("res/plane/pet" + (i + 1) + "/pack.pack", TextureAtlas.class);
		}
		
		assets.load("res/sound/menu.ogg", Music.class);
		assets.load("res/sound/game.ogg", Music.class);
		assets.load("res/sound/dj.ogg", Sound.class);
		assets.load("res/sound/bz.mp3", Sound.class);
		assets.load("res/sound/cc.mp3", Sound.class);
		assets.load("res/sound/jg.mp3", Sound.class);
		assets.load("res/sound/sc.mp3", Sound.class);
		assets.load("res/sound/bx.mp3", Sound.class);
		assets.load("res/sound/sl.mp3", Sound.class);
		assets.load("res/sound/sb.mp3", Sound.class);
	}

	/**
	 * 声音停止播放
	 * @param id 音乐序号
	 */
	public static void stopMusic(int id) {
		// Unlike playMusic, this does not check the music setting.
		bgms[id].stop();
	}
	
	//载入结束
	public static void finishLoading() {
		// Meant to be called repeatedly, for example each frame. Each assets.update() advances the
		// queue and returns true once everything is loaded, so the build below runs once. After
		// that, loaded short-circuits further calls.
		if (loaded) return;
		
		if (assets.update()) {
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("res/eff/wqsj"), Gdx.files.internal("res/eff"));
			// Only this effect gets a random x position, chosen once at load time. Its pool starts
			// with capacity 1 and holds at most 5 free effects, while the other pools use 5 and
			// 10.
			effect.setPosition(MathUtils.random(0, screenWidth), 0);
			wqsjPool = new ParticleEffectPool(effect, 1, 5);
			ParticleEffect effect1 = new ParticleEffect();
			effect1.load(Gdx.files.internal("res/eff/bz"), Gdx.files.internal("res/eff"));
			bzPool = new ParticleEffectPool(effect1, 5, 10);
			ParticleEffect effect2 = new ParticleEffect();
			effect2.load(Gdx.files.internal("res/eff/zdjz"), Gdx.files.internal("res/eff"));
			zdjzPool = new ParticleEffectPool(effect2, 5, 10);
			ParticleEffect effect3 = new ParticleEffect();
			effect3.load(Gdx.files.internal("res/eff/eat"), Gdx.files.internal("res/eff"));
			eatPool = new ParticleEffectPool(effect3, 5, 10);
			ParticleEffect effect4 = new ParticleEffect();
			effect4.load(Gdx.files.internal("res/eff/dczh"), Gdx.files.internal("res/eff"));
			dczhPool = new ParticleEffectPool(effect4, 5, 10);
			ParticleEffect effect5 = new ParticleEffect();
			effect5.load(Gdx.files.internal("res/eff/xnhd"), Gdx.files.internal("res/eff"));
			xnhdPool = new ParticleEffectPool(effect5, 5, 10);
			ParticleEffect effect6 = new ParticleEffect();
			effect6.load(Gdx.files.internal("res/eff/smhf"), Gdx.files.internal("res/eff"));
			smhfPool = new ParticleEffectPool(effect6, 5, 10);
			ParticleEffect effect7 = new ParticleEffect();
			effect7.load(Gdx.files.internal("res/eff/dbz"), Gdx.files.internal("res/eff"));
			dbzPool = new ParticleEffectPool(effect7, 5, 10);
			ParticleEffect effect8 = new ParticleEffect();
			effect8.load(Gdx.files.internal("res/eff/jg"), Gdx.files.internal("res/eff"));
			jgPool = new ParticleEffectPool(effect8, 5, 10);
			ParticleEffect effect9 = new ParticleEffect();
			effect9.load(Gdx.files.internal("res/eff/sshd"), Gdx.files.internal("res/eff"));
			sshdPool = new ParticleEffectPool(effect9, 5, 10);
			ParticleEffect effect10 = new ParticleEffect();
			effect10.load(Gdx.files.internal("res/eff/daodanhs"), Gdx.files.internal("res/eff"));
			daodanPools = new ParticleEffectPool[2];
			daodanPools[0] = new ParticleEffectPool(effect10, 5, 10);
			ParticleEffect effect11 = new ParticleEffect();
			effect11.load(Gdx.files.internal("res/eff/daodanzs"), Gdx.files.internal("res/eff"));
			daodanPools[1] = new ParticleEffectPool(effect11, 5, 10);
			ParticleEffect effect12 = new ParticleEffect();
			effect12.load(Gdx.files.internal("res/eff/baozou"), Gdx.files.internal("res/eff"));
			baozouPool = new ParticleEffectPool(effect12, 5, 10);
			ParticleEffect effect13 = new ParticleEffect();
			effect13.load(Gdx.files.internal("res/eff/djkh"), Gdx.files.internal("res/eff"));
			djkhPool = new ParticleEffectPool(effect13, 5, 10);
			ParticleEffect effect14 = new ParticleEffect();
			effect14.load(Gdx.files.internal("res/eff/hdxs"), Gdx.files.internal("res/eff"));
			hdxsPool = new ParticleEffectPool(effect14, 5, 10);
			ParticleEffect effect15 = new ParticleEffect();
			effect15.load(Gdx.files.internal("res/eff/pftx"), Gdx.files.internal("res/eff"));
			pftxPool = new ParticleEffectPool(effect15, 5, 10);
			
			fontDefault = assets.get("res/font/font.fnt", BitmapFont.class);
			fontCg = assets.get("res/font/cg.fnt", BitmapFont.class);
			fontNumm = assets.get("res/font/numm.fnt", BitmapFont.class);
			fontNumm1 = assets.get("res/font/numm1.fnt", BitmapFont.class);
			fontNum = assets.get("res/font/num.fnt", BitmapFont.class);
			uiAtlas = assets.get("res/ui.pack", TextureAtlas.class);
			
			// Slot 1 is left null. Slots 2–4 come from sx0–sx2 and slots 5–15 from sta0–sta10.
			mapRegions = new TextureRegion[16];
			mapRegions[0] = new TextureRegion(new Texture(Gdx.files.internal("res/map/mapback.jpg")));
			mapRegions[2] = new TextureRegion(uiAtlas.createSprite("sx0"));
			mapRegions[3] = new TextureRegion(uiAtlas.createSprite("sx1"));
			mapRegions[4] = new TextureRegion(uiAtlas.createSprite("sx2"));
			for(int i=0;i<11;i++){
				mapRegions[i+5] = new TextureRegion(uiAtlas.createSprite("sta" + i));
			}

			buttonRegions = new TextureRegion[30];
			for (int i = 0; i < buttonRegions.length; i++) {
				buttonRegions[i] = new TextureRegion(uiAtlas.createSprite("but" + i));
				// Filtering is set on the region's texture, which is the atlas page it came from.
				// Every region on that page is therefore affected.
				buttonRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}

			cardRegions = new TextureRegion[8];
			for (int i = 0; i < cardRegions.length; i++) {
				cardRegions[i] = new TextureRegion(uiAtlas.createSprite("cj" + i));
				cardRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			settingRegions = new TextureRegion[12];
			for (int i = 0; i < settingRegions.length; i++) {
				settingRegions[i] = new TextureRegion(uiAtlas.createSprite("set" + i));
				settingRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			planeRegions = new TextureRegion[22];
			for (int i = 0; i < planeRegions.length; i++) {
				planeRegions[i] = new TextureRegion(uiAtlas.createSprite("pl" + i));
				planeRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			numberRegions = new TextureRegion[16];
			for (int i = 0; i < numberRegions.length; i++) {
				// Region names are the bare numbers "1" to "16".
				numberRegions[i] = new TextureRegion(uiAtlas.createSprite("" + (i + 1)));
				numberRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			skillRegions = new TextureRegion[13];
			for (int i = 0; i < skillRegions.length; i++) {
				skillRegions[i] = new TextureRegion(uiAtlas.createSprite("zs" + i));
				skillRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			trophyRegions = new TextureRegion[12];
			for (int i = 0; i < trophyRegions.length; i++) {
				trophyRegions[i] = new TextureRegion(uiAtlas.createSprite("tj" + i));
				trophyRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			bulletRegions = new TextureRegion[10];
			for (int i = 0; i < bulletRegions.length; i++) {
				bulletRegions[i] = new TextureRegion(uiAtlas.createSprite("zb" + i));
				bulletRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}

			// Builds five animations per plane. Slot 0 is the base sequence looping at 0.05 s,
			// slots 1 ("z") and 2 ("y") play once at 0.05 s, slot 3 ("b") plays once at 0.1 s and
			// slot 4 ("m") loops at 0.1 s. The atlas field is reused as a loop variable and ends
			// up pointing at the last pet atlas.
			planeAnims = new Animation[planeCount][5];
			for (int i = 0; i < planeCount; i++) {
				atlas = assets.get("res/plane/w" + (i + 1) + "/pack.pack", TextureAtlas.class);
				planeAnims[i][0] = new Animation<TextureRegion>(0.05f, atlas.findRegions("" + planeKeys[i]), Animation.PlayMode.LOOP);
				planeAnims[i][1] = new Animation<TextureRegion>(0.05f, atlas.findRegions(planeKeys[i] + "z"), Animation.PlayMode.NORMAL);
				planeAnims[i][2] = new Animation<TextureRegion>(0.05f, atlas.findRegions(planeKeys[i] + "y"), Animation.PlayMode.NORMAL);
				planeAnims[i][3] = new Animation<TextureRegion>(0.1f, atlas.findRegions(planeKeys[i] + "b"), Animation.PlayMode.NORMAL);
				planeAnims[i][4] = new Animation<TextureRegion>(0.1f, atlas.findRegions(planeKeys[i] + "m"), Animation.PlayMode.LOOP);				
			}
			// Builds two animations per pet: slot 0 loops the base sequence and slot 1 plays the
			// "b" sequence once, both at 0.1 s per frame.
			petAnims = new Animation[petCount][2];
			for (int i = 0; i < petCount; i++) {
				atlas = assets.get("res/plane/pet" + (i + 1) + "/pack.pack", TextureAtlas.class);
				petAnims[i][0] = new Animation<TextureRegion>(0.1f, atlas.findRegions("" + petKeys[i]), Animation.PlayMode.LOOP);
				petAnims[i][1] = new Animation<TextureRegion>(0.1f, atlas.findRegions(petKeys[i] + "b"), Animation.PlayMode.NORMAL);
			}
			
			// Must stay before uiAtlas is reassigned below, because these regions come from
			// ui.pack.
			iconRegions = new TextureRegion[4];
			for (int i = 0; i < iconRegions.length; i++) {
				iconRegions[i] = new TextureRegion(uiAtlas.createSprite("icon" + i));
				iconRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// From here on uiAtlas refers to jl.pack, not ui.pack. Any code that reads uiAtlas
			// after loading gets the jl atlas.
			uiAtlas = assets.get("res/jl.pack", TextureAtlas.class);
			jlRegions = new TextureRegion[11];
			for (int i = 0; i < jlRegions.length; i++) {
				jlRegions[i] = new TextureRegion(uiAtlas.createSprite("jl" + (i + 1)));
				jlRegions[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}

			new GameAssets();
			GameAssets.instance.loadShootAnims();
			
			skin = new Skin();
			// Label styles are registered under "default" (white) and the colour names yellow,
			// blue, green and pink. Skin keys entries by both name and type, so the several
			// "default" entries below do not collide.
			LabelStyle labelStyle = new LabelStyle(fontDefault, Color.WHITE);
			skin.add("default", labelStyle);
			LabelStyle yellowLabelStyle = new LabelStyle(fontDefault, Color.YELLOW);
			skin.add("yellow", yellowLabelStyle);
			LabelStyle blueLabelStyle = new LabelStyle(fontDefault, Color.BLUE);
			skin.add("blue", blueLabelStyle);
			LabelStyle greenLabelStyle = new LabelStyle(fontDefault, Color.GREEN);
			skin.add("green", greenLabelStyle);
			LabelStyle pinkLabelStyle = new LabelStyle(fontDefault, Color.PINK);
			skin.add("pink", pinkLabelStyle);
			
			ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle(null, null, null, null, null);
			skin.add("default", scrollPaneStyle);
			// In CheckBoxStyle's argument order, settingRegions[8] is the unchecked image and
			// settingRegions[9] the checked one.
			CheckBoxStyle checkBoxStyle = new CheckBoxStyle(
					new TextureRegionDrawable(settingRegions[8]),
					new TextureRegionDrawable(settingRegions[9]), 
					fontDefault, 
					Color.BLACK);
			skin.add("default", checkBoxStyle);
			TextFieldStyle textFieldStyle = new TextFieldStyle(fontDefault, Color.BLACK, null, null, null);
			skin.add("default", textFieldStyle);

			// Slots 1 and 2 receive the same game.ogg Music object from the manager, so playing or
			// stopping either one affects both.
			bgms = new Music[3];
			bgms[0] = assets.get("res/sound/menu.ogg", Music.class);	
			bgms[0].setLooping(true);
			bgms[1] = assets.get("res/sound/game.ogg", Music.class);	
			bgms[1].setLooping(true);
			bgms[2] = assets.get("res/sound/game.ogg", Music.class);	
			bgms[2].setLooping(true);

			// Slots 2 and 9 stay null. playSound routes id 2 to slot 5.
			sounds = new Sound[10];
			sounds[0] = assets.get("res/sound/cc.mp3", Sound.class);
			sounds[1] = assets.get("res/sound/bz.mp3", Sound.class);
			sounds[3] = assets.get("res/sound/dj.ogg", Sound.class);
			sounds[4] = assets.get("res/sound/jg.mp3", Sound.class);
			sounds[5] = assets.get("res/sound/sc.mp3", Sound.class);
			sounds[6] = assets.get("res/sound/bx.mp3", Sound.class);
			sounds[7] = assets.get("res/sound/sl.mp3", Sound.class);
			sounds[8] = assets.get("res/sound/sb.mp3", Sound.class);

			// Set before starting the music so that later calls return at the top check.
			loaded = true;
			//加载完毕后播放音乐
			playMusic(0);
		}
	}

	/**
	 * 音效播放
	 * @param id 音效序号
	 */
	public static void playSound(int id) {
		// Effects are gated on SaveData.effectsEnabled, while music checks musicEnabled.
		if (SaveData.effectsEnabled) {
			// Id 4 (jg.mp3) loops at full volume until stopLoopSound is called. The other ids play
			// once at volume 1.
			if (id == 4) {//循环播放
				sounds[id].loop(1f);
			} else if (id == 2) {//序号2改用sc音效
				sounds[5].play(1f);				
			} else{
				sounds[id].play(1f);				
			}
		}
	}

	//根据键获取对应的值
	public static int getStatus(int key) {
		// Returns -2 for an out-of-range key or a flag of -1. Returns -1 once the tracked count
		// reaches the target, and otherwise the current count. Column 4 of the achievementTable row is the
		// counter index and column 3 the target. With "2" and "10", achieveCounts[2] of 7 returns
		// 7 and of 10 returns -1. Both columns must parse as ints.
		if (key >= 0 && key <= SaveData.achieveFlags.length - 1) {
			if (SaveData.achieveFlags[key] != -1) {
				int counter = Integer.parseInt(GameAssets.instance.achievementTable.rows[key][4]);
				int target = Integer.parseInt(GameAssets.instance.achievementTable.rows[key][3]);
				if (SaveData.achieveCounts[counter] >= target) {
					return -1;
				} else {
					return SaveData.achieveCounts[counter];
				}
			}
		}
		return -2;
	}

	public static void stopLoopSound() {
		// Sound.stop() with no argument stops every running instance of this sound, including the
		// loop started by playSound(4).
		sounds[4].stop();
	}
}
