/*
 * Builds a WeekMeta from its Monday date string and the background URL nested in the article
 * object; when article is absent, the URL is left unset.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.WeekMeta;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekMetaParser extends BaseParser<WeekMeta> {

    @Override
    protected WeekMeta _parse(JSONObject json) throws JSONException {
        WeekMeta meta = new WeekMeta();
        meta.setMonDate(json.optString("mon_date"));
        JSONObject articleJson = json.optJSONObject("article");
        if (articleJson != null) {
            meta.setBackgroundUrl(articleJson.optString("background_url"));
        }

        return meta;
    }
}
