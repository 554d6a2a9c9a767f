/*
 * A FrameLayout that clips children to a circle while they draw, for a circular reveal effect.
 * Callers set the center with setCenter and choose which children to clip with setTarget or
 * setClipOutlines. They then drive the circle by calling setRevealRadius, which is the only setter
 * that invalidates, so a change to the center or target shows only on the next redraw. drawChild
 * rebuilds the one shared Path for each clipped child, so the circle always matches the current
 * fields.
 */
package com.pelvodex.lockscreen.ui.view.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Clips the target child (or every child when clip outlines is set)
 * to a circle around the reveal center.
 */
public class RevealFrameLayout extends FrameLayout {
    View target;
    boolean clipOutlines;
    Path clipPath = new Path();
    float revealRadius;
    float centerX;
    float centerY;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When clipOutlines is true every child is clipped; otherwise only the child whose
        // reference equals target is clipped, and a null target clips nothing.
        if ((this.clipOutlines) || (child == this.target)) {
            int saveCount = canvas.save();
            this.clipPath.reset();
            this.clipPath.addCircle(this.centerX, this.centerY, this.revealRadius, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            boolean result = super.drawChild(canvas, child, drawingTime);
            // Restoring to the saved count drops the clip, so siblings drawn later through the
            // other branch are not clipped.
            canvas.restoreToCount(saveCount);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public float getRevealRadius() {
        return this.revealRadius;
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public void setClipOutlines(boolean clipOutlines) {
        this.clipOutlines = clipOutlines;
    }

    public void setRevealRadius(float revealRadius) {
        this.revealRadius = revealRadius;
        invalidate();
    }

    public void setTarget(View target) {
        this.target = target;
    }
}
