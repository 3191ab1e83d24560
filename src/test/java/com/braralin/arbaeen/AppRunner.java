package com.braralin.arbaeen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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

	/** Starts the app and lets both clips and the 2 s delay run out. */
	static Activity home() {
		Activity splash = launch();
		idle(CLIP_MS * 2 + 3000);
		return splash;
	}

	/** Test input: runs SQL on the app's database beside the app's own connection. */
	static void sql(String statement, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("arbaeen.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(statement, args);
		db.close();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
