/*
 * Maps one article JSON object onto a Meta, reading most keys with optional getters so that absent
 * keys take org.json defaults. A few keys are set only when present, and the category array is
 * flattened into a delimited string for storage.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Meta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaParser extends BaseParser<Meta> {

    @Override
    protected Meta _parse(JSONObject json) throws JSONException {
        Meta item = new Meta();

        item.setCid(json.optLong("cid"));
        item.setAuthor(json.optString("author"));
        item.setCover_image_url(json.optString("cover_image_url"));
        // A missing ctype is stored as null rather than 0, so absent and zero stay
        // distinguishable.
        if (json.has("ctype")) {
            item.setCtype(json.optInt("ctype"));
        } else {
            item.setCtype(null);
        }
        item.setPrice(json.optString("price"));
        item.setThumb_image_url(json.optString("thumb_image_url"));
        item.setTitle(json.optString("title"));
        item.setTitle_color(json.optString("title_color"));
        item.setUrl(json.optString("url"));
        item.setLatest_version(json.optLong("latest_version"));
        item.setHas_buylink(json.optBoolean("has_buylink"));
        item.setBuylink(json.optString("buylink"));
        item.setPub_time(json.optLong("pub_time"));
        item.setSummary(json.optString("summary"));
        item.setBuylink_site(json.optString("buylink_site"));
        item.setTag(json.optString("tag"));
        item.setCoverv3(json.optString("coverv3"));
        item.setBanner(json.optString("banner"));
        item.setCoupon(json.optString("coupon"));
        item.setMultiUrl(json.optString("multiUrl"));
        item.setGtype(json.optInt("gtype"));
        item.setActivities(json.optString("activities"));
        item.setExtend_url(json.optString("extend_url"));
        String category = "";
        JSONArray categoryArray = json.optJSONArray("category");
        // Each id is wrapped in pipes and followed by a comma, so [3, 12] becomes |3|,|12|, and a
        // search for |3| matches 3 but not 13. A missing or empty array gives an empty string, and
        // non-numeric entries become 0.
        if (categoryArray != null && categoryArray.length() > 0) {
            for (int i = 0; i < categoryArray.length(); i++) {
                category += "|" + categoryArray.optInt(i) + "|,";
            }
        }
        item.setCategory(category);
        item.setRead_count(json.optInt("read_count"));
        item.setKeywords(json.optString("keywords"));
        // nid, type and tid are set only when their key exists, leaving the model's own value
        // otherwise.
        if (json.has("nid")) {
            item.setNid(json.optInt("nid"));
        }
        item.setRendered_keywords(json.optString("rendered_keywords"));
        item.setGift_id(json.optInt("gift_id"));
        if (json.has("type")) {
            item.setType(json.optInt("type"));
        }
        item.setCat(json.optString("cat"));
        item.setPics(json.optString("pics"));
        item.setDesc(json.optString("desc"));

        if (json.has("tid")) {
            item.setTid(json.optInt("tid"));
        }

        item.setTest(json.optString("test"));

        return item;
    }
}
