// Plain stand-in for the ShareSDK service: the 短信 platform.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getUserLabel() {
        return "短信用户";
    }
}
