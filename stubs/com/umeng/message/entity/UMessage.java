// Plain stand-in for the Umeng push service: a pushed message as the app's handlers receive it.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String title;
    public String text;
    public String custom;
    public String after_open = NOTIFICATION_GO_APP;
    public Map<String, String> extra = new HashMap<String, String>();
}
