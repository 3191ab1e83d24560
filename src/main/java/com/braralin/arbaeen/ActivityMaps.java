/*
 * Loads a content record chosen by the "id" intent extra, shows its header image and binds three
 * buttons to its first three children. Tapping a button opens the Karbala map screen with a fixed
 * map id chosen from that child's resource string. onCreate runs loadData and then initView, and
 * initView runs only when a record was found.
 */
package com.braralin.arbaeen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.util.Helper;

public class ActivityMaps extends SherlockActivity implements View.OnClickListener {

	// List Define
	private final int CountButton = 3;

	// Data
	private ContentModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		new CustomActionBar(this, getSupportActionBar(), null);

		loadData();
		// loadData has already called finish() when nothing was found; returning here keeps
		// initView from reading a null mData.
		if (mData == null)
			return;

		initView();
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
		ImageView uiImgHeader = (ImageView) findViewById(R.id.activity_maps_img_header);

		uiImgHeader.setImageResource(Helper.getDrawableResource(this,
				"res_head_list_" + mData.resource));

		// Initial Buttons
		Button[] btns = { (Button) findViewById(R.id.activity_maps_karabal),
				(Button) findViewById(R.id.activity_maps_way),
				(Button) findViewById(R.id.activity_maps_najaf) };
		// childs must hold at least CountButton (3) entries, because button i is filled from
		// childs[i].
		ContentModel[] childs = mData.getChilds();
		for (int i = 0; i < CountButton; i++) {
			Button btn = btns[i];
			btn.setOnClickListener(this);
			btn.setText(childs[i].name);
			btn.setTypeface(AppFont.General);
			// The child is stored as the button's tag so that onClick can recover it without a
			// lookup.
			btn.setTag(childs[i]);
		}

	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof ContentModel) {
			ContentModel data = (ContentModel) tag;

			Intent intent = new Intent(this, ActivityKarbalaMap.class);
			// The resource string maps to a map id: "karbala" gives 1, "way" gives 3 and "najaf"
			// gives 2; any other value returns before startActivity, so nothing opens.
			if (data.resource.equals("karbala"))
				intent.putExtra("id", 1);
			else if (data.resource.equals("way"))
				intent.putExtra("id", 3);
			else if (data.resource.equals("najaf"))
				intent.putExtra("id", 2);
			else
				return;
			startActivity(intent);
		}
	}

}
