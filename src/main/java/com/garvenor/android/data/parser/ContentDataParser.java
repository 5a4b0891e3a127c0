/*
 * Fills a ContentData from one JSON object with optional getters, so absent keys become empty
 * strings or 0; BaseParser supplies the null and list handling.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDataParser extends BaseParser<ContentData> {

    protected ContentData _parse(JSONObject json) throws JSONException {
        ContentData item = new ContentData();
        item.setGoodHint(json.optString("good_hint"));
        item.setGoodColor(json.optInt("good_color"));
        item.setGoodType(json.optInt("good_type"));
        item.setOrderNo(json.optInt("order_no"));
        item.setPicUrl(json.optString("pic_url"));
        item.setThumbUrl(json.optString("thumb_url"));

        return item;
    }
}
