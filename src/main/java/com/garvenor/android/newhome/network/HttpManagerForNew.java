/*
 * Builds the new-home, category, favourite and author-follow requests and sends them through the
 * inherited postClient, and the caller's handler receives each response. The two home methods are
 * plain GETs of static JSON files, and their file names switch to grey variants when
 * Persist.isGrayPublish() is true. Every other method starts from buildBaseJSON(context), adds its
 * own fields, and posts the whole object as a byte stream under a single "json" parameter. A
 * JSONException while adding fields is only printed, so the request still goes out with the fields
 * added before it. Methods that return RequestHandle let the caller track or cancel that request.
 */
package com.garvenor.android.newhome.network;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManagerForNew extends HttpManager {

    public static final String GET_NEW_HOME_WORTHBUY = "https://zdm.gadgetfeed.example/dd_zdm/v5/get_feedlist";
    /**
     * NEW_HOME_OSS_URL is rewritten for grey builds by substring replacement.
     * ARTICLE_PREVIEW_OSS_URL is a directory prefix that getArticlePreviewData appends file names
     * to.
     */
    public static final String NEW_HOME_OSS_URL = "https://oss.gadgetfeed.example/meta/homepagev2.json";
    public static final String ARTICLE_PREVIEW_OSS_URL = "https://oss.gadgetfeed.example/meta/";
    public static final String GET_DIAO_TOPIC_LIST = "/v2/zk";
    public static final String GET_CATEGORY = "/v1/tag";
    public static final String GET_CATEGORY_GOOD = "/v1/tag_sku";
    public static final String GET_CATEGORY_ALL_ARTICLE = "/v1/tag_meta";
    public static final String USER_FAVO = "/v1/user/fav";
    public static final String DETAIL_AUTHOR_LIKE = "/v1/author/like";
    /**
     * 获取正式首页数据
     */
    public static void getNewHomeData(Context context, AsyncHttpResponseHandler res) {
        // The URL holds one occurrence of "homepage", so the grey replacement only changes the
        // file name: .../meta/homepagev2.json becomes .../meta/homepagegreyv2.json.
        String url = NEW_HOME_OSS_URL;
        if (Persist.isGrayPublish()) {
            url = NEW_HOME_OSS_URL.replace("homepage", "homepagegrey");
        }
        L.d(url);
        postClient.get(context, url, res);
    }

    /**
     * 获取文章预览数据
     */
    public static void getArticlePreviewData(Context context, String cacheDate, AsyncHttpResponseHandler res) {
        // Only the literal "datefeed" selects the top-level file: datefeedv2.json, or
        // datefeedgreyv2.json for grey builds. Any other value c is used as a file name under
        // feed/, giving .../meta/feed/c.json. A null cacheDate yields .../meta/feed/null.json,
        // because equals is called on the literal.
        String url;
        if ("datefeed".equals(cacheDate)) {
            if(Persist.isGrayPublish()){
                url = ARTICLE_PREVIEW_OSS_URL + cacheDate + "greyv2.json";
            }else {
                url = ARTICLE_PREVIEW_OSS_URL + cacheDate + "v2.json";
            }
        } else {
            url = ARTICLE_PREVIEW_OSS_URL + "feed" + "/" + cacheDate + ".json";
        }
        L.d(url);
        postClient.get(context, url, res);
    }

    /**
     * 获取掉叔推荐列表
     */
    public static void getDiaoTopicList(Context context, int page, int number, AsyncHttpResponseHandler res) {
        // Page and number are added to the base JSON. The body is passed to RequestParams as an
        // InputStream, so loopj sends it as a multipart upload part named "json" rather than as a
        // plain form field.
        String url = "https://api.gadgetfeed.example//v2/zk";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("page", page);
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, res);
    }

    /**
     * 获取专题详情页每一条里面的内容
     */
    public static void getDiaoTopicDetail(Context context, String source, int page, int number, String order, AsyncHttpResponseHandler res) {
        // Posts to the same URL as getDiaoTopicList and sends source and order alongside the same
        // page and number fields.
        String url = "https://api.gadgetfeed.example//v2/zk";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("source", source);
            json.put("page", page);
            json.put("number", number);
            json.put("order", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, res);
    }

    /**
     * Sends level and tid as given. A null tid leaves the key out, because org.json's put with a
     * null value removes the mapping.
     */
    public static void getCategory(Context context, int level, String tid, AsyncHttpResponseHandler res) {

        String url = "https://api.gadgetfeed.example//v1/tag";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("level", level);
            json.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, res);
    }

    /**
     * Paged goods list for tag tid. Sort is passed through unchanged and, like tid, is dropped
     * from the body when null.
     */
    public static void getCategoryGood(Context context, String tid, int page, int number, String sort, AsyncHttpResponseHandler res) {
        String url = "https://api.gadgetfeed.example//v1/tag_sku";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("page", page);
            json.put("number", number);
            json.put("tid", tid);
            json.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, res);
    }

    /**
     * Same body shape as getCategoryGood, without the sort field.
     */
    public static void getCategoryAllArticle(Context context, String tid, int page, int number, AsyncHttpResponseHandler res) {
        String url = "https://api.gadgetfeed.example//v1/tag_meta";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("page", page);
            json.put("number", number);
            json.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, res);
    }

    /**
     * Posts to the absolute GET_NEW_HOME_WORTHBUY URL with the version stored in Persist. It
     * returns the handle so the caller can cancel a pending refresh.
     */
    public static RequestHandle getWorthBuyingForNewHome(Context context, AsyncHttpResponseHandler res) {
        String url = GET_NEW_HOME_WORTHBUY;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("version", Persist.getLatestWorthBuying());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        return postClient.post(context, url, params, res);
    }

    /**
     * The uid is read from LoginManager at call time, and the action is fixed to "get".
     */
    public static RequestHandle getUserFavo(Context context, AsyncHttpResponseHandler handler) {
        String url = "https://api.gadgetfeed.example//v1/user/fav";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("uid", LoginManager.getUid());
            json.put("action", "get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        return postClient.post(context, url, params, handler);
    }

    /**
     * Uses the same URL as getUserFavo. isFavo chooses between "fav" and "unfav". A null content
     * is left out of the body rather than sent.
     */
    public static void operationFavo(Context context, int fav_obj, String fav_type, JSONObject content, boolean isFavo, AsyncHttpResponseHandler handler) {
        String url = "https://api.gadgetfeed.example//v1/user/fav";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("uid", LoginManager.getUid());
            if (isFavo) {
                json.put("action", "fav");
            } else {
                json.put("action", "unfav");
            }
            json.put("fav_obj", fav_obj);
            json.put("fav_type", fav_type);
            if (content != null) {
                json.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * 关注作者
     */
    public static RequestHandle operationAuthorLike(Context context, String source_uid, String action, AsyncHttpResponseHandler handler) {
        // The action is sent exactly as given. The author key is added only for a non-empty
        // source_uid, so null or "" produces a body without that key.
        String url = "https://api.gadgetfeed.example//v1/author/like";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("uid", LoginManager.getUid());
            json.put("action", action);
            if(!TextUtils.isEmpty(source_uid)) {
                json.put("author", source_uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        return postClient.post(context, url, params, handler);
    }

}
