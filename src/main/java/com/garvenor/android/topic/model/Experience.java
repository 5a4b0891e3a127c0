package com.garvenor.android.topic.model;

import org.json.JSONObject;

/**
 * 评测: one user's review of a sku, filled by JsonParser from the API's keys.
 */
public class Experience extends TopDataModel {
    /**
     * Field names must match the API's JSON keys, since the parser fills them by name; renaming a
     * field leaves it unset.
     */
    public int id;
    public int tid;
    public int status;//0 正常
    public long create;
    public int author;
    public String author_headpic;
    public String author_nickname;

    public TopicGood sku;

    public JSONObject question;
    public JSONObject model;
    public JSONObject answer;
    public JSONObject share;
    public double answer_average;
    public int worth;//1 值得买

    public int up;
    public int like;//1 当前用户已点赞
    public int comment_count;
}
