// Plain stand-in for the small-video-record2 library (com.mabeijianxi.smallvideorecord2) written for this app.
package com.mabeijianxi.smallvideorecord2.model;

/** Variable-bitrate setting: a quality level (lower is better). */
public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode(Integer crfSize) {
        this.crfSize = crfSize;
    }
}
