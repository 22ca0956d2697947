/*
 * Schedules a daily alarm that broadcasts to AlarmReceiver at about 10:42:01 local time, starting
 * from today. The receiver calls the same scheduling on each broadcast it gets, such as the
 * system's boot broadcast, since alarms do not survive a reboot.
 */
package ru.tallefen.boxpairsglob.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {
  public static void setupAlarmBonus(Context ctx) {
    Intent notificationIntent = new Intent(ctx, AlarmReceiver.class);
    // The same target and request code 0 give a matching PendingIntent, so each call replaces the
    // earlier alarm and does not add a second one.
    PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(Calendar.HOUR_OF_DAY, 10); // 10 AM
    calendar.set(Calendar.MINUTE, 42);
    calendar.set(Calendar.SECOND, 1);
    // With an inexact alarm the system may shift the firing time to batch it with other alarms;
    // RTC_WAKEUP wakes the device.
    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    setupAlarmBonus(context);
  }
}
