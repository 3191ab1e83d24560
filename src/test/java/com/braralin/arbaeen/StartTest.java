package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.braralin.arbaeen.database.DAL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start (jobs 1 and 2): from the launcher through both clips and the 2 s delay to the three
 * buttons of the introduction screen; it prints each button's word and the screen it opens. Then
 * the start's error paths (job 3 and the root row rule).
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
}
