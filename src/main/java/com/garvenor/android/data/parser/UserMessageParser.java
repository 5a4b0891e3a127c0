/*
 * Turns one message JSON object into a UserMessage, building nested Comment.Content,
 * Comment.ImageInfo, OriginalCommentInfo, ParentInfo and User objects from sub-objects and arrays.
 * Flat fields use optional getters with org.json defaults. Nested objects are built only when
 * their key is present. The strict getters inside the image blocks throw JSONException, which
 * BaseParser.parse turns into a null result for the whole message, so one malformed image set
 * drops the entire item.
 */
package com.garvenor.android.data.parser;

import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.model.UserMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageParser extends BaseParser<UserMessage> {

    @Override
    protected UserMessage _parse(JSONObject json) throws JSONException {

        UserMessage item = new UserMessage();
        item.setCreatedAt(json.optLong("created_at"));
        item.setCommentId(json.optInt("comment_id"));
        // Content is built only when the key exists, leaving the field unset otherwise; text,
        // resource and v are copied.
        if(json.has("content")){
            JSONObject object =  json.optJSONObject("content");
            Comment.Content contenet = new Comment.Content();
            contenet.setText(object.optString("text"));
            contenet.setResource(object.optString("resource"));
            contenet.setV(object.optInt("v"));
            item.setContent(contenet);
        }

        // Only text and v are copied for the original content; resource is not read here.
        if(json.has("ori_content")) {
            JSONObject oriConentJsonObject = json.optJSONObject("ori_content");
            Comment.Content oriContent = new Comment.Content();
            oriContent.setText(oriConentJsonObject.optString("text"));
            oriContent.setV(oriConentJsonObject.optInt("v"));
            item.setOriContent(oriContent);
        }

        item.setCreatedBy(json.optInt("created_by"));
        // optJSONObject returns null when the key is missing or not an object, so this block is
        // skipped without error.
        JSONObject imageUrlMain = json.optJSONObject("image_url_main");
        if(imageUrlMain != null){
            Comment.ImageInfo info = new Comment.ImageInfo();
            info.setV(imageUrlMain.optInt("v"));
            // getJSONArray throws when pics is missing or not an array, which aborts the whole
            // parse. An empty array leaves pics unset while v is still stored.
            JSONArray array = imageUrlMain.getJSONArray("pics");
            if(array != null && array.length() > 0) {
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Entries are copied in array order, so index 0 stays the first picture.
                    pics.add(array.getString(i));
                }
                info.setPics(pics);
            }
            item.setImageUrlMain(info);
        }

        JSONObject imageUrlSecondary = json.optJSONObject("image_url_secondary");
        if(imageUrlSecondary != null){
            Comment.ImageInfo info = new Comment.ImageInfo();
            info.setV(imageUrlSecondary.optInt("v"));
            // Follows the same rules as the main image set: a missing pics array aborts the parse,
            // and an empty one leaves pics unset.
            JSONArray array = imageUrlSecondary.getJSONArray("pics");
            if(array != null && array.length() > 0) {
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    pics.add(array.getString(i));
                }
                info.setPics(pics);
            }
            item.setImageUrlSecondary(info);
        }

        item.setMessageId(json.optInt("message_id"));
        item.setMessageTime(json.optLong("message_time"));
        item.setMessageType(json.optString("message_type"));
        item.setVoteCount(json.optInt("vote_count"));
        if(json.has("user_info")){
            JSONObject object = json.optJSONObject("user_info");
            item.setNickName(object.optString("nick_name"));
            item.setHeadPic(object.optString("head_pic"));
        }

        item.setCommentOnCid(json.optLong("comment_on_cid"));
        item.setCommentOnTitle(json.optString("comment_on_title"));
        item.setCommentOnUrl(json.optString("comment_on_url"));
        item.setOriHasImage(json.optBoolean("ori_has_image"));
        item.setReplyToSomeComment(json.optBoolean("is_reply_to_some_comment"));
        item.setReplyToComment(json.optInt("reply_to_comment"));
        // Built only when the key exists; the comment id, creator name and creator id come from
        // the nested object.
        if (json.has("original_comment_info")) {
            JSONObject object = json.optJSONObject("original_comment_info");
            UserMessage.OriginalCommentInfo info = new UserMessage.OriginalCommentInfo();
            info.setCommentId(object.optInt("comment_id"));
            info.setCreatedUserName(object.optString("created_username"));
            info.setCreatedBy(object.optInt("created_by"));
            item.setOriginalCommentInfo(info);
        }

        item.setCommentType(json.optString("comment_type"));
        item.setShowText(json.optString("show_text"));
        item.setShowId(json.optInt("show_id"));
        // Runs after the earlier user_info block, so the nick name is read again. The head picture
        // is overwritten with head_pic_src, or with an empty string when that key is absent.
        if (json.has("user_info")) {
            JSONObject object = json.optJSONObject("user_info");
            item.setNickName(object.optString("nick_name"));
            item.setHeadPic(object.optString("head_pic_src"));
        }

        item.setCommentParenttype(json.optString("comment_parenttype"));
        item.setCommentParentid(json.optInt("comment_parentid"));
        item.setCommentStatus(json.optInt("comment_status"));
        item.setPlaceholder(json.optString("placeholder"));
        if(json.has("parentinfo")){
            JSONObject object = json.optJSONObject("parentinfo");
            UserMessage.ParentInfo info = new UserMessage.ParentInfo();
            info.setTitle(object.optString("title"));
            info.setPic(object.optString("pic"));
            // optDouble gives NaN, not 0, when score is missing or not a number.
            info.setScore(object.optDouble("score"));
            item.setParentInfo(info);
        }

        // Users keep the server's order. Each entry supplies both head_pic and head_pic_src;
        // missing keys become empty strings and a missing uid becomes 0.
        if(json.has("vote_user_list")){
            JSONArray array = json.optJSONArray("vote_user_list");
            List<UserMessage.User> users = new ArrayList<>();
            for(int i=0; i<array.length(); i++){
                UserMessage.User item_u = new UserMessage.User();
                JSONObject object = array.optJSONObject(i);
                item_u.setHeadPic(object.optString("head_pic"));
                item_u.setHeadPicSrc(object.optString("head_pic_src"));
                item_u.setNickName(object.optString("nick_name"));
                item_u.setUid(object.optInt("uid"));
                users.add(item_u);
            }
            item.setVoteUserList(users);
        }

        // Built the same way as the vote list, but stored as the up list.
        if(json.has("up_user_list")){
            JSONArray array = json.optJSONArray("up_user_list");
            List<UserMessage.User> users = new ArrayList<>();
            for(int i=0; i<array.length(); i++){
                UserMessage.User item_u = new UserMessage.User();
                JSONObject object = array.optJSONObject(i);
                item_u.setHeadPic(object.optString("head_pic"));
                item_u.setHeadPicSrc(object.optString("head_pic_src"));
                item_u.setNickName(object.optString("nick_name"));
                item_u.setUid(object.optInt("uid"));
                users.add(item_u);
            }
            item.setUpUserList(users);
        }

        item.setCommentParentStatus(json.optInt("comment_parentstatus"));

        return item;
    }
}
