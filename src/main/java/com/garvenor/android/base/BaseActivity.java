package com.garvenor.android.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the plain screens (photo picker, time machine result, video recorder).
 */
public class BaseActivity extends FragmentActivity {

}
