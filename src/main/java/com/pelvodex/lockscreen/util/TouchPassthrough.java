/*
 * Returns false for every touch, so the view's normal click handling runs again once ResendTimer
 * finishes.
 */
package com.pelvodex.lockscreen.util;

import android.view.MotionEvent;
import android.view.View;

class TouchPassthrough implements View.OnTouchListener {
    final ResendTimer timer;

    TouchPassthrough(ResendTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
