/*
 * Sets up an ActionBarSherlock action bar with a custom view that has two buttons. The home icon
 * and title are hidden. Each click first goes to an optional callback that can veto it; otherwise
 * either button finishes the activity. The constructor throws ClassCastException for an activity
 * that is not one of the three Sherlock activity types.
 */
package com.braralin.arbaeen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListActivity;

public class CustomActionBar
{
	/**
	 * When null, every click on either button finishes the activity.
	 */
	private ActionBarItemClick actionBarItemClick = null;
	public interface ActionBarItemClick
	{
		/**
		 * Return false to stop the default handling; return true to let the click finish the
		 * activity.
		 */
		boolean onItemsClick(View v);
	}
	
	public CustomActionBar(Activity a, ActionBar actionBar, ActionBarItemClick clickableActionBar)
	{
		if (!(a instanceof SherlockActivity) && !(a instanceof SherlockFragmentActivity) && !(a instanceof SherlockListActivity))
			throw new ClassCastException("Activity must be implement SherlockActivity or SherlockFragmentActivity");
		// Field initialisers, including mClickListener, run before this constructor body, so the
		// listener exists by the time initActionbar attaches it.
		mActivity = a;
		actionBarItemClick = clickableActionBar;
		initActionbar(actionBar);
	}

	
	
	private Activity mActivity = null;
	
	private void initActionbar(ActionBar actionBar)
	{
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(mActivity).inflate(R.layout.actionbar_custom, null);
		
		v.findViewById(R.id.actionbar_bti_a).setOnClickListener(mClickListener);
		v.findViewById(R.id.actionbar_bti_b).setOnClickListener(mClickListener);

		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
	}
		
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (actionBarItemClick != null)
			{
				boolean result = actionBarItemClick.onItemsClick(v);
				if (!result)
				{
					return;
				}
			}
			// The two ids are handled the same way: each closes the activity.
			switch (v.getId())
			{
				case R.id.actionbar_bti_a:
					mActivity.finish();
					break;
				case R.id.actionbar_bti_b:
					mActivity.finish();
					break;
			}
		}
	};

}
