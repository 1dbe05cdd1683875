/*
 * Stand-in for the device's renderer: Robolectric cannot load EGL, so libGDX's check for
 * OpenGL ES 2.0 answers yes here. Named in src/test/resources/robolectric.properties.
 */
package host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Always true here without querying EGL, whereas libGDX's checkGL20 asks EGL whether an
		// OpenGL ES 2.0 configuration exists.
		return true;
	}
}
