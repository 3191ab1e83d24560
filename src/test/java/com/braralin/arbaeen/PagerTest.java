/*
 * Checks ActivityPager for row 6: its three pages, the page it opens on, and the help popup that
 * should show only until OK has been pressed once.
 */
package com.braralin.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braralin.arbaeen.application.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pager (job 7): pages in descending order, opening on the last, and the help overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	private static String pageName(FragmentActivity pager, int position) {
		// FragmentPagerAdapter tags each page fragment with this pattern, and only pages created
		// so far can be found, so a page far from the current one is reached by moving to it
		// first.
		View page = pager.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.activity_pager_viewpager + ":" + position).getView();
		return ((TextView) page.findViewById(R.id.fragment_item_pager_txv_name)).getText().toString();
	}

	@Test
	public void pagesRunInDescendingOrderOpeningOnTheLast() {
		AppRunner.home();
		FragmentActivity pager = (FragmentActivity) AppRunner.open(ActivityPager.class, 6);
		AppRunner.idle(200);
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_pager_viewpager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(2, viewPager.getCurrentItem());
		assertEquals("روایت سوم", pageName(pager, 2));
		assertEquals("روایت اول", pageName(pager, 1));
		viewPager.setCurrentItem(0);
		AppRunner.idle(200);
		assertEquals("روایت دوم", pageName(pager, 0));
	}

	@Test
	public void helpOverlayStaysAwayAfterOkOnTheNextLaunch() {
		AppRunner.home();
		AppRunner.open(ActivityPager.class, 6);
		AppRunner.idle(200);
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		// After OK the flag is saved in preferences; home runs the app setup again, which reads it
		// back as true.
		help.getContentView().findViewById(R.id.popup_pager_help_btn_ok).performClick();
		assertFalse(help.isShowing());

		// a new process starts with the setting unread
		AppSetting.IsShowedHelp = false;
		AppRunner.home();
		AppRunner.open(ActivityPager.class, 6);
		AppRunner.idle(200);
		// No new popup was shown, so the latest one is still the first.
		assertEquals(help, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
