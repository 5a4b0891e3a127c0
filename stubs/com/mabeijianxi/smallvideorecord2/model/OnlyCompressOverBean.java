// Plain stand-in for the small-video-record2 library (com.mabeijianxi.smallvideorecord2) written for this app.
package com.mabeijianxi.smallvideorecord2.model;

/** Result of a compression: where the output video is. */
public class OnlyCompressOverBean {

    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
