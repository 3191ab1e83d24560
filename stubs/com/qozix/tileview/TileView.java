/*
 * Stand-in for the TileView library (com.qozix.tileview), which no reachable registry serves. It
 * is written from ActivityKarbalaMap's calls alone: a view group that shows the sample picture of
 * the detail level fitting the current scale, stretched to the map's size at that scale, and places
 * markers and callouts at the pixels their coordinates give within the relative bounds. No tiles
 * are drawn: the sample stands for them.
 */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TileView extends ViewGroup {

	private static class DetailLevel {
		final float scale;
		final String samplePath;

		DetailLevel(float scale, String samplePath) {
			this.scale = scale;
			this.samplePath = samplePath;
		}
	}

	// Where a marker or callout stands: map coordinates and its anchor as a fraction of its size
	private static class LayoutParams extends ViewGroup.LayoutParams {
		final double x, y;
		final float anchorX, anchorY;

		LayoutParams(double x, double y, float anchorX, float anchorY) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.x = x;
			this.y = y;
			this.anchorX = anchorX;
			this.anchorY = anchorY;
		}
	}

	private final List<DetailLevel> detailLevels = new ArrayList<DetailLevel>();
	private final ImageView sampleView;
	private int baseWidth, baseHeight;
	private double scale = 1, minScale = 0, maxScale = 1;
	private double left = 0, top = 0, right = 1, bottom = 1;
	private float markerAnchorX = -0.5f, markerAnchorY = -1f;

	public TileView(Context context) {
		super(context);
		sampleView = new ImageView(context);
		sampleView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(sampleView);
	}

	public void setSize(int w, int h) {
		baseWidth = w;
		baseHeight = h;
		requestLayout();
	}

	public void setScaleLimits(double min, double max) {
		minScale = min;
		maxScale = max;
		setScale(scale);
	}

	public void setScale(double s) {
		scale = Math.max(minScale, Math.min(maxScale, s));
		showSample();
		requestLayout();
	}

	// Tiles do not fade in: the stand-in shows the sample at once
	public void setTransitionsEnabled(boolean enabled) {
	}

	// No tiles ship, so the tile pattern is not read
	public void addDetailLevel(float levelScale, String tilePattern, String samplePath) {
		detailLevels.add(new DetailLevel(levelScale, samplePath));
		showSample();
	}

	public void defineRelativeBounds(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		requestLayout();
	}

	public void setMarkerAnchorPoints(float anchorX, float anchorY) {
		markerAnchorX = anchorX;
		markerAnchorY = anchorY;
	}

	public void addMarker(View view, double x, double y) {
		addView(view, new LayoutParams(x, y, markerAnchorX, markerAnchorY));
	}

	// Callouts are added last, so they stand above the markers
	public void addCallout(View view, double x, double y, float anchorX, float anchorY) {
		addView(view, new LayoutParams(x, y, anchorX, anchorY));
	}

	private int getPixelX(double x) {
		return (int) Math.round((x - left) / (right - left) * baseWidth * scale);
	}

	private int getPixelY(double y) {
		return (int) Math.round((y - top) / (bottom - top) * baseHeight * scale);
	}

	public void moveToAndCenter(double x, double y) {
		scrollTo(getPixelX(x) - getWidth() / 2, getPixelY(y) - getHeight() / 2);
	}

	// Slides in one step: the stand-in has no scroller
	public void slideToAndCenter(double x, double y) {
		moveToAndCenter(x, y);
	}

	public void clear() {
		sampleView.setImageDrawable(null);
	}

	public void resume() {
		showSample();
	}

	public void destroy() {
		clear();
		removeAllViews();
		detailLevels.clear();
	}

	// The level with the smallest scale that is not below the current one, else the largest
	private DetailLevel findDetailLevel() {
		DetailLevel fit = null, largest = null;
		for (DetailLevel level : detailLevels) {
			if (level.scale >= scale && (fit == null || level.scale < fit.scale))
				fit = level;
			if (largest == null || level.scale > largest.scale)
				largest = level;
		}
		return fit != null ? fit : largest;
	}

	private void showSample() {
		DetailLevel level = findDetailLevel();
		if (level == null)
			return;
		try {
			InputStream input = getContext().getAssets().open(level.samplePath);
			Bitmap sample = BitmapFactory.decodeStream(input);
			input.close();
			sampleView.setImageBitmap(sample);
		} catch (IOException e) {
			sampleView.setImageDrawable(null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.round(baseWidth * scale), height = (int) Math.round(baseHeight * scale);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == sampleView)
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			else
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = 0, y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				x = getPixelX(params.x) + Math.round(params.anchorX * child.getMeasuredWidth());
				y = getPixelY(params.y) + Math.round(params.anchorY * child.getMeasuredHeight());
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
