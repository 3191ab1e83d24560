package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.braralin.arbaeen.database.DAL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start (jobs 1 and 2): from the launcher through both clips and the 2 s delay to the three
 * buttons of the introduction screen; it prints each button's word and the screen it opens. Then
 * the start's error paths (job 3 and the root row rule), and a splash that is recreated, left while
 * its first clip ends, or given no second clip.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesTheThreeButtons() {
		Activity splash = AppRunner.home();
		int[] buttons = { R.id.fragment_introduction_btn1, R.id.fragment_introduction_btn2,
				R.id.fragment_introduction_btn3 };
		String[] opened = new String[3];
		for (int i = 0; i < 3; i++) {
			Button button = (Button) splash.findViewById(buttons[i]);
			assertTrue(button.getAnimation().hasEnded());
			button.performClick();
			Intent intent = shadowOf(splash).getNextStartedActivity();
			opened[i] = intent.getComponent() != null
					? intent.getComponent().getShortClassName() + " id " + intent.getIntExtra("id", -1)
					: intent.getAction() + " " + intent.getData();
			System.out.println("button " + (i + 1) + ": " + button.getText() + " -> " + opened[i]);
		}
		assertEquals(".ActivitySimpleList id 1", opened[0]);
		assertEquals(".ActivityPlayerList id 2", opened[1]);
		assertEquals(Intent.ACTION_VIEW + " http://farsi.khamenei.ir/news-content?id=28369", opened[2]);
	}

	@Test
	public void unopenableDatabaseOpensTheErrorScreen() {
		new File(AppRunner.context().getDatabasePath("arbaeen.db").getPath()).mkdirs();
		Activity splash = AppRunner.launch();
		assertTrue(splash.isFinishing());
		Activity error = AppRunner.follow(splash);
		assertEquals(DAL.getErrorMessage() + "!", AppRunner.text(error, R.id.activity_error_txv_maintext));
		assertTrue(AppRunner.text(error, R.id.activity_error_txv_footertext).startsWith("1- "));
		error.findViewById(R.id.activity_error_btn_ok).performClick();
		assertTrue(error.isFinishing());
	}

	@Test
	public void aFourthRootRowClosesTheSplash() {
		AppRunner.launch().finish();
		AppRunner.sql("INSERT INTO content (id, name, id_Parent, childview, `order`) VALUES (?, ?, 0, 1, 4)", 99, "x");
		Activity splash = AppRunner.launch();
		assertEquals(splash.getString(R.string.message_error_basenode), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRecreatedSplashMovesOnWithATap() {
		// rotation on the first screen: the retained fragment now serves the new activity
		ActivityController<ActivitySplash> rotated = splash().setup();
		rotated.recreate();
		assertIntroductionAfterTap(rotated.get());
		// and again on the introduction, which has no clip then
		rotated.recreate();
		rotated.get().findViewById(R.id.fragment_introduction_btn1).performClick();
		assertEquals(".ActivitySimpleList", shadowOf(rotated.get()).getNextStartedActivity().getComponent().getShortClassName());
		// the process died on the first screen; its saved state brings the fragment back
		Bundle state = new Bundle();
		splash().setup().saveInstanceState(state).pause().stop().destroy();
		assertIntroductionAfterTap(splash().setup(state).get());
	}

	@Test
	public void theIntroductionShowsWhenTheClipEndsAwayOrTheSecondFails() {
		// the first clip ends while the splash is in the background
		ActivityController<ActivitySplash> away = splash().setup().saveInstanceState(new Bundle()).pause().stop();
		AppRunner.idle(AppRunner.CLIP_MS);
		away.start().resume();
		assertTrue(away.get().findViewById(R.id.fragment_introduction_btn1) != null);
		// the second clip cannot be played
		Activity splash = AppRunner.launch();
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		assertIntroductionAfterTap(splash);
	}

	/** The splash as the launcher starts it, held by its controller. */
	private static ActivityController<ActivitySplash> splash() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AppRunner.CLIP_MS, 0));
		return Robolectric.buildActivity(ActivitySplash.class, new Intent(AppRunner.context(), ActivitySplash.class));
	}

	private static void assertIntroductionAfterTap(Activity splash) {
		splash.findViewById(R.id.root_view).performClick();
		AppRunner.idle(3000);
		splash.findViewById(R.id.fragment_introduction_btn1).performClick();
		assertEquals(".ActivitySimpleList", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
	}
}
