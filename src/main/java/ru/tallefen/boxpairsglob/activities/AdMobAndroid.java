package ru.tallefen.boxpairsglob.activities;

import com.badlogic.gdx.backends.android.AndroidApplication;

// SKELETON
public class AdMobAndroid extends AndroidApplication {
	public static boolean isActivityRun = false;
}
