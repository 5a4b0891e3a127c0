/*
 * A started service that posts the check-in reminder each time it is started. onCreate builds the
 * notification and its tap target once, and onStart only posts it. So the foreground check
 * reflects the moment the service was created, and later starts of a running instance repost the
 * same notification. Unlike the receiver, it also plays the default sound.
 */
package com.garvenor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvenor.android.R;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.activity.SplashActivity;
import com.garvenor.android.util.GlobalUtil;

public class CheckInAlarmService extends Service {

    public  static final String ACTION = "com.garvenor.android.service.CheckInAlarmReciver";

    private NotificationManager mManager;
    private Notification mNotification;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service works only through start requests.
        return null;

    }

    @Override
    public void onCreate() {
        initNotifiManager();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        showNotification();
    }

    @SuppressWarnings("deprecation")
    private void initNotifiManager() {
        mManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent();
        if (GlobalUtil.checkAppIsFront(this)) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
        }

        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("有调喊你来签到啦~据说连续签到天数越多，礼物越丰富哦！")
                .setContentTitle("有调签到提醒")
                .setContentText("有调喊你来签到啦~据说连续签到天数越多，礼物越丰富哦！")
                .setContentIntent(mPendingIntent)
                .setNumber(1).getNotification();

        // Adds the default sound to whatever defaults the builder set.
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    private void showNotification() {
        mManager.notify(NOTIFICATION_FLAG_ID, mNotification);// 通知一下才会生效哦
    }

    /**
     * Shares id 0 with both receivers, so these posts replace one another.
     */
    private static final int NOTIFICATION_FLAG_ID = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Service:onDestroy");
    }
}
