// Plain stand-in for the Alibaba Wantu media SDK: why an upload failed.
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.NetworkResponse;

public class UploadFailReason extends FailReason {
    public UploadFailReason() {
        super(-1, "未知错误");
    }

    public UploadFailReason(String message) {
        super(-1, message);
    }

    public UploadFailReason(NetworkResponse response) {
        super(response.statusCode, response.getStrBody());
    }
}
