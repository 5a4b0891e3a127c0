// Plain stand-in for the Baidu auto-update service: there is no update server here, so a check
// answers "no update found" and then completes.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onNoUpdateFound();
        callback.onCheckComplete();
    }
}
