// Plain stand-in for the Alibaba OpenIM service: a group (tribe).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
    }

    public long getTribeId() {
        return tribeId;
    }
}
