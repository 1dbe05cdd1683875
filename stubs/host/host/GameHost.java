/*
 * Stand-in for the device around the app under Robolectric: it starts AndroidLauncher with the
 * real manifest, assets and preferences, plays the part of GLSurfaceView's GL thread (the
 * surface once, then one frame at a time, the main looper idled 16 ms between frames so
 * LauncherHandler's messages run), gives fingers as MotionEvents on the graphics view, loads
 * libGDX's desktop natives, answers MediaPlayer with an hour-long clip and sets the SIM.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.b.a.screen.GameScreen;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.MainGame;
import com.b.game.ui.MessageBox;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.fh.zj.android.AndroidLauncher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class GameHost {
	/** The surface size; taps are given in the game's 480x800 coordinates, y upwards. */
	public static final int WIDTH = 480, HEIGHT = 800;
	public final AndroidLauncher launcher;
	private final AndroidGraphics graphics;
	private long downTime;

	/** Starts the app; subscriberId is the SIM's (e.g. 46000... China Mobile), null for no SIM. */
	public static GameHost start(String subscriberId) {
		new SharedLibraryLoader().load("gdx");
		// an hour-long clip: Robolectric's shadow schedules a looping clip's next pass twice at each
		// end, so a short looped music doubles its pending events every pass and stalls the looper
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		if (subscriberId != null) {
			TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
			shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
			shadowOf(telephony).setSubscriberId(subscriberId);
		}
		return new GameHost(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
	}

	private GameHost(AndroidLauncher launcher) {
		this.launcher = launcher;
		graphics = (AndroidGraphics) launcher.getGraphics();
		graphics.setGL20(StubGL.gl20);
		// The surface is always 480x800, whatever size the device's view would have.
		graphics.onSurfaceChanged(StubGL.gl10, WIDTH, HEIGHT);
		frames(1);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			// On a device, GLSurfaceView calls onDrawFrame repeatedly on its own GL thread. Here
			// each call draws exactly one frame on the test thread and then runs the main looper's
			// messages due within the next 16 ms, so nothing advances unless frames are pumped.
			graphics.onDrawFrame(StubGL.gl10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Pumps frames until the assets have loaded; the AssetManager decodes on its own thread. */
	public void loadAssets() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 120000; !Assets.loaded && System.currentTimeMillis() < end;) {
			frames(1);
			Thread.sleep(2);
		}
	}

	/** Pumps frames until the screen is of the given class, at most limit frames. */
	public boolean framesUntil(Class<? extends Screen> screen, int limit) {
		for (int i = 0; i < limit && !screen.isInstance(screen()); i++) frames(1);
		return screen.isInstance(screen());
	}

	public Screen screen() {
		return MainGame.instance.getScreen();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(float fromX, float fromY, float toX, float toY, int steps) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		frames(2);
	}

	/** A key pressed and released on the graphics view, e.g. KeyEvent.KEYCODE_BACK. */
	public void key(int keyCode) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x * graphics.getWidth() / WIDTH, (HEIGHT - y) * graphics.getHeight() / HEIGHT, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The screen shown (with MenuScreen's state, or a level's score and plane health), the save
	 * figures, the message box's text while it shows and "finished" once the launcher finishes.
	 */
	public String describe() throws ReflectiveOperationException {
		Screen screen = screen();
		String message = message(screen);
		return (screen == null ? "none" : screen.getClass().getSimpleName())
				+ (screen instanceof MenuScreen ? " state " + ((MenuScreen) screen).state : "")
				+ (screen instanceof GameScreen ? " score " + ((GameScreen) screen).gameWorld.score + " health "
						+ ((GameScreen) screen).gameWorld.player.getKind() : "")
				+ " | money " + SaveData.money + " energy " + SaveData.energy + "/" + SaveData.energyMax
				+ " bombs " + SaveData.bombCount + " shields " + SaveData.shieldCount
				+ " scores " + Arrays.toString(Arrays.copyOf(SaveData.scores, 8))
				+ (message == null ? "" : " | message \"" + message.replace('\n', ' ') + "\"")
				+ (launcher.isFinishing() ? " | finished" : "");
	}

	/** The text of the message box the screen draws, null if none shows: a level has its own box. */
	private static String message(Screen screen) throws ReflectiveOperationException {
		MessageBox box = MainGame.instance.messageBox;
		if (screen instanceof GameScreen) {
			if (!(Boolean) field(screen, "messageVisible")) return null;
			box = (MessageBox) ((Stage) field(screen, "messageStage")).getActors().first();
		} else if (screen instanceof MenuScreen && !(Boolean) field(screen, "messageShown") || box.isIdle()) return null;
		return (String) field(box, "text");
	}

	/** Reads a field the game keeps private or package-private, declared by the owner's class or a superclass. */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
