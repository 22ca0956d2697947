/*
 * Sets up the shared libGDX environment that the libGDX tests call before anything else. The
 * headless application, the Mockito GL and the mocked 1280x720 graphics are built once per JVM and
 * kept in static state. Each call to start also clears the shared Timer, points Storage at a new,
 * emptied preferences file, and installs a new RecordingRequestHandler as the game's request
 * handler, which it returns for assertions. Tests must call start before they touch Gdx.files,
 * Storage or the game classes.
 */
package ru.tallefen.boxpairsglob;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

import ru.tallefen.boxpairsglob.settings.Storage;

/**
 * Test helper: a headless libGDX application with a 1280x720 screen and a GL that accepts every
 * call, fresh preferences for each test, and a request handler that records what was asked.
 */
public class GdxTestSupport {
	/**
	 * Created on the first start and then reused; while it is non-null, later calls skip
	 * rebuilding the Gdx globals.
	 */
	private static HeadlessApplication application;
	/**
	 * Suffix for each test's preferences file: the first call uses ".prefs/test-0" and the next
	 * ".prefs/test-1". It only grows within a run, so no two start calls in one JVM share a file.
	 */
	private static int prefsCounter = 0;

	public static RecordingRequestHandler start() {
		if (application == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 30;
			application = new HeadlessApplication(new ApplicationAdapter() {}, config);
			// Assigned after the application is built, so the Mockito GL is what both GL globals
			// hold from here on.
			Gdx.gl = Gdx.gl20 = mockGl();
			// Graphics methods not stubbed below return Mockito defaults such as 0, false or null.
			Graphics graphics = mock(Graphics.class);
			when(graphics.getWidth()).thenReturn(1280);
			when(graphics.getHeight()).thenReturn(720);
			when(graphics.getBackBufferWidth()).thenReturn(1280);
			when(graphics.getBackBufferHeight()).thenReturn(720);
			when(graphics.getDensity()).thenReturn(1f);
			// One thirtieth of a second, matching the 30 updates per second set above.
			when(graphics.getDeltaTime()).thenReturn(1 / 30f);
			Gdx.graphics = graphics;
		}
		// The Timer instance is shared across tests, so tasks scheduled by an earlier test are
		// dropped before they can fire into this one.
		Timer.instance().clear();
		Preferences prefs = new HeadlessPreferences(Gdx.files.local(".prefs/test-" + (prefsCounter++)));
		// A file left by an earlier run with the same counter value could still hold data;
		// clearing it means each test starts from empty settings.
		prefs.clear();
		Storage.setPrefs(prefs);
		RecordingRequestHandler handler = new RecordingRequestHandler();
		// The handler is set through a static field, so it replaces whatever handler an earlier
		// test installed.
		Mahjong3DBoxGame.requestHandler = handler;
		return handler;
	}

	/**
	 * Runs the actor's click listeners, as a click on it would.
	 */
	public static void click(Actor actor) {
		// Only ClickListener instances are run, and clicked is called directly, so touch-down and
		// touch-up handling is skipped and listeners of other types, such as a ChangeListener, do
		// not run.
		for (EventListener listener : actor.getListeners()) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(new InputEvent(), 0, 0);
			}
		}
	}

	/**
	 * Unstubbed GL calls do nothing and return 0; the stubs below cover the values that shader,
	 * texture and buffer setup reads back.
	 */
	private static GL20 mockGl() {
		GL20 gl = mock(GL20.class);
		// Shaders compile and programs link; every other queried value is 0.
		Answer<Void> status = invocation -> {
			// Argument 1 is the queried parameter and argument 2 the output buffer. Compile and
			// link status get 1 (success), and any other query, such as an info-log length, gets
			// 0.
			int name = invocation.getArgument(1);
			IntBuffer buffer = invocation.getArgument(2);
			buffer.put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(invocation -> {
			IntBuffer buffer = invocation.getArgument(1);
			// Reports 16 texture units for GL_MAX_TEXTURE_IMAGE_UNITS only; other glGetIntegerv
			// queries leave the buffer as it is.
			buffer.put(0, 16);
			return null;
		}).when(gl).glGetIntegerv(eq(GL20.GL_MAX_TEXTURE_IMAGE_UNITS), any(IntBuffer.class));
		// Every generated or created object gets handle 1. A nonzero handle is needed because GL
		// uses 0 to report that creation failed.
		when(gl.glGenTexture()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		return gl;
	}
}
