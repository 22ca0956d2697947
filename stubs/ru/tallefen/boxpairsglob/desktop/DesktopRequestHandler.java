package ru.tallefen.boxpairsglob.desktop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.tallefen.boxpairsglob.RequestHandler;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.sound.MusicRecord;

/**
 * Stand-in for the device's request handler on the desktop: messages and tracked events are
 * printed, there is no store to rate or share in, and the device's music is the .mp3 files of the
 * folder given by the music.dir setting.
 */
public class DesktopRequestHandler implements RequestHandler {
	private final String musicDir;

	public DesktopRequestHandler(String musicDir) {
		this.musicDir = musicDir;
	}

	private void print(String line) {
		System.out.println("[device] " + line);
	}

	@Override public void trackEvent(String category, String action, String label) { print("event " + category + " / " + action + " / " + label); }
	@Override public void showMessage(String message) { print("message: " + message); }
	@Override public void hideAds() { print("hide ads"); }
	@Override public void showAdsBanner() { print("ad banner"); }
	@Override public void showSliderAds() { print("more apps"); }
	@Override public void displayInterstitialOnNextLevel(Level level) { print("interstitial after " + level.getLevelName()); }
	@Override public void showAdsForCoins() { print("rewarded ad"); }
	@Override public void buyCoins(int coins) { print("buy coins " + coins); }
	@Override public void buylevelPack(LevelPackName levelPackName) { print("buy pack " + levelPackName); }
	@Override public void removeAds() { print("remove ads"); }
	@Override public void restorePurchases() { print("restore purchases"); }
	@Override public boolean isFreeApp() { return true; }
	@Override public void rateApp() { print("rate: no store on the desktop"); }
	@Override public void shareApp() { print("share: no store on the desktop"); }
	@Override public void requestPermissionsForMusic() { }

	@Override
	public List<MusicRecord> getAllMusicList() {
		List<MusicRecord> records = new ArrayList<MusicRecord>();
		File[] files = new File(musicDir).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3"));
		if (files == null) {
			return records;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			records.add(new MusicRecord(String.valueOf(records.size()), "", name.substring(0, name.length() - 4), file.getAbsolutePath(), name, null));
		}
		return records;
	}
}
