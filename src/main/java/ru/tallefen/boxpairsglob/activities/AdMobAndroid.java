/*
 * Android activity that starts the libGDX game with itself as the game's RequestHandler and
 * carries out those calls on the device. Ad calls go to the ads field and purchase calls to
 * billing, whose Listener methods this class implements: onBillingReady sets
 * Storage.isPurchaseActivated and onPurchase hands paid products to PurchaseActivator. The static
 * isActivityRun follows the lifecycle callbacks. Music is read from the device's media store once
 * the read permission is granted.
 */
package ru.tallefen.boxpairsglob.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.ArrayList;
import java.util.List;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.RequestHandler;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.model.Sku;
import ru.tallefen.boxpairsglob.services.DeviceBootReceiver;
import ru.tallefen.boxpairsglob.settings.PurchaseActivator;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.sound.MusicRecord;
import ru.tallefen.boxpairsglob.stubs.AdService;
import ru.tallefen.boxpairsglob.stubs.BillingService;
import ru.tallefen.boxpairsglob.utils.TrCategory;

/**
 * The launcher activity: hosts the game and answers its requests; ads and billing go through the
 * stand-ins in stubs/.
 */
public class AdMobAndroid extends AndroidApplication implements RequestHandler, BillingService.Listener {
	/**
	 * True while the activity runs; MahjongBonus posts no gift then.
	 */
	public static boolean isActivityRun = false;
	/**
	 * Start of the store page that shareApp sends; the package name is appended to it.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
	private final AdService ads = new AdService();
	/**
	 * Created in onCreate with this activity passed in, so the purchase methods need onCreate to
	 * have run.
	 */
	private BillingService billing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivityRun = true;
		// The game keeps this activity in its static requestHandler, so the RequestHandler calls
		// below come from the game.
		initialize(new Mahjong3DBoxGame(this), new AndroidApplicationConfiguration());
		billing = new BillingService(this);
		billing.connect();
		DeviceBootReceiver.setupAlarmBonus(this);
		// the daily gift notification needs this runtime permission from Android 13 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Raised again after onPause cleared it, so the flag is true on return to the foreground.
		isActivityRun = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so it reads false while the pause is handled.
		isActivityRun = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isActivityRun = false;
		super.onDestroy();
	}

	@Override
	public void trackEvent(String category, String action, String label) {
		// Events only go to the log under tag track, e.g. paymentErr | notPaid | followed by the
		// product name.
		Log.i("track", category + " | " + action + " | " + label);
	}

	@Override
	public void showMessage(final String message) {
		// The game calls this from its render thread, but a Toast must be shown on the Android UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AdMobAndroid.this, message, Toast.LENGTH_LONG).show();
			}
		});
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
		// The coin amount picks the product through Sku.getSkuByCoinsNumber.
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
	public void onBillingReady() {
		// Only sets Storage.isPurchaseActivated; no method of this class resets it.
		Storage.isPurchaseActivated = true;
	}

	/**
	 * A paid product takes effect; an unpaid answer changes nothing.
	 */
	@Override
	public void onPurchase(Sku sku, boolean paid, String orderData) {
		// An unpaid answer is logged as a paymentErr event labelled with the product name, shown,
		// then activation is skipped.
		if (!paid) {
			trackEvent(TrCategory.paymentErr.name(), "notPaid", sku.name());
			showMessage("The purchase was not paid.");
			return;
		}
		new PurchaseActivator().activate(sku, orderData);
	}

	@Override
	public boolean isFreeApp() {
		return true;
	}

	@Override
	public void rateApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	@Override
	public void shareApp() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The shared text is the game's title followed by this package's store page.
		send.putExtra(Intent.EXTRA_TEXT, "Box Pairs 3D: " + STORE_PAGE + getPackageName());
		startActivity(Intent.createChooser(send, "Share"));
	}

	@Override
	public void requestPermissionsForMusic() {
		// Below Android 6 storage access is granted at install, so nothing is requested; this uses
		// request code 1, the notification request 2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			requestPermissions(new String[] {musicPermission()}, 1);
	}

	private String musicPermission() {
		// Android 13 replaced broad storage reading with the per-media READ_MEDIA_AUDIO
		// permission.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	// empty until the user granted the permission
	@Override
	public List<MusicRecord> getAllMusicList() {
		List<MusicRecord> result = new ArrayList<MusicRecord>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(musicPermission()) != PackageManager.PERMISSION_GRANTED)
			return result;
		// Column order here is the order getString reads below: id, artist, title, data path,
		// display name, duration.
		String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
		// Keeps only rows whose IS_MUSIC flag is not 0, leaving out non-music audio.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] {"0"}, null);
		// The resolver may answer null; the list then stays empty.
		if (cursor == null)
			return result;
		while (cursor.moveToNext()) {
			result.add(new MusicRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return result;
	}
}
