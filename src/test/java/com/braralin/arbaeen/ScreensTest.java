/*
 * Checks behaviour shared by the content screens: both action bar buttons finish each screen, an
 * id absent from the table closes any screen with a toast, ContentModel caches its children until
 * clearCached, and childview picks the activity class.
 */
package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What all content screens share: the action bar (job 12) and the not-found path, and the row
 * rules that pick and fill them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void actionBarButtonsCloseEverySherlockScreen() {
		AppRunner.home();
		// simple list, text, player list, pager, groups, checklist, maps
		for (int id : new int[] { 1, 4, 2, 6, 10, 13, 17 }) {
			for (int buttonId : new int[] { R.id.actionbar_bti_a, R.id.actionbar_bti_b }) {
				// A new screen for each button, its class taken from the row's childview, because
				// the first click finishes it.
				Activity screen = AppRunner.open(DAL.getContent(id).getActivityClass().asSubclass(Activity.class), id);
				Button button = (Button) screen.getActionBar().getCustomView().findViewById(buttonId);
				assertTrue(button.isShown());
				button.performClick();
				assertTrue(screen.isFinishing());
			}
		}
	}

	@Test
	public void anIdNotInTheTableClosesEveryScreen() {
		AppRunner.home();
		for (Class<? extends Activity> type : List.of(ActivitySimpleList.class, ActivitySimpleText.class,
				ActivityPlayerList.class, ActivityPager.class, ActivityGroupList.class, ActivityCheckList.class,
				ActivityMaps.class, ActivityKarbalaMap.class)) {
			// Cleared so a toast from the previous screen cannot satisfy the assertion.
			ShadowToast.reset();
			Activity screen = AppRunner.open(type, 99);
			assertEquals(type.getSimpleName(), screen.getString(R.string.message_error_notfound),
					ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void childrenAreCachedUntilCleared() {
		AppRunner.home();
		ContentModel checklist = DAL.getContent(13);
		ContentModel[] childs = checklist.getChilds();
		// Inserted through a separate connection, so only a fresh query can see the new row.
		AppRunner.sql("INSERT INTO content (id, name, id_Parent, childview, `order`) VALUES (?, ?, 13, 1, 4)", 99, "x");
		// The same array, not re-read: the cached children do not include the new row.
		assertSame(childs, checklist.getChilds());
		checklist.clearCached();
		// The three original children plus the inserted one.
		assertEquals(4, checklist.getChilds().length);
	}

	@Test
	public void childviewPicksTheScreen() {
		List<Class<?>> screens = List.of(ActivitySimpleText.class, ActivitySimpleText.class, ActivitySimpleList.class,
				ActivityPlayerList.class, ActivityPager.class, ActivityGroupList.class, ActivityCheckList.class,
				ActivityMaps.class, ActivitySimpleText.class);
		// The list is indexed by childview: 0, 1 and 8 all give ActivitySimpleText.
		for (int childview = 0; childview <= 8; childview++) {
			ContentModel row = new ContentModel();
			row.childview = childview;
			assertEquals(screens.get(childview), row.getActivityClass());
		}
	}
}
