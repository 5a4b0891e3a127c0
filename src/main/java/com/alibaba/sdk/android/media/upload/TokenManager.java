/*
 * Keeps one upload token per namespace, caching it in a static map and persisting it to
 * preferences as a JSON string with "token" and "expiration" keys. init must run first: it creates
 * the map and reloads every stored entry. Before an upload, check asks isNeedRequest whether the
 * token is missing or close to expiring. If so, performRequest fetches a new one over HTTP, and
 * parseToken stores the result through put. A failed fetch is reported to the upload task and to
 * the reporter.
 */
package com.alibaba.sdk.android.media.upload;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.sdk.android.media.SessionProvider;
import com.alibaba.sdk.android.media.UploadReporter;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.PreferenceUtils;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenManager {
    private static final String TAG = "TokenManager";
    /**
     * Refresh margin of 30 minutes, or 1,800,000 ms, taken before a token's expiration.
     */
    private static final long TIME = 1000 * 60 * 30;
    private static PreferenceUtils mPreferenceUtils;
    /**
     * Created by init, so put, get, remove and check need init to have run with a non-null
     * PreferenceUtils.
     */
    private static Map<String, TokenInfo> mTokens;
    /**
     * Starts false and becomes true once a non-blank session id has been seen; it is never reset
     * here.
     */
    private static boolean refershSid = false;

    public static void init(Context context) {
        mPreferenceUtils = PreferenceUtils.getInstance(context);
        if (mPreferenceUtils == null) {
            Log.e(TAG, " mPreferenceUtils == null ");
            return;
        }
        // Every key in these preferences is read as a namespace, and its value as the token JSON.
        Map<String, ?> tokens = mPreferenceUtils.getPreferences().getAll();
        mTokens = new HashMap<String, TokenInfo>();
        if (tokens != null && !tokens.isEmpty()) {

            Iterator<?> iter = tokens.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String namespace = (String) entry.getKey();

                TokenInfo tokenInfo = createToken(namespace, (String) entry.getValue());
                if (tokenInfo != null) {
                    mTokens.put(namespace, tokenInfo);
                } else {
                    // Entries that are blank or not valid token JSON are deleted, so they are not
                    // parsed again on the next start.
                    mPreferenceUtils.remove(namespace);
                }
            }
        }
    }

    /**
     * Updates both the in-memory map and the stored preference, so the token survives a restart; a
     * null token is only logged.
     */
    public static void put(TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            Log.e(TAG, "put   token== null");
            return;
        }
        mTokens.put(tokenInfo.namespace, tokenInfo);
        mPreferenceUtils.commit(tokenInfo.namespace, getJSONString(tokenInfo));
    }

    public static void remove(String namespace) {
        if (namespace == null) {
            Log.e(TAG, "remove   namespace== null");
            return;
        }
        mTokens.remove(namespace);
        mPreferenceUtils.remove(namespace);
    }

    public static TokenInfo get(String namespace) {
        if (namespace == null) {
            Log.e(TAG, "get   namespace== null");
            return null;
        }
        return mTokens.get(namespace);
    }


    /**
     * Falls back to the stored preference when the map has no entry. Example: a token with expire
     * = now + 20 minutes gives 20 min < 30 min, so a new one is requested; with now + 40 minutes
     * it is kept.
     */
    private static boolean isNeedRequest(String namespace) {
        TokenInfo tokenInfo = mTokens.get(namespace);
        if (tokenInfo == null) {
            tokenInfo = createToken(namespace, mPreferenceUtils.getValue(namespace));
            if (tokenInfo != null) {
                mTokens.put(namespace, tokenInfo);
            }
        }
        // 过期时间在30分钟内，请求新token
        return tokenInfo == null || tokenInfo.expire < System.currentTimeMillis() + TIME;
    }

    /**
     * Returns true when a usable token is present or was just fetched. On failure it calls
     * onUploadFailed on the task itself before returning false.
     */
    public static boolean check(UploadTaskImpl uploadTaskImpl) {
        Log.i(TAG, "checkToken  start ");
        String namespace = uploadTaskImpl.namespace;

        UploadFailReason failReason;
        // Checks that share this namespace String object run the expiry test and the fetch one at
        // a time, so they don't each request a token.
        synchronized (namespace) {
            if (isNeedRequest(namespace)) {
                // Session ids are looked up only until the first non-blank one is found.
                if (!refershSid){
                    String sid = SessionProvider.getSessionId();
                    refershSid = !StringUtils.isBlank(sid);
                }
                failReason = performRequest(namespace);

                if (failReason != null) {
                    uploadTaskImpl.onUploadFailed(failReason);
                    return false;
                }
            }
        }

        Log.i(TAG, "checkToken success");
        return true;
    }

    /**
     * Returns null on success. Otherwise it returns a reason built from the response, the
     * exception message, or a default reason when the response was null.
     */
    private static UploadFailReason performRequest(String namespace) {
        Log.i(TAG, " performRequest start ");
        UploadFailReason uploadFailReason = null;
        boolean success = false;
        long startTime = SystemClock.elapsedRealtime();
        try {
            NetworkResponse response = UploadHttpUtils.token(namespace);
            if (response != null) {
                // parseToken runs only for an OK response; a bad body counts as failure even with
                // an OK status.
                success = response.isOk() && parseToken(namespace, response.getStrBody());

                if (!success) {
                    uploadFailReason = new UploadFailReason(response);
                }
            }
        } catch (Exception e) {
            uploadFailReason = new UploadFailReason(e.getMessage());
            e.printStackTrace();
        } finally {
            if (!success && uploadFailReason == null) {
                uploadFailReason = new UploadFailReason();
            }
            if (success) {
                Log.i(TAG, "performRequest success");
            } else {
                Log.i(TAG, "performRequest fail:" + uploadFailReason.toString());
            }
            long time = SystemClock.elapsedRealtime() - startTime;
            // The time is measured with elapsedRealtime, so clock changes don't skew it, and a
            // report is sent on every path.
            UploadReporter.report("token", 0, time, success ? 1 : 0, uploadFailReason);
        }
        return uploadFailReason;
    }


    /**
     * On success the new token is cached and persisted through put; a missing key or bad JSON
     * returns false with nothing stored.
     */
    private static boolean parseToken(String namespace, String tokenStr) {
        try {
            JSONObject tokenJson = new JSONObject(tokenStr);
            String tokenValue = tokenJson.getString("token");
            long expriete = tokenJson.getLong("expiration");
            put(new TokenInfo(namespace, tokenValue, expriete));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null if building the JSON throws, so callers may receive a null value to store.
     */
    public static String getJSONString(TokenInfo t) {
        String value = null;
        try {
            JSONObject object = new JSONObject();
            object.put("token", t.token);
            object.put("expiration", t.expire);
            value = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null for blank input, for invalid JSON or when either key is missing.
     */
    private static TokenInfo createToken(String namespace, String value) {
        if (!StringUtils.isBlank(value)) {
            try {
                JSONObject json = new JSONObject(value);
                String t = json.getString("token");
                long e = json.getLong("expiration");
                return new TokenInfo(namespace, t, e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
