/*
 * Plain holder for one preview item: a type label, a JSON payload and a date string.
 */
package com.garvenor.android.newhome.model;

import org.json.JSONObject;

public class ArticlePreviewItemModel {
    public String type;
    public JSONObject data;
    public String date;
}
