/*
 * Tab fragment that also reports resume and pause to Stat after the base-class handling.
 */
package com.garvenor.android.base;

import com.garvenor.android.util.Stat;

public class IOCFragment extends BaseTabFragment {

	@Override
	public void onResume() {
		super.onResume();
		Stat.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Stat.onPause(this);
	}
}
