/*
 * A comment model that the topic screens pass between activities as a Parcelable extra.
 * writeToParcel and the Parcel constructor must read and write the fields in exactly the same
 * order. content travels as a JSON string. The reply list is preceded by a 0/1 flag, so a null
 * list and an empty list stay different after a round trip. Nested replies are written and read
 * recursively through CREATOR.
 */
package com.garvenor.android.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 on an experience or an answer (parenttype), filled by JsonParser from the API's keys; reply
 * holds the first replies and reply_count all of them.
 */
public class Comment implements Parcelable {
    public int id;
    public JSONObject content;
    public int author;
    public String author_nickname;
    public String author_headpic;
    /**
     * Only the codes 0 and 2 are given here. Other values are kept as they arrive.
     */
    public int status;//0 正常, 2 已删除
    public String parenttype;
    public long create;
    public int reply_count;
    public List<Comment> reply;

    /**
     * Row kind in the detail lists (1 answer body, 2 article, 3 label), never from the server.
     */
    public int localType;

    /**
     * Android uses this to rebuild the object from a Parcel and to size arrays of it. It is also
     * passed to readTypedList for the nested replies.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public Comment() {
    }

    protected Comment(Parcel in) {
        id = in.readInt();
        // A null string means content was null when written. Text that fails to parse also leaves
        // content null, and the rest of the fields are still read.
        String contentJson = in.readString();
        if (contentJson != null) {
            try {
                content = new JSONObject(contentJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        author = in.readInt();
        author_nickname = in.readString();
        author_headpic = in.readString();
        status = in.readInt();
        parenttype = in.readString();
        create = in.readLong();
        reply_count = in.readInt();
        // Reads the flag written in writeToParcel. With 0 the list stays null, and with 1 it is
        // rebuilt even if it holds no items.
        if (in.readInt() == 1) {
            reply = new ArrayList<Comment>();
            in.readTypedList(reply, CREATOR);
        }
        // localType is carried through the parcel as well, so a copy rebuilt from a parcel keeps
        // its row kind.
        localType = in.readInt();
    }

    public int getLocalType() {
        return localType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // JSONObject is not Parcelable, so it is flattened to its string form, or to null when
        // absent.
        dest.writeString(content == null ? null : content.toString());
        dest.writeInt(author);
        dest.writeString(author_nickname);
        dest.writeString(author_headpic);
        dest.writeInt(status);
        dest.writeString(parenttype);
        dest.writeLong(create);
        dest.writeInt(reply_count);
        // The flag has to come before the list so that the reader knows whether a list follows.
        dest.writeInt(reply == null ? 0 : 1);
        if (reply != null) {
            dest.writeTypedList(reply);
        }
        dest.writeInt(localType);
    }
}
