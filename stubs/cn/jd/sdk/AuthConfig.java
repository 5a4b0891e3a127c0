// Plain stand-in for the JD authorisation service (cn.jd.sdk): the app's auth settings.
package cn.jd.sdk;

public class AuthConfig {
    private static final AuthConfig instance = new AuthConfig();
    private String appId;
    private String appKey;
    private String appSecret;
    private String redirectUrl;

    public static AuthConfig getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
