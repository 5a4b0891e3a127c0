/*
 * Static and mutable; TestPicActivity appends picked paths and skips any already present.
 */
package com.garvenor.android.temppic;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的路径，选图页与发布页共用
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
