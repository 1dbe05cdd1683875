/*
 * The start command (README): launches the app under Robolectric with the stand-ins of GameHost,
 * plays the items of -Dtaps ("x,y" a tap, "x1,y1>x2,y2" a drag, "back" the BACK key; 480x800 game
 * coordinates, y upwards), -Dframes apart (default 60), with the SIM of -Dsim (none if unset), and
 * prints after each item what GameHost.describe gives. Run only when named: mvn test -Dtest=StartApp ...
 */
package host;

import android.view.KeyEvent;

import com.b.a.store.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		GameHost host = GameHost.start(System.getProperty("sim"));
		int frames = Integer.getInteger("frames", 60);
		host.loadAssets();
		System.out.println("started: " + host.describe() + (Assets.loaded ? " (loaded)" : " (still loading)"));
		for (String point : System.getProperty("taps", "").trim().split("\\s+")) {
			if (point.isEmpty()) continue;
			String[] xy = point.split("[,>]");
			if (point.equals("back")) host.key(KeyEvent.KEYCODE_BACK);
			else if (xy.length == 4) host.drag(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]), 5);
			else host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			host.frames(frames);
			System.out.println((point.equals("back") ? "" : xy.length == 4 ? "drag " : "tap ") + point + ": " + host.describe());
		}
	}
}
