// Plain stand-in for the ShareSDK service. Authorising completes with a local identity made on this
// machine (platform user id and name in PlatformDb); a share reports its result to the listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb(getName());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** The name the local identity is shown under, e.g. 微信用户. */
    protected abstract String getUserLabel();

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, which has the user sign in through the platform, this makes a random local
     * id on the first call and reports success at once, with no user interaction.
     */
    public void authorize() {
        String userId = db.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "");
            db.put("userId", userId);
            db.put("userName", getUserLabel() + userId.substring(0, 6));
            db.put("userIcon", "");
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("userId", userId);
            res.put("userName", db.getUserName());
            res.put("sso", !ssoDisabled);
            listener.onComplete(this, ACTION_AUTHORIZING, res);
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Nothing is sent anywhere: any share with some content completes at once, and shareType is
     * ignored.
     */
    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (params == null || (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title)
                && TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.imageUrl) && params.imageData == null)) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("分享内容为空"));
            return;
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        String text;
        String title;
        String url;
        String imageUrl;
        Bitmap imageData;
        int shareType = SHARE_TEXT;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
