package com.garvenor.android.base;

/**
 * Provides getDimen() and getInteger() to implementing classes.
 */
interface IBaseContextWrapper {

	/**
	 * Pixel size of a dimension resource.
	 */
	public int getDimen(int id);

	public int getInteger(int id);

}
