/*
 * Sets up app credentials for an OAuth-style login and hands the login off to an installed
 * external app. The constructors pass the id, key and secret to setAppInfo, which stores them and
 * also pushes them into the shared AuthConfig singleton with a fixed redirect URL. launchAuth then
 * checks that the target app is installed and recent enough. If it is, it starts that app's
 * activity with a bundle of the credentials and the caller's package, so that the result comes
 * back to an activity in this package.
 */
package com.kepler.jd.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jd.sdk.AuthConfig;
import cn.jd.sdk.AuthListener;
import cn.jd.sdk.PackageHelper;

public class KeplerAuth {
    private String appId;
    private String appKey;
    private String appSecret;
    private String redirectUrl;
    /**
     * Set only by the second constructor, and only when it is non-empty.
     */
    private String extraParam;
    private Context context;

    public KeplerAuth(Context context, String appId, String appKey, String appSecret) {
        this.context = context;
        setAppInfo(appId, appKey, appSecret);
    }

    public KeplerAuth(Context context, String appId, String appKey, String appSecret, String extraParam) {
        this.context = context;
        setAppInfo(appId, appKey, appSecret);
        if (!TextUtils.isEmpty(extraParam)) this.extraParam = extraParam;
    }

    /**
     * Each value is copied only when its field is still empty and the argument is non-empty, so a
     * blank argument leaves both the field and AuthConfig unchanged.
     */
    private void setAppInfo(String appId, String appKey, String appSecret) {
        if (TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(appId)) {
            this.appId = appId;
            AuthConfig.getInstance().setAppId(this.appId);
        }

        if (TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
            AuthConfig.getInstance().setAppKey(this.appKey);
        }

        if (TextUtils.isEmpty(this.appSecret) && !TextUtils.isEmpty(appSecret)) {
            this.appSecret = appSecret;
            AuthConfig.getInstance().setAppSecret(this.appSecret);
        }
        this.redirectUrl = "http://kepler.jd.com/oauth/code.do";
        // The redirect URL is written to AuthConfig on every call, even when none of the
        // credentials were set.
        AuthConfig.getInstance().setRedirectUrl(this.redirectUrl);
    }

    // Falls back to the listener when the JD app is missing or too old.
    protected void launchAuth(AuthListener l) {
        Intent intent;
        // If the app is installed but getPackageInfo returns null, nothing is launched and the
        // listener is not called.
        if (PackageHelper.isInstalled(context, "com.jingdong.app.mall")) {
            PackageInfo versionCode = PackageHelper.getPackageInfo(context, "com.jingdong.app.mall");
            if (versionCode != null) {
                // Versions below 20450 are treated as unsupported.
                if (versionCode.versionCode >= 20450) {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.InterfaceActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", appId);
                    bundle.putString("appKey", appKey);
                    bundle.putString("redirect_url", redirectUrl);
                    // The caller's package name is sent both as pkgName and sourceValue, together
                    // with an activity name in this package.
                    bundle.putString("pkgName", context.getPackageName());
                    bundle.putString("actName", "com.kepler.jd.login.AuthSuccessActivity");
                    bundle.putString("sourceType", "otherapp");
                    bundle.putString("sourceValue", context.getPackageName());
                    bundle.putInt("moduleId", 216);
                    intent.putExtras(bundle);
                    intent.setComponent(comp);
                    context.startActivity(intent);
                } else
                    l.onAppNotSupported();
            }
        } else
            l.onAppNotSupported();
    }


}
