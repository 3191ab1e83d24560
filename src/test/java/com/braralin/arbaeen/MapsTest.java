/*
 * Checks the maps screen for row 17, whose three buttons take their words from its children and
 * start ActivityKarbalaMap, and the map itself, reached by tapping through from the splash.
 * Expected pixel positions come from pixelX and pixelY, which map a coordinate linearly onto the
 * sample image at one eighth of the full map size.
 */
package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The maps screen (job 10) and the map (job 11).
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private static final int[] BUTTONS = { R.id.activity_maps_karabal, R.id.activity_maps_way, R.id.activity_maps_najaf };

	@Test
	public void buttonsAreNamedByChildrenAndOpenTheirMap() {
		AppRunner.home();
		Activity maps = AppRunner.open(ActivityMaps.class, 17);
		String[] names = { "کربلا", "مسیر نجف به کربلا", "نجف" };
		// Id extras expected from the buttons in BUTTONS order; they do not follow button order.
		int[] mapIds = { 1, 3, 2 };
		for (int i = 0; i < 3; i++) {
			Button button = (Button) maps.findViewById(BUTTONS[i]);
			assertEquals(names[i], button.getText().toString());
			button.performClick();
			Intent intent = shadowOf(maps).getNextStartedActivity();
			assertEquals(ActivityKarbalaMap.class.getName(), intent.getComponent().getClassName());
			assertEquals(mapIds[i], intent.getIntExtra("id", -1));
		}
	}

	@Test
	public void aChildWithAnotherResourceStartsNothing() {
		AppRunner.home();
		// Row 19 is the child behind the middle button; with this resource its click starts no
		// activity.
		AppRunner.sql("UPDATE content SET resource = ? WHERE id = ?", "baghdad", 19);
		Activity maps = AppRunner.open(ActivityMaps.class, 17);
		maps.findViewById(R.id.activity_maps_way).performClick();
		assertNull(shadowOf(maps).getNextStartedActivity());
	}

	@Test
	public void mapShowsItsSampleCentredThenFlagsThatOpenCallouts() {
		Activity splash = AppRunner.home();
		splash.findViewById(R.id.fragment_introduction_btn1).performClick();
		Activity list = AppRunner.follow(splash);
		AppRunner.tapRow((ListView) list.findViewById(android.R.id.list), 5);
		Activity maps = AppRunner.follow(list);
		maps.findViewById(R.id.activity_maps_karabal).performClick();
		Activity map = AppRunner.follow(maps);

		ViewGroup tileView = (ViewGroup) ((ViewGroup) map.findViewById(R.id.activity_karbalamap_panel)).getChildAt(0);
		ImageView sample = (ImageView) tileView.getChildAt(0);
		// The full map is 10752 by 12544 pixels; at one eighth the sample is 1344 by 1568.
		assertEquals(10752 / 8, sample.getWidth());
		assertEquals(12544 / 8, sample.getHeight());
		assertTrue(sample.getDrawable() != null);
		// bounds west 44.0029907226563, north 32.6370619965734, east 44.0606689453125, south 32.5803778359742
		int x0 = pixelX(44.0323210), y0 = pixelY(32.6163620);
		// The view scrolls so that the start point sits at its centre.
		assertEquals(x0 - tileView.getWidth() / 2, tileView.getScrollX());
		assertEquals(y0 - tileView.getHeight() / 2, tileView.getScrollY());
		assertEquals(1, tileView.getChildCount());

		AppRunner.idle(1600);
		// After 1.6 s eight flags have been added after the sample.
		assertEquals(1 + 8, tileView.getChildCount());
		View flag0 = tileView.getChildAt(1), flag1 = tileView.getChildAt(2);
		// A flag's bottom centre stands on its point: left is x minus half its width, top is y
		// minus its full height.
		assertEquals(x0 - flag0.getWidth() / 2, flag0.getLeft());
		assertEquals(y0 - flag0.getHeight(), flag0.getTop());
		int x1 = pixelX(44.0362100), y1 = pixelY(32.6171930);
		assertEquals(x1 - flag1.getWidth() / 2, flag1.getLeft());
		assertEquals(y1 - flag1.getHeight(), flag1.getTop());

		flag1.performClick();
		AppRunner.idle(100);
		assertEquals(x1 - tileView.getWidth() / 2, tileView.getScrollX());
		TextView callout = (TextView) tileView.getChildAt(tileView.getChildCount() - 1);
		assertEquals("حرم مطهر حضرت عباس(ع)", callout.getText().toString());
		// The callout's top is expected one and a half callout heights above the flag's point,
		// within 1 pixel for rounding.
		assertEquals(y1 - callout.getHeight() * 3 / 2, callout.getTop(), 1);
	}

	private static int pixelX(double lon) {
		// Linear from the west edge: the west bound gives 0 and the east bound gives 10752 / 8 =
		// 1344.
		return (int) Math.round((lon - 44.0029907226563) / (44.0606689453125 - 44.0029907226563) * 10752 / 8);
	}

	private static int pixelY(double lat) {
		// Latitude falls from north to south, so the divisor is negative; the north bound gives 0
		// and the south bound 1568.
		return (int) Math.round((lat - 32.6370619965734) / (32.5803778359742 - 32.6370619965734) * 12544 / 8);
	}
}
