/*
 * Base cart row holder whose selection state lives in the checkbox ImageView's selected flag.
 */
package com.garvenor.android.mall.model;

import android.view.View;
import android.widget.ImageView;

public class BaseCartViewHolder {
	protected ImageView mCheckboxIv;
	
	/**
	 * Ignores the view; until a subclass assigns mCheckboxIv, setSelected does nothing and
	 * isSelected returns false.
	 */
	protected BaseCartViewHolder(View view){
		
	}
	
	public void setSelected(boolean isSelected) {
		if (mCheckboxIv != null)
			mCheckboxIv.setSelected(isSelected);
	}
	
	public boolean isSelected() {
		return mCheckboxIv == null?false:mCheckboxIv.isSelected();
	}
}
