// Plain stand-in for the Alibaba Wantu media SDK: one upload, its progress and its result.
package com.alibaba.sdk.android.media.upload;

import java.io.File;

public interface UploadTask {
    long getCurrent();

    long getTotal();

    Result getResult();

    File getFile();

    class Result {
        public String url;
        public String name;
        public String dir;
    }
}
