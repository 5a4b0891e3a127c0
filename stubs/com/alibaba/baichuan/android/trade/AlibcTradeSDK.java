// Plain stand-in for the Alibaba Baichuan trade service: initialising succeeds on this machine and
// the channel is kept; no trade goes anywhere.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static String channelType;
    private static String channelName;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (application == null) {
            callback.onFailure(-1, "application 为空");
        } else {
            callback.onSuccess();
        }
    }

    public static void setChannel(String type, String name) {
        channelType = type;
        channelName = name;
    }
}
