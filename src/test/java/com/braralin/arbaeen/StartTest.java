package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (job 1 and 2): from the launcher through both clips and the 2 s delay to the three
 * buttons of the introduction screen. It prints each button's word and the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesTheThreeButtons() {
		Activity splash = AppRunner.launch();
		AppRunner.idle(AppRunner.CLIP_MS + 3000);
		int[] buttons = { R.id.fragment_introduction_btn1, R.id.fragment_introduction_btn2,
				R.id.fragment_introduction_btn3 };
		String[] opened = new String[3];
		for (int i = 0; i < 3; i++) {
			Button button = (Button) splash.findViewById(buttons[i]);
			button.performClick();
			Intent intent = shadowOf(splash).getNextStartedActivity();
			opened[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName()
					: intent.getAction() + " " + intent.getData();
			System.out.println("button " + (i + 1) + ": " + button.getText() + " -> " + opened[i]);
		}
		assertEquals(".ActivitySimpleList", opened[0]);
		assertEquals(".ActivityPlayerList", opened[1]);
		assertEquals(Intent.ACTION_VIEW + " http://farsi.khamenei.ir/news-content?id=28369", opened[2]);
	}
}
