// Plain stand-in for the Alibaba OpenIM service: initialisation and one IM kit per user.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static String appKey;
    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    /**
     * The Application argument is ignored; only the app key is kept.
     */
    public static void init(Application application, String appKey) {
        YWAPI.appKey = appKey;
    }

    static boolean isInited() {
        return appKey != null;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }
}
