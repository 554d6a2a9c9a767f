package com.pelvodex.lockscreen.ui.base;

import android.app.Activity;

/** The base of the app's plain screens. */
public class BaseActivity extends Activity {
}
