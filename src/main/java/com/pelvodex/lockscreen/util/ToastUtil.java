/*
 * Shows a toast with the given text for the long or short duration, using whichever context the
 * caller passes.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showLong(Context context,String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	public static void showShort(Context context,String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
