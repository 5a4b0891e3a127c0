/*
 * Wraps the app's backend HTTP calls as static methods that share two clients: one asynchronous,
 * and one that runs each request on the calling thread. initClient must run before any request,
 * because it sets SSL, the user agent and routing on both clients. Most request methods start from
 * buildBaseJSON, which gathers device and login data. They then add their own fields and post the
 * result as a single "json" stream parameter. A handful of plain GETs skip that envelope. In most
 * methods a JSONException is printed and swallowed, and the request still goes out with whatever
 * fields were added before the failure. Responses reach the caller's handler, except in
 * loadWorthBuyJson, which caches its own result.
 */
package com.garvenor.android.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.search.network.HttpManagerForSearch;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    /**
     * Ends with a slash, so the paths appended to it below start without one.
     */
    public static final String BASE_SERVER_URL = "https://api.garvenor.com/";
    public static final String BASE_SERVER_URL_SEARCH = "https://s.garvenor.com/ddsearch/";
    public static final String DETAIL_BASE_URL = "https://c.garvenor.com/";
    /**
     * Unlike the other bases this one has no trailing slash, which is why the paths built on it
     * begin with "/".
     */
    public static final String ZDM_BASE_URL = "https://zdm.garvenor.com/dd_zdm";
    public static final String ICON_URL = "http://www.garvenor.com/icon.png";
    /**
     * Several of these constants are built by string concatenation on the bases above, so changing
     * a base also moves every URL derived from it.
     */
    public static final String META_URL = BASE_SERVER_URL + "v9/meta";
    public static final String GET_METAS = BASE_SERVER_URL + "v2/url/meta_and_stat";
    public static final String FEEDBACK_URL = BASE_SERVER_URL + "v2/feedback";
    public static final String SPLASH_AD = BASE_SERVER_URL + "startup_advertisement";
    public static final String GET_LOSE_META_URL = BASE_SERVER_URL + "v4/meta";
    public static final String APP_CONFIG = BASE_SERVER_URL + "v3/app/config";
    public static final String DISCOVER_CATEGORY = BASE_SERVER_URL + "v2/discover";
    /**
     * getTimeMachine requests this same address through a literal copy of the string rather than
     * this constant, so the two must be edited together.
     */
    public static final String TIME_MACHINE = DETAIL_BASE_URL + "cms/diaodiao/app/config/app_data/timetravel";
    public static final String DISCOVER_SCENES = BASE_SERVER_URL + "v2/scene";
    public static final String COUPON_URL = BASE_SERVER_URL + "v2/coupon";
    public static final String SEARCH_GIFT = "https://s.garvenor.com/ddsearch/giftq";
    public static final String GIFT_GUANGGUANG = "https://s.garvenor.com/ddsearch/gift_browser";
    public static final String GET_GIFT = "https://s.garvenor.com/ddsearch/gift_default";
    public static final String GET_DETAIL_DATA = DETAIL_BASE_URL + "view/app/show";
    public static final String SKU_DOC_URL = DETAIL_BASE_URL + "view/app/sku/";
    public static final String GET_DETAIL_RECOMMEND = DETAIL_BASE_URL + "view/app/recommend";
    public static final String COMMENT_URL = BASE_SERVER_URL + "v1/comment";
    /**
     * Combined with BASE_SERVER_URL by plain concatenation, so the resulting URL text is used
     * exactly as the two strings join.
     */
    public static final String JIFEN = BASE_SERVER_URL + "/v3/jf";
    public static final String BOUTIQUE_PURCHASE = BASE_SERVER_URL + "v3/shop";
    public static final String WORTH_BUYING = ZDM_BASE_URL + "/v5/get_feedlist";
    public static final String WORTH_BUYING_CHECK = ZDM_BASE_URL + "/check_update";
    public static final String CONT_VOTE = BASE_SERVER_URL + "v1/contvote";
    public static final String GET_PAGE_ADV = "https://c.garvenor.com/page_adv";
    public static final String IMAGE_URL_HOST = "https://c.garvenor.com/";
    public static final String GET_META_STATUS = BASE_SERVER_URL + "v1/stat/all";
    /**
     * A path relative to BASE_SERVER_URL rather than a full URL; getAliUserInfo prefixes it when
     * posting.
     */
    public static final String GET_ALI_USRE_INFO = "v1/ecommerce/customer_service";
    public static final String DIAODIAO_OFFICIAL_WEBSITE = "https://www.garvenor.com/";

    /**
     * Shared by nearly every request method. Callbacks fire asynchronously, so the caller's thread
     * returns at once.
     */
    protected static AsyncHttpClient postClient = new AsyncHttpClient();
    /**
     * The sync variants (getAllSync, getNoticeSync, and getWorthBuying or getWorthBuyingUpdate
     * with sync true) use this client, which blocks the calling thread until the response is
     * handled. Android rejects network calls on the main thread, so these must run on a background
     * thread.
     */
    protected static SyncHttpClient syncPostClient = new SyncHttpClient();

    /**
     * Must run once before the first request. Until it does, both clients lack the SSL socket
     * factory and user agent set here, and whatever BackendRoute.apply configures.
     */
    public static void initClient(Context context) {
        postClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        syncPostClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        // The user agent string is built once here and fixed on the client, so its NetType part
        // reflects the network at init time. Later network changes are not picked up.
        postClient.setUserAgent(createUAstr(context));
        syncPostClient.setUserAgent(createUAstr(context));
        // Applied after SSL and user agent are set, so whatever BackendRoute changes on the two
        // clients is configured last.
        BackendRoute.apply(postClient, syncPostClient);
        HttpManagerForSearch.initClient(context);
    }

    /**
     * Produces "you diao/<versionName> (Linux; Android <os>; <model>; NetType/<type>;)". The
     * network type comes from DeviceInfo.getNetworkType, not from this class's getNetworkType, so
     * its values may be spelled differently.
     */
    public static String createUAstr(Context context) {
        return "you diao" + '/' + DeviceInfo.getAppVersionName(context)
                + " (Linux; Android " + DeviceInfo.getOsVersionName() + "; "
                + DeviceInfo.getModelInfo()
                + "; NetType/" + DeviceInfo.getNetworkType(context) + ";)";
    }

    /**
     * 判断是否是叼叼网站的URL
     */
    public static boolean isDiaodiaoUrl(String url) {
        if (url == null) {
            return false;
        }
        // A plain substring test anywhere in the string, so the domain appearing in a query
        // parameter or path also counts as a match.
        if (url.contains("garvenor.com")) {
            return true;
        }
        return false;
    }

    public static String convertHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isDiaodiaoUrl(url) && url.startsWith("http://")) {
            // Because startsWith was checked just above, the first occurrence is the scheme
            // prefix, so only the scheme is rewritten; the pattern has no regex metacharacters.
            url = url.replaceFirst("http://", "https://");

        }
        return url;
    }

    /**
     * 从url中解析出id号码
     */
    public static String parserUrlId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Query form: requires "&id=" together with one of the three markers. The id is then read
        // through Uri, so it comes back decoded.
        if (url.contains("&id=") && (url.contains("m=show") || url.contains("m=zk") || url.contains("view/app/?"))) {
            Uri uri = Uri.parse(url);
            String idStr = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(idStr)) {
                return "";
            }
            // An id containing '#' is returned without the numeric check. Any other id must fit in
            // an int; for example "12345678901" overflows and yields "".
            if (!idStr.contains("#")) {
                try {
                    // The parsed value is discarded; the parse only serves as the numeric check,
                    // and its failure turns into the "" return.
                    int id = Integer.parseInt(idStr);
                } catch (Exception e) {
                    return "";
                }
            }
            return idStr;
        } else if (!url.contains("view/app/sku") && !url.contains("view/app/tool") && url.endsWith(".html")) {
            // Takes the last path segment. That segment always contains a '.' because the URL ends
            // with ".html", so end below is never -1.
            String idStr = url.substring(url.lastIndexOf("/") + 1);
            int end = idStr.indexOf(".");
            // Cuts at the first dot in the segment, so "12.v2.html" gives "12".
            idStr = idStr.substring(0, end);
            // Drops everything up to and including the first underscore. For example
            // "topic_456.html" becomes "topic_456" and then "456", while "a_b_7.html" becomes
            // "b_7", which fails the int parse and returns "".
            if (idStr.contains("_")) {
                int start = idStr.indexOf("_");
                idStr = idStr.substring(start + 1);
            }
            if (!idStr.contains("#")) {
                try {
                    int id = Integer.parseInt(idStr);
                } catch (Exception e) {
                    return "";
                }
            }
            return idStr;
        }
        return "";
    }

    /**
     * Builds the common request envelope: "device_info" always, and "user_info" (cid and uid) only
     * while logged in. A fresh object is returned on each call, so callers may add fields freely.
     */
    public static JSONObject buildBaseJSON(Context context) {
        JSONObject jsonRoot = new JSONObject();
        JSONObject jsonDeviceInfo = new JSONObject();
        // Device and user sections sit in separate try blocks, so a JSONException while filling
        // device data still lets user_info be attempted.
        try {
            jsonDeviceInfo.put("net", getNetworkType(context));
            // A did already stored in Persist wins; DeviceInfo.getDid is consulted only when that
            // is empty.
            String did = Persist.getDid();
            if (TextUtils.isEmpty(did)) {
                jsonDeviceInfo.put("did", DeviceInfo.getDid(context));
            } else {
                jsonDeviceInfo.put("did", did);
            }
            // Sent as "width,height" in one string, for example "1080,1920".
            jsonDeviceInfo.put("screen", DisplayUtil.getScreenWidth(context) + "," + DisplayUtil.getScreenHeight(context));
            jsonDeviceInfo.put("device", DeviceInfo.getModelInfo());
            jsonDeviceInfo.put("os", "Android " + DeviceInfo.getOsVersionName());
            jsonDeviceInfo.put("disk", DeviceInfo.getSDCardTotalMemory());
            jsonDeviceInfo.put("client", "Android");
            jsonDeviceInfo.put("version", DeviceInfo.getAppVersionName(context) + " (" + DeviceInfo.getAppVersionCode(context) + ")");
            jsonDeviceInfo.put("channel", DeviceInfo.getUmengChannel(context));
            // Placed last in the block, so if any put above throws, device_info is left out of the
            // root entirely. sendLogData and sendTopicLogData then fail on getJSONObject.
            jsonRoot.put("device_info", jsonDeviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            JSONObject jsonUser = new JSONObject();
            if (LoginManager.isLogin()) {
                jsonUser.put("cid", LoginManager.getCid());
                jsonUser.put("uid", LoginManager.getUid());
                jsonRoot.put("user_info", jsonUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRoot;
    }

    /**
     * Wraps the bare envelope into request parameters. The two overloads below do the same after
     * adding one extra top-level key.
     */
    private static RequestParams buildBaseParam(Context context) {
        JSONObject jsonBase = buildBaseJSON(context);
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        // The JSON travels as a stream entry named "json" instead of a form field, which makes the
        // client send the body as multipart. getBytes() uses the platform default charset, which
        // on Android is UTF-8.
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        return params;
    }

    private static RequestParams buildBaseParam(Context context, String key, JSONObject json) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            // The extra object sits under the caller's key beside device_info and user_info. A key
            // equal to one of those would replace it.
            jsonBase.put(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        return params;
    }

    private static RequestParams buildBaseParam(Context context, String key, String value) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            // With org.json a null value removes the key instead of storing null, so callers that
            // need the key present must pass a non-null string (getNotice does).
            jsonBase.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        return params;
    }

    /**
     * Maps the integer from NetUtil: 1 to "WIFI", 2 to "2G", 3 to "3G". Any other value is sent as
     * the literal "UNKOWN", spelled exactly that way.
     */
    public static String getNetworkType(Context context) {
        String mtd = "UNKOWN";
        int net = NetUtil.getNetworkType(context);
        switch (net) {
            case 3:
                mtd = "3G";
                break;
            case 2:
                mtd = "2G";
                break;
            case 1:
                mtd = "WIFI";
                break;
        }
        return mtd;
    }

    /**
     * Posts the bare envelope asynchronously. The URL carries the incremental "/after/..." suffix
     * from getAllAfterStr, then "/1" in gray publish.
     */
    public static void getAll(Context context, AsyncHttpResponseHandler hanlder) {
        String url = BASE_SERVER_URL + "v1/all" + getAllAfterStr(context);
        // "/1" is appended after the after-path, so in gray publish an incremental URL ends
        // "v1/all/after/<y>/<M>/<d>/<HHmmss>/1", and a full one ends "v1/all/1".
        url = Persist.isGrayPublish() ? url + "/1" : url;
        RequestParams params = buildBaseParam(context);
        postClient.post(context, url, params, hanlder);
    }

    /**
     * 根据最新版本日期和上次查询时间生成增量更新的 "/after/" 路径，
     * 最新版本日期为空时返回空串（全量更新）
     */
    private static String getAllAfterStr(Context context) {
        // Defaults to "" (full fetch). That default is kept when no latest version date is stored,
        // and when that date fails to parse.
        String afterStr = "";
        String latestVersionDate = Persist.getLatestVDate();
        long lastQueryTime = Persist.getLastQueryTime();
        // Formats the last query time with Formater and compares it to the stored date string. The
        // two must use the same format for the incremental-from-last-query branch to be taken.
        String todayStr = Formater.format(new Date(lastQueryTime));
        // Same-day case: the suffix uses the exact last query time, down to seconds.
        if (!TextUtils.isEmpty(latestVersionDate) && latestVersionDate.equals(todayStr)) {
            SimpleDateFormat mDate = new SimpleDateFormat("yyyy/M/d/HHmmss", Locale.CHINA);
            // DateFormat.format accepts a Number and reads it as epoch milliseconds. Month and day
            // are unpadded while the time is six digits, so 9:05:07 on the third of a month gives
            // ".../3/090507".
            String yesterdayStr = mDate.format(lastQueryTime);
            afterStr = "/after/" + yesterdayStr;
        } else if (!TextUtils.isEmpty(latestVersionDate)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = null;
                date = sdf.parse(latestVersionDate);
                SimpleDateFormat mDate = new SimpleDateFormat("yyyy/M/d/HHmmss", Locale.CHINA);
                String latestStr = mDate.format(date);
                afterStr = "/after/" + latestStr;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return afterStr;
    }

    /**
     * Same request as getAll but sent through the blocking client. It must be called off the main
     * thread, and the handler runs before this method returns.
     */
    public static void getAllSync(Context context, AsyncHttpResponseHandler hanlder) {
        String url = BASE_SERVER_URL + "v1/all" + getAllAfterStr(context);
        url = Persist.isGrayPublish() ? url + "/1" : url;
        RequestParams params = buildBaseParam(context);
        syncPostClient.post(context, url, params, hanlder);
    }

    /**
     * Registration data sits under "user_register" next to the usual envelope. The did repeats the
     * Persist-then-DeviceInfo fallback of buildBaseJSON, so both copies agree.
     */
    public static void regist(Context context, int auth_type, String auth_id, JSONObject auth_info, AsyncHttpResponseHandler hanlder) {
        JSONObject jsonRegist = new JSONObject();
        try {
            jsonRegist.put("auth_type", auth_type);
            jsonRegist.put("auth_id", auth_id);
            jsonRegist.put("auth_info", auth_info);
            jsonRegist.put("ctype", 1);
            String did = Persist.getDid();
            if (TextUtils.isEmpty(did)) {
                did = DeviceInfo.getDid(context);
            }
            jsonRegist.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = BASE_SERVER_URL + "v2/user";
        postClient.post(context, url, buildBaseParam(context, "user_register", jsonRegist), hanlder);
    }

    /**
     * Returns null when FavoriteDaoManager has nothing to sync (null or empty object). In that
     * case no request is made and the handler is never called, so callers must null-check the
     * handle.
     */
    public static RequestHandle sync(Context context, AsyncHttpResponseHandler hanlder) {
        RequestHandle handle = null;
        JSONObject jsonData = FavoriteDaoManager.getSyncData(context);
        if (jsonData != null && jsonData.length() > 0) {
            String url = BASE_SERVER_URL + "v2/sync";
            handle = postClient.post(context, url, buildBaseParam(context, "sync_data", jsonData), hanlder);
        }
        return handle;
    }

    /**
     * The gray-publish flag goes in as a JSON boolean "is_grey". The method list and data object
     * are passed through as given, and a null for either simply omits that key.
     */
    public static void getMetaData(Context context, JSONArray methodsArray, JSONObject metaData, AsyncHttpResponseHandler hanlder) {
        JSONObject jsonBase = buildBaseJSON(context);

        try {
            jsonBase.put("is_grey", Persist.isGrayPublish());
            jsonBase.put("request_methods", methodsArray);
            jsonBase.put("request_data", metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL + "v9/meta", params, hanlder);
    }

    /**
     * Builds the same payload shape as getMetaData, with the caller's keyword array under
     * "request_methods", and posts it to the same endpoint.
     */
    public static void getLoseMetaData(Context context, JSONArray keywords, JSONObject metaData, AsyncHttpResponseHandler hanlder) {
        JSONObject jsonBase = buildBaseJSON(context);

        try {
            jsonBase.put("is_grey", Persist.isGrayPublish());
            jsonBase.put("request_methods", keywords);
            jsonBase.put("request_data", metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context,BASE_SERVER_URL + "v9/meta", params, hanlder);
    }

    /**
     * jsonComplain must be non-null. A null throws NullPointerException from toString, which the
     * JSONException catch does not handle, so no request is sent.
     */
    public static void complain(Context context, JSONObject jsonComplain, AsyncHttpResponseHandler hanlder) {
        JSONObject jsonData = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            // The complaint is added as its string form, so the server receives a JSON string
            // inside the array rather than a nested object.
            jsonArray.put(jsonComplain.toString());
            jsonData.put("complains", jsonArray);
            if (LoginManager.isLogin()) {
                // client_update_sn is included only while logged in, so anonymous complaints carry
                // only the complains array.
                jsonData.put("client_update_sn", Persist.getUpdateSn());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = BASE_SERVER_URL + "v1/sync";
        postClient.post(context, url, buildBaseParam(context, "sync_data", jsonData), hanlder);
    }

    /**
     * A stored digest of null is replaced by "" so the "digest" key is always sent; org.json would
     * otherwise drop it.
     */
    public static void getNotice(Context context, AsyncHttpResponseHandler hanlder) {
        String noticeDegist = Persist.getNoticeDigest();
        if (noticeDegist == null) {
            noticeDegist = "";
        }
        postClient.post(context, BASE_SERVER_URL + "v1/notice", buildBaseParam(context, "digest", noticeDegist), hanlder);
    }

    /**
     * Blocking twin of getNotice, built identically; it must run off the main thread.
     */
    public static void getNoticeSync(Context context, AsyncHttpResponseHandler hanlder) {
        String noticeDegist = Persist.getNoticeDigest();
        if (noticeDegist == null) {
            noticeDegist = "";
        }
        syncPostClient.post(context, BASE_SERVER_URL + "v1/notice", buildBaseParam(context, "digest", noticeDegist), hanlder);
    }

    public static void getSales(Context context, AsyncHttpResponseHandler hanlder) {
        String url = BASE_SERVER_URL + "v1/sale/all";
        postClient.post(context, url, buildBaseParam(context), hanlder);
    }

    /**
     * Fetches comment messages from beginMessageId onward. uid is sent whether or not the user is
     * logged in, using whatever LoginManager.getUid returns at that moment.
     */
    public static void getUserMessage(Context context, String beginMessageId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "get_comment_message");
            jsonData.put("begin_message_id", beginMessageId);
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    /**
     * Asks for a fixed page of 20 comments of one article, starting at beginCommentId. The comment
     * endpoint dispatches on the "action" field, as do the other COMMENT_URL calls below.
     */
    public static void getComment(Context context, String articleId, String beginCommentId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "get_comment_of_article");
            jsonData.put("article_id", articleId);
            jsonData.put("with_top_comment", 1);
            jsonData.put("count", 20);
            jsonData.put("start", beginCommentId);
            jsonData.put("method", 0);
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    /**
     * Same paging pattern as getUserMessage on the feedback endpoint, with a fixed count of 20.
     */
    public static void getFeedback(Context context, String beginMessageId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "get_feedback_message");
            jsonData.put("count", 20);
            jsonData.put("begin_message_id", beginMessageId);
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, FEEDBACK_URL, params, handler);
    }

    /**
     * The message text goes in a versioned "data" object ({"v":1,"text":...}). image_main is added
     * only when non-null.
     */
    public static void addFeedback(Context context, String text, JSONObject imageMain, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            jsonBase.put("action", "add_feedback");
            jsonBase.put("uid", LoginManager.getUid());

            JSONObject jsonText = new JSONObject();
            jsonText.put("v", 1);
            jsonText.put("text", text);
            jsonBase.put("data", jsonText);
            if (imageMain != null) {
                jsonBase.put("image_main", imageMain);
            }

            // getDeviceInfoStr must return valid JSON text. If it does not, the JSONException
            // skips app_info, but the fields added earlier are still posted.
            JSONObject jsonDeviceInfo = new JSONObject(DeviceInfo.getDeviceInfoStr(context));
            jsonBase.put("app_info", jsonDeviceInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, FEEDBACK_URL, params, handler);
    }

    public static void voteUpComment(Context context, String commentId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "vote_up_comment");
            jsonData.put("comment_id", commentId);
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    public static void deleteComment(Context context, String commentId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "delete_comment");
            jsonData.put("comment_id", commentId);
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    /**
     * Unlike the other methods, the post sits inside the try, so a JSONException here means no
     * request is sent and the handler is never called.
     */
    public static void syncUserInfo(Context context, AsyncHttpResponseHandler handler) {
        try {
            JSONObject jsonData = new JSONObject();
            // Called with false; the result is wrapped as the single element of user_show_infos
            // and sent with the current client_update_sn.
            JSONObject userShowInfos = LoginManager.getSyncData(false);
            jsonData.put("client_update_sn", Persist.getUpdateSn());
            JSONArray infosArray = new JSONArray();
            infosArray.put(userShowInfos);
            jsonData.put("user_show_infos", infosArray);
            String url = BASE_SERVER_URL + "v2/sync";
            postClient.post(context, url, buildBaseParam(context, "sync_data", jsonData), handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A type of "feedback" queries the feedback endpoint; any other value, null included, queries
     * the comment endpoint. The equals call is ordered so a null type is handled.
     */
    public static void getMessageRedPoint(Context context, String type, AsyncHttpResponseHandler handler) {
        String url = COMMENT_URL;
        if ("feedback".equals(type)) {
            url = FEEDBACK_URL;
        }

        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "check_red_point");
            jsonData.put("uid", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * A null replyComment removes reply_to_comment under org.json rules, so top-level comments
     * simply omit it. image_main is added only when it is non-null and has at least one key.
     */
    public static void addComment(Context context, String articleId, String text, String replyComment, JSONObject imageMain, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "add_comment");
            jsonData.put("uid", LoginManager.getUid());
            jsonData.put("article_id", articleId);
            JSONObject data = new JSONObject();
            data.put("v", 1);
            data.put("text", text);
            jsonData.put("data", data);
            jsonData.put("reply_to_comment", replyComment);
            if (imageMain != null && imageMain.length() > 0) {
                jsonData.put("image_main", imageMain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    /**
     * Same payload as addComment with action "tip_off", except that image_main is added whenever
     * it is non-null, even if empty.
     */
    public static void commentTipoff(Context context, String articleId, String text, String replyCid, JSONObject imageMain, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "tip_off");
            jsonData.put("uid", LoginManager.getUid());
            jsonData.put("article_id", articleId);
            JSONObject data = new JSONObject();
            data.put("v", 1);
            data.put("text", text);
            jsonData.put("data", data);
            jsonData.put("reply_to_comment", replyCid);
            if (imageMain != null) {
                jsonData.put("image_main", imageMain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COMMENT_URL, params, handler);
    }

    /**
     * A plain GET with no envelope, so no device or user info reaches this endpoint.
     */
    public static void getAppConfig(Context context, AsyncHttpResponseHandler handler) {
        String url = APP_CONFIG;
        postClient.get(context, url, handler);
    }

    /**
     * GET with no envelope; the URL is written out in full here instead of using the TIME_MACHINE
     * constant.
     */
    public static void getTimeMachine(Context context, AsyncHttpResponseHandler handler) {
        postClient.get(context, "https://c.garvenor.com/cms/diaodiao/app/config/app_data/timetravel", handler);
    }

    /**
     * Sends the client's discover version so the server can compare it with its own.
     */
    public static void getDiscoverCategory(Context context, int discoverVersion, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("discover_version", discoverVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, DISCOVER_CATEGORY, params, handler);
    }

    /**
     * aids is passed through unchanged as a JSON array.
     */
    public static void getMetaStatus(Context context, JSONArray aids, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("aids", aids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, GET_META_STATUS, params, handler);
    }

    /**
     * Posts the caller's URL list under "urls" to the meta-and-stat endpoint.
     */
    public static void getMetas(Context context, JSONArray urls, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("urls", urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, GET_METAS, params, handler);
    }

    /**
     * Puts the meta id in the path and records an "up" vote in the body.
     */
    public static void contVote(Context context, long metaId, AsyncHttpResponseHandler handler) {
        String url = CONT_VOTE + "/" + metaId;
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("method", "up");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * An empty or null searchCid leaves the bare CONT_VOTE URL. Every top-level key of jsonObject
     * is copied into the envelope, so a caller key such as "device_info" overwrites the generated
     * one.
     */
    public static void contVote(Context context, String searchCid, JSONObject jsonObject, AsyncHttpResponseHandler handler) {
        String url = CONT_VOTE;
        if (!TextUtils.isEmpty(searchCid)) {
            url += "/" + searchCid;
        }
        JSONObject jsonData = buildBaseJSON(context);
        if (jsonObject != null) {
            try {
                // names() returns null for an object with no keys, hence the null check before
                // looping.
                JSONArray names = jsonObject.names();
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        jsonData.put(names.optString(i), jsonObject.opt(names.optString(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * Targets CONT_VOTE with "_log" appended. Only null is tested here, so an empty searchCid
     * yields a URL ending in "/". Caller keys are merged into the envelope the same way as in
     * contVote.
     */
    public static void docExpandLog(Context context, String searchCid, JSONObject jsonObject, AsyncHttpResponseHandler handler) {
        String url = CONT_VOTE + "_log";
        if (searchCid != null) {
            url += "/" + searchCid;
        }
        JSONObject jsonData = buildBaseJSON(context);
        if (jsonObject != null) {
            try {
                JSONArray names = jsonObject.names();
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        jsonData.put(names.optString(i), jsonObject.opt(names.optString(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * Each of the four optional fields is added only when non-null, so callers can send any
     * subset.
     */
    public static void sendSearchLog(Context context, String method, JSONObject clickData, String query, JSONObject userData, AsyncHttpResponseHandler handler) {
        String url = "https://api.garvenor.com/v2/ubs";
        JSONObject jsonData = buildBaseJSON(context);
        try {
            if (method != null) {
                jsonData.put("method", method);
            }
            if (clickData != null) {
                jsonData.put("click_data", clickData);
            }
            if (query != null) {
                jsonData.put("query", query);
            }
            if (userData != null) {
                jsonData.put("user_data", userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * Boxed Long so that null can mean no id: the URL then stays at CONT_VOTE without a path
     * segment.
     */
    public static void sendVisitLog(Context context, String method, Long searchCid, AsyncHttpResponseHandler handler) {
        String url = CONT_VOTE;
        if (searchCid != null) {
            url = url + "/" + searchCid.toString();
        }
        JSONObject jsonData = buildBaseJSON(context);
        if (method != null) {
            try {
                jsonData.put("method", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * method is set before the merge, so a "method" key inside jsonObject overrides the method
     * argument.
     */
    public static void sendOtherLog(Context context, String method, String searchCid, JSONObject jsonObject, AsyncHttpResponseHandler handler) {
        String url = CONT_VOTE;
        if (!TextUtils.isEmpty(searchCid)) {
            url += "/" + searchCid;
        }

        JSONObject jsonData = buildBaseJSON(context);
        try {
            if (method != null) {
                jsonData.put("method", method);
            }

            if (jsonObject != null) {
                JSONArray names = jsonObject.names();
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        jsonData.put(names.optString(i), jsonObject.opt(names.optString(i)));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * When logInfo is null or empty the method returns without posting, and the handler is never
     * called.
     */
    public static void sendZdmVisitLog(Context context, JSONObject logInfo, AsyncHttpResponseHandler handler) {
        String url = BASE_SERVER_URL + "expansion_log";
        JSONObject jsonData = buildBaseJSON(context);
        if (logInfo == null || logInfo.length() <= 0) {
            return;
        }
        try {
            jsonData.put("logInfo", logInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, url, params, handler);
    }

    /**
     * force_pull_data is always true here, together with the caller's version and the fixed action
     * "get_feed".
     */
    public static void getDiscoverScenes(Context context, int version, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("action", "get_feed");
            jsonData.put("version", version);
            jsonData.put("force_pull_data", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, DISCOVER_SCENES, params, handler);
    }

    /**
     * The did is read straight from DeviceInfo.getDid rather than the Persist value buildBaseJSON
     * prefers. This top-level did is the one folded into the signature.
     */
    public static void getCouponByActivityId(Context context, String action, String activityId, int target, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            int uid = LoginManager.getUid();
            String did = DeviceInfo.getDid(context);
            jsonData.put("action", action);
            jsonData.put("activity_id", activityId);
            jsonData.put("target", target);
            jsonData.put("uid", uid);

            try {
                // The signature is the MD5 of a fixed prefix followed by uid, activityId and did,
                // joined with underscores. Changing the order or separator changes the hash.
                String signature = Md5Utils.getMD5String("garvenor_grab_coupon_" + uid
                        + "_" + activityId + "_" + did);
                jsonData.put("signature", signature);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            jsonData.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, COUPON_URL, params, handler);
    }

    /**
     * sync must be non-null, because unboxing a null Boolean throws NullPointerException. When
     * true the blocking client is used, and the returned handle belongs to a request that has
     * already finished.
     */
    public static RequestHandle getWorthBuying(Context context, long version, Boolean sync, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("version", version);
            // count is always -1 here; only version comes from the caller.
            jsonData.put("count", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        if (sync) {
            return syncPostClient.post(context, WORTH_BUYING, params, handler);
        } else {
            return postClient.post(context, WORTH_BUYING, params, handler);
        }
    }

    /**
     * Same client choice as getWorthBuying; only client_data_version is added to the envelope.
     */
    public static RequestHandle getWorthBuyingUpdate(Context context, long client_data_version, Boolean sync, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("client_data_version", client_data_version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        if (sync) {
            return syncPostClient.post(context, WORTH_BUYING_CHECK, params, handler);
        } else {
            return postClient.post(context, WORTH_BUYING_CHECK, params, handler);
        }
    }

    /**
     * Same request_data/request_methods/is_grey shape as getMetaData, posted to the shop endpoint.
     */
    public static void getBoutiquePurchase(Context context, JSONObject requestData, JSONArray requestMethods, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);

        try {
            jsonBase.put("is_grey", Persist.isGrayPublish());  //是否灰度
            jsonBase.put("request_data", requestData);
            jsonBase.put("request_methods", requestMethods);  //需要获取的内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, BOUTIQUE_PURCHASE, params, handler);
    }

    /**
     * No gray flag is sent here; request_data is added only when non-null.
     */
    public static void requestJifen(Context context, JSONObject requestData, JSONArray requestMethods, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);

        try {
            if (requestData != null) {
                jsonBase.put("request_data", requestData);
            }
            jsonBase.put("request_methods", requestMethods);  //需要获取的内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, JIFEN, params, handler);
    }

    /**
     * Sends the client's ad list version and the gray flag.
     */
    public static void getSplashAd(Context context, long clientAdListVersion, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            jsonBase.put("is_grey", Persist.isGrayPublish());
            jsonBase.put("client_ad_list_version", clientAdListVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, SPLASH_AD, params, handler);
    }

    /**
     * The caller's version goes in as "latest_version" along with the gray flag.
     */
    public static void getGiftHomeData(Context context, long version, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            jsonBase.put("is_grey", Persist.isGrayPublish());
            jsonBase.put("latest_version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, GET_GIFT, params, handler);
    }

    /**
     * All keys of jsonData are lifted to the top level of the envelope rather than nested, so they
     * can replace device_info or user_info.
     */
    public static void getGiftSearchData(Context context, JSONObject jsonData, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);
        if (jsonData != null) {
            try {
                JSONArray names = jsonData.names();
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        jsonBase.put(names.optString(i), jsonData.opt(names.optString(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, SEARCH_GIFT, params, handler);
    }

    public static void getGiftGuanguangData(Context context, String minId, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            // The interval is [minId, minId], with the same id at both ends.
            JSONArray intervalArray = new JSONArray();
            intervalArray.put(minId);
            intervalArray.put(minId);
            jsonData.put("read_interval", intervalArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, GIFT_GUANGGUANG, params, handler);
    }

    /**
     * GET with no envelope. For example id "123" requests GET_DETAIL_DATA + "/v2/123".
     */
    public static void getDetailData(Context context, String id, AsyncHttpResponseHandler handler) {
        String url = GET_DETAIL_DATA + "/v2/" + id;
        L.d(url);
        postClient.get(context, url, handler);
    }

    /**
     * GET with the cid appended as the last path segment.
     */
    public static void getDetailMoreTopicOrGoodsData(Context context, String cid, AsyncHttpResponseHandler handler) {
        String url = GET_DETAIL_RECOMMEND + "/" + cid;
        postClient.get(context, url, handler);
    }

    /**
     * GET with the author id appended under view/app/show/author.
     */
    public static void getAnchorDetail(Context context, String authorId, AsyncHttpResponseHandler handler) {
        String url = DETAIL_BASE_URL + "view/app/show/author/" + authorId;
        L.d(url);
        postClient.get(context, url, handler);
    }

    /**
     * No caller handler is involved. A non-empty response replaces the value stored under
     * "worth_buy_json", while a failure or empty body leaves any earlier stored value untouched.
     */
    public static void loadWorthBuyJson(Context context) {
        String jpgUrl = DETAIL_BASE_URL + "/view/app/android_jpg.json";
        postClient.get(context, jpgUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    Persist.set("worth_buy_json", responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    /**
     * Not the usual envelope: a new object holds device (the device_info section with uid added
     * when logged in), content, and time_stamp in whole seconds. user_info is not sent.
     */
    public static void sendLogData(Context context, JSONArray jsonArray, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        JSONObject jsonContent = new JSONObject();
        JSONObject deviceInfo = null;
        try {
            // Throws JSONException if buildBaseJSON could not add device_info; the catch then
            // leaves jsonContent partly filled, and it is posted anyway.
            deviceInfo = jsonData.getJSONObject("device_info");
            if (LoginManager.isLogin()) {
                deviceInfo.put("uid", LoginManager.getUid());
            }
            jsonContent.put("device", deviceInfo);
            jsonContent.put("content", jsonArray);
            jsonContent.put("time_stamp", System.currentTimeMillis() / 1000);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(jsonContent.toString());
        params.put("json", new ByteArrayInputStream(jsonContent.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL + "expansion_log", params, handler);
    }

    /**
     * Returns without posting, and without calling the handler, when jsonObject is null.
     */
    public static void sendTopicLogData(Context context, JSONObject jsonObject, AsyncHttpResponseHandler handler) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        JSONObject jsonData = buildBaseJSON(context);
        JSONObject jsonContent = new JSONObject();
        try {
            JSONObject deviceInfo = jsonData.getJSONObject("device_info");
            if (LoginManager.isLogin()) {
                // Here uid sits at the top level of the payload, not inside device as in
                // sendLogData.
                jsonContent.put("uid", LoginManager.getUid());
            }
            jsonContent.put("device", deviceInfo);
            jsonContent.put("time_stamp", System.currentTimeMillis() / 1000);

            // Caller keys are merged last, so they can override device, uid or time_stamp.
            JSONArray names = jsonObject.names();
            if (names != null && names.length() > 0) {
                for (int i = 0; i < names.length(); i++) {
                    jsonContent.put(names.optString(i), jsonObject.opt(names.optString(i)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(jsonContent.toString());
        params.put("json", new ByteArrayInputStream(jsonContent.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL + "expansion_log", params, handler);
    }

    /**
     * Posts uid, nick name and icon URL in the envelope to BASE_SERVER_URL followed by the
     * relative GET_ALI_USRE_INFO path.
     */
    public static void getAliUserInfo(Context context, int uid, String nicekName,
                                      String iconUrl, AsyncHttpResponseHandler handler) {
        JSONObject jsonBase = buildBaseJSON(context);
        try {
            jsonBase.put("uid", uid);
            jsonBase.put("nick_name", nicekName);
            jsonBase.put("icon_url", iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonBase.toString());
        params.put("json", new ByteArrayInputStream(jsonBase.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL + GET_ALI_USRE_INFO, params, handler);
    }

    /**
     * 获取页面广告，灰度发布时使用 _dev 地址
     */
    public static void getPageAdv(Context context, AsyncHttpResponseHandler hanlder) {
        // The "_dev" suffix is appended to the whole URL, giving ".../page_adv_dev".
        String url = Persist.isGrayPublish() ? GET_PAGE_ADV + "_dev" : GET_PAGE_ADV;
        postClient.get(context, url, hanlder);
    }

    /**
     * Keeps the full envelope and adds content with a seconds timestamp under the camelCase key
     * "timeStamp", unlike the "time_stamp" used by sendLogData. Posts to the v2 log path.
     */
    public static void sendLogDataNew(Context context, JSONArray jsonArray, AsyncHttpResponseHandler handler) {
        JSONObject jsonData = buildBaseJSON(context);
        try {
            jsonData.put("content", jsonArray);
            jsonData.put("timeStamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(jsonData.toString());
        params.put("json", new ByteArrayInputStream(jsonData.toString().getBytes()));
        postClient.post(context, BASE_SERVER_URL + "v2/expansion_log", params, handler);
    }
}
