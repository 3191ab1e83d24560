/*
 * Shows a checklist for one content item chosen by the intent's "id" extra. loadData looks the
 * item up through DAL; if nothing is found it shows a toast and finishes, and onCreate stops
 * there. Otherwise initView sets a header image taken from the item's resource field, and
 * initAdapter lists the item's children.
 */
package com.braralin.arbaeen;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.braralin.arbaeen.adapter.AdapterCheckList;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.util.Helper;

public class ActivityCheckList extends SherlockListActivity {

	private AdapterCheckList mAdapter;
	private ContentModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist);
		new CustomActionBar(this, getSupportActionBar(), null);
		loadData();
		// finish() does not end onCreate, so this return keeps initView and initAdapter from
		// dereferencing a null mData.
		if (mData == null) {
			return;
		}
		initView();
		initAdapter();
	}

	private void loadData() {
		// A missing extra gives -1, which goes to DAL as is.
		int contentId = getIntent().getIntExtra("id", -1);
		mData = DAL.getContent(contentId);
		if (mData == null) {
			Toast.makeText(this, R.string.message_error_notfound, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initView() {
		ImageView imgHeader = (ImageView) findViewById(R.id.activity_checklist_img_header);
		// The drawable is looked up by name: the item's resource value appended to
		// "res_head_list_".
		imgHeader.setImageResource(Helper.getDrawableResource(this, "res_head_list_" + mData.resource));
	}

	private void initAdapter() {
		mAdapter = new AdapterCheckList(this, mData.getChilds());
		setListAdapter(mAdapter);
	}

}
