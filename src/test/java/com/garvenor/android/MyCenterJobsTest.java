/*
 * Robolectric tests that drive the my-center tab end to end: each test launches the app through
 * AppHost, usually logs in, taps views, and calls AppHost.settle so the posted work runs before
 * anything is checked. Checks come from two sides. One is what the backend recorded, read with
 * AppHost.last by path. The other is what the user would see: texts, dialogs, popups, toasts and
 * started intents. The backend starts once for the class, so its request log runs across tests,
 * and assertions read the latest request for a path rather than counting from an empty log. The
 * update test sets OnlineParams and clears them in a finally block, so no other test sees a
 * published version.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.YWIMKit;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.fragment.AboutFragment;
import com.garvenor.android.fragment.MessageFragment;
import com.garvenor.android.fragment.SettingsFragment;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.fragment.TopicGoodOwnFragment;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.UpdateManager;
import com.garvenor.android.widget.LoginDialog;
import com.garvenor.backend.StandInServer;
import com.umeng.online.OnlineParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** My center (login/logout, profile, points, messages, service chat, settings, owned goods): from the start, through the my-center tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterJobsTest {

    /**
     * Runs once before the first test. The backend therefore stays up for the whole class, and its
     * recorded requests pile up from one test to the next.
     */
    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /**
     * Walks a WeChat login through to logout. It checks the registration request, the name and
     * source shown on the tab, the first-login dialog, and the three-step logout path.
     */
    @Test
    public void logInWithWechatShowsTheUserAndLogsOut() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);

        assertTrue(LoginManager.isLogin());
        // The user id is read back from ShareSDK's store for the WeChat platform after the login.
        // The test therefore ties the registration body to whatever id that login produced instead
        // of a fixed value.
        String platformUser = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
        StandInServer.Request register = AppHost.last("/v2/user");
        // auth_type 2 marks a WeChat registration here. The Weibo test below expects 1.
        assertTrue(register.body, register.body.contains("\"auth_type\":2") && register.body.contains(platformUser));
        assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserName(), text(main, R.id.personal_user_name_tv));
        assertEquals("微信登录", text(main, R.id.personal_user_source_tv));
        assertEquals(View.GONE, main.findViewById(R.id.personal_no_login_layout).getVisibility());
        // a first login: the points answer carries init 0, shown in the login message dialog
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("首次登录，获得积分奖励"));

        // log out: the name opens the profile popup, its logout button asks, the positive button logs out
        main.findViewById(R.id.personal_user_name_tv).performClick();
        // Lets the click's posted work run, so the profile popup exists before
        // getLatestPopupWindow looks it up.
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.user_logout_btn).performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the positive button lets the logout and the tab's redraw finish before
        // the login state and the no-login layout are checked.
        AppHost.settle();

        assertFalse(LoginManager.isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.personal_no_login_layout).getVisibility());
    }

    /**
     * Taps check-in while logged out and expects a LoginDialog. Tapping its Weibo button must both
     * log in and carry out the check-in that was asked for.
     */
    @Test
    public void checkInTappedLoggedOutRunsAfterAWeiboLogin() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_mycenter_menu_item).performClick();
        AppHost.settle();
        main.findViewById(R.id.personal_checkin_btn).performClick();
        AppHost.settle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        login.findViewById(R.id.login_weibo_btn).performClick();
        AppHost.settle();

        assertEquals("微博登录", text(main, R.id.personal_user_source_tv));
        assertTrue(AppHost.last("/v2/user").body.contains("\"auth_type\":1"));
        assertTrue(ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserName().startsWith("微博用户"));
        // the check-in asked for before the login ran after it: the stand-in counted it
        List<StandInServer.Request> all = AppHost.backend.requests();
        // Only requests from the latest /v2/user onward are scanned. A check-in recorded by an
        // earlier test in the shared log therefore cannot make this one pass.
        boolean checkin = false;
        for (StandInServer.Request r : all.subList(all.indexOf(AppHost.last("/v2/user")), all.size())) {
            // A request counts only if its path ends with /v3/jf and its body holds the quoted
            // word checkin. Any one match sets the flag.
            checkin |= r.path.endsWith("/v3/jf") && r.body.contains("\"checkin\"");
        }
        assertTrue(checkin);
        assertEquals("连续签到4天", text(main, R.id.personal_user_checkin_days));
    }

    /**
     * Enters an invite code the backend does not know. The code must reach the server, and the
     * refusal toast must show.
     */
    @Test
    public void inviteCodeOfNobodyIsRefused() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_invite_code_layout).performClick();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invist_str_et)).setText("NOBODY");
        dialog.findViewById(R.id.apply_btn).performClick();
        AppHost.settle();

        // The typed code is sent unchanged in the /v3/jf body.
        assertTrue(AppHost.last("/v3/jf").body.contains("NOBODY"));
        assertEquals("邀请码不正确", toastText());
    }

    /**
     * Edits the nickname through the profile popup's edit button. It checks that the commit button
     * is enabled only when text is present, that the sync request carries the name, and that the
     * tab shows the new name.
     */
    @Test
    public void nicknameReachesTheServerAndAnEmptyOneIsRefused() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_user_name_tv).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_nick_btn).performClick();
        // The edit screen is reached through AppHost.follow and is then driven as a live activity.
        Activity edit = AppHost.follow(main);

        EditText nick = edit.findViewById(R.id.user_nick_et);
        // an empty nickname can't be committed: the button is off until something is typed
        nick.setText("");
        assertFalse(edit.findViewById(R.id.commit_btn).isEnabled());
        nick.setText("调调");
        assertTrue(edit.findViewById(R.id.commit_btn).isEnabled());
        edit.findViewById(R.id.commit_btn).performClick();
        AppHost.settle();
        assertTrue(AppHost.last("/v2/sync").body.contains("调调"));
        assertTrue(edit.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller by itself. The
        // result is therefore handed to main by hand, and only then can the tab redraw with the
        // new name.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        AppHost.settle();
        assertEquals("调调", text(main, R.id.personal_user_name_tv));
    }

    /**
     * Toggles the check-in reminder and the auto check-in. Each starting state is read first, so
     * the test holds whichever way the settings begin.
     */
    @Test
    public void checkInReminderAndAutoCheckInAreSetFromTheSettings() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_settings).performClick();
        Activity settings = AppHost.follow(main);

        View remind = settings.findViewById(R.id.person_remind_checkin_cb);
        boolean reminded = remind.isSelected();
        remind.performClick();
        AppHost.settle();
        // The expected body follows the state before the click. For example, if the reminder was
        // selected, the request must hold setnotify and "off", the toast must report it closed,
        // and the view must end up unselected.
        assertTrue(AppHost.last("/v3/jf").body, AppHost.last("/v3/jf").body.contains("setnotify") && AppHost.last("/v3/jf").body.contains(reminded ? "\"off\"" : "\"on\""));
        assertEquals(reminded ? "已关闭签到提醒" : "已开启签到提醒", toastText());
        assertEquals(!reminded, remind.isSelected());

        View auto = settings.findViewById(R.id.person_auto_checkin_cb);
        boolean autoOn = auto.isSelected();
        auto.performClick();
        AppHost.settle();
        // For auto check-in only the set_autosign key is checked in the body. The on or off value
        // is shown through the toast and the selection state.
        assertTrue(AppHost.last("/v3/jf").body.contains("set_autosign"));
        assertEquals(autoOn ? "已关闭自动签到" : "已开启自动签到", toastText());
        assertEquals(!autoOn, auto.isSelected());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndSynced() throws Exception {
        // A 600 by 600 gallery photo is prepared before launch, so the app's picker has one
        // picture to list.
        AppHost.galleryPhoto("photo.png", 600, 600);

        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_user_name_tv).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_head_phote_btn).performClick();
        AppHost.settle();
        // The second popup is the picture source chooser. Its bottom button leads to the gallery
        // picker, not the camera.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_picture_btn_bottom).performClick();
        AppHost.settle();

        // the app's picture picker lists the gallery; a tap picks the photo and answers with it
        AppHost.pickPhoto(main);
        // the system crop screen answers with its 300x300 bitmap
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The crop request is matched by the system crop action string, not by a component.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Answers the crop screen with RESULT_OK and a 300 by 300 bitmap under the data extra.
        // receiveResult delivers it to main, which then uploads it.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        AppHost.settle();

        // the Wantu stand-in kept the upload in the user's dir; its URL went to the server as the new head
        File dir = new File(new File(main.getFilesDir(), "wantu"), String.valueOf(LoginManager.getUid()));
        // The upload directory is keyed by the user's uid and must hold exactly one file. That
        // file's name must appear in the sync body and in the user's stored head URL.
        assertEquals(1, dir.list().length);
        assertTrue(AppHost.last("/v2/sync").body, AppHost.last("/v2/sync").body.contains(dir.listFiles()[0].getName()));
        assertTrue(LoginManager.getUserHead().contains(dir.listFiles()[0].getName()));
    }

    /**
     * Opens the message list and checks four lines taken from the backend's messages. It then
     * follows two kinds of message to two kinds of screen.
     */
    @Test
    public void messagesShowWhatOthersDidAndLeadToTheExperience() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_message_layout).performClick();
        Activity messages = AppHost.follow(main);
        assertEquals(MessageFragment.class.getName(), messages.getIntent().getStringExtra("fragment_class"));
        // The uid is matched as an unquoted JSON number after "uid":.
        assertTrue(AppHost.last("/v3/topic/get_message").body.contains("\"uid\":" + LoginManager.getUid()));
        List<String> shown = AppHost.texts(messages.getWindow().getDecorView());
        for (String text : new String[]{"咖啡小白 评论了你的评测", "地铁上的风噪怎么样？", "通勤老王 回复了你的评论：", "希望下次加上骨传导耳机。"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // a reply under an article leads to the article's page
        AppHost.clickText(messages.getWindow().getDecorView(), "通勤老王 回复了你的评论：");
        // A reply under an article starts DetailActivity instead of a fragment screen.
        // getNextStartedActivity takes that intent off Robolectric's queue, so it cannot be
        // mistaken for the next screen followed.
        Intent article = shadowOf(messages).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(String.valueOf(article.getExtras()).contains("https://www.garvenor.com/view/article/101.html"));

        // a comment on the user's experience leads to that experience
        AppHost.clickText(messages.getWindow().getDecorView(), "咖啡小白 评论了你的评测");
        Activity experience = AppHost.follow(messages);
        assertEquals(TopicExperienceDetailFragment.class.getName(), experience.getIntent().getStringExtra("fragment_class"));
        // The experience request must name experience 5001, the one the comment was made on.
        assertTrue(AppHost.last("/v3/EX/getexperience").body.contains("5001"));
        shown = AppHost.texts(experience.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("地铁上一戴，世界都安静了，续航一周一充。"));
    }

    /**
     * Checks that login fetches a customer-service IM account for the user. A feedback tap then
     * opens the chat with that account as the user and the fixed service target.
     */
    @Test
    public void feedbackOpensTheServiceChatWithTheIssuedImAccount() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        // This request is checked before any tap. It is made during login, not by the feedback
        // row.
        assertTrue(AppHost.last("/v1/ecommerce/customer_service").body.contains("\"uid\":" + LoginManager.getUid()));
        main.findViewById(R.id.personal_feedback).performClick();
        AppHost.settle();

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(YWIMKit.ACTION_CHATTING, chat.getAction());
        assertEquals("有调小秘书", chat.getStringExtra("targetId"));
        assertEquals(String.valueOf(LoginManager.getUid()), chat.getStringExtra("userId"));
        // The IM core's account must equal the uid as a string. That is the same value the chat
        // intent carries as userId.
        assertEquals(String.valueOf(LoginManager.getUid()), App.mIMKit.getIMCore().getWxAccount());
    }

    /**
     * For each of three rows, a tap while logged out must show a LoginDialog. Once the dialog is
     * dismissed, no activity may have been started.
     */
    @Test
    public void myCenterRowsAskForALoginFirstAndOpenNothing() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_mycenter_menu_item).performClick();
        AppHost.settle();
        for (int row : new int[]{R.id.personal_message_layout, R.id.personal_my_own_layout, R.id.personal_feedback}) {
            main.findViewById(row).performClick();
            AppHost.settle();
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login instanceof LoginDialog && login.isShowing());
            login.dismiss();
            // A null next-started activity shows the row opened nothing behind the login dialog.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void settingsTurnPushOffClearTheCacheAndBindAPhone() throws Exception {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        // Writes a 4096-byte file under the app's data path, so the cache has something to clear.
        // After clearing, the size text must read 0B.
        File cached = new File(FileUtil.getDataPath(main), "cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        main.findViewById(R.id.personal_settings).performClick();
        Activity settings = AppHost.follow(main);
        assertEquals(SettingsFragment.class.getName(), settings.getIntent().getStringExtra("fragment_class"));

        // Push starts checked. A single click must turn it off both in Persist and in the
        // umeng_push_standin preferences.
        CheckBox push = settings.findViewById(R.id.settings_auto_download_check);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(Persist.isEnablePush());
        // The default passed to getBoolean is true. The assertion can only pass if the enabled key
        // was actually written as false.
        assertFalse(settings.getSharedPreferences("umeng_push_standin", 0).getBoolean("enabled", true));

        settings.findViewById(R.id.setting_clear_cache_layout).performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(cached.exists());
        assertEquals("0B", text(settings, R.id.setting_cache_size_text));

        settings.findViewById(R.id.bind_phone_number_layout).performClick();
        Activity bind = AppHost.follow(settings);
        ((EditText) bind.findViewById(R.id.bind_phone_number_et)).setText("13800138000");
        bind.findViewById(R.id.bind_phone_number_get_code_tv).performClick();
        AppHost.settle();
        ((EditText) bind.findViewById(R.id.bind_phone_number_code_et)).setText("246810");
        // The commit control is enabled once a number and a code are both filled in.
        assertTrue(bind.findViewById(R.id.bind_phone_number_commit_tv).isEnabled());
        bind.findViewById(R.id.bind_phone_number_commit_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.last("/v1/ecommerce/bind_or_unbind_user").body.contains("13800138000"));
        // the typed code goes with the bind, for the server to check
        assertEquals("246810", AppHost.last("/v1/ecommerce/bind_or_unbind_user").json.get("code"));
        // This toast is read through ShadowToast's own text, unlike the toastText helper, which
        // reads a view inside the toast.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        // Settings is closed and opened again from main, so the new screen reads the bound number
        // from scratch. The test then checks it shows the phone just bound.
        settings.finish();
        main.findViewById(R.id.personal_settings).performClick();
        Activity again = AppHost.follow(main);
        assertEquals("13800138000", text(again, R.id.bind_phone_number_tv));
    }

    /**
     * First checks the state with no published version. Then it publishes version 6.4 with a
     * download URL and follows both the start-up offer and the manual check through to a
     * DownloadManager request.
     */
    @Test
    public void updateCheckOffersTheVersionPublishedAsAnOnlineParameter() {
        // nothing published: no dialog at the start, the row shows the current version and a tap opens nothing
        Activity main = AppHost.launch();
        // Robolectric resets dialogs for each test, so a null here means launching showed no
        // update dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        main.findViewById(R.id.tab_mycenter_menu_item).performClick();
        AppHost.settle();
        main.findViewById(R.id.personal_settings).performClick();
        Activity settings = AppHost.follow(main);
        assertEquals("当前版本 6.3", text(settings, R.id.settings_new_text));
        AppHost.clickText(settings.getWindow().getDecorView(), "检查更新");
        assertEquals(null, ShadowDialog.getLatestDialog());
        settings.finish();

        String url = "https://download.garvenor.com/app-6.4.apk";
        // The version and URL are read from OnlineParams. They are set before the relaunch so the
        // start-up check sees them.
        OnlineParams.set(UpdateManager.APP_VERSION_NAME, "6.4");
        OnlineParams.set(UpdateManager.APP_DOWNLOAD_URL, url);
        try {
            // A fresh launch triggers the start-up check. Its dialog's negative button dismisses
            // it without downloading.
            main = AppHost.launch();
            AlertDialog atStart = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(atStart.isShowing());
            atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            main.findViewById(R.id.tab_mycenter_menu_item).performClick();
            AppHost.settle();
            main.findViewById(R.id.personal_settings).performClick();
            settings = AppHost.follow(main);
            assertEquals("有新版本可以更新", text(settings, R.id.settings_new_text));
            AppHost.clickText(settings.getWindow().getDecorView(), "检查更新");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The manual check must open a new dialog, not show the start-up one again.
            assertTrue(dialog != atStart && dialog.isShowing());
            assertEquals("发现新版本 6.4，是否现在更新？", shadowOf(dialog).getMessage().toString());
            Button now = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("立即更新", now.getText().toString());
            now.performClick();
            AppHost.settle();
            Context app = RuntimeEnvironment.getApplication();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // Exactly one download must be queued, and its URI must be the published URL
            // unchanged.
            assertEquals(1, downloads.getRequestCount());
            assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());

            // a segment compares by its number: 6.10 is newer than 6.3
            OnlineParams.set(UpdateManager.APP_VERSION_NAME, "6.10");
            // Compared as strings, "6.10" sorts before "6.3" because 1 comes before 3. Compared by
            // segment, 10 is greater than 3, so hasUpdate must return true.
            assertTrue(UpdateManager.hasUpdate(app));
        } finally {
            // Clearing both parameters in finally keeps a published version from leaking into
            // later tests, even when an assertion above fails.
            OnlineParams.set(UpdateManager.APP_VERSION_NAME, null);
            OnlineParams.set(UpdateManager.APP_DOWNLOAD_URL, null);
        }
    }

    /**
     * Runs a bad number, a bad code, and a code paired with a different number, which is committed
     * just as the bind screen's fragment is removed.
     */
    @Test
    public void phoneBindingRefusesAWrongNumberAndAWrongCode() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_settings).performClick();
        Activity settings = AppHost.follow(main);
        settings.findViewById(R.id.bind_phone_number_layout).performClick();
        Activity bind = AppHost.follow(settings);
        EditText number = bind.findViewById(R.id.bind_phone_number_et);

        number.setText("12345");
        bind.findViewById(R.id.bind_phone_number_get_code_tv).performClick();
        AppHost.settle();
        // The format error for 12345 shows as text inside a dialog, not as a toast.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手机号码格式不正确"));

        number.setText("13800138000");
        bind.findViewById(R.id.bind_phone_number_get_code_tv).performClick();
        AppHost.settle();
        ((EditText) bind.findViewById(R.id.bind_phone_number_code_et)).setText("000000");
        // The number is valid, but with the code 000000 the commit control stays disabled.
        assertFalse(bind.findViewById(R.id.bind_phone_number_commit_tv).isEnabled());

        // the code of another number is refused by the server, also after the user has left
        number.setText("13900139000");
        ((EditText) bind.findViewById(R.id.bind_phone_number_code_et)).setText("246810");
        bind.findViewById(R.id.bind_phone_number_commit_tv).performClick();
        // The bind fragment is removed and the transaction is run at once, before settle. The
        // screen is gone while the commit's answer is still pending.
        FragmentManager fragments = ((FragmentActivity) bind).getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.fragment_container)).commit();
        fragments.executePendingTransactions();
        AppHost.settle();
        // The bind request still reaches the backend, carrying the number typed last.
        assertTrue(AppHost.last("/v1/ecommerce/bind_or_unbind_user").body.contains("13900139000"));
    }

    /**
     * Marks one good as owned from its community page, then checks that my center's owned list
     * shows only that good and opens its detail page.
     */
    @Test
    public void ownedGoodsListWhatTheUserMarkedAndOpenIt() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.tab_community_menu_item).performClick();
        AppHost.settle();
        AppHost.clickText(main.getWindow().getDecorView(), "索尼 WH-1000XM5");
        Activity sku = AppHost.follow(main);
        // The own button on the detail page is the only place where the good gets marked.
        sku.findViewById(R.id.topic_good_detail_own_btn).performClick();
        AppHost.settle();
        sku.finish();

        main.findViewById(R.id.tab_mycenter_menu_item).performClick();
        AppHost.settle();
        main.findViewById(R.id.personal_my_own_layout).performClick();
        Activity owned = AppHost.follow(main);
        assertEquals(TopicGoodOwnFragment.class.getName(), owned.getIntent().getStringExtra("fragment_class"));
        List<String> shown = AppHost.texts(owned.getWindow().getDecorView());
        // The list must show the good that was marked and must not show one that was not.
        assertTrue(shown.toString(), shown.contains("索尼 WH-1000XM5") && !shown.contains("苹果 AirPods Max"));

        AppHost.clickText(owned.getWindow().getDecorView(), "索尼 WH-1000XM5");
        Activity detail = AppHost.follow(owned);
        assertEquals(TopicGoodDetailNewFragment.class.getName(), detail.getIntent().getStringExtra("fragment_class"));
        // Opening the owned good asks the backend for SKU 701.
        assertTrue(AppHost.last("/v3/SK/getsku").body.contains("701"));
    }

    /**
     * Opens three pages: points help and about, which load fixed URLs in a WebView, and invite
     * friends, which starts DetailActivity with an invite URL.
     */
    @Test
    public void pointsHelpInviteFriendsAndAboutPagesOpen() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_score_help_tv).performClick();
        Activity help = AppHost.follow(main);
        assertEquals(AboutFragment.class.getName(), help.getIntent().getStringExtra("fragment_class"));
        assertTrue(AppHost.texts(help.getWindow().getDecorView()).contains("积分说明"));
        // AppHost.find locates the WebView in the help screen's view tree. Its last loaded URL
        // must be the points help page.
        assertEquals("https://www.garvenor.com/jf/help", shadowOf(AppHost.find(help.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        help.finish();

        main.findViewById(R.id.personal_invite_friends_layout).performClick();
        AppHost.settle();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), invite.getComponent().getClassName());
        // Only the invite URL's prefix up to t= is checked, so the value after it may vary.
        assertTrue(String.valueOf(invite.getExtras()).contains("https://www.garvenor.com/invite?t="));

        main.findViewById(R.id.personal_about_layout).performClick();
        Activity about = AppHost.follow(main);
        assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("关于我们"));
        assertEquals("http://www.garvenor.com/", shadowOf(AppHost.find(about.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /**
     * Reads the shown text of a view by id. The test fails if the id is missing or does not name a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the latest toast from its R.id.toast_text view, so it fits toasts built
     * around that view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

}
