/*
 * Runs the Android activity under Robolectric and checks how it answers the game's requests. The
 * tests cover start-up wiring and the daily alarm, purchases through the stub BillingService, the
 * market and share intents, and the music list read from MediaStore. setUp resets the billing stub
 * and the purchase flag, swaps the static panel for a mock, builds and starts the activity, and
 * then backs Storage with the activity's SharedPreferences. With nothing marked paid, coins stay
 * at their default.
 */
package ru.tallefen.boxpairsglob.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.model.Sku;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.PurchaseActivator;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.sound.MusicRecord;
import ru.tallefen.boxpairsglob.stubs.BillingService;
import ru.tallefen.boxpairsglob.ui.StaticPanel;

@RunWith(RobolectricTestRunner.class)
public class AdMobAndroidTest {
	private ActivityController<AdMobAndroid> controller;
	private AdMobAndroid activity;

	@Before
	public void setUp() {
		BillingService.clearForTest();
		// Cleared before the activity is built, so the later assertion that it is true shows that
		// starting the activity set it.
		Storage.isPurchaseActivated = false;
		// A mock panel lets tests verify refresh after a paid purchase and no interaction at all
		// when nothing was paid.
		MainGameScreen.staticPanel = mock(StaticPanel.class);
		controller = Robolectric.buildActivity(AdMobAndroid.class).setup();
		activity = controller.get();
		// Repointed after setup, so for the rest of each test Storage reads and writes real
		// Android SharedPreferences under the activity's context.
		Storage.setPrefs(new AndroidPreferences(activity.getSharedPreferences("prefs_mahjong3d2", 0)));
	}

	@Test
	public void hostsTheGameAndArmsTheDailyAlarm() {
		assertTrue(activity.getApplicationListener() instanceof Mahjong3DBoxGame);
		assertSame(activity, Mahjong3DBoxGame.requestHandler);
		assertTrue(AdMobAndroid.isActivityRun);
		assertTrue(Storage.isPurchaseActivated);
		// The next scheduled alarm must repeat at AlarmManager.INTERVAL_DAY.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Pausing the activity through the controller must clear isActivityRun.
		controller.pause();
		assertFalse(AdMobAndroid.isActivityRun);
	}

	@Test
	public void paidPurchasesTakeEffectWithAToast() {
		// Both SKUs are marked paid in the stub first. buyCoins(1000) then credits coins, and
		// restorePurchases activates pack 3. Each call leaves its own toast, so the latest toast
		// shows which path ran last.
		BillingService.markPaidForTest(Sku.coins_1000);
		BillingService.markPaidForTest(Sku.level_pack3);
		activity.buyCoins(1000);
		// The credit adds to the default, so the balance is DEFAULT_COINS + 1000.
		assertEquals(Storage.DEFAULT_COINS + 1000, (int) Storage.getIntParam(ActiveRes.coins));
		verify(MainGameScreen.staticPanel).refresh();
		assertEquals("Congratulate! Successful purchase.", ShadowToast.getTextOfLatestToast());
		activity.restorePurchases();
		assertTrue(LevelPackName.lp3.isActive());
		assertEquals(PurchaseActivator.BUY_LP_MESSAGE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchasesChangeNothing() {
		// With nothing paid, none of these four requests may change coins, pack 4 or the ad state,
		// and the panel mock must record no call at all.
		activity.buyCoins(7000);
		activity.buylevelPack(LevelPackName.lp4);
		activity.removeAds();
		activity.restorePurchases();
		assertEquals(Storage.DEFAULT_COINS, (int) Storage.getIntParam(ActiveRes.coins));
		assertFalse(LevelPackName.lp4.isActive());
		assertTrue(Storage.isAdWareShowing());
		verifyNoInteractions(MainGameScreen.staticPanel);
	}

	@Test
	public void rateAndShareStartIntents() {
		activity.rateApp();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate intent views the store page for the package id.
		assertEquals("market://details?id=ru.tallefen.boxpairsglob", rate.getDataString());
		activity.shareApp();
		// The started intent carries the real send intent in EXTRA_INTENT, as a chooser does, so
		// that inner intent is the one checked.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=ru.tallefen.boxpairsglob"));
	}

	@Test
	public void musicComesFromMediaStoreAfterThePermission() {
		// Before the permission is granted, only READ_MEDIA_AUDIO is requested, and reloadMusic
		// lists just one built-in title even though two audio rows exist.
		activity.requestPermissionsForMusic();
		assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_AUDIO},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		addAudio("song.mp3", "Song", 1);
		// IS_MUSIC 0 makes this row the case that must be filtered out of the list later.
		addAudio("bell.mp3", "Bell", 0);
		GameSounds.reloadMusic();
		assertEquals(Arrays.asList("Non Piu Andrai"), GameSounds.musicTitleList());
		// After the grant, only the IS_MUSIC=1 row comes back, with a path under a Music folder
		// and the inserted title.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
		List<MusicRecord> music = activity.getAllMusicList();
		assertEquals(1, music.size());
		assertTrue(music.get(0).DATA.matches("/.*/Music/song.*\\.mp3"));
		assertEquals("Song", music.get(0).TITLE);
		// Inserting into the returned list must not throw, so it has to be a modifiable list.
		music.add(0, null);
	}

	/**
	 * No DATA column is put here; the later check only requires the listed record's path to sit
	 * under a Music folder and carry the song's name.
	 */
	private void addAudio(String name, String title, int isMusic) {
		ContentValues audio = new ContentValues();
		audio.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
		audio.put(MediaStore.Audio.Media.TITLE, title);
		audio.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
		activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio);
	}
}
