// Plain stand-in for the Alibaba Wantu media SDK: an upload that keeps the file on this machine,
// copying it to <files dir>/wantu/<dir>/<name>, and reports its file: URL to the listener (on the
// main thread, after upload() has returned).
package com.alibaba.sdk.android.media.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.media.UploadReporter;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTaskImpl implements UploadTask {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    String namespace;
    private final File file;
    private final UploadOptions options;
    private final UploadListener listener;
    private final String token;
    private long current;
    private Result result;

    public UploadTaskImpl(File file, UploadOptions options, UploadListener listener, String token) {
        this.file = file;
        this.options = options;
        this.listener = listener;
        this.token = token;
    }

    public void run(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            onUploadFailed(new UploadFailReason("WantuService 未初始化"));
            return;
        }
        if (StringUtils.isBlank(token)) {
            onUploadFailed(new UploadFailReason("token 为空"));
            return;
        }
        if (file == null || !file.isFile()) {
            onUploadFailed(new UploadFailReason("文件不存在"));
            return;
        }
        String dir = options == null || StringUtils.isBlank(options.dir) ? "" : options.dir;
        String name = options == null || StringUtils.isBlank(options.aliases) ? file.getName() : options.aliases;
        File target = new File(new File(new File(context.getFilesDir(), "wantu"), dir), name);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            onUploadFailed(new UploadFailReason(e.getMessage()));
            return;
        }
        result = new Result();
        result.url = target.toURI().toString();
        result.name = name;
        result.dir = dir;
        UploadReporter.report("upload", (int) current, System.currentTimeMillis() - start, 1, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploading(UploadTaskImpl.this);
                    listener.onUploadComplete(UploadTaskImpl.this);
                }
            }
        });
    }

    void onUploadFailed(final UploadFailReason reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadFailed(UploadTaskImpl.this, reason);
                }
            }
        });
    }

    @Override
    public long getCurrent() {
        return current;
    }

    @Override
    public long getTotal() {
        return file == null ? 0 : file.length();
    }

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public File getFile() {
        return file;
    }
}
