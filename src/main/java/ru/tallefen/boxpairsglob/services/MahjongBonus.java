/*
 * Decides whether to offer a free level and posts a notification for it. bonusResolver() opens
 * Storage if needed, and stops when the game activity is running or a notification was posted
 * within 20 hours. It then goes on when today is bonus time, or when the next bonus date is not in
 * the future. The first level that is not yet active is stored as the offer, with the current
 * date. The notification opens AdMobAndroid, and dismissing it sends "notification_cancelled" to
 * NotificationBroadcastReceiver.
 */
package ru.tallefen.boxpairsglob.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.tallefen.boxpairsglob.R;
import ru.tallefen.boxpairsglob.activities.AdMobAndroid;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.settings.Storage;

public class MahjongBonus {
  Context cont;
  private static final int NOTIFY_ID = 411;
  private static final String CHANNEL_ID = "Gift";
  /**
   * The flag is static and shared by all instances, but each instance's date starts at its
   * construction. A new instance therefore keeps a true flag for 20 hours from its own creation.
   */
  private static boolean isNotificationShowToday = false;
  private Date lastNotificationDate = new Date();


  public MahjongBonus(Context ctx) {
    cont = ctx;
  }

  public void bonusResolver() {
    setupStorageIfNeed();
    // No notification is posted while the game activity is on screen.
    if (AdMobAndroid.isActivityRun) {
      return;
    }
    createNotificationChannel();
    Calendar now = Calendar.getInstance();
    if (isNotificationShowToday())
      return;
    // Both branches end the same way; the second one needs the next bonus date to have been
    // reached.
    if (Storage.isBonusTimeToday()) {
      String notice = createNewBonus(now.getTime());

      if (notice == null) {
        return;
      }
      notifyRunGetNewLevelForFree(notice);

    } else {
      if (Storage.isNextBonusInFuture())
        return;
      else {
        String notice = createNewBonus(now.getTime());
        if (notice == null) {
          return;
        }
        notifyRunGetNewLevelForFree(notice);
      }
    }
  }

  private String createNewBonus(Date date) {
    List<String> notActiveLevels = LevelsManager.getNotActiveLevels();
    // A null result means every level is already active, and the caller then posts nothing.
    if (notActiveLevels.isEmpty())
      return null;
    String nextOfferBonusLevelName = notActiveLevels.get(0);
    Storage.saveOfferedBonusLevelOnNextDate(nextOfferBonusLevelName, date);
    return nextOfferBonusLevelName;
  }

  private boolean isNotificationShowToday() {
    // 3600_000 * 20 = 72,000,000 ms, or 20 hours, which fits in an int.
    if ((new Date().getTime() - lastNotificationDate.getTime()) > 3600_000 * 20) {
      isNotificationShowToday = false;
    }
    return isNotificationShowToday;
  }

  private void setupStorageIfNeed() {
    if (!Storage.isPrefs()) {
      Storage.setPrefs(getPreferences());
    }
  }

  private void createNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = "Gift";
      String description = "Mahjong 3D new Level";
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      channel.setDescription(description);
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      NotificationManager notificationManager = cont.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  private void notifyRunGetNewLevelForFree(String bonusLevelName) {
    Context appCont = cont.getApplicationContext();
    Intent intent = new Intent(appCont, AdMobAndroid.class);
    // CLEAR_TOP and SINGLE_TOP bring an existing game activity forward and do not start a second
    // copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so only the newest
    // notification's intent stays valid.
    PendingIntent pendingIntent = PendingIntent.getActivity(appCont, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appCont, CHANNEL_ID);
    Bitmap iconBitmap = BitmapFactory.decodeResource(appCont.getResources(), R.drawable.icon_small);
    // The large icon is scaled to 64×64 without filtering.
    Bitmap bitmapResized = Bitmap.createScaledBitmap(iconBitmap, 64, 64, false);
    notificationBuilder
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.icon_small)
        .setLargeIcon(bitmapResized)
        .setTicker("It is your gift!")
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setDeleteIntent(getDeleteIntent(appCont))
        .setContentTitle("Mahjong 3D: Open your gift!")
        .setContentText("Get new level for free: "
        + bonusLevelName);
    // A fixed id makes each new notification replace the one already shown.
    NotificationManagerCompat
        .from(cont)
        .notify(NOTIFY_ID, notificationBuilder.build());
    // Recording happens only after the notify call, so a failed build leaves the 20-hour guard
    // open.
    isNotificationShowToday = true;
    lastNotificationDate = new Date();
  }

  protected PendingIntent getDeleteIntent(Context context) {
    Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
    deleteIntent.setAction("notification_cancelled");
    return PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  private Preferences getPreferences() {
    // The game's own settings file, also opened by NotificationBroadcastReceiver.
    return new AndroidPreferences(this.cont.getSharedPreferences(Storage.PREFS_NAME, Context.MODE_PRIVATE));
  }
}
