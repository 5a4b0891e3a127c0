package com.garvenor.android.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that host tab fragments (MainActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {

}
