/*
 * Draws the ImageView's normal content clipped to the largest circle centred in the view.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-side is the radius, so a 200x100 view gets centre (100, 50) and radius
		// 50, touching the top and bottom edges.
		float radius = Math.min(cx, cy);

		// 图片裁成圆形
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
