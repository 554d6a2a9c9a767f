/*
 * When it receives a broadcast, disables the system keyguard through the KeyguardManager lock API
 * and then starts LockService.
 */
package com.pelvodex.lockscreen.util;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.lockscreen.ui.service.LockService;

/**
 * 开机广播接收者：接收开机， 并开启LockService服务
 *
 */
public class LockBootCompletedReceiver extends BroadcastReceiver {
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // 实例化键盘锁
        keyguardLock = keyguardManager.newKeyguardLock("");
        // 禁用显示键盘锁定
        keyguardLock.disableKeyguard();
        // The intent's action is not checked, so any intent that reaches onReceive triggers these
        // same steps.
        context.startService(new Intent(context, LockService.class));
    }

}
