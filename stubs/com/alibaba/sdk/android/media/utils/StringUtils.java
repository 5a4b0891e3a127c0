// Plain stand-in for the Alibaba Wantu media SDK: its string helper.
package com.alibaba.sdk.android.media.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
