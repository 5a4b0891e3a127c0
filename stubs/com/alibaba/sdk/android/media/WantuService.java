// Plain stand-in for the Alibaba Wantu media service: uploads keep the file on this machine (under
// the app's files dir) and report its file: URL to the listener.
package com.alibaba.sdk.android.media;

import android.content.Context;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTaskImpl;

import java.io.File;

public class WantuService {
    private static final WantuService instance = new WantuService();
    static boolean logEnabled;
    private Context context;

    public static WantuService getInstance() {
        return instance;
    }

    public static void enableHttpDNS() {
    }

    public static void enableLog() {
        logEnabled = true;
    }

    public void asyncInit(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void upload(File file, UploadOptions options, UploadListener listener, String token) {
        new UploadTaskImpl(file, options, listener, token).run(context);
    }
}
