/*
 * Plain holder for an id, a monDate string and a background URL, filled through constructors or
 * setters with no validation, so any field may stay null.
 */
package com.garvenor.android.data.model;

public class WeekMeta {


    private Long id;
    private String monDate;
    private String backgroundUrl;

    public WeekMeta() {

    }

    /**
     * Sets only the id; monDate and backgroundUrl stay null until their setters run.
     */
    public WeekMeta(Long id) {
        this.id = id;
    }

    public WeekMeta(Long id, String monDate, String backgroundUrl) {
        this.id = id;
        this.monDate = monDate;
        this.backgroundUrl = backgroundUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMonDate() {
        return monDate;
    }

    public void setMonDate(String monDate) {
        this.monDate = monDate;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
