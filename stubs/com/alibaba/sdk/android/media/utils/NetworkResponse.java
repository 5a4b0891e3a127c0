// Plain stand-in for the Alibaba Wantu media SDK: an answer of its service (status and body).
package com.alibaba.sdk.android.media.utils;

public class NetworkResponse {
    public final int statusCode;
    private final String body;

    public NetworkResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean isOk() {
        return statusCode == 200;
    }

    public String getStrBody() {
        return body;
    }
}
