// Plain stand-in for the Alibaba Wantu media SDK: the token request of a namespace, answered by
// this machine (the files stay here), with a token valid for a day.
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.NetworkResponse;

import org.json.JSONObject;

import java.util.UUID;

class UploadHttpUtils {
    static NetworkResponse token(String namespace) throws Exception {
        JSONObject json = new JSONObject();
        json.put("token", UUID.randomUUID().toString());
        json.put("expiration", System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        return new NetworkResponse(200, json.toString());
    }
}
