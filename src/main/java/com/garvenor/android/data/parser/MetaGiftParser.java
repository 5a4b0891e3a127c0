/*
 * Maps one gift article JSON object onto a MetaGift. Most fields use optional getters with
 * org.json defaults, while ctype and nid are read only after a presence check.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.MetaGift;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaGiftParser extends BaseParser<MetaGift> {

    @Override
    protected MetaGift _parse(JSONObject json) throws JSONException {
        MetaGift item = new MetaGift();
        item.setCid(json.optLong("cid"));
        item.setAuthor(json.optString("author"));
        item.setCover_image_url(json.optString("cover_image_url"));
        // Checking has first keeps a missing ctype as null, separate from an explicit 0, which
        // optInt would also return for an absent key.
        if (json.has("ctype")) {
            item.setCtype(json.optInt("ctype"));
        } else {
            item.setCtype(null);
        }
        item.setPrice(json.optString("price"));
        item.setThumb_image_url(json.optString("thumb_image_url"));
        item.setTitle(json.optString("title"));
        item.setUrl(json.optString("url"));
        item.setLatest_version(json.optLong("latest_version"));
        item.setHas_buylink(json.optBoolean("has_buylink"));
        item.setBuylink(json.optString("buylink"));
        item.setPub_time(json.optLong("pub_time"));
        item.setSummary(json.optString("summary"));
        item.setBuylink_site(json.optString("buylink_site"));
        item.setRead_count(json.optInt("read_count"));
        item.setKeywords(json.optString("keywords"));
        // nid is set only when present; otherwise the model keeps the value it was constructed
        // with.
        if (json.has("nid")) {
            item.setNid(json.optInt("nid"));
        }
        item.setRendered_keywords(json.optString("rendered_keywords"));
        item.setGift_id(json.optInt("gift_id"));
        return item;
    }
}
