package ru.tallefen.boxpairsglob;

import java.util.List;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.sound.MusicRecord;

/**
 * What the game asks of the platform it runs on: messages, analytics, ads, purchases, sharing and
 * the device's music.
 */
public interface RequestHandler {
	void trackEvent(String category, String action, String label);

	void showMessage(String message);

	void hideAds();

	void showAdsBanner();

	void showSliderAds();

	void displayInterstitialOnNextLevel(Level level);

	void showAdsForCoins();

	void buyCoins(int coins);

	void buylevelPack(LevelPackName levelPackName);

	void removeAds();

	void restorePurchases();

	boolean isFreeApp();

	void rateApp();

	void shareApp();

	void requestPermissionsForMusic();

	/**
	 * A new mutable list on every call: GameSounds puts the bundled track in front of it.
	 */
	List<MusicRecord> getAllMusicList();
}
