/*
 * Feeds an AnimatedExpandableListView. Groups are the ContentModels passed to setData. The
 * children of each group are the lines of that group's content text, split on "<br/>" and wrapped
 * in new ContentModels that carry only a name. setData must run before the list asks for counts or
 * views, because mDatas and childsContent stay null until then. Positions serve as the ids for
 * groups and for children.
 */
package com.braralin.arbaeen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braralin.arbaeen.R;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.library.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class AdapterGroupList extends AnimatedExpandableListView.AnimatedExpandableListAdapter
{
	private static class GroupHolder
	{
		TextView title;
	}
	private static class ChildHolder
	{
		TextView title;
	}
	private ContentModel[] mDatas;
	/**
	 * Parallel to mDatas: entry i holds the children of group i.
	 */
	private List <ContentModel[]> childsContent;
	private LayoutInflater inflater;

	public AdapterGroupList(Context context)
	{
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(ContentModel[] datas)
	{
		mDatas = datas;
		childsContent =  new ArrayList<ContentModel[]>();
		for(int i = 0;i<datas.length;i++)
		{
			// Makes one DAL query per group. For example, "a<br/>b<br/>c" gives 3 children a, b
			// and c. String.split drops trailing empty pieces, so "a<br/>" gives just ["a"], while
			// "" gives a single empty child.
			String[] chs = DAL.getContent(mDatas[i].id).text.split("<br/>");
			ContentModel[] item = new ContentModel[chs.length];
			for (int j = 0; j < chs.length; j++)
			{
				ContentModel m = new ContentModel();
				m.name = chs[j];
				item[j] = m;
			}
			childsContent.add(item);
		}
	}


	@Override
	public ContentModel getChild(int groupPosition, int childPosition)
	{
		return childsContent.get(groupPosition)[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	/**
	 * Inflates the child row once, then reuses it through the ChildHolder stored in its tag.
	 */
	@Override

	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildHolder holder;
		ContentModel data = getChild(groupPosition, childPosition);
		if (convertView == null)
		{
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_grouplist, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.item_grouplist_txv_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildHolder) convertView.getTag();
		}
		
		holder.title.setText(data.name);
		return convertView;
	}
	

	@Override
	public int getRealChildrenCount(int groupPosition)
	{
		// Matches the number of pieces the split produced for this group.
		return childsContent.get(groupPosition).length;
	}


	@Override
	public ContentModel getGroup(int groupPosition)
	{
		return mDatas[groupPosition];
	}

	@Override
	public int getGroupCount()
	{
		return mDatas.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * Follows the same holder pattern as the child rows, showing the group model's name.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ContentModel data = getGroup(groupPosition);
		GroupHolder holder;
		if (convertView == null)
		{
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_group_grouplist, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.item_group_grouplist_txv_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) convertView.getTag();
		}
		holder.title.setText(data.name);
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
