package com.pelvodex.lockscreen.ui.base;

import android.support.v4.app.FragmentActivity;

/** The base of the app's screens that hold fragments. */
public class BaseFragmentActivity extends FragmentActivity {
}
