// Plain stand-in for the Umeng push service. Registration answers with a device token made on this
// machine (kept in preferences); aliases are kept locally. deliver() and click() hand a message to
// the message handler and the notification click handler the app has set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_standin";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UHandler messageHandler;
    private UHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // one agent per application (a new Application, as in each test, gets a fresh agent)
        if (instance == null || (app instanceof android.app.Application && instance.context != app)) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Does nothing in this stub; in Umeng it turns on the SDK's debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString("device_token", token).commit();
        }
        final String deviceToken = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(deviceToken);
                }
            }
        });
    }

    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Always reports success, at once, and keeps the alias only in memory; Umeng sends it to its
     * server.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        if (callBack != null) {
            callBack.onMessage(true, "alias added: " + type);
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) {
            aliases.remove(type);
        }
        if (callBack != null) {
            callBack.onMessage(removed, removed ? "alias removed: " + type : "alias not found: " + type);
        }
    }

    public void setMessageHandler(UHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /** A message arrives: the app's message handler gets it, while push is enabled. */
    public void deliver(UMessage msg) {
        if (messageHandler != null && prefs.getBoolean("enabled", true)) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /** The user taps the notification of a message: the app's click handler gets it. */
    public void click(UMessage msg) {
        if (clickHandler != null) {
            clickHandler.handleMessage(context, msg);
        }
    }
}
