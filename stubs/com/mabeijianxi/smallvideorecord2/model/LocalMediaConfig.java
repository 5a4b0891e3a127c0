// Plain stand-in for the small-video-record2 library (com.mabeijianxi.smallvideorecord2) written for this app.
package com.mabeijianxi.smallvideorecord2.model;

/** Settings of one local video compression. */
public class LocalMediaConfig {

    /**
     * Only videoPath is read; the other settings are stored but ignored, unlike in the library's
     * encoder.
     */
    private String videoPath;
    private int captureThumbnailsTime;
    private BaseMediaBitrateConfig compressConfig;
    private int frameRate;
    private float scale;

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private final LocalMediaConfig config = new LocalMediaConfig();

        public Buidler setVideoPath(String videoPath) {
            config.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            config.compressConfig = compressConfig;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Buidler setScale(float scale) {
            config.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return config;
        }
    }
}
