// Plain stand-in for the JD Kepler service: initialising with an app key and secret succeeds on
// this machine when both are given; nothing is sent anywhere.
package com.kepler.jd.login;

import android.app.Application;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;

public class KeplerApiManager {
    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        if (application == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            listener.onFailure();
        } else {
            listener.onSuccess();
        }
    }
}
