/*
 * Builds and sends the app's JSON requests to its backend over HTTP. Most request methods start
 * from buildBaseJSON, which holds the network type, the device id or a full device profile, and
 * the logged-in user's ids. They then add their own keys, serialize the object into a stream part
 * named "json" and post it to one of the endpoint constants. Most calls go through one shared
 * AsyncHttpClient and report to the caller's handler; getAllSync, getNoticeSync and getWorthBuying
 * with isSync set use a SyncHttpClient that blocks the calling thread. getAppConfig is sent as a
 * plain GET with no body.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.fragment.GoodsMainFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送http相关请求的管理类
 * 
 */
public class HttpManager
{
    /**
     * Shared by every asynchronous request in this class; handlers passed to it are called back
     * later, not before post returns.
     */
    private static AsyncHttpClient postCliet = new AsyncHttpClient();//异步,公用一个实例
    // 同步请求使用单独的实例
    private static SyncHttpClient syncPostCliet = new SyncHttpClient();

    /**
     * Endpoint constants; each request method posts to one of these or to a path built from the
     * base URLs below.
     */
    public static final String IMAGE_URL_HOST = "http://c.gadgetguide.example";
    public static final String BASE_SERVER_URL = "http://api.gadgetguide.example/v1/";
    public static final String WORTH_BUYING = "http://api.gadgetguide.example//v3/zdm";
    public static final String ICON_URL = "http://www.gadgetguide.example/icon.png";
    /**
     * Paths under the v1 base; CONT_VOTE ends in a slash so contVote can append a numeric content
     * id directly.
     */
    public static final String COMMENT_URL = BASE_SERVER_URL + "comment";
    public static final String CONT_VOTE = BASE_SERVER_URL + "contvote/";
    public static final String DIAODIAO_OFFICIAL_WEBSITE = "http://www.gadgetguide.example/";
    public static final String GET_META_STATUS = BASE_SERVER_URL + "stat/all";
    
    /**
     * Base for v2 endpoints such as feedback, user registration and sync.
     */
    public static final String BASE_SERVER_URL_OTHRE = "http://api.gadgetguide.example/v2/";
    public static final String FEEDBACK_URL = BASE_SERVER_URL_OTHRE + "feedback";
    /**
     * Root URL used to build versioned paths (v3, v5) that are not under the v1 or v2 bases.
     */
    public static final String BASE_SERVER_URL_META = "http://api.gadgetguide.example/";
    static public final String META_URL = BASE_SERVER_URL_META + "/v5/meta";

    public static final String GET_METAS = BASE_SERVER_URL_OTHRE + "url/meta_and_stat";
    public static final String COUPON_URL = BASE_SERVER_URL_OTHRE + "/coupon";

    public static final String APP_CONFIG = BASE_SERVER_URL_OTHRE + "app/config";
    public static final String DISCOVER_CATEGORY = BASE_SERVER_URL_OTHRE + "discover";
    public static final String DISCOVER_SCENES = BASE_SERVER_URL_OTHRE + "scene";
    public static final String BOUTIQUE_PURCHASE = BASE_SERVER_URL_META+"/v3/shop";
    public static final String JIFEN  = BASE_SERVER_URL_META+"/v3/jf";

    /**
     * Returns true only when the url contains the host name shared by the endpoint constants
     * above; null returns false rather than throwing.
     */
    public static boolean isDiaodiaoUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.contains("gadgetguide.example");
    }

    private static JSONObject buildBaseJSON(Context context) {
        JSONObject bodyJson = new JSONObject();
        //设备信息
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("net", getNetworkType(context));
            // With a saved did only the id and network type are sent; without one the full device
            // profile goes along with a freshly read did.
            String did = Persist.getDid();//优先使用已保存的did
            if(TextUtils.isEmpty(did)) {
                deviceJson.put("did", DeviceInfo.getDid(context));
                deviceJson.put("screen", DisplayUtil.getScreenWidth(context) + "," + DisplayUtil.getScreenHeight(context));
                deviceJson.put("device", DeviceInfo.getModelInfo());
                deviceJson.put("os", "Android " + DeviceInfo.getOsVersionName());
                deviceJson.put("disk", DeviceInfo.getSDCardTotalMemory());
                deviceJson.put("app", "ddandroid " + DeviceInfo.getAppVersionName(context) + " " + DeviceInfo.getAppVersionCode(context));
            } else {
                deviceJson.put("did", did);
            }
            bodyJson.put("device_info", deviceJson);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        //用户信息
        try {
            JSONObject userJson = new JSONObject();
            if (LoginManager.isLogin()) {
                userJson.put("cid", LoginManager.getCid());
                userJson.put("uid", LoginManager.getUid());

                bodyJson.put("user_info", userJson);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return bodyJson;
    }

    /**
     * Wraps the base body with no extra keys; the JSON text goes in as an InputStream under
     * "json", so it is uploaded as a stream part rather than as a plain form field.
     */
    private static RequestParams buildBaseParam(Context context) {
        JSONObject bodyJson = buildBaseJSON(context);
        RequestParams param = new RequestParams();
        L.d(bodyJson.toString());
        param.put("json", new ByteArrayInputStream(bodyJson.toString().getBytes()));
        return param;
    }

    /**
     * Adds one extra top-level key holding a JSON object next to the base keys. An actionname of
     * "device_info" or "user_info" would replace the base value, because put overwrites existing
     * keys.
     */
    private static RequestParams buildBaseParam(Context context, String actionname, JSONObject actdata) {
        JSONObject bodyJson = buildBaseJSON(context);
        try {
            bodyJson.put(actionname, actdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(bodyJson.toString());
        param.put("json", new ByteArrayInputStream(bodyJson.toString().getBytes()));
        return param;
    }
     /**
      * Same as the JSONObject overload but stores a string value, as used by getNotice for the
      * "digest" key.
      */
     private static RequestParams buildBaseParam(Context context, String actionname, String actdata) {
        JSONObject bodyJson = buildBaseJSON(context);
        try {
            bodyJson.put(actionname, actdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(bodyJson.toString());
        param.put("json", new ByteArrayInputStream(bodyJson.toString().getBytes()));
        return param;
    }

    /**
     * Maps the integer from NetUtil to a label: 1 gives "WIFI", 2 gives "2G", 3 gives "3G", and
     * any other value (for example 0 or 4) keeps "UNKOWN", spelled as the server receives it.
     */
    private static String getNetworkType(Context context) {
        String type = "UNKOWN";

        switch (NetUtil.getNetworkType(context)) {
            case 1:
                type = "WIFI";
                break;
            case 2:
                type = "2G";
                break;
            case 3:
                type = "3G";
                break;
        }
        return type;
    }

    /**
     * The URL is the v1 "all" path plus the suffix from getAllAfterStr, with "/1" appended when
     * the gray-publish flag is set; for example a stored time yields
     * ".../all/after/<y>/4/3/090507/1" in gray mode.
     */
    public static void getAll(Context context, AsyncHttpResponseHandler responeHandler){
        String getAllUrl = BASE_SERVER_URL + "all" + getAllAfterStr(context);
        if (Persist.isGrayPublish()) {
            getAllUrl = getAllUrl + "/1";
        }
        RequestParams param = buildBaseParam(context);
        postCliet.post(context, getAllUrl, param, responeHandler);
    }

    /**
     * Chooses the "/after/..." suffix that limits the fetch to newer data. If the stored vdate
     * equals the formatted last query time, the exact query time is used; otherwise a non-empty
     * vdate is read as yyyy-MM-dd and used at midnight. An empty vdate or a parse failure returns
     * "", so the request asks for everything.
     */
    private static String getAllAfterStr(Context context) {
        String after = "";
        String lastVDate = Persist.getLatestVDate();
        long lastQueryTime = Persist.getLastQueryTime();
        String latestQueryDate = Formater.format(new Date(lastQueryTime));
        if(!TextUtils.isEmpty(lastVDate) && lastVDate.equals(latestQueryDate)) {
            // SimpleDateFormat.format accepts the boxed long as milliseconds; month and day are
            // unpadded and the time is six digits, so day 3 of month 4 at 09:05:07 becomes
            // ".../4/3/090507" after the year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d/HHmmss", Locale.CHINA);
            after = "/after/" + sdf.format(lastQueryTime);
        } else {
            if(!TextUtils.isEmpty(lastVDate)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // Parsing a date-only string gives midnight, so this branch always ends in
                    // "000000", for example a vdate with month 04 and day 03 becomes
                    // ".../4/3/000000".
                    Date date = sdf.parse(lastVDate);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/d/HHmmss", Locale.CHINA);
                    after = "/after/" + sdf2.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return after;
    }

    /**
     * 同步http请求
     * @param context
     * @param responeHandler
     */
    public static void getAllSync(Context context, AsyncHttpResponseHandler responeHandler) {
        // Builds the same URL and body as getAll; only the client differs, so the handler has run
        // by the time this method returns.
        String getAllUrl = BASE_SERVER_URL + "all" + getAllAfterStr(context);
        if (Persist.isGrayPublish()) {
            getAllUrl = getAllUrl + "/1";
        }
        RequestParams param = buildBaseParam(context);
        syncPostCliet.post(context, getAllUrl, param, responeHandler);
    }

    /**
     * Posts a registration under the "user_register" key to the v2 user endpoint. ctype is fixed
     * at 1, and the did follows the same saved-first rule as buildBaseJSON, so the top-level did
     * and device_info.did agree. A JSONException is printed and the partial object is still sent.
     */
    public static void regist(Context context, int api, String auth, JSONObject auth_info, AsyncHttpResponseHandler handler){
        JSONObject registerJson = new JSONObject();
        try {
            //auth_info为用户信息
            registerJson.put("auth_type",api);
            registerJson.put("auth_id",auth);
            registerJson.put("auth_info",auth_info);
            registerJson.put("ctype",1);
            String did = Persist.getDid();//优先使用已保存的did
            if(TextUtils.isEmpty(did)) {
                registerJson.put("did", DeviceInfo.getDid(context));
            } else {
                registerJson.put("did", did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getRegistUrl = BASE_SERVER_URL_OTHRE + "user";
        postCliet.post(context, getRegistUrl, buildBaseParam(context, "user_register",registerJson), handler);
    }
    /**
     * Sends whatever FavoriteDaoManager.getSyncData returns under "sync_data" to the v2 sync
     * endpoint; a null result means the key is left out, since JSONObject.put with null removes
     * the mapping.
     */
    public static void sync(Context context,AsyncHttpResponseHandler handler){
        JSONObject sync_data = FavoriteDaoManager.getSyncData(context);
        String sync = BASE_SERVER_URL_OTHRE + "sync";
        postCliet.post(context, sync,buildBaseParam(context,"sync_data",sync_data), handler);
    }

    /**
     * Requests metadata from the v5 meta path; "is_grey" mirrors the gray-publish flag used in
     * getAll, and the method list and data object are passed through unchanged.
     */
    public static void getMetaData(Context context,JSONArray cids,JSONObject meta,AsyncHttpResponseHandler handler){
        String getmetaUrl = META_URL;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("is_grey",Persist.isGrayPublish());
            json.put("request_methods",cids);
            json.put("request_data",meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getmetaUrl, param, handler);

    }

    /**
     * 投诉
     * @param complain
     * @param handler
     */
    public static void complain(Context context,JSONObject complain,AsyncHttpResponseHandler handler){
        // The complaint object is sent as a JSON string inside a one-element array, not as a
        // nested object, so the server receives ["{...}"].
        JSONObject complain_data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(complain.toString());
            complain_data.put("complains", array);
            if (LoginManager.isLogin()) {//登录状态下
                // The update serial number is attached only while logged in; an anonymous
                // complaint carries just the "complains" array.
                complain_data.put("client_update_sn", Persist.getUpdateSn());
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Goes to the v1 sync path, unlike sync and syncUserInfo, which use the v2 base.
        String sync_complain = BASE_SERVER_URL + "sync";
        postCliet.post(context, sync_complain,buildBaseParam(context, "sync_data",complain_data), handler);
    }
    //检查公告
    public static void getNotice(Context context, AsyncHttpResponseHandler handler) {
    	String getNoticeUrl = BASE_SERVER_URL + "notice";
    	String digest = Persist.getNoticeDigest();
    	// A null digest is turned into "" so the "digest" key is still present; passing null to
    	// put would remove it from the body.
    	if(digest == null) {
    		digest = "";
    	}
        RequestParams param = buildBaseParam(context,"digest",digest);
        postCliet.post(context, getNoticeUrl, param, handler);
    }

    /**
     * 同步http请求
     * @param context
     * @param handler
     */
    public static void getNoticeSync(Context context, AsyncHttpResponseHandler handler) {
        // Same body and URL as getNotice, sent through the blocking client so the result is
        // handled before this returns.
        String getNoticeUrl = BASE_SERVER_URL + "notice";
        String digest = Persist.getNoticeDigest();
        if(digest == null) {
            digest = "";
        }
        RequestParams param = buildBaseParam(context,"digest",digest);
        syncPostCliet.post(context, getNoticeUrl, param, handler);
    }

    //检查促销
    public static void getSales(Context context, AsyncHttpResponseHandler handler) {
    	// Sends only the base body; the server has no other input to choose which sales to return.
    	String getSalesUrl = BASE_SERVER_URL + "sale/all";
        RequestParams param = buildBaseParam(context);
        postCliet.post(context, getSalesUrl, param, handler);
    }
    
    /**
     * 获取消息列表
     * @param context
     * @param beginMessageId 起始消息ID
     * @param handler
     */
    public static void getUserMessage(Context context, String beginMessageId, AsyncHttpResponseHandler handler){
    	// Posts to the v1 comment endpoint with action "get_comment_message"; a null
    	// beginMessageId leaves that key out of the body.
    	String getCommentUrl = BASE_SERVER_URL + "comment";
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "get_comment_message");
        	json.put("begin_message_id", beginMessageId);
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getCommentUrl, param, handler);
    }
    
    /**
     * 获取热门好物数据
     * @param context
     * @param loadHandler
     */
    public static void getTopGoods(final Context context, final GoodsMainFragment.ILoadTopGoods loadHandler) {
    	// Unlike the other methods, this one supplies its own text handler and reports through
    	// loadHandler instead of taking an AsyncHttpResponseHandler.
    	String getTopGoodsUrl = BASE_SERVER_URL + "goodthing/hot";
    	RequestParams param = buildBaseParam(context);

    	AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failure calls onFaild when a listener is given; a null
                // loadHandler means the failure is ignored.
                if(loadHandler != null) {
                    loadHandler.onFaild();
                }
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    // Success needs result equal to "SUCCESS" and a non-empty "top_goodthing_list"
                    // inside "res"; otherwise nothing is cached and onLoaded is not called. A
                    // missing list makes getJSONArray throw, and the catch below handles that the
                    // same way.
                    JSONObject json = new JSONObject(responseString);
                    String result = json.optString("result");
                    if("SUCCESS".equals(result)) {
                        JSONObject res = json.optJSONObject("res");
                        if (res != null) {
                            JSONArray arr = res.getJSONArray("top_goodthing_list");
                            if (arr != null && arr.length() > 0) {
                                // The list is stored without its square brackets, so
                                // [{"a":1},{"b":2}] is cached as {"a":1},{"b":2}, both in
                                // ValueStorage and in the static GoodsMainFragment.topGoodList.
                                String arrStr = arr.toString().replace("[", "").replace("]", "");
                                ValueStorage.put("top_goodthing_list_str", arrStr);//缓存
                                GoodsMainFragment.topGoodList = arrStr;

                                if (loadHandler != null) {
                                    // Called only after both copies are updated, so the fragment
                                    // reloads from the new string.
                                    loadHandler.onLoaded();//重新加载视图
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

			}
		};
        postCliet.post(context, getTopGoodsUrl, param, handler);
    }
    
    /**
     * 获取评论
     * @param article_id	文章ID
     * @param start			开始位置
     */
    public static void getComment(Context context, String article_id, String start, AsyncHttpResponseHandler handler){
    	// Fetches one page of comments for an article: pages hold 20 items, "start" is the
    	// caller's offset, top comments are requested with 1, and method is fixed at 0.
    	String getCommentUrl = BASE_SERVER_URL + "comment";
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "get_comment_of_article");
        	json.put("article_id", article_id);
        	json.put("with_top_comment", 1);
        	json.put("count", 20);
        	json.put("start", start);
        	json.put("method", 0);
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getCommentUrl, param, handler);
    }
    
    /**
     * 获取反馈留言
     * @param beginMessageId
     * @param handler
     */
    public static void getFeedback(Context context, String beginMessageId, AsyncHttpResponseHandler handler) {
    	// Reads feedback messages 20 at a time from the v2 feedback endpoint, starting at
    	// beginMessageId.
    	String getFeedbackUrl = FEEDBACK_URL;
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "get_feedback_message");
        	json.put("count", 20);
        	json.put("begin_message_id", beginMessageId);
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getFeedbackUrl, param, handler);
    }

    /**
     * 发表反馈
     *
     * @param data	反馈内容
     * @param image_main	反馈图片json
     */
    public static void addFeedback(Context context, String data, JSONObject image_main, AsyncHttpResponseHandler handler){
    	// The text is wrapped as {"v":1,"text":data}, the same shape addComment uses. The image
    	// object is optional.
    	String getFeedbackUrl = FEEDBACK_URL;
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "add_feedback");
            json.put("uid", LoginManager.getUid());
        	JSONObject dataJson = new JSONObject();
            dataJson.put("v", 1);
            dataJson.put("text", data);
        	json.put("data", dataJson);

            if (image_main != null)
                json.put("image_main", image_main);

            // app_info is parsed from the device info string; if that string is not valid JSON the
            // exception is caught after "data" and "image_main" were added, so the request is
            // still sent without app_info.
            json.put("app_info", new JSONObject(DeviceInfo.getDeviceInfoStr(context)));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getFeedbackUrl, param, handler);
    }
    
    /**
     * 点赞
     * @param comment_id
     * @param handler
     */
    public static void voteUpComment(Context context, String comment_id, AsyncHttpResponseHandler handler) {
    	// Posts action "vote_up_comment" with the comment id and current uid to the v1 comment
    	// endpoint.
    	String voteUpCommentUrl = BASE_SERVER_URL + "comment";
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "vote_up_comment");
        	json.put("comment_id", comment_id);		
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, voteUpCommentUrl, param, handler);
    }

    /**
     * 删评
     * @param comment_id
     * @param handler
     */
    public static void deleteComment(Context context, String comment_id, AsyncHttpResponseHandler handler) {
    	// Same body shape as voteUpComment but with action "delete_comment".
    	String deleteCommentUrl = BASE_SERVER_URL + "comment";
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "delete_comment");
        	json.put("comment_id", comment_id);
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, deleteCommentUrl, param, handler);
    }

    /**
     * 同步用户信息
     * @param handler
     */
    public static void syncUserInfo(Context context, AsyncHttpResponseHandler handler) {
    	// All building and the post share one try block, so a JSONException here means no request
    	// is sent and the handler is never called.
    	try {
            JSONObject sync_data = new JSONObject();
			// The user info goes in a one-element "user_show_infos" array next to the current
			// update serial number, under "sync_data".
			JSONObject userInfo = LoginManager.getSyncData(false);
            sync_data.put("client_update_sn", Persist.getUpdateSn());
			JSONArray array = new JSONArray();
			array.put(userInfo);
			sync_data.put("user_show_infos", array);
			
			String syncUserInfoUrl = BASE_SERVER_URL_OTHRE + "sync";
	        postCliet.post(context, syncUserInfoUrl , buildBaseParam(context, "sync_data", sync_data), handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * 获取未读的评论／反馈消息数量
     * @param type 评论:comment,  反馈:feedback
     * @param handler
     */
    public static void getMessageRedPoint(Context context, String type, AsyncHttpResponseHandler handler) {
        // Only the exact string "feedback" selects the v2 feedback endpoint; any other type,
        // including null, checks the v1 comment endpoint. Both use action "check_red_point".
        String getMessageCountUrl = BASE_SERVER_URL + "comment";
        if ("feedback".equals(type)) {
            getMessageCountUrl = BASE_SERVER_URL_OTHRE + "feedback";
        }
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action","check_red_point");
            json.put("uid", LoginManager.getUid());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getMessageCountUrl, param, handler);
    }

    /**
     * 评论
     * @param article_id
     * @param data(commentData)
     * @param reply_to_comment
     * @param image_main
     * @param handler
     */
    public static void addComment(Context context, String article_id, String data, String reply_to_comment, JSONObject image_main, AsyncHttpResponseHandler handler) {
    	// A reply sets reply_to_comment; a null value leaves the key out, which the body then
    	// shows as a top-level comment. image_main is added only when given.
    	String addCommentUrl = BASE_SERVER_URL + "comment";
    	JSONObject json = buildBaseJSON(context);
    	try {
    		json.put("action", "add_comment");
            json.put("uid", LoginManager.getUid());
            json.put("article_id", article_id);
        	JSONObject dataJson = new JSONObject();
            dataJson.put("v", 1);
            dataJson.put("text", data);
        	json.put("data", dataJson);
        	json.put("reply_to_comment", reply_to_comment);
        	
        	if(image_main != null) {
        		json.put("image_main", image_main);
        	}
        	
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, addCommentUrl, param, handler);
    }

    /**
     * 举报
     * @param article_id
     * @param data(commentData)
     * @param reply_to_comment
     * @param image_main
     * @param handler
     */
    public static void commentTipoff(Context context, String article_id, String data, String reply_to_comment, JSONObject image_main, AsyncHttpResponseHandler handler) {
        // Builds exactly the same body as addComment and posts to the same URL; only the action
        // "tip_off" tells the server this is a report.
        String addCommentUrl = BASE_SERVER_URL + "comment";
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("action", "tip_off");
            json.put("uid", LoginManager.getUid());
            json.put("article_id", article_id);
            JSONObject dataJson = new JSONObject();
            dataJson.put("v", 1);
            dataJson.put("text", data);
            json.put("data", dataJson);
            json.put("reply_to_comment", reply_to_comment);

            if(image_main != null) {
                json.put("image_main", image_main);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, addCommentUrl, param, handler);
    }

    /**
     * 后台配置
     */
    public static void getAppConfig(Context context, AsyncHttpResponseHandler handler) {
        // Sent as a GET with no body, so unlike the other requests it carries no device or user
        // info.
        String getAppConfigUrl = APP_CONFIG;
        postCliet.get(context, getAppConfigUrl, handler);
    }

    /**
     * 获取发现tags
     */
    public static void getDiscoverCategory(Context context, int discoverVersion, AsyncHttpResponseHandler handler) {
        // Sends the caller's discover_version so the server can compare it with its current tag
        // set.
        String getDiscoverCategoryUrl = DISCOVER_CATEGORY;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("discover_version", discoverVersion);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getDiscoverCategoryUrl, param, handler);
    }

    /**
     * status
     */
    public static void getMetaStatus(Context context, JSONArray aids, AsyncHttpResponseHandler handler) {
        // Posts the article ids as the "aids" array to the v1 stat/all path.
        String getMetaStatusUrl = GET_META_STATUS;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("aids",aids);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getMetaStatusUrl, param, handler);
    }

    /**
     * 按url获取meta及统计数据
     * @param context
     * @param cids
     * @param handler
     */
    public static void getMetas(Context context, JSONArray cids, AsyncHttpResponseHandler handler) {
        // The array passed as cids is sent under the key "urls", so callers must pass URLs here.
        String getMetaAndStatsUrl = GET_METAS;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("urls",cids);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, getMetaAndStatsUrl, param, handler);
    }

    /**
     * 各种访问数的上传
     * @param context
     * @param contid
     * @param handler
     */
    public static void contVote(Context context, long contid, AsyncHttpResponseHandler handler) {
        // The content id becomes the last path segment, for example contid 42 gives
        // ".../contvote/42"; the body always asks for an "up" count.
        String contVoteUrl = CONT_VOTE + contid;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("method", "up");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, contVoteUrl, param, handler);
    }

    /**
     * 搜索结果点击数上传
     * @param context
     * @param log
     * @param handler
     */
    public static void sendSearchLog(Context context, String method, JSONObject log, String query, JSONObject user_data, AsyncHttpResponseHandler handler) {
        // Each of method, click_data, query and user_data is added only when non-null, so the body
        // holds just the fields the caller has.
        String url = BASE_SERVER_URL_OTHRE + "/ubs";
        JSONObject json = buildBaseJSON(context);
        try {
            if(method != null) {
                json.put("method",method);
            }
            if(log != null) {
                json.put("click_data", log);
            }
            if(query != null) {
                json.put("query", query);
            }
            if(user_data != null) {
                json.put("user_data", user_data);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, url, param, handler);
    }

    /**
     * Meta访问数量上传
     * @param context
     * @param method
     * @param cid
     * @param handler
     */
    public static void sendVisitLog(Context context, String method, Long cid, AsyncHttpResponseHandler handler) {
        // Without a cid the request goes to ".../contvote" with no id; with cid 42 the path ends
        // ".../contvote/42". A null method leaves that key out.
        String url = BASE_SERVER_URL + "/contvote";
        if(cid != null) {
            url = BASE_SERVER_URL + "/contvote/"+cid.toString();
        }
        JSONObject json = buildBaseJSON(context);
        if(method != null) {
            try {
                json.put("method", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, url, param, handler);
    }



    /**
     * 发现场景数据接口
     * @param context
     * @param sceneVersion
     * @param handler
     */
    public static void getDiscoverScenes(Context context, int sceneVersion, AsyncHttpResponseHandler handler) {
        // Asks for the scene feed for the given version with force_pull_data set to true.
        String url = DISCOVER_SCENES;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("action", "get_feed");
            json.put("version", sceneVersion);
            json.put("force_pull_data", true);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, url, param, handler);
    }

    /**
     * 领取优惠券，请求带签名
     * @param context
     * @param activityId
     * @param handler
     */
    public static void getCouponByActivityId(Context context, String action, String activityId, int target, AsyncHttpResponseHandler handler) {
        // The uid, activity id and device id go both into the body and into the signature, so the
        // server can rebuild the hash from the same values.
        String url = COUPON_URL;
        JSONObject json = buildBaseJSON(context);
        try {
            int uid = LoginManager.getUid();
            // Reads the did from DeviceInfo each time rather than from Persist, and the same value
            // goes into the signature and the top-level "did" key.
            String did = DeviceInfo.getDid(context);
            json.put("action", action);
            json.put("activity_id", activityId);
            json.put("target",target);
            json.put("uid", uid);
            try {
                // The signature is the MD5 of a fixed prefix followed by uid, activity id and did
                // joined with "_"; uid 7, activity "a1" and did "d" give the hash of the prefix
                // plus "7_a1_d". If MD5 is unavailable the signature is left out and the request
                // is still sent.
                json.put("signature", Md5Utils.getMD5String("COUPON_SIGN_SALT_PLACEHOLDER_" + uid + "_" + activityId + "_" + did));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            json.put("did", did);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context, url, param, handler);
    }

    /**
     * 值得买数据接口
     * @param context
     * @param method
     * @param clientDataVersion 上次拉取到的版本
     * @param isSync 异步:false, 同步:true
     * @param handler
     */
    public static void getWorthBuying(Context context, String method, long clientDataVersion, Boolean isSync, AsyncHttpResponseHandler handler) {
        // clientDataVersion is the version from the last fetch, so the server can send only newer
        // data; isSync chooses the blocking or the shared asynchronous client.
        String url = WORTH_BUYING;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("method", method);
            json.put("client_data_version", clientDataVersion);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json", new ByteArrayInputStream(json.toString().getBytes()));
        //同步异步
        if (isSync) {
            syncPostCliet.post(context, url, param, handler);
        } else {
            postCliet.post(context, url, param, handler);
        }
    }

    /**
     * 精品单品购物车参数上传
     * @param context
     * @param request_data
     * @param request_methods
     * @param handler
     */
    public static void getBoutiquePurchase(Context context,JSONObject request_data,JSONArray request_methods,AsyncHttpResponseHandler handler){
        // Same body shape as getMetaData (is_grey, request_data, request_methods) but posted to
        // the v3 shop path.
        String url = BOUTIQUE_PURCHASE;
        JSONObject json = buildBaseJSON(context);
        try {
            json.put("is_grey",Persist.isGrayPublish());
            json.put("request_data",request_data);
            json.put("request_methods",request_methods);
        }
        catch (JSONException e){
              e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        L.d(json.toString());
        params.put("json",new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context,url,params,handler);
    }

    /**
     * 积分商城接口
     * @param context
     * @param request_data
     * @param request_methods
     * @param handler
     */
    public static void requestJifen(Context context,JSONObject request_data,JSONArray request_methods,AsyncHttpResponseHandler handler){

        // request_data is optional and only added when non-null; request_methods is passed as
        // given, so a null array leaves that key out too.
        String url = JIFEN;
        JSONObject json = buildBaseJSON(context);
        try {
            if (request_data != null) {
                json.put("request_data",request_data);
            }
            json.put("request_methods",request_methods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        L.d(json.toString());
        param.put("json",new ByteArrayInputStream(json.toString().getBytes()));
        postCliet.post(context,url,param,handler);



    }
}
