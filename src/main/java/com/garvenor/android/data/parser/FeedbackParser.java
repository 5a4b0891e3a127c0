/*
 * Turns one feedback message JSON object into a Feedback. It reuses Comment.Content for the
 * message body and CommentParser.parseImageInfo for the two image objects, so both parsers read
 * the same content and image shapes.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.model.Feedback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the feedback conversation, from the user or from the staff (user_type).
 */
public class FeedbackParser extends BaseParser<Feedback> {

    @Override
    protected Feedback _parse(JSONObject json) throws JSONException {
        Feedback item = new Feedback();
        item.setFeedback_id(json.optInt("feedback_id"));
        item.setCreated_at(json.optLong("created_at"));
        item.setUser_type(json.optString("user_type"));
        // A missing content object leaves content unset; when present, the same three keys as in a
        // comment are read.
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson != null) {
            Comment.Content content = new Comment.Content();
            content.setText(contentJson.optString("text"));
            content.setResource(contentJson.optString("resource"));
            content.setV(contentJson.optInt("v"));
            item.setContent(content);
        }
        item.setImage_url_main(CommentParser.parseImageInfo(json.optJSONObject("image_url_main")));
        item.setImage_url_secondary(CommentParser.parseImageInfo(json.optJSONObject("image_url_secondary")));

        return item;
    }
}
