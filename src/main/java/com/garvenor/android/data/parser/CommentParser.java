/*
 * Turns one comment JSON object into a Comment. _parse builds separate models for the nested user,
 * content and image objects, and it parses the replied-to comment by calling itself.
 * parseImageInfo is package-visible so FeedbackParser can reuse it for the same image shape.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article comment; the replied-to comment in "original_comment_info" is parsed the same way.
 */
public class CommentParser extends BaseParser<Comment> {

    @Override
    protected Comment _parse(JSONObject json) throws JSONException {
        Comment item = new Comment();
        // opt getters never throw on a missing key. Absent numbers become 0, absent booleans false
        // and absent strings an empty string, so a sparse object still yields a complete Comment.
        item.setCreated_at(json.optLong("created_at"));
        item.setComment_id(json.optInt("comment_id"));
        item.setCreated_by(json.optInt("created_by"));
        item.setCreated_username(json.optString("created_username"));
        // A missing or non-object user_info leaves user_info unset instead of building an empty
        // UserInfo.
        JSONObject userJson = json.optJSONObject("user_info");
        if (userJson != null) {
            Comment.UserInfo userInfo = new Comment.UserInfo();
            userInfo.setNick_name(userJson.optString("nick_name"));
            userInfo.setHead_pic(userJson.optString("head_pic"));
            userInfo.setHead_pic_src(userJson.optString("head_pic_src"));
            item.setUser_info(userInfo);
        }
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson != null) {
            Comment.Content content = new Comment.Content();
            content.setText(contentJson.optString("text"));
            content.setResource(contentJson.optString("resource"));
            content.setV(contentJson.optInt("v"));
            item.setContent(content);
        }
        item.setReply_to_comment(json.optInt("reply_to_comment"));
        item.setIs_reply_to_some_comment(json.optBoolean("is_reply_to_some_comment"));
        JSONObject originalJson = json.optJSONObject("original_comment_info");
        if (originalJson != null) {
            // Recursion: a parsed original comment may carry its own original_comment_info, and
            // each level is parsed the same way until one has none.
            item.setOriginal_comment_info(_parse(originalJson));
        }
        item.setImage_url_main(parseImageInfo(json.optJSONObject("image_url_main")));
        item.setImage_url_secondary(parseImageInfo(json.optJSONObject("image_url_secondary")));
        item.setComment_status(json.optInt("comment_status"));
        item.setVote_count(json.optInt("vote_count"));
        item.setVoted_up(json.optBoolean("voted_up"));
        item.setIs_author(json.optInt("is_author"));

        return item;
    }

    /**
     * Returns null for a missing object, so callers can pass optJSONObject results straight in.
     */
    static Comment.ImageInfo parseImageInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        Comment.ImageInfo info = new Comment.ImageInfo();
        info.setV(json.optInt("v"));
        JSONArray array = json.optJSONArray("pics");
        // An empty or missing pics array leaves pics unset instead of setting an empty list; for
        // example, {"v":2,"pics":[]} gives v 2 and no pics.
        if (array != null && array.length() > 0) {
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                pics.add(array.optString(i));
            }
            info.setPics(pics);
        }
        return info;
    }
}
