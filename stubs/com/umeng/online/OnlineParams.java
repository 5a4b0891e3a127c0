// Plain stand-in for the Umeng online-parameter service, which is not rebuilt here: a key/value store on this
// machine, empty unless a value is set, as the service's console would set it. util/Stat reads through it.
package com.umeng.online;

import java.util.concurrent.ConcurrentHashMap;

public final class OnlineParams {
    private static final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

    private OnlineParams() {
    }

    /** The value published for this key, or "" when none is. */
    public static String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** Publishes a value for this key; null takes it back. */
    public static void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
