/*
 * Checks the gift-level notification path under Robolectric. The boot receiver arms an alarm, and
 * firing that alarm's PendingIntent posts a notification naming the first not-active level only
 * while AdMobAndroid.isActivityRun is false. Each dismissal, sent through the notification's
 * delete intent, stores the next bonus date further off. setUp clears the run flag and points
 * Storage at Android shared preferences, so the dates checked are the ones the receivers wrote.
 */
package ru.tallefen.boxpairsglob.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.tallefen.boxpairsglob.activities.AdMobAndroid;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.settings.Storage;

@RunWith(RobolectricTestRunner.class)
public class GiftLevelTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AdMobAndroid.isActivityRun = false;
		Storage.setPrefs(new AndroidPreferences(context.getSharedPreferences("prefs_mahjong3d2", 0)));
	}

	@Test
	public void alarmArmedAtBootPostsTheGiftOnlyWhileTheGameIsNotRunning() throws Exception {
		new DeviceBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The alarm's operation is the intent the receiver armed; the test fires it by hand rather
		// than waiting for the alarm time.
		PendingIntent alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
		ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
		AdMobAndroid.isActivityRun = true;
		fire(alarm);
		assertEquals(0, notifications.size());
		AdMobAndroid.isActivityRun = false;
		fire(alarm);
		Notification gift = notifications.getAllNotifications().get(0);
		assertEquals("Get new level for free: " + LevelsManager.getNotActiveLevels().get(0),
				gift.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// each dismissal puts the next offer further off: 3 days, then a week
		fire(gift.deleteIntent);
		assertEquals(daysFromNow(3), Storage.getStrParam(ActiveRes.levelBonusNextDate));
		fire(gift.deleteIntent);
		assertEquals(daysFromNow(7), Storage.getStrParam(ActiveRes.levelBonusNextDate));
	}

	private static void fire(PendingIntent intent) throws Exception {
		intent.send();
		// Sending only queues the broadcast; idling the main looper runs the receivers before the
		// assertions read their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the expected stored date with Storage's own pattern and the default locale, so the
	 * strings compare equal; daysFromNow(3) is today's date plus three calendar days.
	 */
	private static String daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(Storage.DATE_PATTERN, Locale.getDefault()).format(c.getTime());
	}
}
