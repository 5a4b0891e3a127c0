// Plain stand-in for the ShareSDK service: the 微信 platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getUserLabel() {
        return "微信用户";
    }
}
