/*
 * Gives one short vibration: the pattern {0, 50} waits 0 ms and vibrates 50 ms, and repeat index
 * -1 plays it once.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 */
public class VibrateUtil {

    /**
     * 1、震动一下
     *
     * @param context
     */
    public static void vibrate(Context context) {
        Vibrator vx = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 50};
        vx.vibrate(pattern, -1);// 手机震动
    }
}
