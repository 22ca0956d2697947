package javax.microedition.khronos.egl;

/**
 * Test-only copy that shadows android-all's (which runs native code a JVM lacks under
 * Robolectric): only what libGDX's AndroidGraphics.checkGL20 calls.
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] version);

	boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count);

	boolean eglTerminate(EGLDisplay display);
}
