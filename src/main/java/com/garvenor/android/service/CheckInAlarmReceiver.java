/*
 * On each alarm, posts a daily check-in reminder unless the stored last check-in date equals today
 * in the GMT+8 zone. Both dates are compared as yyyymmdd numbers. The tap target is chosen when
 * the notification is built: MainActivity if the app is in front, otherwise SplashActivity.
 */
package com.garvenor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvenor.android.R;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.activity.SplashActivity;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;

import java.util.Calendar;
import java.util.TimeZone;

public class CheckInAlarmReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_FLAG_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("闹钟触发！~~~~~");

        Persist.init(context);
        // The stored value must use the same yyyymmdd form for the comparison to work; it reads 0
        // if nothing was ever stored.
        long lastDate = Persist.getLong("last_checkin_date",0);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Calendar.MONTH counts from 0, hence the +1. The result is year*10000 + month*100 + day,
        // a single yyyymmdd number.
        long today = c.get(Calendar.YEAR)*10000 + (c.get(Calendar.MONTH)+1)*100 + (c.get(Calendar.DAY_OF_MONTH));

        // A reminder is shown when there is no stored check-in or it was on a different day.
        if (lastDate == 0 || today != lastDate) {
            showNotification(context,getNotification(context));
        }

    }

    private Notification getNotification (Context context) {
        Notification notification = null;
        Intent intent = new Intent();
        // The foreground check runs when the alarm fires, not when the user taps.
        if (GlobalUtil.checkAppIsFront(context)) {
            intent.setClass(context, MainActivity.class);
        } else {
            intent.setClass(context, SplashActivity.class);
        }

        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("TickerText:有调喊你来签到啦~据说连续签到天数越多，礼物越丰富哦！")
                .setContentTitle("有调签到提醒")
                .setContentText("有调喊你来签到啦~据说连续签到天数越多，礼物越丰富哦！")
                .setContentIntent(mPendingIntent)
                .setNumber(1).getNotification();

        // The notification dismisses itself when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    private void showNotification(Context context, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_FLAG_ID,notification);// 通知一下才会生效哦
    }
}
