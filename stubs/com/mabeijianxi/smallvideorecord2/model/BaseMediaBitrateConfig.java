// Plain stand-in for the small-video-record2 library (com.mabeijianxi.smallvideorecord2) written for this app.
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
    protected Integer crfSize;
}
