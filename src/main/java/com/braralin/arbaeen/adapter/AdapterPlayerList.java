/*
 * Lists ContentModel names and highlights the row whose id equals mSelectedItemID.
 * setSelectedItemID only stores the id. getView reads it when a row is bound, so rows already on
 * screen keep their look until the list binds them again.
 */
package com.braralin.arbaeen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braralin.arbaeen.R;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.model.ContentModel;

public class AdapterPlayerList extends ArrayAdapter<ContentModel>
{
	private final Activity context;
	private final ContentModel[] mDatas;
	/**
	 * A value of -1 means no row is highlighted, as long as no model has id -1.
	 */
	private int mSelectedItemID = -1;

	
	static class ViewHolder
	{
		public TextView text;
		public boolean isPlaying = false;
	}

	public AdapterPlayerList(Activity context, ContentModel[] values)
	{
		super(context, R.layout.item_playerlist, values);
		this.context = context;
		this.mDatas = values;
	}

	public void setSelectedItemID(int id)
	{
		mSelectedItemID = id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View rowView = convertView;
		if (rowView == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_playerlist, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.item_playerlist_txv_name);
			viewHolder.text.setTypeface(AppFont.General);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		ContentModel data = mDatas[position];
		holder.text.setText(data.name);
		
		// Both branches set the background and the colour every time, because a recycled row may
		// still carry the other state.
		if (mSelectedItemID == data.id)
		{
			rowView.setBackgroundResource(R.drawable.back_panel_selected);
			holder.text.setTypeface(AppFont.General);
			holder.text.setTextColor(Color.BLACK);
		}
		else
		{
			rowView.setBackgroundResource(R.drawable.selector_simplelist);
			holder.text.setTypeface(AppFont.General);
			// Rows that are not selected get a grey text colour, parsed from hex on each bind.
			holder.text.setTextColor(Color.parseColor("#a3a1a1"));
		}
		return rowView;
	}
}
