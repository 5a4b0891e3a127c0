/*
 * Plain two-field bean pairing a key with its value, filled through the all-field constructor or
 * the setters.
 */
package com.garvenor.android.data.model;

/**
 * Entity of table KV, one stored string value per key.
 */
public class KV {

    private String key;
    private String value;

    public KV() {
    }

    public KV(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
