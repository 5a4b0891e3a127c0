/*
 * A Parcelable product (sku) with brand, title, id, scores, counts, and JSON arrays for
 * thumbnails, part info, picked reviews and grade data. writeToParcel writes the plain values
 * first and then each array as its JSON text, writing an empty string for a null array. The Parcel
 * constructor reads them back in the same order and reparses each array. CREATOR is how Android
 * rebuilds instances from a Parcel, so adding a field means changing both the write and the read,
 * at the same position.
 */
package com.garvenor.android.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * sku 商品
 */

public class TopicGood implements Parcelable {
    public static final String Tag = "TopicGood_Object";
    public String brand;//品牌名
    public String title;//商品名

    public JSONArray thumb;//商品缩略图
    /**
     * Defaults to -1 when no id has been set; the value is carried through a parcel unchanged.
     */
    public int sid=-1;//商品id
    public JSONArray show_part;//商品部分信息

    public JSONArray pick_up_part;//精选评价
    public JSONArray grade_data;//评价列表

    /**
     * Both scores start at 0 until they are set.
     */
    public double score=0;//服务综合评分
    public double sum_score=0;//商品评分
    public int grade_count;//评分次数

    //题目回答
    public int questions_count;// int 题目回答次数
    public int experience_count;//int 评测发布次数


    /**
     * Parcelable requires a public static field with this exact name to recreate objects and
     * arrays.
     */
    public static final Creator<TopicGood> CREATOR = new Creator<TopicGood>() {
        @Override
        public TopicGood createFromParcel(Parcel in) {
            return new TopicGood(in);
        }

        @Override
        public TopicGood[] newArray(int size) {
            return new TopicGood[size];
        }
    };

    /**
     * Used when the product is filled in field by field instead of from a parcel.
     */
    public TopicGood() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: brand, title, sid, score, sum_score,
     * grade_count, questions_count, experience_count, then the show_part, thumb, pick_up_part and
     * grade_data strings. Any change in order reads the wrong data into the wrong field.
     */
    protected TopicGood(Parcel in) {

        brand = in.readString();
        title = in.readString();
        sid = in.readInt();

        score = in.readDouble();
        sum_score = in.readDouble();
        grade_count = in.readInt();
        questions_count = in.readInt();
        experience_count = in.readInt();

        try {
            // A null array was written as "", which JSONArray rejects with JSONException; the
            // field then stays null, so null round-trips to null. The string has already been
            // read, so the next read still lines up.
            show_part = new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            thumb = new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            pick_up_part = new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            grade_data = new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONArray getThumb() {
        return thumb;
    }

    public void setThumb(JSONArray thumb) {
        this.thumb = thumb;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public JSONArray getShow_part() {
        return show_part;
    }

    public void setShow_part(JSONArray show_part) {
        this.show_part = show_part;
    }

    public JSONArray getPick_up_part() {
        return pick_up_part;
    }

    public void setPick_up_part(JSONArray pick_up_part) {
        this.pick_up_part = pick_up_part;
    }

    public JSONArray getGrade_data() {
        return grade_data;
    }

    public void setGrade_data(JSONArray grade_data) {
        this.grade_data = grade_data;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getSum_score() {
        return sum_score;
    }

    public void setSum_score(double sum_score) {
        this.sum_score = sum_score;
    }

    public int getGrade_count() {
        return grade_count;
    }

    public void setGrade_count(int grade_count) {
        this.grade_count = grade_count;
    }

    public int getQuestions_count() {
        return questions_count;
    }

    public void setQuestions_count(int questions_count) {
        this.questions_count = questions_count;
    }

    public int getExperience_count() {
        return experience_count;
    }

    public void setExperience_count(int experience_count) {
        this.experience_count = experience_count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // questions_count and experience_count are written right after grade_count, in the same
        // order the reading constructor expects.
        dest.writeString(brand);
        dest.writeString(title);
        dest.writeInt(sid);

        dest.writeDouble(score);
        dest.writeDouble(sum_score);
        dest.writeInt(grade_count);
        dest.writeInt(questions_count);
        dest.writeInt(experience_count);

        // Writing "" for a null array keeps the count of strings fixed at four, so the reading
        // constructor's positions never shift.
        if (show_part != null) {
            dest.writeString(show_part.toString());
        } else {
            dest.writeString("");
        }

        if (thumb != null) {
            dest.writeString(thumb.toString());
        } else {
            dest.writeString("");
        }

        if (pick_up_part != null) {
            dest.writeString(pick_up_part.toString());
        } else {
            dest.writeString("");
        }
        if (grade_data != null) {
            dest.writeString(grade_data.toString());
        } else {
            dest.writeString("");
        }
    }
}
