// Plain stand-in for the Alibaba OpenIM service (the IM service itself is not rebuilt). Login
// checks the account and password it is given and reports success or failure to the app's
// callback; the chatting screen is asked for by an intent that names the contact.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;

public class YWIMKit {
    public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String userId;
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(final YWLoginParam param, final IWxCallback callback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!YWAPI.isInited()) {
                            callback.onError(-1, "YWAPI 未初始化");
                        } else if (param == null || TextUtils.isEmpty(param.userId) || !param.userId.equals(userId)) {
                            callback.onError(1, "账号不符");
                        } else if (TextUtils.isEmpty(param.password)) {
                            callback.onError(2, "密码为空");
                        } else {
                            imCore.wxAccount = param.userId;
                            callback.onSuccess(param.userId);
                        }
                    }
                });
            }
        };
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        Intent intent = new Intent(ACTION_CHATTING);
        intent.putExtra("appKey", appKey);
        intent.putExtra("userId", userId);
        intent.putExtra("targetId", contact.getUserId());
        intent.putExtra("targetGroupId", contact.getGroupId());
        return intent;
    }
}
