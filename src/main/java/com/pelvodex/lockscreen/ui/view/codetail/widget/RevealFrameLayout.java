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
    /**
     * Only the child passed to setTarget is clipped, unless clipOutlines is set.
     */
    View target;
    boolean clipOutlines;
    Path clipPath = new Path();
    /**
     * A radius of 0 hides every clipped child completely.
     */
    float revealRadius;
    float centerX;
    float centerY;

    public RevealFrameLayout(Context paramContext) {
        this(paramContext, null);
    }

    public RevealFrameLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RevealFrameLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected boolean drawChild(Canvas paramCanvas, View paramView, long paramLong) {
        // Children other than the target draw with no clip while clipOutlines is false.
        if ((this.clipOutlines) || (paramView == this.target)) {
            // Restoring to the saved count keeps the circular clip from carrying over to later
            // siblings.
            int i = paramCanvas.save();
            // The path is reused on every draw, so it must be reset before this frame's circle is
            // added.
            this.clipPath.reset();
            this.clipPath.addCircle(this.centerX, this.centerY, this.revealRadius, Path.Direction.CW);
            paramCanvas.clipPath(this.clipPath);
            boolean bool = super.drawChild(paramCanvas, paramView, paramLong);
            paramCanvas.restoreToCount(i);
            return bool;
        }
        return super.drawChild(paramCanvas, paramView, paramLong);
    }

    public float getRevealRadius() {
        return this.revealRadius;
    }

    public void setCenter(float paramFloat1, float paramFloat2) {
        this.centerX = paramFloat1;
        this.centerY = paramFloat2;
    }

    public void setClipOutlines(boolean paramBoolean) {
        this.clipOutlines = paramBoolean;
    }

    /**
     * Only the radius setter invalidates. setCenter, setTarget and setClipOutlines take effect on
     * the next redraw.
     */
    public void setRevealRadius(float paramFloat) {
        this.revealRadius = paramFloat;
        invalidate();
    }

    public void setTarget(View paramView) {
        this.target = paramView;
    }
}
