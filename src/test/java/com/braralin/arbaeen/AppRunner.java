package com.braralin.arbaeen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Plays the host's part for the tests: starts the app as the launcher does, lets the clock run,
 * and opens the screens that the app's own intents name. Every clip lasts two seconds.
 */
class AppRunner {

	static final int CLIP_MS = 2000;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static Activity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return start(intent);
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the activity started last. */
	static Activity follow(Activity from) {
		idle(0);
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Opens the screen for a row id, as the app's lists open it. */
	static Activity open(Class<? extends Activity> type, int id) {
		return start(new Intent(context(), type).putExtra("id", id));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
