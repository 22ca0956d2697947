/*
 * Drives a real Mahjong3DBoxGame, with the recording handler, through its screens. The tests cover
 * the splash screen loading assets and offering Start, continuing the stored level, saving a level
 * on leaving or pausing, and the rules for the ad banner task. playing() renders one frame and
 * casts the current screen, so it must follow a call that put a MainGameScreen in place.
 */
package ru.tallefen.boxpairsglob.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.RecordingRequestHandler;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * The start of the game, and leaving and coming back to a level, as Mahjong3DBoxGame joins the
 * screens.
 */
public class GameStartTest {
	private RecordingRequestHandler handler;
	private Mahjong3DBoxGame game;

	@Before
	public void setUp() {
		handler = GdxTestSupport.start();
		game = new Mahjong3DBoxGame(handler);
	}

	private MainGameScreen playing() {
		game.render();
		return (MainGameScreen) game.getScreen();
	}

	@Test
	public void splashLoadsTurnsTheTowerAndOffersStart() throws Exception {
		game.create();
		SplashScreen splash = (SplashScreen) game.getScreen();
		// The splash screen is shown on create; finishing the asset load and rendering once lets
		// it end loading.
		Assets.assetsManager().finishLoading();
		game.render();
		assertNotNull("loading ends", splash.startButtonPanel);
		int towerBoxes = LevelsManager.getCountLevelsElements(LevelName.LP4Tower);
		// One instance per tower box plus one for the sky.
		assertEquals("sky and tower", towerBoxes + 1, splash.instances.size);
		float angle = splash.angle;
		game.render();
		assertTrue("the camera turns", splash.angle > angle);
		// Waits at most 50 x 50 ms = 2.5 s for startBut to be set, then another 100 ms before
		// reading the stage.
		for (int i = 0; i < 50 && splash.startButtonPanel.startBut == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		List<String> buttons = new ArrayList<String>();
		for (Actor actor : splash.staticStage.getActors()) {
			if (actor instanceof TextButton) {
				buttons.add(((TextButton) actor).getText().toString());
			}
			// Any image button is counted as the sound button.
			if (actor instanceof ImageButton) {
				buttons.add("sound");
			}
		}
		assertTrue(buttons.toString(), buttons.contains("Start") && buttons.contains("sound") && buttons.contains("More apps"));
		GdxTestSupport.click(splash.startButtonPanel.startBut);
		// Start on fresh preferences plays the first level of the catalogue.
		assertEquals(LevelsManager.getAllLevels().get(0).getLevelName(), playing().majhongGameModel.getLevelName());
	}

	@Test
	public void startContinuesTheRememberedLevel() {
		Storage.saveParam(ActiveRes.currentLevelName, LevelName.Easy.name());
		game.startCurrentLevelScreen();
		assertEquals(LevelName.Easy, playing().majhongGameModel.getLevelName());
	}

	@Test
	public void leavingOrPausingKeepsTheBoxes() {
		game.setMainScreen(LevelName.Easy);
		MainGameScreen left = playing();
		// Leaving for the pack screen must leave no banner scheduled and must save the level.
		game.setChooseLevelPackScreen();
		assertFalse("no banners after leaving", left.adsBannerOnTask.isScheduled());
		assertTrue(Storage.isLevelSaving(LevelName.Easy));
		// The saved JSON is taken, and after coming back and pausing it must be unchanged.
		String saved = Storage.getJson().toJson(Storage.getSavedLevel(LevelName.Easy));
		game.setMainScreen(LevelName.Easy);
		playing();
		game.pause();
		assertEquals(saved, Storage.getJson().toJson(Storage.getSavedLevel(LevelName.Easy)));
	}

	@Test
	public void bannerShowsOnlyWithAdsOnAndTipsOff() {
		game.setMainScreen(LevelName.Easy);
		MainGameScreen screen = playing();
		// With isTipsDisabled not yet set, the banner task shows nothing; once it is set to true,
		// the task requests the banner. The off task is cancelled each time so it cannot fire
		// later.
		screen.adsBannerOnTask.run();
		assertFalse(handler.called("showAdsBanner"));
		screen.adsBannerOffTask.cancel();
		Storage.saveParam(ActiveRes.isTipsDisabled, true);
		screen.adsBannerOnTask.run();
		assertTrue(handler.called("showAdsBanner"));
		screen.adsBannerOffTask.cancel();
		// Nothing is left scheduled; start also clears the Timer before the next test.
		screen.adsBannerOnTask.cancel();
	}
}
