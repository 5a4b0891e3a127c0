/*
 * Sends usage and analytics logs through HttpManager. Most methods build a small JSON payload and
 * post it with a handler that only writes the reply to the debug log. Most payloads add the user
 * id only when LoginManager reports a login. Operation logs can instead be queued: the save
 * methods append entries to one JSON array kept by Persist, and the sendOpertionLog overloads post
 * that array and empty the store when the server answers with a SUCCESS result. Failed sends are
 * only logged and nothing retries them.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.network.HttpManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogStat {

    /**
     * Written into the url field of each payload built by getBaseLogData.
     */
    public static final String DOC_LOG_BASE_URL = "https://c.example-app.example/view/app/";

    public static void accessStat(Context context, Long cid) {
        // Both overloads send an access visit, and this one takes the content id directly.
        visitLog(context, "access", cid);
    }

    public static void accessStat(Context context, String url) {
        // The id comes from the locally stored Meta for this url. With no match the visit is still
        // sent, with a null cid.
        Meta meta = MetaDaoManager.getByUrl(context, url);
        Long cid = meta != null ? meta.getCid() : null;
        visitLog(context, "access", cid);
    }

    private static void visitLog(Context context, String action, Long cid) {
        // The handler only logs the reply, on success and on failure alike, so callers never learn
        // the outcome.
        HttpManager.sendVisitLog(context, action, cid, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                L.d(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                L.d(responseString);
            }

        });
    }

    public static void zdmVisitLog(Context context, JSONObject obj) {
        // The caller's object is posted as given, and nothing is added to it.
        HttpManager.sendZdmVisitLog(context, obj, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                L.d(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                L.d(responseString);
            }
        });
    }


    public static void searchClickLog(Context context, String url) {

        Meta meta = MetaDaoManager.getByUrl(context, url);
        // Unlike accessStat, a url with no stored Meta sends nothing at all.
        if (meta == null)
            return;
        try {
            JSONObject jo = new JSONObject();
            // For a logged-out user the uid is left out, not sent empty.
            if (LoginManager.isLogin()) {
                jo.put("uid", LoginManager.getUid());
            }
            jo.put("cid", meta.getCid());
            jo.put("title", meta.getTitle());
            jo.put("url", meta.getUrl());
            jo.put("client", "android");
            // This call fills the action and payload slots and leaves the next two null. searchLog
            // leaves the first two null and passes the keyword and payload instead, so keep this
            // argument order when editing either call.
            HttpManager.sendSearchLog(context, "log_search_click", jo, null, null, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    L.d(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    L.d(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送搜索词
     */
    public static void searchLog(Context context, String keyword, String from) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            if (LoginManager.isLogin()) {
                jo.put("uid", LoginManager.getUid());
            }
            // Unlike the click log, a search entry carries the device id and where the search
            // started.
            jo.put("did", DeviceInfo.getDid(context));
            jo.put("from", from);
            jo.put("client", "android");
            HttpManager.sendSearchLog(context, null,null, keyword, jo, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    L.d(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    L.d(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void checkinLog(Context context, String logInfo, String action, String cid) {

        JSONObject jo = null;
        try {
            jo = new JSONObject();
            if (LoginManager.isLogin()) {
                jo.put("uid", LoginManager.getUid());
            }
            // clientTime is in milliseconds, while the timestamp fields elsewhere in this class
            // are in seconds.
            jo.put("clientTime", System.currentTimeMillis());
            jo.put("networkResult", logInfo);
            jo.put("operation", action);
            jo.put("pageName", cid);
            jo.put("ready", 1);

            // The entry is wrapped once more, under logInfo, before it is sent.
            JSONObject json = new JSONObject();
            json.put("logInfo", jo);

            HttpManager.sendOtherLog(context, null,"1114", json, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    L.d(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    L.d(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object holding the common fields. On a JSONException it is returned with only
     * the fields set before the error. timestamp is in seconds, so 123456789 ms becomes 123456.
     */
    public static JSONObject getBaseLogData(Context context) {
        JSONObject logData = new JSONObject();
        try {
            // user is written even when logged out and holds whatever getUid returns at that time.
            logData.put("user", LoginManager.getUid());
            logData.put("timestamp", System.currentTimeMillis() / 1000);
            logData.put("isIOS", false);
            String version = DeviceInfo.getAppVersionName(context);
            logData.put("clientVersion", version);
            logData.put("url", DOC_LOG_BASE_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logData;
    }
    /**
     * 点踩点赞删除统计
     */
    public static void sendOpertionLog(Context context, String action,JSONObject logData) {
        // The common fields are written into the caller's own object, so an object used again
        // carries the latest values. A null logData is still passed to contVote unchanged.
        if (null != logData) {
            try {
                logData.put("user", LoginManager.getUid());
                logData.put("timestamp", System.currentTimeMillis() / 1000);
                logData.put("isIOS", false);
                String version = DeviceInfo.getAppVersionName(context);
                logData.put("clientVersion", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HttpManager.contVote(context, action, logData, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
            }
        });
    }

    /**
     * 展开统计
     */
    public static void docExpandLog(Context context, String action,JSONObject logData) {
        // A null logData sends nothing, unlike sendOpertionLog, which posts it anyway.
        if (null != logData) {
            HttpManager.docExpandLog(context, action, logData, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    L.d(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                }
            });
        }
    }

    /**
     * 推送开关统计
     */
    public static void pushTurnOnOrOffLog(Context context, int notiStauts) {
        try {
            JSONObject jo = new JSONObject();
            if (LoginManager.isLogin()) {
                jo.put("uid", LoginManager.getUid());
            }
            jo.put("notiStauts", notiStauts);
            HttpManager.sendOtherLog(context, null,"1120", jo, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    L.d(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    L.d(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one entry and then flushes once the queue holds more than 100. The 101st entry starts
     * a send, and so does every later save until a send succeeds and empties the store.
     */
    public static void saveOperationLogData(Context context, String action,JSONObject logData) {
        // An empty action drops the entry.
        if (TextUtils.isEmpty(action))
            return;

        String json = Persist.getGeneralLog();
        try {
            JSONArray jsonArray = new JSONArray();
            // An empty stored string starts a new array. Text that fails to parse throws
            // JSONException, so this entry is lost and the store is left as it was.
            if (!TextUtils.isEmpty(json))
                jsonArray = new JSONArray(json);
            JSONObject jo = new JSONObject();
            jo.put("action", action);
            if (logData != null){
                jo.put("log_info",logData);
            }
            jo.put("timeStamp", System.currentTimeMillis() / 1000);
            L.d(jo.toString());
            jsonArray.put(jo);

            // The whole array is rewritten on every save, so each save costs more as the queue
            // grows.
            Persist.setGeneralLog(jsonArray.toString());
            if (jsonArray.length() > 100) {
                sendOpertionLog(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a user-operation entry in the same store as saveOperationLogData but never starts a
     * flush itself. These entries wait for the next send.
     */
    public static void saveOperationLog(Context context, String param, String cid) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        String json = Persist.getGeneralLog();
        try {
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(json)) {
                jsonArray = new JSONArray(json);
            }
            JSONObject item = new JSONObject();
            item.put("action", "zdm_user_opreation");
            item.put("info", param);
            item.put("className", cid);
            // Each entry carries both a readable local time and a timestamp in seconds.
            item.put("time", Formater.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            item.put("timeStamp", System.currentTimeMillis() / 1000);
            JSONObject deviceInfo = HttpManager.buildBaseJSON(context);
            // Only the device_info part of the base request JSON is kept, and a null result leaves
            // device out.
            if (deviceInfo != null) {
                item.put("device", deviceInfo.optJSONObject("device_info"));
            }
            jsonArray.put(item);
            Persist.setGeneralLog(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送点赞等其他行为日志
     */
    public static void sendOpertionLog(Context context) {
        // Returns without sending when there is no context, no network or no queued data. The
        // stored string is parsed here, and the array overload does the post.
        if (context == null)
            return;
        if (!NetUtil.isNetworkAvailable(context))
            return;
        String json = Persist.getGeneralLog();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            sendOpertionLog(context, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendOpertionLog(Context context, JSONArray jsonArray) {
        if (context == null)
            return;
        if (!NetUtil.isNetworkAvailable(context))
            return;
        if (jsonArray == null || TextUtils.isEmpty(jsonArray.toString()))
            return;
        HttpManager.sendLogDataNew(context, jsonArray, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    // The queue is cleared only when the reply parses and its result is SUCCESS.
                    // Any other reply, or a failure, leaves the entries for the next send.
                    JSONObject json = new JSONObject(responseString);
                    String result = json.optString("result");
                    if ("SUCCESS".equals(result)) {
                        Persist.setGeneralLog("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    /**
     * 发送专栏日志
     */
    public static void sendTopicOperationLog(Context context, JSONObject params) {
        // Topic logs are sent at once and never queued, so with no network the entry is dropped.
        if (context == null)
            return;
        if (!NetUtil.isNetworkAvailable(context))
            return;
        if (params == null || TextUtils.isEmpty(params.toString()))
            return;
        HttpManager.sendTopicLogData(context, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    /**
     * Adds A/B test labels to json in place. Each key is looked up on its own and set only when
     * its value is not empty, so json may gain none, one or both.
     */
    public static void getABTestForLog(JSONObject json, int encryptNum) {
        if (json == null)
            return;

        long encryptNumL = (encryptNum << 32) + encryptNum;
        try {

            // 获取下发下来的变量值
            String titleKey = "ab_" + encryptNumL + "_title";
            String title = Const.getABName(null, titleKey);
            if (!TextUtils.isEmpty(title)) {
                json.put("ab_title", title);
            }
            String contentKey = "ab_" + encryptNumL + "_content";
            String content = Const.getABName(null, contentKey);
            if (!TextUtils.isEmpty(content)) {
                json.put("ab_content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
