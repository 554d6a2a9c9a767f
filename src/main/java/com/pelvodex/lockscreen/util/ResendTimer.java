/*
 * Drives a one-minute resend countdown on a TextView, ticking every second, once the caller calls
 * start. While the countdown runs, TouchBlocker swallows touches on the view. On finish the text
 * turns green, shows a resend prompt, and TouchPassthrough lets clicks through again.
 */
package com.pelvodex.lockscreen.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;

/**
 * 重发倒计时
 */
public class ResendTimer extends CountDownTimer {
    private TextView textView;

    public ResendTimer(TextView textView) {
        super(1 * 60 * 1000, 1000l);
        this.textView = textView;
        this.textView.setOnTouchListener(new TouchBlocker(this));
    }

    /**
     * 清除
     */
    public void reset() {
        cancel();
        this.textView = null;
    }

    /**
     * 1、结束
     */
    @Override
    public void onFinish() {
        textView.setTextColor(textView.getResources().getColor(R.color.green));
        textView.setText("点击重发");
        textView.setOnTouchListener(new TouchPassthrough(this));
    }

    /**
     * 2、每秒更新
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 42 500 ms left shows 42 followed by the suffix.
        textView.setText(millisUntilFinished / 1000 + "s重发");
    }
}
