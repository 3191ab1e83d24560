package com.braralin.arbaeen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.braralin.arbaeen.application.AppFont;

/**
 * The map's callout: a place's name on a plain bubble.
 */
public class SampleCallout extends TextView {

	public SampleCallout(Context context, String text) {
		super(context);
		setText(text);
		setTypeface(AppFont.General);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.parseColor("#dd2e4a62"));
		setPadding(16, 8, 16, 8);
	}

	/**
	 * Grows the bubble out of the point it stands on.
	 */
	public void transitionIn() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1f);
		scaleAnimation.setDuration(200);
		startAnimation(scaleAnimation);
	}
}
