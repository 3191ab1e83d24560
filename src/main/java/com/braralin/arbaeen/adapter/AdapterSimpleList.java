/*
 * Binds each ContentModel's name into a one-line row. A ViewHolder is stored in the row's tag, and
 * the general font is applied once, when the row is inflated.
 */
package com.braralin.arbaeen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braralin.arbaeen.R;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.model.ContentModel;

public class AdapterSimpleList extends ArrayAdapter<ContentModel>
{
	private final Activity context;
	private final ContentModel[] mDatas;

	static class ViewHolder
	{
		public TextView text;
	}

	public AdapterSimpleList(Activity context, ContentModel[] values)
	{
		super(context, R.layout.item_simplelist, values);
		this.context = context;
		this.mDatas = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View rowView = convertView;
		if (rowView == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A row is inflated only when no recycled view is offered; it has no parent, so it
			// takes no layout params from the list.
			rowView = inflater.inflate(R.layout.item_simplelist, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.item_simplelist_txv_name);
			viewHolder.text.setTypeface(AppFont.General);
			rowView.setTag(viewHolder);
		}
		// Recycled rows already carry their holder, so only the text changes here.
		ViewHolder holder = (ViewHolder) rowView.getTag();
		ContentModel data = mDatas[position];
		holder.text.setText(data.name);

		return rowView;
	}
}
