package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.Storage;

/**
 * Whether the player answered the rate question (wasUserRatedApp) and how (isUserWantRateApp).
 */
public class UserStatus {
	/**
	 * The rate menu opens on every RATE_EVERY_WINS-th win while the question is unanswered.
	 */
	public static final int RATE_EVERY_WINS = 3;

	public static void processCurrentUserStatus() {
		if (!Storage.getBoolParam(ActiveRes.wasUserRatedApp)
				&& Storage.getIntParam(ActiveRes.winCount) % RATE_EVERY_WINS == 0) {
			MainGameScreen.staticPanel.openRateAppMenu();
		}
	}

	public static void ratedApp() {
		Storage.saveParam(ActiveRes.isUserWantRateApp, true);
		Storage.saveParam(ActiveRes.wasUserRatedApp, true);
	}

	public static void userDontWantRate() {
		Storage.saveParam(ActiveRes.isUserWantRateApp, false);
		Storage.saveParam(ActiveRes.wasUserRatedApp, true);
	}
}
