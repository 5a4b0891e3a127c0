/*
 * Maps one JSON object onto a new Content; org.json's opt getters give 0 or an empty string for
 * absent keys instead of throwing.
 */
package com.garvenor.android.data.parser;

import android.text.TextUtils;

import com.garvenor.android.data.model.Content;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentParser extends BaseParser<Content> {

  @Override
  protected Content _parse(JSONObject jsonObject) throws JSONException {
    Content content = new Content();
    content.setCid(jsonObject.optLong("cid"));
    content.setCtype(jsonObject.optInt("ctype"));
    content.setCver(jsonObject.optInt("cver"));
    // title_ext wins when it is non-empty; otherwise the plain title is used, e.g. title_ext ""
    // with title "A" yields "A".
    String title = jsonObject.optString("title_ext");
    if (!TextUtils.isEmpty(title)) {
      content.setTitle(title);
    } else {
      content.setTitle(jsonObject.optString("title"));
    }
    content.setUrl(jsonObject.optString("url"));
    content.setVid(jsonObject.optInt("vid"));
    return content;
  }

}
