// Plain stand-in for the small-video-record2 library (com.mabeijianxi.smallvideorecord2) written for this app.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Compresses" a local video by copying it unchanged into the video cache folder (no encoder
 * here). Returns null when the input can't be read or the copy fails.
 */
public class LocalMediaCompress {

    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        File input = config.getVideoPath() == null ? null : new File(config.getVideoPath());
        if (input == null || !input.isFile()) return null;
        String cachePath = JianXiCamera.getVideoCachePath();
        File dir = cachePath != null ? new File(cachePath) : input.getParentFile();
        File output = new File(dir, System.currentTimeMillis() + ".mp4");
        dir.mkdirs();
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            output.delete();
            return null;
        }
        // No thumbnail is captured, so unlike the library the result holds only a video path.
        OnlyCompressOverBean bean = new OnlyCompressOverBean();
        bean.setVideoPath(output.getAbsolutePath());
        return bean;
    }
}
