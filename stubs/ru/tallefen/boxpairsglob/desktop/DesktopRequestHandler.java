package ru.tallefen.boxpairsglob.desktop;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.tallefen.boxpairsglob.RequestHandler;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.model.Sku;
import ru.tallefen.boxpairsglob.settings.PurchaseActivator;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.sound.MusicRecord;
import ru.tallefen.boxpairsglob.stubs.AdService;
import ru.tallefen.boxpairsglob.stubs.BillingService;

/**
 * Stand-in for the device's request handler on the desktop: messages and tracked events are
 * printed, ads and purchases go through the ad and billing stand-ins, there is no store to rate
 * or share in, and the device's music is the .mp3 files of the folder given by the music.dir
 * setting.
 */
public class DesktopRequestHandler implements RequestHandler, BillingService.Listener {
	private final String musicDir;
	private final AdService ads = new AdService();
	private final BillingService billing = new BillingService(this);

	public DesktopRequestHandler(String musicDir) {
		this.musicDir = musicDir;
		billing.connect();
	}

	private void print(String line) {
		System.out.println("[device] " + line);
	}

	@Override
	public void trackEvent(String category, String action, String label) {
		print("event " + category + " / " + action + " / " + label);
	}

	@Override
	public void showMessage(String message) {
		print("message: " + message);
	}

	@Override
	public void hideAds() {
		ads.hideBanner();
	}

	@Override
	public void showAdsBanner() {
		ads.showBanner();
	}

	@Override
	public void showSliderAds() {
		ads.showSlider();
	}

	@Override
	public void displayInterstitialOnNextLevel(Level level) {
		ads.showInterstitial();
	}

	@Override
	public void showAdsForCoins() {
		ads.showRewarded();
	}

	@Override
	public void buyCoins(int coins) {
		billing.purchase(Sku.getSkuByCoinsNumber(coins));
	}

	@Override
	public void buylevelPack(LevelPackName levelPackName) {
		billing.purchase(levelPackName.getSku());
	}

	@Override
	public void removeAds() {
		billing.purchase(Sku.remove_adware);
	}

	@Override
	public void restorePurchases() {
		billing.restore();
	}

	@Override
	public boolean isFreeApp() {
		return true;
	}

	@Override
	public void rateApp() {
		print("rate: no store on the desktop");
	}

	@Override
	public void shareApp() {
		print("share: no store on the desktop");
	}

	@Override
	public void requestPermissionsForMusic() {
	}

	@Override
	public void onBillingReady() {
		Storage.isPurchaseActivated = true;
	}

	@Override
	public void onPurchase(Sku sku, boolean paid, String orderData) {
		if (!paid) {
			showMessage("The purchase was not paid.");
			return;
		}
		new PurchaseActivator().activate(sku, orderData);
	}

	@Override
	public List<MusicRecord> getAllMusicList() {
		List<MusicRecord> records = new ArrayList<MusicRecord>();
		File[] files = new File(musicDir).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".mp3");
			}
		});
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
