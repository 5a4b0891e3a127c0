/*
 * Builds a Notice from one JSON object, reading its id, time window, text, link and digest with
 * optional getters.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Notice;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser extends BaseParser<Notice> {

    @Override
    protected Notice _parse(JSONObject json) throws JSONException {
        Notice item = new Notice();
        item.setNoticeId(json.optLong("notice_id"));
        item.setBeginTime(json.optLong("begin_time"));
        item.setEndTime(json.optLong("end_time"));
        item.setContent(json.optString("content"));
        item.setTargetUrl(json.optString("target_url"));
        item.setDigest(json.optString("digest"));
        // type is not read from the JSON; every notice parsed here gets 0.
        item.setType(0);

        return item;
    }
}
