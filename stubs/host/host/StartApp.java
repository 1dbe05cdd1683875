/*
 * The start command (README): launches the app under Robolectric with the stand-ins of GameHost,
 * taps the points given in -Dtaps ("x,y x,y ...", 480x800 game coordinates, y upwards),
 * -Dframes apart (default 60), with the SIM of -Dsim (none if unset), and prints after each tap
 * the screen shown and the save figures. Run only when named: mvn test -Dtest=StartApp ...
 */
package host;

import com.b.a.store.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws InterruptedException {
		GameHost host = GameHost.start(System.getProperty("sim"));
		int frames = Integer.getInteger("frames", 60);
		host.loadAssets();
		System.out.println("started: " + host.describe() + (Assets.loaded ? " (loaded)" : " (still loading)"));
		for (String point : System.getProperty("taps", "").trim().split("\\s+")) {
			if (point.isEmpty()) continue;
			String[] xy = point.split(",");
			host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			host.frames(frames);
			System.out.println("tap " + point + ": " + host.describe());
		}
	}
}
