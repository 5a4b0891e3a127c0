/*
 * Sends search-related POST requests through one shared AsyncHttpClient, which initClient sets up
 * with the user agent and backend routing. Requests with a body start from buildBaseJSON (optional
 * uid plus a device_info object) and add endpoint-specific fields. They then send the serialized
 * JSON as a stream part named "json"; the show-text and hot-query calls post empty params. Each
 * endpoint is the base URL plus one path constant. Results reach the caller only through its
 * AsyncHttpResponseHandler, and the two search methods return a RequestHandle that the caller can
 * keep.
 */
package com.garvenor.android.search.network;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.network.BackendRoute;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManagerForSearch {

    public static final String BASE_SERVER_URL_SEARCH = "https://search.shop.example/v4_search";
    /**
     * The client is static and shared by every request, so settings applied in initClient affect
     * all endpoints.
     */
    protected static AsyncHttpClient postClient = new AsyncHttpClient();
    public static final String NORMAL_SEARCH = "/normal";
    public static final String GIFT_SHOWTEXT = "/gift_showtext";
    public static final String GIFT_SEARCH = "/gift_search";
    public static final String HOT_QUERIES = "/hot_queries";
    public static final String CLICK_LOG = "/clicked_log";


    public static void initClient(Context context) {
        postClient.setUserAgent(HttpManager.createUAstr(context));
        BackendRoute.apply(postClient);

    }

    /**
     * Builds a fresh object on every call. uid is added only when logged in. The stored did is
     * preferred, and DeviceInfo.getDid is used only when it is null or empty. screen is
     * "width,height": a 1080 by 1920 screen gives "1080,1920". version joins the name and code,
     * e.g. "3.2.0 (320)". A JSONException stops the filling at that key, and the partly built
     * object is still returned.
     */
    public static JSONObject buildBaseJSON(Context context) {
        JSONObject json = new JSONObject();
        try {
            if (LoginManager.isLogin()) {
                json.put("uid", LoginManager.getUid());
            }

            JSONObject deviceInfo =new JSONObject();
            deviceInfo.put("net", HttpManager.getNetworkType(context));
            String did = Persist.getDid();
            if (TextUtils.isEmpty(did)) {
                deviceInfo.put("did", DeviceInfo.getDid(context));
            } else {
                deviceInfo.put("did", did);
            }
            deviceInfo.put("screen", DisplayUtil.getScreenWidth(context) + "," + DisplayUtil.getScreenHeight(context));
            deviceInfo.put("device", DeviceInfo.getModelInfo());
            deviceInfo.put("os", "Android " +DeviceInfo.getOsVersionName());
            deviceInfo.put("disk",DeviceInfo.getSDCardTotalMemory());
            deviceInfo.put("client", "Android");
            deviceInfo.put("version", DeviceInfo.getAppVersionName(context) + " (" + DeviceInfo.getAppVersionCode(context) + ")");
            deviceInfo.put("channel", DeviceInfo.getUmengChannel(context));
            json.put("device_info",deviceInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //1.正常搜索接口
    public static RequestHandle getNormalSearch(Context context, String query, String origin, int pageNum, AsyncHttpResponseHandler responseHandler) {
        // Shortcut with s_type fixed to "normal" and a page size of 20.
        return getNormalSearch(context, query, "normal", origin, pageNum, 20, responseHandler);
    }

    /**
     * Query fields are added on top of the base body. If a JSONException occurs, the remaining
     * fields are dropped, but the request is still sent.
     */
    public static RequestHandle getNormalSearch(Context context, String query, String s_type, String origin, int pageNum, int pageSize, AsyncHttpResponseHandler responseHandler) {
        L.d(BASE_SERVER_URL_SEARCH + NORMAL_SEARCH);
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("s_type", s_type);
            json.put("query", query);
            json.put("origin", origin);
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        // The JSON is wrapped in a stream so it is uploaded as a stream part named json rather
        // than as a plain form field. getBytes() uses the platform default charset, which is UTF-8
        // on Android.
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        return postClient.post(context, BASE_SERVER_URL_SEARCH + NORMAL_SEARCH, params, responseHandler);
    }

    //2.礼物搜索展示语接口
    public static void getGiftShowText(Context context, AsyncHttpResponseHandler responseHandler) {
        // Posts with empty params and returns nothing, so the caller gets no RequestHandle for
        // this request.
        L.d(BASE_SERVER_URL_SEARCH + GIFT_SHOWTEXT);
        RequestParams params = new RequestParams();
        postClient.post(context, BASE_SERVER_URL_SEARCH + GIFT_SHOWTEXT, params, responseHandler);
    }

    //3.礼物搜索接口
    public static RequestHandle getGiftSearch(Context context, String query, JSONObject filter, String origin, String orderType, int pageNum, int pageSize, AsyncHttpResponseHandler responseHandler) {
        // Both filter and orderType are stored as given; filter becomes a nested object. Passing
        // null for either makes put remove the key, so that field is simply absent from the body.
        L.d(BASE_SERVER_URL_SEARCH + GIFT_SEARCH);
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("filter", filter);
            json.put("query", query);
            json.put("origin", origin);
            json.put("order_type", orderType);
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        return postClient.post(context, BASE_SERVER_URL_SEARCH + GIFT_SEARCH, params, responseHandler);
    }

    //4.获取热门搜索
    public static void getHotQueries(Context context, AsyncHttpResponseHandler responseHandler) {
        // Same empty-params pattern as getGiftShowText.
        L.d(BASE_SERVER_URL_SEARCH + HOT_QUERIES);
        RequestParams params = new RequestParams();
        postClient.post(context, BASE_SERVER_URL_SEARCH + HOT_QUERIES, params, responseHandler);
    }

    //5.用户的各种点击记录
    public static void sendClickLog(Context context, JSONObject clickLog, AsyncHttpResponseHandler responseHandler) {
        // Merges every top-level key of clickLog into the base body. A key such as uid or
        // device_info in clickLog overwrites the base value. For example, {"pos":3} adds "pos":3
        // next to device_info. A null clickLog sends just the base body.
        L.d(BASE_SERVER_URL_SEARCH + CLICK_LOG);
        JSONObject json = buildBaseJSON(context);
        if (clickLog != null) {
            try {
                JSONArray jsonArray = clickLog.names();
                // names() is null for an empty object
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString(i) reads the key name at index i, and opt fetches that key's
                        // value from clickLog.
                        json.put(jsonArray.optString(i), clickLog.opt(jsonArray.optString(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL_SEARCH + CLICK_LOG, params, responseHandler);
    }
}
