/*
 * A null-tolerant close helper for finally blocks, so a failing close does not replace the
 * caller's return value.
 */
package com.garvenor.android.util;

import java.io.Closeable;
import java.io.IOException;

public class SafeUtil {

	/**
	 * 关闭流，null 和关闭时的异常都忽略。
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
