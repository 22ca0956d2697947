/*
 * Drives the camera gesture listeners directly with fixed screen coordinates against a mocked
 * game. The bamboo listener orbits the camera at a fixed radius and zooms by changing that radius.
 * The pick listener is given a rendered pack-choice or level-choice screen and a radius set by the
 * test, and a tap at screen centre (640, 360) must make the mocked game change screen.
 */
package ru.tallefen.boxpairsglob.listeners;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import org.junit.Before;
import org.junit.Test;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.screen.ChooseLevelPackScreen;
import ru.tallefen.boxpairsglob.screen.ChooseLevelScreen;
import ru.tallefen.boxpairsglob.utils.Assets;

public class GestureListenersTest {
	PerspectiveCamera cam;

	@Before
	public void setUp() {
		GdxTestSupport.start();
		// 1280x720 matches the screen size mocked in GdxTestSupport.
		cam = new PerspectiveCamera(67, 1280, 720);
		// The mock records the setScreen and setMainScreen calls the taps must make.
		Mahjong3DBoxGame.game = mock(Mahjong3DBoxGame.class);
	}

	@Test
	public void dragOrbitsAndZoomChangesTheRadius() {
		BambooGestureListener l = new BambooGestureListener(cam, null, LevelName.Test);
		float r = BambooGestureListener.radius;
		// A pan with zero deltas positions the camera, which then sits at the radius from the
		// origin.
		l.pan(0, 0, 0, 0);
		Vector3 start = cam.position.cpy();
		assertEquals(r, start.len(), 0.01f);
		// A drag of (100, 20) moves the camera along the sphere, keeping its distance and changing
		// its position.
		l.pan(0, 0, 100, 20);
		assertEquals(r, cam.position.len(), 0.01f);
		assertNotEquals(start, cam.position);
		// A current distance of 1.1, below the initial 4.1, enlarges the radius, and the camera
		// follows it out.
		l.zoom(4.1f, 1.1f);
		assertTrue(BambooGestureListener.radius > r);
		assertEquals(BambooGestureListener.radius, cam.position.len(), 0.01f);
		assertFalse(l.tap(640, 360, 1, 0));
	}

	@Test
	public void tapOnAPackBoardOpensItsLevels() {
		ChooseLevelPackScreen s = new ChooseLevelPackScreen();
		s.show();
		Assets.assetsManager().finishLoading();
		// One render before picking, so the screen has its board instances in place.
		s.render(0);
		PickableLevelScreenGestureListener l = new PickableLevelScreenGestureListener(cam, s);
		// The static radius is set before the zero pan that positions the camera.
		PickableLevelScreenGestureListener.radius = 49;
		l.pan(0, 0, 0, 0);
		l.tap(640, 360, 1, 0);
		verify(Mahjong3DBoxGame.game).setScreen(any(ChooseLevelScreen.class));
	}

	@Test
	public void tapOnALevelBoardStartsIt() {
		ChooseLevelScreen s = new ChooseLevelScreen(LevelPackName.values()[0]);
		s.show();
		Assets.assetsManager().finishLoading();
		s.render(0);
		PickableLevelScreenGestureListener l = new PickableLevelScreenGestureListener(cam, s);
		PickableLevelScreenGestureListener.radius = 25;
		l.pan(0, 0, 0, 0);
		l.tap(640, 360, 1, 0);
		// The expected level is the one stored as userData on the screen's first level instance.
		verify(Mahjong3DBoxGame.game).setMainScreen((LevelName) s.levelInstances.get(0).userData);
	}
}
