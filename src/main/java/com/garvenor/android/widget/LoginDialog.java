/*
 * Shows a login sheet offering WeChat and Sina Weibo sign-in through ShareSDK, and turns a
 * successful authorization into an app session. A button click dismisses the sheet and starts the
 * platform's authorization. On completion the work is posted to App.handler, and the platform user
 * id is registered with the server through HttpManager. The JSON reply fills LoginManager with the
 * user, phone number and profile. A good reply then loads favorites, initializes the IM kit,
 * queries the points state, shows a toast or a points dialog, and broadcasts a login intent, while
 * any failure along the way ends in a failed-login toast.
 */
package com.garvenor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.data.FavoriteNewDaoManager;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog {
    /**
     * Bound by ButterKnife in initView during construction, so the setTitleText overloads work on
     * any constructed dialog until the binding is unbound.
     */
    @BindView(R.id.login_title_text)TextView titleText;

    public LoginDialog(Context context) {
        super(context, R.style.transparent_dialog);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks each view up in
        // the dialog window's decor view.
        setContentView(R.layout.dialog_login);
        ButterKnife.bind(this);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleText(int id) {
        titleText.setText(id);
    }

    /**
     * Both the cancel button and the mask around the sheet close the dialog without starting any
     * login.
     */
    @OnClick({R.id.cancel_btn, R.id.mask})
    void onCancelClick(View v) {
        dismiss();
    }

    @OnClick(R.id.login_wechat_btn)
    void onWechatLoginClick() {
        // The sheet is dismissed before authorization starts; the listener, being an inner class,
        // still uses this dialog's context for toasts and the server call.
        dismiss();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        // A fresh listener for each click routes the result to onAuthComplete, onCancel or
        // onError.
        wechat.setPlatformActionListener(new PlatformActionListenerImpl());
        wechat.authorize();
    }

    @OnClick(R.id.login_weibo_btn)
    void onWeiboLoginClick() {
        dismiss();
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.SSOSetting(false);
        weibo.setPlatformActionListener(new PlatformActionListenerImpl());
        weibo.authorize();
    }

    private class PlatformActionListenerImpl implements PlatformActionListener {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
            L.d("onComplete:" + platform.getName());
            // onAuthComplete is posted to App.handler, so registration and the UI steps run on
            // that handler's thread rather than in the SDK callback.
            App.handler.post(new Runnable() {
                @Override
                public void run() {
                    onAuthComplete(platform);
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // Cancelling only logs, with no toast.
            L.d("onCancel:" + platform.getName());
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            L.d("onError:" + platform.getName());
            if (throwable != null) {
                throwable.printStackTrace();
            }
            AlertToast.showFailedToast(getContext(), R.string.login_failed);
        }
    }

    private void onAuthComplete(final Platform platform) {
        PlatformDb db = platform.getDb();
        // The type sent to the server and stored in LoginManager: Weibo gives 1, WeChat gives 2,
        // and any other platform keeps 0.
        int type = 0;
        if (SinaWeibo.NAME.equals(platform.getName())) {
            type = 1;
        } else if (Wechat.NAME.equals(platform.getName())) {
            type = 2;
        }
        final int authType = type;
        L.d("authType:" + authType);
        LoginManager.setAuthType(authType);
        // Registers the platform's user id with the server; the reply text is handled by
        // dealLoginResponse.
        HttpManager.regist(getContext(), authType, db.getUserId(), LoginManager.getSyncData(true), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                dealLoginResponse(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                // On an HTTP failure the platform's stored account is removed before the failure
                // toast is shown.
                platform.removeAccount(true);
                AlertToast.showFailedToast(getContext(), R.string.login_failed);
            }
        });
    }

    private void dealLoginResponse(String response) {
        // Stays false unless result is "SUCCESS" and s2c_user_register_result parses; a
        // JSONException, such as from a missing register object, also leaves it false and leads to
        // the failed toast below.
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            if ("SUCCESS".equals(json.optString("result"))) {
                JSONObject object = json.getJSONObject("s2c_user_register_result");
                // Missing uid or cid become 0 and a missing auth_id becomes an empty string, since
                // the opt getters are used.
                LoginManager.setUser(object.optInt("uid"), object.optInt("cid"), object.optString("auth_id"));
                if (json.has("mobile_bind_info")) {
                    // A mobile_bind_info that is present but not an object gives null here and
                    // is skipped.
                    JSONObject mobileInfo = json.optJSONObject("mobile_bind_info");
                    String number = mobileInfo != null ? mobileInfo.optString("mobile") : null;
                    if (!TextUtils.isEmpty(number)) {
                        LoginManager.setPhoneNumber(number);
                    }
                }
                JSONObject auth = object.optJSONObject("auth_info");
                // Profile data is stored only when auth_info.user_defined is an object, and it is
                // written to both the permanent and the temporary user info.
                if (auth != null && auth.optJSONObject("user_defined") != null) {
                    JSONObject user = auth.optJSONObject("user_defined");
                    String nickName = user.optString("nick_name");
                    String headPic = user.optString("head_pic");
                    LoginManager.setUserInfo(nickName, headPic);
                    LoginManager.setUserInfoTemp(nickName, headPic);
                }
                // Set as soon as the user is stored; the success toast for this path comes from
                // the points query callback below, not from this method.
                success = true;

                FavoriteNewDaoManager.loadFavorite(null);

                LoginManager.initIMKitInstance(getContext().getApplicationContext());

                JifenManager.queryState(getContext(), new JifenManager.JiFenOpertionHanlder() {
                    @Override
                    public void onQueryStateLogin(int state) {
                        super.onQueryStateLogin(state);
                        // A negative state shows a plain success toast and a state of 0 or more
                        // opens the points dialog; the login broadcast is sent from this callback
                        // in both cases, after the toast or dialog.
                        if (state < 0) {
                            AlertToast.showSuccessToast(getContext(), R.string.login_success);
                        } else {
                            showLoginMassgeDialog(state);
                        }
                        sendLoginBroadcast();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!success) {
            AlertToast.showFailedToast(getContext(), R.string.login_failed);
        }
    }

    /**
     * Picks the dialog text by state, with 0, 1, 2 and 3 each mapping to its own string; any other
     * value leaves the message empty, so the dialog shows no text.
     */
    private void showLoginMassgeDialog(int jifenNum) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_first, null);
        final Dialog dialog = new CustomDialog(getContext(), view, R.style.JifenDialog);
        dialog.show();

        // The message view is looked up on the custom dialog after it is shown, and its text is
        // rendered as HTML.
        TextView tip = (TextView) dialog.findViewById(R.id.login_msg_tv);
        String msg = "";
        switch (jifenNum) {
            case 0:
                msg = getContext().getString(R.string.jifen_login_first);
                break;
            case 1:
                msg = getContext().getString(R.string.jifen_login_three);
                break;
            case 2:
                msg = getContext().getString(R.string.jifen_login_six);
                break;
            case 3:
                msg = getContext().getString(R.string.jifen_login_year);
                break;
        }
        tip.setText(Html.fromHtml(msg));

        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void sendLoginBroadcast() {
        // Receivers elsewhere in the app react to this action string after a completed login.
        Intent intent = new Intent("com.garvenor.android.login.success");
        getContext().sendBroadcast(intent);
    }
}
