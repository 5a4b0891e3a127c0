/*
 * Holds one evaluation record: ids for the record, topic and sku, a status, two long timestamps,
 * author details, the sku as a TopicGood, and raw JSON objects for question, model, answer and
 * share, plus scores and counts. Nothing here parses or checks data; fields are public and can be
 * set directly or through the getters and setters, which only read or write the matching field.
 * The fields up and show_type have no accessors and are used only through direct field access.
 */
package com.garvenor.android.topic.model;

import org.json.JSONObject;

public class ExpDataModel {
    /**
     * A constant string; nothing in this class reads it.
     */
    public static final String Tag = "ExpDataModel_Object";

    public int id;
    public int tid;
    public int sid;
    public int status;
    public long create;
    public long lastmod;
    public long author;
    public String author_headpic;
    public String author_nickname;

    /**
     * The product is kept as a TopicGood, so it can travel between screens through its Parcelable
     * support.
     */
    public TopicGood sku;

    /**
     * These JSON values are stored as received and handed back unchanged by their getters.
     */
    public JSONObject question;
    public JSONObject model;
    public JSONObject answer;
    public String extra;
    public JSONObject share;
    public double answer_average;
    public int worth;

    public int up;
    /**
     * Starts at -1 rather than 0, so a count never assigned can be told apart from a real count of
     * zero comments.
     */
    public int comment_count = -1;
    public String show_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public long getLastmod() {
        return lastmod;
    }

    public void setLastmod(long lastmod) {
        this.lastmod = lastmod;
    }

    public String getAuthor_headpic() {
        return author_headpic;
    }

    public void setAuthor_headpic(String author_headpic) {
        this.author_headpic = author_headpic;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    public double getAnswer_average() {
        return answer_average;
    }

    public void setAnswer_average(double answer_average) {
        this.answer_average = answer_average;
    }

    public JSONObject getAnswer() {
        return answer;
    }

    public void setAnswer(JSONObject answer) {
        this.answer = answer;
    }

    public TopicGood getSku() {
        return sku;
    }

    public void setSku(TopicGood sku) {
        this.sku = sku;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject getQuestion() {
        return question;
    }

    public void setQuestion(JSONObject question) {
        this.question = question;
    }

    public JSONObject getModel() {
        return model;
    }

    public void setModel(JSONObject model) {
        this.model = model;
    }

    public JSONObject getShare() {
        return share;
    }

    public void setShare(JSONObject share) {
        this.share = share;
    }

    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }
}
