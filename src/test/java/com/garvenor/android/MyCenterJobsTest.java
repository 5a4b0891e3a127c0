package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.LoginDialog;
import com.garvenor.backend.StandInServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My center (U34 login/logout, U35 nickname, U36 points): from the start, through the my-center tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void logInWithWechatShowsTheUserAndLogsOut() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);

        assertTrue(LoginManager.isLogin());
        String platformUser = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
        StandInServer.Request register = last("/v2/user");
        assertTrue(register.body, register.body.contains("\"auth_type\":2") && register.body.contains(platformUser));
        assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserName(), text(main, R.id.personal_user_name_tv));
        assertEquals("微信登录", text(main, R.id.personal_user_source_tv));
        assertEquals(View.GONE, main.findViewById(R.id.personal_no_login_layout).getVisibility());
        // a first login: the points answer carries init 0, shown in the login message dialog
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("首次登录，获得积分奖励"));

        // log out: the name opens the profile popup, its logout button asks, the positive button logs out
        main.findViewById(R.id.personal_user_name_tv).performClick();
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.user_logout_btn).performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertFalse(LoginManager.isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.personal_no_login_layout).getVisibility());
    }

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
        assertTrue(last("/v2/user").body.contains("\"auth_type\":1"));
        assertTrue(ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserName().startsWith("微博用户"));
        // the check-in asked for before the login ran after it: the stand-in counted it
        assertTrue(last("/v3/jf").body.contains("\"checkin\""));
        assertEquals("连续签到4天", text(main, R.id.personal_user_checkin_days));
    }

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

        assertTrue(last("/v3/jf").body.contains("NOBODY"));
        assertEquals("邀请码不正确", toastText());
    }

    @Test
    public void nicknameReachesTheServerAndAnEmptyOneIsRefused() {
        Activity main = AppHost.launch();
        AppHost.login(main, false);
        main.findViewById(R.id.personal_user_name_tv).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_nick_btn).performClick();
        Activity edit = AppHost.follow(main);

        EditText nick = edit.findViewById(R.id.user_nick_et);
        nick.setText("");
        edit.findViewById(R.id.commit_btn).performClick();
        AppHost.settle();
        assertEquals("请输入昵称", toastText());
        assertFalse(edit.isFinishing());

        nick.setText("调调");
        edit.findViewById(R.id.commit_btn).performClick();
        AppHost.settle();
        assertTrue(last("/v2/sync").body.contains("调调"));
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        AppHost.settle();
        assertEquals("调调", text(main, R.id.personal_user_name_tv));

    }

    @Test
    public void messagesAndOwnedGoodsAskForALoginThenLoadForTheUser() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_mycenter_menu_item).performClick();
        AppHost.settle();
        main.findViewById(R.id.personal_message_layout).performClick();
        AppHost.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_wechat_btn).performClick();
        AppHost.settle();
        String uid = "\"uid\":" + LoginManager.getUid();

        main.findViewById(R.id.personal_message_layout).performClick();
        Activity messages = AppHost.follow(main);
        assertEquals("com.garvenor.android.fragment.MessageFragment", messages.getIntent().getStringExtra("fragment_class"));
        assertTrue(last("/v3/topic/get_message").body.contains(uid));
        messages.finish();

        main.findViewById(R.id.personal_my_own_layout).performClick();
        Activity owned = AppHost.follow(main);
        assertEquals("com.garvenor.android.topic.fragment.TopicGoodOwnFragment", owned.getIntent().getStringExtra("fragment_class"));
        assertTrue(last("/SK/skulist").body.contains(uid));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = AppHost.backend.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(path)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("the stand-in got no " + path);
    }
}
