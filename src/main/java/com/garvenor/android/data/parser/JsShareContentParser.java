/*
 * Builds a JsShareContent from one share request object, copying the text fields with optString so
 * missing ones become empty strings.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.JsShareContent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsShareContentParser extends BaseParser<JsShareContent> {

    @Override
    protected JsShareContent _parse(JSONObject json) throws JSONException {
        JsShareContent item = new JsShareContent();
        item.setVersion(json.optString("version"));
        item.setTitle(json.optString("title"));
        item.setWeibo(json.optString("weibo"));
        item.setWechat(json.optString("wechat"));
        item.setOther(json.optString("other"));
        item.setDesc(json.optString("desc"));
        item.setPic(json.optString("pic"));
        item.setUrl(json.optString("url"));
        item.setBuylink(json.optString("buylink"));
        item.setSharetarget(json.optString("sharetarget"));
        item.setActivityId(json.optString("activity_id"));
        item.setAction(json.optString("action"));
        // The JSON key callback is stored through setCallbackJs.
        item.setCallbackJs(json.optString("callback"));
        // Kept as the raw JSONArray, or null when target is absent or not an array.
        item.setTarget(json.optJSONArray("target"));

        return item;

    }
}
