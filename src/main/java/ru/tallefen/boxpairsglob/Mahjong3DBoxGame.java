package ru.tallefen.boxpairsglob;

import com.badlogic.gdx.Game;

import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.screen.ChooseLevelPackScreen;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.screen.SplashScreen;
import ru.tallefen.boxpairsglob.settings.Storage;

public class Mahjong3DBoxGame extends Game {
	public static Mahjong3DBoxGame game;
	public static RequestHandler requestHandler;
	/**
	 * Raised when a pack is activated, so LevelsManager rebuilds its active mapping.
	 */
	public static boolean isLevelsResetOn = false;

	public Mahjong3DBoxGame(RequestHandler handler) {
		requestHandler = handler;
	}

	@Override
	public void create() {
		game = this;
		setScreen(new SplashScreen());
	}

	public void setMainScreen(LevelName levelName) {
		saveLevelInPlay();
		Storage.saveParam(ActiveRes.currentLevelName, levelName.name());
		setScreen(new MainGameScreen(levelName));
	}

	/**
	 * The remembered level, or the first free one when none was played yet.
	 */
	public void startCurrentLevelScreen() {
		String current = Storage.getStrParam(ActiveRes.currentLevelName);
		LevelName levelName = current.equals("") ? LevelsManager.getAllLevels().get(0).getLevelName() : LevelName.valueOf(current);
		setMainScreen(levelName);
	}

	public void setChooseLevelPackScreen() {
		saveLevelInPlay();
		setScreen(new ChooseLevelPackScreen());
	}

	@Override
	public void pause() {
		super.pause();
		saveLevelInPlay();
	}

	/**
	 * Keeps the boxes of an unfinished level, so coming back restores them.
	 */
	private void saveLevelInPlay() {
		if (getScreen() instanceof MainGameScreen) {
			MainGameScreen mainGameScreen = (MainGameScreen) getScreen();
			if (mainGameScreen.majhongGameModel != null && !mainGameScreen.majhongGameModel.wasLevelDone) {
				mainGameScreen.majhongGameModel.saveLevel();
			}
		}
	}
}
