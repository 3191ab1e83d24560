/*
 * Lists the children of the content record named by the "id" extra, under a header image built
 * from the record's resource. Tapping a row opens whatever activity class that child reports and
 * passes the child's id as the "id" extra. onCreate stops after loadData when no record was found,
 * because loadData has already called finish().
 */
package com.braralin.arbaeen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.braralin.arbaeen.adapter.AdapterSimpleList;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.util.Helper;

public class ActivitySimpleList extends SherlockListActivity implements
		AdapterView.OnItemClickListener {

	// Adapter
	private AdapterSimpleList mAdapter;

	// Data
	private ContentModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplelist);
		new CustomActionBar(this, getSupportActionBar(), null);

		loadData();
		if (mData == null)
			return;

		initView();

		initAdapter();
	}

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
		}

	}

	private void initView() {
		// Object
		ImageView uiImgHeader = (ImageView) findViewById(R.id.activity_simplelist_img_header);

		// The drawable name is built from the resource, so a resource of "maps" looks up
		// "res_head_list_maps".
		uiImgHeader.setImageResource(Helper.getDrawableResource(this,
				"res_head_list_" + mData.resource));
	}

	private void initAdapter() {
		// Instantiate the adapter
		mAdapter = new AdapterSimpleList(this, mData.getChilds());

		getListView().setOnItemClickListener(this);

		setListAdapter(mAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		ContentModel data = mAdapter.getItem(position);
		// The target screen is chosen per item, and the screens in this package read the id back
		// from the "id" extra in their own loadData.
		Intent intent = new Intent(this, data.getActivityClass());
		intent.putExtra("id", data.id);
		startActivity(intent);
	}

}
