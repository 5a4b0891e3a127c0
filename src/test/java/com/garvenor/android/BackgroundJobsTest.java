package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.activity.SplashActivity;
import com.garvenor.android.service.BenefitPushAlarmReceiver;
import com.garvenor.android.util.Persist;
import com.garvenor.backend.StandInServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Background jobs: badges and coupon alarms, push messages, alarm reminders, usage logs, auto check-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the system reports as the top task: this app's main screen, or the home screen. */
    private static void appInFront(boolean front) {
        // Replaces the task list with this single task. In the background case, its top activity
        // is a launcher component from another package.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = front ? new ComponentName(app(), MainActivity.class) : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails unless exactly one notification has been posted, so leftovers from an earlier step
        // also fail the test.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The next started activity of this class (AppHost.follow stops at the permission request MainActivity makes). */
    static Intent started(Class<?> cls) {
        // Each call consumes queued intents, including the ones of other classes it skips, so a
        // later call or AppHost.follow no longer sees them.
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " was started");
    }

    // ---- badges and coupon alarms ----

    @Test
    public void badgesFollowTheAnswersAndPushedCouponsBecomeAlarms() {
        int coupons = AppHost.requests("/v1/remind_benefit").size();
        Activity main = AppHost.launch();
        // the mall home was never looked at: what it has is new, and its tab shows the red dot
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_point_mall_tv).getVisibility());
        assertEquals(coupons, AppHost.requests("/v1/remind_benefit").size()); // coupons only for a logged-in user
        // once the mall home has been seen, the next start finds nothing new
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        main = AppHost.launch();
        assertEquals(View.GONE, main.findViewById(R.id.red_point_mall_tv).getVisibility());

        // Logging in triggers the coupon request that the anonymous start left out.
        AppHost.login(main, false);
        AppHost.settle();
        assertTrue(AppHost.requests("/v1/remind_benefit").size() > coupons);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm scheduled. Its trigger is checked to the exact
        // millisecond.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(4070908800000L, alarm.getTriggerAtMs());
        // The coupons behind the alarm are stored under benefit_push_data, so this coupon title
        // must appear in that stored text.
        assertTrue(Persist.getString("benefit_push_data", "").contains("周年庆无门槛5元券"));
    }

    // ---- push messages ----

    @Test
    public void pushClickOpensTheScreenItNames() {
        Activity main = AppHost.launch();
        // A custom-action message: custom carries the question id as JSON, and the pushType extra
        // selects the screen.
        UMessage msg = new UMessage();
        msg.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
        msg.custom = "{\"qid\":\"q7\"}";
        msg.extra.put("pushType", "topic_question");

        // With the main screen on top, the click opens the question page at once: a fragment host
        // given the fragment class and question_id q7, taken from qid.
        appInFront(true);
        PushAgent.getInstance(app()).click(msg);
        AppHost.settle();
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.garvenor.android.topic.fragment.TopicQuestionDetailFragment", shown.getStringExtra("fragment_class"));
        assertEquals("q7", shown.getBundleExtra("fragment_args").getString("question_id"));

        // from the background the app starts from its splash screen, which hands the message on to the main screen
        appInFront(false);
        PushAgent.getInstance(app()).click(msg);
        // Only the splash is started here; the target screen comes later from the splash's
        // hand-off.
        Intent cold = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), cold.getComponent().getClassName());
        // Set before the splash is built, as the coupon alarm test also does, and the next
        // assertion confirms that the splash then starts MainActivity.
        Persist.setFirstLoadMeta(false);
        // Builds the splash, takes the activity it started and builds that. That activity then
        // starts the question page through the app's queue, which started reads.
        Activity coldMain = AppHost.start(shadowOf(AppHost.start(cold)).getNextStartedActivity());
        assertTrue(coldMain instanceof MainActivity);
        assertEquals("com.garvenor.android.topic.fragment.TopicQuestionDetailFragment", started(IOCFragmentActivity.class).getStringExtra("fragment_class"));
    }

    @Test
    public void pushWithUnknownTypeOpensNothingAndUrlPushOpensThePage() {
        Activity main = AppHost.launch();
        appInFront(true);
        UMessage unknown = new UMessage();
        unknown.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
        unknown.custom = "{}";
        unknown.extra.put("pushType", "lottery");
        // follow returns the same main activity only when no screen of this app was queued, so an
        // unknown pushType opens nothing.
        PushAgent.getInstance(app()).click(unknown);
        assertTrue(AppHost.follow(main) == main);

        UMessage page = new UMessage();
        page.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
        // A message carrying a url and type 0 opens that url in DetailActivity.
        page.extra.put("url", "https://www.garvenor.com/act/push");
        page.extra.put("type", "0");
        PushAgent.getInstance(app()).click(page);
        AppHost.settle();
        assertEquals("https://www.garvenor.com/act/push", started(com.garvenor.android.activity.DetailActivity.class).getStringExtra("url"));
    }

    // ---- alarm reminders ----

    @Test
    public void couponAlarmNotifiesAndItsTapOpensTheCoupons() throws Exception {
        // With the home screen on top, the coupon alarm posts a notification instead of only
        // refreshing.
        appInFront(false);
        Intent alarm = new Intent(BenefitPushAlarmReceiver.ACTION);
        // Two coupons worth 30 and 5: the notification counts 2 coupons with a total of 35 yuan.
        alarm.putExtra("benefit_data", "[{\"id\":21,\"start_time\":4070908800,\"discount\":30},{\"id\":22,\"start_time\":4070908800,\"discount\":5}]");
        app().sendBroadcast(alarm);
        AppHost.settle();

        Notification n = onlyNotification();
        assertEquals("您有2张总价值35元的优惠券可用，点击查看", String.valueOf(shadowOf(n).getContentText()));
        // Tapping the notification starts the splash with pushType benefit, which leads through
        // main to the coupon list.
        n.contentIntent.send();
        AppHost.settle();
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("benefit", splash.getStringExtra("pushType"));
        Persist.setFirstLoadMeta(false);
        Activity coupons = AppHost.follow(AppHost.start(splash)); // splash -> main -> the coupon list
        assertTrue(coupons instanceof IOCFragmentActivity);
        assertEquals("com.garvenor.android.mall.fragment.MallBenefitFragment", coupons.getIntent().getStringExtra("fragment_class"));
        // Stored as true under a key that joins coupon 21's start_time and its id.
        assertTrue(Persist.getBoolean("benefit_time_407090880021", false));
    }

    @Test
    public void couponAlarmWhileInFrontOnlyRefreshes() {
        // With the main screen on top, the same kind of alarm posts no notification and only
        // broadcasts REFRESH_BENEFIT.
        appInFront(true);
        Intent alarm = new Intent(BenefitPushAlarmReceiver.ACTION);
        alarm.putExtra("benefit_data", "[{\"id\":21,\"discount\":30}]");
        app().sendBroadcast(alarm);
        AppHost.settle();

        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        boolean refreshed = false;
        // Scans every broadcast sent during this test, the alarm itself included. Once the refresh
        // action is found, |= keeps the result true.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            refreshed |= "com.garvenor.android.action.REFRESH_BENEFIT".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void checkInReminderNotifiesUnlessCheckedInToday() throws Exception {
        appInFront(false);
        // With the app in the background and no check-in stored for today, the reminder posts one
        // notification, and tapping it opens the splash.
        app().sendBroadcast(new Intent("com.garvenor.android.service.CheckInAlarmReciver"));
        AppHost.settle();
        Notification n = onlyNotification();
        assertEquals("有调签到提醒", String.valueOf(shadowOf(n).getContentTitle()));
        n.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Builds today's date in GMT+8 as year*10000 + month*100 + day, with +1 because Calendar
        // months start at 0. It is stored as a long so the second reminder sees today's check-in
        // and posts nothing. The earlier notification was cleared first so the emptiness check
        // sees only this broadcast.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Persist.set("last_checkin_date", (long) (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)));
        app().sendBroadcast(new Intent("com.garvenor.android.service.CheckInAlarmReciver"));
        AppHost.settle();
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    // ---- usage logs ----

    @Test
    public void searchClickIsLoggedAndQueuedLogGoesUpOnTheNextStart() {
        Activity main = AppHost.launch();
        AppHost.clickText(main.getWindow().getDecorView(), "搜索你想要的好物"); // the home search box queues a v4_homeClicked log
        // The click log is only queued in Persist; nothing has been sent yet.
        assertTrue(Persist.getGeneralLog().contains("v4_homeClicked"));

        // a tapped search result goes to the search server's click log
        Activity search = AppHost.follow(main);
        EditText input = search.findViewById(R.id.search_input_et);
        input.setText("耳机");
        // The IME search action submits the query, and its results list the title tapped next.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        AppHost.clickText(search.getWindow().getDecorView(), "一周通勤降噪耳机横评");
        List<StandInServer.Request> clicks = AppHost.requests("/v4_search/clicked_log");
        assertFalse(clicks.isEmpty());
        // The newest click log must carry the query that produced the tapped result.
        assertEquals("耳机", clicks.get(clicks.size() - 1).json.get("query"));

        // A fresh MainActivity uploads the queued log to expansion_log and then empties the local
        // queue.
        AppHost.start(new Intent(app(), MainActivity.class));
        AppHost.settle();
        List<StandInServer.Request> logs = AppHost.requests("/v2/expansion_log");
        assertFalse(logs.isEmpty());
        assertTrue(logs.get(logs.size() - 1).body.contains("v4_homeClicked"));
        assertEquals("", Persist.getGeneralLog());
    }

    // ---- auto check-in ----

    @Test
    public void autoCheckinRunsWhenALoggedInUserComesBack() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Controllers are used instead of AppHost.launch so the main screen can later be paused,
        // stopped and restarted as on a real trip to the background.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        AppHost.settle();
        // The main screen is built from the intent the splash started. The splash is then
        // destroyed so only the main screen takes part in the round trip.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        AppHost.settle();
        assertTrue(AppHost.login(main.get(), false));

        // my center -> settings: turn auto check-in on, then back to the home tab
        main.get().findViewById(R.id.personal_settings).performClick();
        // The settings click starts a fragment host, whose intent is taken from the main screen's
        // own queue.
        ActivityController<IOCFragmentActivity> settings = Robolectric.buildActivity(IOCFragmentActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.person_auto_checkin_cb).performClick();
        AppHost.settle();
        settings.pause().stop().destroy();
        main.get().findViewById(R.id.tab_style_menu_item).performClick();
        AppHost.settle();
        // The baseline is taken after login and setup, so only check-ins sent on the return are
        // counted.
        int checkins = checkins();

        // Pause and stop, then restart, start and resume, as when the user leaves the app and
        // comes back.
        main.pause().stop(); // to the background
        main.restart().start().resume(); // and back
        AppHost.settle();
        // the foreground hook checks in; the hidden my-center page, resumed too, may race it with its own (refused)
        assertTrue(checkins() > checkins);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's texts also serve as the failure message, showing what it said instead of
        // 签到成功.
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).toString(), AppHost.texts(dialog.getWindow().getDecorView()).toString().contains("签到成功"));
    }

    private static int checkins() {
        int n = 0;
        // Only /v3/jf requests whose body contains the quoted word checkin count as check-ins;
        // other /v3/jf calls are left out.
        for (StandInServer.Request r : AppHost.requests("/v3/jf")) {
            n += r.body.contains("\"checkin\"") ? 1 : 0;
        }
        return n;
    }
}
