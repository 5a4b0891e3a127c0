// Plain stand-in for the Alibaba OpenIM service: the main account of a "main:sub" account id.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    public static String getMainAccouintId(String userId) {
        if (userId == null) {
            return null;
        }
        int i = userId.indexOf(':');
        return i < 0 ? userId : userId.substring(0, i);
    }
}
