// Plain stand-in for the JD Kepler service: its global settings.
package com.kepler.jd.sdk.bean;

public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter singleton = new KeplerGlobalParameter();
    private String jdAppBackTagID;

    public static KeplerGlobalParameter getSingleton() {
        return singleton;
    }

    public void setJDappBackTagID(String tagId) {
        this.jdAppBackTagID = tagId;
    }
}
