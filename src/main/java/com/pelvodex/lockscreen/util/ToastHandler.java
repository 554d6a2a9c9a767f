/*
 * Lazy singleton Handler on the main looper that shows a long toast for each message it handles.
 * Each message's obj must be a Context, and its data bundle supplies the text under "msg". The
 * context given to getInstance is used to pick the looper.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHandler extends Handler {
    private static ToastHandler instance = null;

    private Context context;

    private ToastHandler(Context context) {
        super(context.getMainLooper());
        this.context = context;
    }

    public static ToastHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHandler(context);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message message) {
        Toast.makeText((Context) message.obj, message.getData().getString("msg"), Toast.LENGTH_LONG).show();
    }
}
