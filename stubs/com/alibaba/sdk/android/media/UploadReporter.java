// Plain stand-in for the Alibaba Wantu media SDK: its usage report, written to the log only.
package com.alibaba.sdk.android.media;

import android.util.Log;

import com.alibaba.sdk.android.media.upload.UploadFailReason;

public class UploadReporter {
    public static void report(String action, int size, long time, int success, UploadFailReason reason) {
        if (WantuService.logEnabled) {
            Log.i("UploadReporter", action + " size:" + size + " time:" + time + " success:" + success
                    + (reason == null ? "" : " " + reason));
        }
    }
}
