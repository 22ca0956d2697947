package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-only copy that shadows android-all's: its EGL is a fake reporting one GLES 2 config, so an
 * AndroidApplication can be created under Robolectric.
 */
public abstract class EGLContext {
	private static final EGL10 FAKE = new EGL10() {
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return null;
		}

		public boolean eglInitialize(EGLDisplay display, int[] version) {
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
			count[0] = 1;
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	};

	public static EGL getEGL() {
		return FAKE;
	}

	public abstract GL getGL();
}
