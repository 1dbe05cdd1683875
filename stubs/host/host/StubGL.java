/*
 * Stand-in for the device's OpenGL ES driver (GL20 and the GL10 that GLSurfaceView hands the
 * renderer): ids come from a counter, status queries answer 1, strings are empty, glGetError
 * answers no error and the rest does nothing. Nothing is drawn.
 */
package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

final class StubGL {
	private static int nextId = 1;

	static final GL20 gl20 = create(GL20.class);
	static final GL10 gl10 = create(GL10.class);

	private static <T> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (args != null) {
				for (Object arg : args) {
					if (arg instanceof IntBuffer && method.getName().startsWith("glGen")) {
						IntBuffer ids = (IntBuffer) arg;
						while (ids.hasRemaining()) ids.put(nextId++);
						ids.flip();
					} else if (arg instanceof IntBuffer && method.getName().startsWith("glGet")) {
						((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
					} else if (arg instanceof FloatBuffer && method.getName().startsWith("glGet")) {
						((FloatBuffer) arg).put(((FloatBuffer) arg).position(), 1);
					}
				}
			}
			Class<?> result = method.getReturnType();
			if (method.getName().equals("glGetError")) return 0;
			if (method.getName().equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			// Any other int result is a fresh id from the shared counter, where a real driver
			// would give locations or sizes, and -1 from glGetUniformLocation for an unknown
			// uniform.
			if (result == int.class) return nextId++;
			if (result == boolean.class) return true;
			if (result == String.class) return "";
			return null;
		}));
	}
}
