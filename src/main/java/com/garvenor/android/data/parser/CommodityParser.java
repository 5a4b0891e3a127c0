/*
 * Maps one commodity JSON object onto a Commodity using optional getters, so a missing or mistyped
 * key gives the org.json default of an empty string, 0 or false instead of an error.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Commodity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityParser extends BaseParser<Commodity> {

    protected Commodity _parse(JSONObject json) throws JSONException {
        Commodity commodity = new Commodity();
        commodity.setThumbImage(json.optString("thumb_image"));
        commodity.setCoverImage(json.optString("cover_image"));
        commodity.setTitle(json.optString("title"));
        commodity.setPrice(json.optString("price"));
        // Read as a long and stored as the raw number sent, with 0 when the key is absent.
        commodity.setOnSaleTime(json.optLong("on_sale_time"));
        commodity.setSaleOrder(json.optInt("sale_order"));
        commodity.setStockState(json.optString("stock_state"));
        commodity.setPageId(json.optInt("page_id"));
        commodity.setJumpLink(json.optString("jump_link"));
        commodity.setHint(json.optString("hint"));
        commodity.setSoldOut(json.optBoolean("sold_out"));
        commodity.setRawPrice(json.optString("raw_price"));
        return commodity;
    }
}
