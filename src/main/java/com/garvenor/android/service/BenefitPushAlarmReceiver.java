/*
 * Handles one alarm broadcast in two modes, chosen by the "type" extra. With no type, a foreground
 * app gets a refresh broadcast. Otherwise a coupon notification is built from the "benefit_data"
 * JSON. Tapping that notification sends a broadcast back to this same receiver with type
 * "notification". That takes the second branch, which opens SplashActivity in a new task tagged
 * with pushType "benefit".
 */
package com.garvenor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvenor.android.R;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;

import org.json.JSONArray;
import org.json.JSONException;

public class BenefitPushAlarmReceiver extends BroadcastReceiver {

    /**
     * Action set on the tap intent built in getNotification, so a notification click arrives as a
     * broadcast with this action.
     */
    public final static String ACTION = "com.garvenor.android.service.BenefitPushAlarmReceiver";

    /**
     * The check-in receiver and service also post with id 0, so a new notification from any of
     * them replaces the one showing.
     */
    private static final int NOTIFICATION_FLAG_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("闹钟触发！~~~~~");

        Persist.init(context);

        String type = intent.getStringExtra("type");
        // An empty or missing type means the alarm itself fired, not a notification tap.
        if (TextUtils.isEmpty(type)) {
            // While the app is in front no notification is shown; the running screens are asked to
            // refresh instead.
            if (GlobalUtil.checkAppIsFront(context)) {
                Intent refreshBenefiIntent = new Intent();
                refreshBenefiIntent.setAction("com.garvenor.android.action.REFRESH_BENEFIT");
                context.sendBroadcast(refreshBenefiIntent);
            } else {
                // When benefit_data is missing, getNotification returns null and showNotification
                // posts nothing.
                showNotification(context, getNotification(context,intent));
            }
        } else  {//类型为notification
            // The incoming intent is reused, so its extras, including type and benefit_data, reach
            // SplashActivity along with pushType.
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setAction("android.intent.action.MAIN");
            intent.putExtra("pushType", "benefit");

            ComponentName cn = new ComponentName("com.garvenor.android", "com.garvenor.android.activity.SplashActivity");
            intent.setComponent(cn);
            // NEW_TASK is needed to start an activity from a receiver context, and with CLEAR_TASK
            // any existing task is cleared first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return;
        }
    }

    /**
     * Counts the array entries and sums their "discount" values. For example,
     * [{"discount":5},{"discount":10}] gives a count of 2 and a sum of 15. If parsing fails, both
     * stay 0 and the notification is still built.
     */
    private Notification getNotification (Context context, Intent intent) {
        String benefitStr = intent.getStringExtra("benefit_data");
        if (TextUtils.isEmpty(benefitStr)) {
            return null;
        }

        JSONArray benefitArray;
        int couponCount = 0;
        int couponSum = 0;
        try {
            benefitArray = new JSONArray(benefitStr);
            couponCount = benefitArray.length();
            for (int i = 0; i < benefitArray.length(); i++) {
                // optInt yields 0 when an entry has no discount.
                couponSum += benefitArray.optJSONObject(i).optInt("discount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

       intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "notification");
        bundle.putString("benefit_data", benefitStr);
        intent.putExtras(bundle);
        intent.setAction(ACTION);
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent is cancelled, so
        // a tap delivers the newest benefit_data.
        PendingIntent mPendingIntent =  PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = null;
        notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("您有"+couponCount+"张总价值"+couponSum+"元的优惠券可用，点击查看")
                .setContentTitle("有可用的优惠券啦")
                .setContentText("您有"+couponCount+"张总价值"+couponSum+"元的优惠券可用，点击查看")
                .setContentIntent(mPendingIntent)
                .setNumber(1).getNotification();
        // The notification dismisses itself when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    private void showNotification(Context context, Notification notification) {
        if (notification == null) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_FLAG_ID,notification);// 通知一下才会生效哦
    }
}
