package com.braralin.arbaeen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups open and close with an animation of their child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	// Group whose child rows grow in at the next layout, -1 for none
	private int mExpandingGroup = -1;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter of this view: its subclasses give the real child views and counts.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}

	public boolean expandGroupWithAnimation(int groupPosition) {
		mExpandingGroup = groupPosition;
		return expandGroup(groupPosition);
	}

	/**
	 * Shrinks the group's visible child rows, then collapses the group.
	 */
	public void collapseGroupWithAnimation(final int groupPosition) {
		List<View> rows = findChildRows(groupPosition);
		if (rows.isEmpty()) {
			collapseGroup(groupPosition);
			return;
		}
		Animation animation = null;
		for (View row : rows) {
			animation = new ScaleAnimation(1f, 1f, 1f, 0f);
			animation.setDuration(ANIMATION_DURATION);
			row.startAnimation(animation);
		}
		// The rows shrink together: the last one's end collapses the group
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				collapseGroup(groupPosition);
			}
		});
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (mExpandingGroup != -1) {
			for (View row : findChildRows(mExpandingGroup)) {
				Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
				animation.setDuration(ANIMATION_DURATION);
				row.startAnimation(animation);
			}
			mExpandingGroup = -1;
		}
	}

	// The child rows of a group that are on screen now
	private List<View> findChildRows(int groupPosition) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			long position = getExpandableListPosition(getFirstVisiblePosition() + i);
			if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
					&& getPackedPositionGroup(position) == groupPosition)
				rows.add(getChildAt(i));
		}
		return rows;
	}
}
