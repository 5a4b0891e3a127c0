/*
 * Holds a display type string and an extra content string; only show_type has a getter and setter,
 * while ext_content is reached only by direct field access.
 */
package com.garvenor.android.topic.model;

public class TopDataModel {
    public static final String Tag = "TopDataModel_Object";

    public String show_type;
    public String ext_content;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
