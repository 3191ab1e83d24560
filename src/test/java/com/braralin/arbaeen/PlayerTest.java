/*
 * Tests the text screen's sound player and the player list. AppRunner.launch makes every clip 2 s
 * long unless a test swaps the media info provider, so the times and track changes follow from the
 * clock the tests advance.
 */
package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The text screen with its sound (job 5) and the player list (job 6).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static int panelVisibility(Activity activity) {
		return activity.findViewById(R.id.include_player_playback_panel).getVisibility();
	}

	@Test
	public void textShowsNameAndHtmlAndPlaysItsSound() {
		AppRunner.home();
		Activity text = AppRunner.open(ActivitySimpleText.class, 4);
		assertEquals("زیارت اربعین", AppRunner.text(text, R.id.activity_simpletext_txv_header));
		assertEquals("زیارت اربعین\nالسلام علی ولی الله و حبیبه", AppRunner.text(text, R.id.activity_simpletext_tex_text));
		assertEquals(View.VISIBLE, panelVisibility(text));
		// Total time of the 2 s clip.
		assertEquals("00:02", AppRunner.text(text, R.id.include_player_txv_totime));
		AppRunner.idle(1500);
		// 1.5 s into the clip shows in whole seconds as 00:01.
		assertEquals("00:01", AppRunner.text(text, R.id.include_player_txv_cutime));
		View play = text.findViewById(R.id.include_player_btn_play);
		// The first click pauses, and the button then shows the play drawable; the second resumes
		// and shows pause.
		play.performClick();
		assertEquals(R.drawable.selector_pb_play, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.selector_pb_pause, shadowOf(play.getBackground()).getCreatedFromResId());

		Activity silent = AppRunner.open(ActivitySimpleText.class, 5);
		// Row 5 has no sound, so the panel is hidden.
		assertEquals(View.GONE, panelVisibility(silent));
	}

	@Test
	public void seekButtonsStopAtTheStartAndIgnoreAStepPastTheEnd() {
		AppRunner.home();
		// Swapped after home, so the 25 s length applies to the clip this screen loads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(25000, 0));
		Activity text = AppRunner.open(ActivitySimpleText.class, 4);
		AppRunner.idle(5000);
		// A backward step from about 5 s stops at 00:00 rather than going below the start.
		text.findViewById(R.id.include_player_btn_bw).performClick();
		AppRunner.idle(400);
		assertEquals("00:00", AppRunner.text(text, R.id.include_player_txv_cutime));
		for (int i = 0; i < 3; i++) {
			text.findViewById(R.id.include_player_btn_fw).performClick();
			AppRunner.idle(50);
		}
		AppRunner.idle(400);
		// Two forward steps reach 00:20; the third would pass the 25 s end and leaves the position
		// unchanged.
		assertEquals("00:20", AppRunner.text(text, R.id.include_player_txv_cutime));
	}

	@Test
	public void playerListPlaysTheTappedRowThenTheNextWrappingToTheFirst() {
		AppRunner.home();
		Activity player = AppRunner.open(ActivityPlayerList.class, 2);
		ListView list = (ListView) player.findViewById(android.R.id.list);
		assertEquals(3, list.getChildCount());

		AppRunner.tapRow(list, 2);
		assertEquals(View.VISIBLE, panelVisibility(player));
		// The row playing now is drawn black.
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(2)).getCurrentTextColor());

		AppRunner.idle(AppRunner.CLIP_MS + 100);
		// After the last row's clip ends, playback wraps to row 0, and row 2 goes back to grey.
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.parseColor("#a3a1a1"), ((TextView) list.getChildAt(2)).getCurrentTextColor());
		assertEquals(View.VISIBLE, panelVisibility(player));

		AppRunner.idle(AppRunner.CLIP_MS + 100);
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(1)).getCurrentTextColor());
		// Row 1's sound is missing: the row is marked current, a toast says so and the panel is
		// hidden.
		assertEquals(player.getString(R.string.message_error_notfound_mp3), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panelVisibility(player));
	}
}
