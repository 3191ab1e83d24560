/*
 * Shows ContentModel rows, each with a name and a checkbox that reflects isfavorite. Tapping a row
 * flips the box, copies the new state into the model and stores it through DAL.updateIsFavorite.
 * Rows are recycled with a ViewHolder tag. The row's current model is kept on the checkbox tag, so
 * the listener, attached only once per inflated row, always acts on the model the row shows now.
 */
package com.braralin.arbaeen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braralin.arbaeen.R;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;

public class AdapterCheckList extends ArrayAdapter<ContentModel>
{
	private final Activity context;
	private final ContentModel[] mDatas;

	static class ViewHolder
	{
		public TextView text;
		public CheckBox checkbox;
	}

	public AdapterCheckList(Activity context, ContentModel[] values)
	{
		super(context, R.layout.item_checklist, values);
		this.context = context;
		this.mDatas = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View rowView = convertView;
		ContentModel data = mDatas[position];
		if (rowView == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_checklist, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.item_checklist_txv_name);
			viewHolder.text.setTypeface(AppFont.General);
			viewHolder.checkbox = (CheckBox) rowView.findViewById(R.id.item_checklist_chk_check);

			rowView.setTag(viewHolder);
			// On a recycled row only this tag is updated, and the listener reads the model from it
			// at click time.
			viewHolder.checkbox.setTag(data);

			rowView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ViewHolder holder = (ViewHolder) v.getTag();
					// The box is flipped first and then read, so the model and the database get
					// the new state.
					holder.checkbox.setChecked(!holder.checkbox.isChecked());
					ContentModel data = (ContentModel) holder.checkbox.getTag();
					data.isfavorite = holder.checkbox.isChecked();
					DAL.updateIsFavorite(data.id, data.isfavorite);
				}
			});
			
		}
		else
		{
			((ViewHolder) rowView.getTag()).checkbox.setTag(data);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.text.setText(data.name);
		// The checked state is applied on every bind, because a recycled row still shows the
		// previous model's state.
		holder.checkbox.setChecked(data.isfavorite);

		return rowView;
	}
}
