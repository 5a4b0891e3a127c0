/*
 * Maps one deal entry JSON object onto a MetaWorthBuy with optional getters. The flag, expiry and
 * e-commerce values are stored as ints, and the tag id array is flattened into a string.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.MetaWorthBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaWorthBuyParser extends BaseParser<MetaWorthBuy>{

    @Override
    protected MetaWorthBuy _parse(JSONObject json) throws JSONException {
        MetaWorthBuy item = new MetaWorthBuy();
        item.setEntry_id(json.optLong("entry_id"));
        item.setPic(json.optString("pic"));
        item.setPrice(json.optString("price"));
        item.setTitle(json.optString("title"));
        item.setUrl(json.optString("url"));
        item.setPub_time(json.optLong("pub_time"));
        item.setSummary(json.optString("summary"));
        item.setBuylink_site(json.optString("buylink_site"));
        item.setCoupon(json.optString("coupon"));
        String tags = "";
        JSONArray tagsArray = json.optJSONArray("tags");
        // Uses the same encoding as Meta categories: [5, 8] becomes |5|,|8|, and a missing array
        // leaves an empty string; non-numeric entries become 0.
        if (tagsArray != null && tagsArray.length() > 0) {
            for (int i = 0; i < tagsArray.length(); i++) {
                tags += "|" + tagsArray.optInt(i) + "|,";
            }
        }
        item.setTags(tags);
        item.setFlag(json.optInt("flag"));
        item.setIs_expire(json.optInt("is_expire"));
        item.setIs_ec_goods(json.optInt("is_ec_goods"));
        item.setPlatform(json.optString("platform"));
        return item;

    }
}
