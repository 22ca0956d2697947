/*
 * Records that the player turned down the bonus level when the gift notification is dismissed. It
 * reacts only to the "notification_cancelled" action that MahjongBonus puts on its delete intent.
 * Storage is opened first, because the receiver can run while the game is not started.
 */
package ru.tallefen.boxpairsglob.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import ru.tallefen.boxpairsglob.settings.Storage;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // The action string must match the one set in MahjongBonus.getDeleteIntent(), or the refusal
    // is never saved.
    if (intent.getAction().equals("notification_cancelled")){
      setupStorageIfNeed(context);
      Storage.setDontWantBonusLevel();
    }

  }

  private void setupStorageIfNeed(Context ctx) {
    // The receiver may run with no game started, so prefs are opened here, from the game's own
    // settings file.
    if (!Storage.isPrefs()) {
      Storage.setPrefs(getPreferences(ctx, Storage.PREFS_NAME));
    }
  }

  private Preferences getPreferences(Context ctx, String nameOfPrefs) {
    // The application context opens the same private preferences file that the game and
    // MahjongBonus use.
    return new AndroidPreferences(ctx.getApplicationContext().getSharedPreferences(nameOfPrefs, Context.MODE_PRIVATE));
  }
}
