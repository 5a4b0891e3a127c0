/*
 * Carries share content between Android components as a Parcelable. writeToParcel writes the
 * fourteen string fields and then target as JSON text, and the Parcel constructor reads them back
 * in the same order. Callers fill an instance through the setters and read it through the getters.
 */
package com.garvenor.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * What to share, as an H5 page describes it through the JS bridge (JsShareContentParser) or as a
 * native page builds it. weibo and wechat are the texts for those platforms, xcx_pic the
 * mini-program image, callbackJs the script run after sharing.
 */
public class JsShareContent implements Parcelable {

    private String version;
    private String title;
    private String weibo;
    private String wechat;
    private String other;
    private String desc;
    private String pic;
    private String xcx_pic;
    private String url;
    private String buylink;
    private String sharetarget;
    private String activityId;
    private String action;
    private String callbackJs;
    /**
     * Kept as a JSONArray in memory but sent through a Parcel as its string form, because
     * JSONArray is not Parcelable.
     */
    private JSONArray target;

    /**
     * The framework uses this to rebuild instances from a Parcel; newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<JsShareContent> CREATOR = new Creator<JsShareContent>() {
        @Override
        public JsShareContent createFromParcel(Parcel in) {
            return new JsShareContent(in);
        }

        @Override
        public JsShareContent[] newArray(int size) {
            return new JsShareContent[size];
        }
    };

    public JsShareContent() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side without the other shifts every later value into the wrong field.
     */
    protected JsShareContent(Parcel in) {
        version = in.readString();
        title = in.readString();
        weibo = in.readString();
        wechat = in.readString();
        other = in.readString();
        desc = in.readString();
        pic = in.readString();
        xcx_pic = in.readString();
        url = in.readString();
        buylink = in.readString();
        sharetarget = in.readString();
        activityId = in.readString();
        action = in.readString();
        callbackJs = in.readString();
        // Null when the sender had no target, and target then stays null. Text that fails to parse
        // is logged and also leaves target null, so the other fields still arrive.
        String targetJson = in.readString();
        if (targetJson != null) {
            try {
                target = new JSONArray(targetJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(title);
        dest.writeString(weibo);
        dest.writeString(wechat);
        dest.writeString(other);
        dest.writeString(desc);
        dest.writeString(pic);
        dest.writeString(xcx_pic);
        dest.writeString(url);
        dest.writeString(buylink);
        dest.writeString(sharetarget);
        dest.writeString(activityId);
        dest.writeString(action);
        dest.writeString(callbackJs);
        // Written last, so it must also be read last; writing null keeps the no-target case
        // distinct from an empty array "[]".
        dest.writeString(target == null ? null : target.toString());
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getXcx_pic() {
        return xcx_pic;
    }

    public void setXcx_pic(String xcx_pic) {
        this.xcx_pic = xcx_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBuylink(String buylink) {
        this.buylink = buylink;
    }

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallbackJs() {
        return callbackJs;
    }

    public void setCallbackJs(String callbackJs) {
        this.callbackJs = callbackJs;
    }

    public JSONArray getTarget() {
        return target;
    }

    public void setTarget(JSONArray target) {
        this.target = target;
    }
}
