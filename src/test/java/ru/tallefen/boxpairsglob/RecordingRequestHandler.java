/*
 * Stands in for the platform RequestHandler in libGDX tests. Each void request is appended to
 * calls as its method name followed by its arguments, separated by spaces, for example "buyCoins
 * 1000". Tests can check a whole line with contains or search by start with called. isFreeApp
 * always answers true, and getAllMusicList returns a new list copied from music, which tests fill
 * beforehand.
 */
package ru.tallefen.boxpairsglob;

import java.util.ArrayList;
import java.util.List;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.sound.MusicRecord;

/**
 * Test helper: records every request the game makes, one line each.
 */
public class RecordingRequestHandler implements RequestHandler {
	/**
	 * Entries keep the order of the calls, and repeated calls are kept as separate entries.
	 */
	public final List<String> calls = new ArrayList<String>();
	public final List<MusicRecord> music = new ArrayList<MusicRecord>();

	/**
	 * Matching by prefix lets a test ask for "trackEvent" without knowing its labels; with no
	 * calls recorded the answer is false.
	 */
	public boolean called(String prefix) {
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@Override public void trackEvent(String category, String action, String label) { calls.add("trackEvent " + category + " " + action + " " + label); }
	@Override public void showMessage(String message) { calls.add("showMessage " + message); }
	@Override public void hideAds() { calls.add("hideAds"); }
	@Override public void showAdsBanner() { calls.add("showAdsBanner"); }
	@Override public void showSliderAds() { calls.add("showSliderAds"); }
	/**
	 * Records the level's name rather than the Level object, so the level passed in must be
	 * non-null.
	 */
	@Override public void displayInterstitialOnNextLevel(Level level) { calls.add("displayInterstitialOnNextLevel " + level.getLevelName()); }
	@Override public void showAdsForCoins() { calls.add("showAdsForCoins"); }
	@Override public void buyCoins(int coins) { calls.add("buyCoins " + coins); }
	@Override public void buylevelPack(LevelPackName levelPackName) { calls.add("buylevelPack " + levelPackName); }
	@Override public void removeAds() { calls.add("removeAds"); }
	@Override public void restorePurchases() { calls.add("restorePurchases"); }
	@Override public boolean isFreeApp() { return true; }
	@Override public void rateApp() { calls.add("rateApp"); }
	@Override public void shareApp() { calls.add("shareApp"); }
	@Override public void requestPermissionsForMusic() { calls.add("requestPermissionsForMusic"); }
	/**
	 * Returns a copy, so a caller that changes the result leaves music unchanged.
	 */
	@Override public List<MusicRecord> getAllMusicList() { return new ArrayList<MusicRecord>(music); }
}
