package com.garvenor.android.topic.model;

/**
 * 问答: a question about a sku, or one answer to it (then parentid is the question and answer_id
 * the answer), filled by JsonParser from the API's keys.
 */
public class Question extends TopDataModel {
    /**
     * Field names must match the API's JSON keys; answer_author_nick_name is spelled differently
     * from author_nickname and each stays as the API sends it.
     */
    public int id;
    public int parentid;
    public long create;
    public String title;
    public String content;
    public String author_headpic;
    public String author_nickname;

    public TopicGood sku;

    public String answer;
    public int answer_id;
    public int answer_count;
    public String answer_author_headpic;
    public String answer_author_nick_name;
    public int worth;//1 值得买

    public int up;
    public int comment_count;
}
