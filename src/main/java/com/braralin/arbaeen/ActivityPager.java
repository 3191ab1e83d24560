/*
 * Shows the children of a content record as swipeable pages, with one FragmentItemPager per child,
 * a circle indicator underneath and the last page shown first. loadData reads the "id" extra,
 * loads the record and sets it to sort descending before initAdapter reads its children. On first
 * use a full-screen help popup is shown over the pager until its OK button stores the flag in
 * AppSetting. onDestroy dismisses the popup if it is still up.
 */
package com.braralin.arbaeen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braralin.arbaeen.adapter.FragmentItemPager;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.application.AppSetting;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.viewpagerindicator.CirclePageIndicator;

public class ActivityPager extends SherlockFragmentActivity {

	// Data
	private ContentModel mData;

	// adapter
	private MyPagerAdapter mAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private PopupWindow mHelpPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		new CustomActionBar(this, getSupportActionBar(), null);

		loadData();
		if (mData == null)
			return;

		initAdapter();

		// Must follow initAdapter, because the popup is posted through mPager, which initAdapter
		// assigns.
		checkHelpOverly();
	}

	private void checkHelpOverly() {
		// The flag becomes true only through setIsShowHelp in the OK handler, so the help keeps
		// appearing until the user confirms it.
		if (!AppSetting.IsShowedHelp) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.popup_pager_help,
					(ViewGroup) findViewById(R.id.popup_pager_help_element));
			// The popup is touchable but not focusable and covers the full screen, so its OK
			// button receives taps while key events still reach the activity.
			final PopupWindow popupWindow = new PopupWindow(layout);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Kept in a field so that onDestroy can reach it; the local final copy is what the
			// listeners capture.
			mHelpPopup = popupWindow;

			// Font Init
			TextView uiTxvText = (TextView) layout
					.findViewById(R.id.popup_pager_help_txv_text);
			uiTxvText.setTypeface(AppFont.General);
			Button uiButtonOk = (Button) layout
					.findViewById(R.id.popup_pager_help_btn_ok);
			uiButtonOk.setTypeface(AppFont.General);
			uiButtonOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppSetting.setIsShowHelp(true);
					popupWindow.dismiss();
				}
			});

			// set screen
			mPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 100 ms after posting on the pager's message queue, by which time
					// onCreate has returned.
					popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
				}
			}, 100L);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back closes the screen while the help may still show.
		if (mHelpPopup != null)
			mHelpPopup.dismiss();
	}

	/**
	 * isDescSort is set on the record before initAdapter calls getChilds, so the pages are built
	 * from the children in that order.
	 */
	private void loadData() {
		// get ID
		int contentId = getIntent().getIntExtra("id", -1);

		// get Data
		mData = DAL.getContent(contentId);

		// Check Data
		if (mData == null) {
			Toast.makeText(this, R.string.message_error_notfound,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// sort descending
			mData.isDescSort = true;
		}

	}

	private void initAdapter() {
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), this,
				mData.getChilds());

		mPager = (ViewPager) findViewById(R.id.activity_pager_viewpager);
		mPager.setAdapter(mAdapter);

		// start with last item
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.activity_pager_indicator);
		mIndicator.setViewPager(mPager);
		// Moving the indicator also moves the bound pager; with 5 children this opens on page
		// index 4.
		mIndicator.setCurrentItem(mAdapter.getCount() - 1);
	}

	/**
	 * Static, so it holds no reference to the activity beyond the Context it is given, which is
	 * passed on to each page fragment.
	 */
	public static class MyPagerAdapter extends FragmentPagerAdapter {
		Context context;

		private ContentModel[] mChildsData;

		public MyPagerAdapter(FragmentManager fm, Context ctx,
				ContentModel[] datas) {
			super(fm);
			context = ctx;
			mChildsData = datas;
		}

		@Override
		public int getCount() {
			return mChildsData.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position is already
			// held by the FragmentManager, so a new fragment per call is expected.
			return new FragmentItemPager(mChildsData[position], context);
		}
	}

}
