/*
 * Consumes every touch by returning true, so the view's click handling never runs while
 * ResendTimer counts down.
 */
package com.pelvodex.lockscreen.util;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final ResendTimer timer;

    TouchBlocker(ResendTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
