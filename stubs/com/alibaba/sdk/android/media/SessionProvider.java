// Plain stand-in for the Alibaba Wantu media SDK: the session id of this process.
package com.alibaba.sdk.android.media;

import java.util.UUID;

public class SessionProvider {
    private static final String sessionId = UUID.randomUUID().toString();

    public static String getSessionId() {
        return sessionId;
    }
}
