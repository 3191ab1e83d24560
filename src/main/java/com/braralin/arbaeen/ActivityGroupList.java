/*
 * Shows one content item's children as an expandable group list. It uses the same pattern as the
 * checklist screen: the intent's "id" extra is looked up through DAL, and a missing item ends in a
 * toast and finish() before any view is touched. The header image name is built from the item's
 * resource field. Group clicks are intercepted so that expanding and collapsing animate.
 */
package com.braralin.arbaeen;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.braralin.arbaeen.adapter.AdapterGroupList;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.library.AnimatedExpandableListView;
import com.braralin.arbaeen.util.Helper;

public class ActivityGroupList extends SherlockActivity {

	private AnimatedExpandableListView mListView;
	private AdapterGroupList mAdapter;
	private ContentModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouplist);
		new CustomActionBar(this, getSupportActionBar(), null);
		loadData();
		// Needed because finish() lets onCreate continue, and initView would then read a null
		// mData.
		if (mData == null) {
			return;
		}
		initView();
		initAdapter();
	}

	private void loadData() {
		int contentId = getIntent().getIntExtra("id", -1);
		mData = DAL.getContent(contentId);
		if (mData == null) {
			Toast.makeText(this, R.string.message_error_notfound, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initView() {
		ImageView imgHeader = (ImageView) findViewById(R.id.activity_grouplist_img_header);
		imgHeader.setImageResource(Helper.getDrawableResource(this, "res_head_list_" + mData.resource));
	}

	private void initAdapter() {
		mAdapter = new AdapterGroupList(this);
		// Data is set before the adapter is attached, so the list has its rows on first layout.
		mAdapter.setData(mData.getChilds());
		mListView = (AnimatedExpandableListView) findViewById(R.id.activity_grouplist_listView);
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (mListView.isGroupExpanded(groupPosition)) {
					mListView.collapseGroupWithAnimation(groupPosition);
				} else {
					mListView.expandGroupWithAnimation(groupPosition);
				}
				return true;
			}
		});
	}

}
