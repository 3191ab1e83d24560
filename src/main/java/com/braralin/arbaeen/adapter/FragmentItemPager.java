/*
 * Builds one pager page from a single ContentModel row: the layout is inflated with the context
 * given to the constructor, both text views get the shared AppFont.General typeface, the row's
 * name is shown as plain text and its text field is rendered from HTML.
 */
package com.braralin.arbaeen.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braralin.arbaeen.R;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.model.ContentModel;

/**
 * One page of ActivityPager: the row's name and its HTML text.
 */
public class FragmentItemPager extends Fragment {

	private final ContentModel mData;
	private final Context mContext;

	public FragmentItemPager(ContentModel data, Context context) {
		mData = data;
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view to its container itself.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_pager, container, false);

		TextView uiName = (TextView) rootView.findViewById(R.id.fragment_item_pager_txv_name);
		uiName.setTypeface(AppFont.General);
		uiName.setText(mData.name);

		TextView uiText = (TextView) rootView.findViewById(R.id.fragment_item_pager_txv_text);
		uiText.setTypeface(AppFont.General);
		uiText.setText(Html.fromHtml(mData.text));
		return rootView;
	}
}
