package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.util.Constants;

class SplashNavigationRunnable implements Runnable {

    SplashNavigationRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    final SplashActivity activity;

    @Override
    public void run() {
        Intent intent = null;
        // A first launch opens the boot pager and clears the stored flag. Otherwise an empty
        // uid opens login and anything else opens main. The splash always finishes.
        if (Constants.firstLaunch) {
            intent = new Intent(activity, BootPagerActivity.class);
            activity.prefs.putBoolean(Constants.firstOpenKey,
                    false);
        } else if ("".equals(Constants.uid)) {
            intent = new Intent(activity, LoginActivity.class);
        } else
            intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
