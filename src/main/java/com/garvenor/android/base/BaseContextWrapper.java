/*
 * Wraps a Context and resolves colors, dimension pixel sizes, integers and drawables by resource
 * id through its Resources.
 */
package com.garvenor.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

class BaseContextWrapper {

	private Context context;
	
	BaseContextWrapper(Context context) {
		this.context = context;
	}
	
	int getColor(int id){
		return context.getResources().getColor(id);
	}

	int getDimen(int id){
		return context.getResources().getDimensionPixelSize(id);
	}

	int getInteger(int id){
		return context.getResources().getInteger(id);
	}


	Drawable getDrawable(int id){
		return context.getResources().getDrawable(id);
	}
}
