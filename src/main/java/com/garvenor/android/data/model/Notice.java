/*
 * Holds one notice as a plain bean filled by the all-field constructor or the setters. Nothing
 * here compares beginTime and endTime with the clock, so deciding whether a notice is due is left
 * to the caller.
 */
package com.garvenor.android.data.model;

/**
 * Entity of table NOTICE; beginTime and endTime are seconds since the epoch and bound the time the notice shows.
 */
public class Notice {

    /**
     * Boxed, so it can be null when unset, while the times and type are primitives that default to
     * 0.
     */
    private Long noticeId;
    /**
     * In seconds, so compare it with System.currentTimeMillis() / 1000, not with milliseconds; for
     * example, a clock reading of 1500000000000 ms compares as 1500000000.
     */
    private long beginTime;
    private long endTime;
    private String content;
    private String digest;
    private String targetUrl;
    private int type;

    public Notice() {
    }

    public Notice(Long noticeId, long beginTime, long endTime, String content, String digest, String targetUrl, int type) {
        this.noticeId = noticeId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.content = content;
        this.digest = digest;
        this.targetUrl = targetUrl;
        this.type = type;
    }

    public Long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Long noticeId) {
        this.noticeId = noticeId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
