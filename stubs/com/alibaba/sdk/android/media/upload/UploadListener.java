// Plain stand-in for the Alibaba Wantu media SDK: the progress and result of an upload.
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;

public interface UploadListener {
    void onUploading(UploadTask task);

    void onUploadFailed(UploadTask task, FailReason failReason);

    void onUploadComplete(UploadTask task);

    void onUploadCancelled(UploadTask task);
}
