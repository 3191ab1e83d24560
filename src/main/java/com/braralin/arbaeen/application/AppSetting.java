package com.braralin.arbaeen.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.braralin.arbaeen.database.DAL;

/**
 * Saved settings. init is the one set-up call: it reads the settings, loads the fonts and opens
 * the database.
 */
public class AppSetting {

	private static final String PREFERENCES_NAME = "settings";
	private static final String KEY_IS_SHOWED_HELP = "IsShowedHelp";

	// True once the pager's help overlay has been dismissed with OK
	public static boolean IsShowedHelp = false;

	private static SharedPreferences mPreferences;

	public static void init(Context context) {
		Context appContext = context.getApplicationContext();
		mPreferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		IsShowedHelp = mPreferences.getBoolean(KEY_IS_SHOWED_HELP, false);

		AppFont.General = Typeface.createFromAsset(appContext.getAssets(), "fonts/DejaVuSans.ttf");

		DAL.open(appContext);
	}

	public static void setIsShowHelp(boolean isShowed) {
		IsShowedHelp = isShowed;
		mPreferences.edit().putBoolean(KEY_IS_SHOWED_HELP, isShowed).commit();
	}
}
