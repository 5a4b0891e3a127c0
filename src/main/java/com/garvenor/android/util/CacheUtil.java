/*
 * Copies plain text to the system clipboard and reads back the first clip item as text.
 */
package com.garvenor.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板读写。
 */
public class CacheUtil {

	public static void setClipBoard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label is fixed. Only the text is what later reads return.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 剪贴板第一条的文字，没有时为 null。
	 */
	public static String paste(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		// Returns null both when the clipboard is empty and when the clip has no items.
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		// coerceToText also turns URI or Intent items into text, not just plain-text items.
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null ? null : text.toString();
	}
}
