package com.braralin.arbaeen.application;

import android.graphics.Typeface;

/**
 * The app's fonts, loaded by AppSetting.init.
 */
public class AppFont {

	// Typeface every screen sets on its texts
	public static Typeface General;
}
