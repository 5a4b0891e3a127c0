// Plain stand-in for the Alibaba Wantu media SDK: why an upload failed.
package com.alibaba.sdk.android.media.utils;

public class FailReason {
    protected int code;
    protected String message;

    public FailReason(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code:" + code + " message:" + message;
    }
}
