/*
 * Drives the simple list, expandable group list and checklist screens under Robolectric against
 * the database built from the bundled script. Each test first runs AppRunner.home so the app's
 * setup has opened the database, then reaches a screen either by tapping through from the splash
 * or by opening it with a row id, and checks what the rows show and what they start.
 */
package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple list (job 4), the expandable groups (job 8) and the checklist (job 9).
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	// The words of the rows on screen; a checklist row holds its name beside the checkbox
	private static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row that is itself a TextView is read directly; any other row is expected to hold
			// the checklist name view, so group and child rows here must be plain TextViews.
			TextView text = (TextView) (row instanceof TextView ? row : row.findViewById(R.id.item_checklist_txv_name));
			texts.add(text.getText().toString());
		}
		return texts;
	}

	@Test
	public void simpleListShowsChildrenByOrderAndOpensTheTappedOne() {
		Activity splash = AppRunner.home();
		splash.findViewById(R.id.fragment_introduction_btn1).performClick();
		Activity list = AppRunner.follow(splash);
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		assertEquals(List.of("آداب سفر", "زیارت اربعین", "فضیلت زیارت", "وسایل سفر", "اعمال", "نقشه ها"), rowTexts(listView));

		// The fourth row's screen is the checklist with row id 13, the same one the last test
		// opens.
		AppRunner.tapRow(listView, 3);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityCheckList.class.getName(), intent.getComponent().getClassName());
		assertEquals(13, intent.getIntExtra("id", -1));
	}

	@Test
	public void groupOpensWithItsLinesAndClosesAgainAnimated() {
		AppRunner.home();
		Activity groups = AppRunner.open(ActivityGroupList.class, 10);
		ExpandableListView listView = (ExpandableListView) groups.findViewById(R.id.activity_grouplist_listView);
		assertEquals(List.of("اعمال شب اربعین", "اعمال روز اربعین"), rowTexts(listView));

		// frames wait for the clock, so the animations can be seen running
		ShadowChoreographer.setPaused(true);
		AppRunner.tapRow(listView, 0);
		// 20 ms is well inside the 300 ms grow animation, so the first child line is still
		// animating.
		AppRunner.idle(20);
		assertTrue(listView.isGroupExpanded(0));
		assertEquals(List.of("اعمال شب اربعین", "غسل", "زیارت امام حسین", "نماز زیارت", "اعمال روز اربعین"), rowTexts(listView));
		View line = listView.getChildAt(1);
		assertFalse(line.getAnimation().hasEnded());

		ShadowChoreographer.setPaused(false);
		AppRunner.idle(500);
		// This tap starts the shrink: the group stays expanded until the animation ends, and the
		// same child line now runs the new shrink animation.
		listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
		assertTrue(listView.isGroupExpanded(0));
		assertFalse(line.getAnimation().hasEnded());
		// Past the 300 ms shrink, its end listener has collapsed the group, leaving only the two
		// group rows.
		AppRunner.idle(500);
		assertFalse(listView.isGroupExpanded(0));
		assertEquals(2, listView.getChildCount());
	}

	@Test
	public void checklistTapIsSavedAcrossOpens() {
		AppRunner.home();
		Activity checklist = AppRunner.open(ActivityCheckList.class, 13);
		ListView listView = (ListView) checklist.findViewById(android.R.id.list);
		assertEquals(List.of("گذرنامه", "کیسه خواب", "دارو"), rowTexts(listView));
		CheckBox first = (CheckBox) listView.getChildAt(0).findViewById(R.id.item_checklist_chk_check);
		assertFalse(first.isChecked());
		assertTrue(((CheckBox) listView.getChildAt(1).findViewById(R.id.item_checklist_chk_check)).isChecked());

		// The tap both ticks the box and saves it, so a freshly opened screen reading row 13's
		// children again shows it checked.
		listView.getChildAt(0).performClick();
		assertTrue(first.isChecked());
		checklist.finish();

		listView = (ListView) AppRunner.open(ActivityCheckList.class, 13).findViewById(android.R.id.list);
		assertTrue(((CheckBox) listView.getChildAt(0).findViewById(R.id.item_checklist_chk_check)).isChecked());
	}
}
