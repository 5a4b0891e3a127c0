/*
 * Builds the app settings screen: after binding the layout it fills the switches from Persist,
 * shows update or version text and the cache size, and shows the debug rows only on the "test"
 * channel. Toggle handlers write straight back to Persist or PushManager. The remind and
 * auto-checkin rows send the opposite of their current selected state to JifenManager, whose
 * shared handler shows a toast with the result and calls refreshUserStatus to redraw from
 * JifenManager.getUser. Phone binding opens BindPhoneNumFragment in bind mode, or a bottom popup
 * offering change or unbind, and the phone row is redrawn in onResume so it picks up changes made
 * on that screen.
 */
package com.garvenor.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.mall.fragment.BindPhoneNumFragment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.CacheUtil;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.PushManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.UpdateManager;
import com.garvenor.android.widget.AlertToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends IOCFragment {

    @BindView(R.id.settings_taobao_quick_buy)
    CheckBox taobaoQuickBuyCheck;
    @BindView(R.id.settings_jd_quick_buy)
    CheckBox jdQuickBuyCheck;
    @BindView(R.id.settings_auto_download_check)
    CheckBox autoDownloadCheck;
    @BindView(R.id.grey_publish_layout)
    View greyPublishLayout;
    @BindView(R.id.grey_publish_check)
    CheckBox greyPublishCheck;
    @BindView(R.id.settings_new_text)
    TextView newText;
    @BindView(R.id.settings_new_point)
    ImageView newPoint;
    @BindView(R.id.setting_test_kpl_layout)
    View kplLayout;
    @BindView(R.id.device_token_tv)
    TextView tokenTv;
    @BindView(R.id.device_token_layout)
    View tokenLayout;
    @BindView(R.id.bind_phone_number_tv)
    TextView mPhoneNumberTv;
    @BindView(R.id.bind_phone_number_left_tv)
    TextView mBindPhoneTv;
    @BindView(R.id.bind_phone_number_arrow)
    View mPhoneNumberArrow;
    @BindView(R.id.person_auto_checkin_cb)
    TextView userAutoCheckinCb;
    @BindView(R.id.person_remind_checkin_cb)
    TextView userRemindCheckinCb;

    @BindView(R.id.setting_cache_size_text)
    TextView cacheSizeText;
    @BindView(R.id.settings_top_bar_space_view)
    View mTopbarSpaceView;

    public static final String salelistJson = "{\"type\": \"2\",\"blockId\":\"0\"}";

    /**
     * One map is reused by both check-in handlers; each clears it before putting "action", so no
     * key from an earlier event reaches Stat.onEvent.
     */
    private Map<String,String> params = new HashMap<>();

    /**
     * A single handler serves both JifenManager calls; onOpertionSuccess tells them apart by the
     * value of action, and onOpertionFinish resets action to an empty string so a later result is
     * not matched to an old request.
     */
    private JifenManager.JiFenOpertionHanlder jifenHandler = new JifenManager.JiFenOpertionHanlder() {
        @Override
        public void onQueryStateSuccess(JSONObject result) {
            super.onQueryStateSuccess(result);
        }

        @Override
        public void onOpertionSuccess(String result) {
            super.onOpertionSuccess(result);
            // Both branches show the server's message only when it is non-empty; refreshUserStatus
            // then runs in every case, so the rows are redrawn even when no toast is shown.
            if("setnotify".equals(action)){
                if(!TextUtils.isEmpty(result)) {
                    AlertToast.showSuccessToast(getActivity(), result);
                }
            }else if("set_autosign".equals(action)){
                if(!TextUtils.isEmpty(result)) {
                    AlertToast.showSuccessToast(getActivity(), result);
                }
            }
            refreshUserStatus();
        }

        @Override
        public void onOpertionFinish() {
            super.onOpertionFinish();
            action = "";
        }

        @Override
        public void onOpertionFailed(String errorMsg) {
            super.onOpertionFailed(errorMsg);
            // An empty error message is treated as a network failure and gets the no-network image
            // toast; the specific server message "参数错误" is replaced with a fixed invitation-code
            // text, and any other message is shown as it is.
            if (TextUtils.isEmpty(errorMsg)) {
                AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail,-1);
            } else {
                if("参数错误".equals(errorMsg)){
                    AlertToast.showFailedToast(getActivity(), "邀请码不正确");
                }else{
                    AlertToast.showFailedToast(getActivity(), errorMsg);
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding happens before initView, so the setChecked calls there fire the
        // @OnCheckedChanged handlers whenever a stored value differs from the layout's initial
        // state.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // With an update pending, a red dot and an update label replace the plain current-version
        // text.
        if (UpdateManager.hasUpdate(getActivity())) {
            newPoint.setVisibility(View.VISIBLE);
            newText.setText(R.string.settings_has_update);
        } else {
            newPoint.setVisibility(View.INVISIBLE);
            newText.setText(getString(R.string.settings_current_version, DeviceInfo.getAppVersionName(getActivity())));
        }
        autoDownloadCheck.setChecked(Persist.isEnablePush());
        greyPublishCheck.setChecked(Persist.isGrayPublish());
        // Both check-in rows start unselected; refreshUserStatus at the end selects them only if a
        // user is cached and logged in.
        userRemindCheckinCb.setSelected(false);
        userAutoCheckinCb.setSelected(false);
        taobaoQuickBuyCheck.setChecked(Persist.getTaoBaoApp());
        jdQuickBuyCheck.setChecked(Persist.getJDSdk());
        tokenTv.setText(PushManager.getDeviceToken(getActivity()));

        setCacheSize();

        // Grey publish, the backup row and the device token row are visible only when the channel
        // equals "test"; on any other channel they are GONE and take no space.
        if ("test".equals(DeviceInfo.getUmengChannel(getActivity()))) {
            greyPublishLayout.setVisibility(View.VISIBLE);
            kplLayout.setVisibility(View.VISIBLE);
            tokenLayout.setVisibility(View.VISIBLE);
        } else {
            greyPublishLayout.setVisibility(View.GONE);
            kplLayout.setVisibility(View.GONE);
            tokenLayout.setVisibility(View.GONE);
        }

        refreshUserStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This repeats the phone display of refreshUserStatus on every resume, so a number bound,
        // changed or unbound in BindPhoneNumFragment shows up on return.
        String phoneNumber = LoginManager.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberArrow.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setVisibility(View.GONE);
        } else {
            mPhoneNumberArrow.setVisibility(View.GONE);
            mPhoneNumberTv.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setText(phoneNumber);
        }
    }

    private void setCacheSize() {
        // The whole data directory is measured in bytes, and the long overload of getFileLength
        // turns that count into the label text. This same directory receives the debug backup
        // files, so they count toward the size.
        long size = FileUtil.getFileLength(new File(FileUtil.getDataPath(getActivity())));
        L.d("缓存大小："+size);
        cacheSizeText.setText(FileUtil.getFileLength(size));
    }

    @OnCheckedChanged(R.id.settings_auto_download_check)
    void onAutoDownloadClick(boolean checked) {
        // The stat event is logged before the setting is stored, then the choice is both persisted
        // and applied to PushManager right away.
        if (checked) {
            Stat.onEvent(getActivity(), "push_manager", "enable");
        } else {
            Stat.onEvent(getActivity(), "push_manager", "disable");
        }
        AppLogStat.pushTurnOnOrOffLog(getActivity(),checked? 1 : 0);
        Persist.setEnablePush(checked);
        PushManager.setEnablePush(getActivity(), checked);
    }

    @OnCheckedChanged(R.id.grey_publish_check)
    void onGreyPublishCheckedChanged(boolean checked) {
        Persist.setGrayPublish(checked);
    }

    @OnClick(R.id.person_remind_checkin_cb)
    void onRemindChange(TextView checkbox) {
        if (LoginManager.isLogin()) {
            params.clear();
            // The selected state mirrors the server's current setting, so a tap asks for the
            // opposite: a selected row sends "off", an unselected one "on". The row itself is not
            // toggled here; it changes only when refreshUserStatus runs after success.
            params.put("action",checkbox.isSelected() ? "off" : "on");
            Stat.onEvent(getActivity(), "set_remind",params);
            JifenManager.setNotify(getActivity(), (checkbox.isSelected() ? "off" : "on"), jifenHandler);
        } else {
            // When logged out, nothing is sent and the login flow opens instead.
            LoginManager.login(getActivity());
        }
    }

    @OnClick(R.id.person_auto_checkin_cb)
    void onAutoCheckInChange(TextView checkbox) {
        if (LoginManager.isLogin()) {
            params.clear();
            params.put("action",checkbox.isSelected() ? "off" : "on");
            Stat.onEvent(getActivity(), "set_auto_checkin",params);
            // Same inversion as the remind row, but the request takes an integer: a selected row
            // sends 0, an unselected one 1.
            JifenManager.setAutoCheckin(getActivity(), (checkbox.isSelected() ? 0 : 1), jifenHandler);
        } else {
            LoginManager.login(getActivity());
        }
    }

    @OnCheckedChanged({R.id.settings_taobao_quick_buy, R.id.settings_jd_quick_buy})
    void onThirdSdkSettings(CheckBox checkBox, boolean checked) {
        // Both quick-buy boxes share this handler, and the view id chooses which Persist flag gets
        // the new value.
        switch (checkBox.getId()) {
            case R.id.settings_taobao_quick_buy:
                Persist.setTaoBaoApp(checked);
                break;
            case R.id.settings_jd_quick_buy:
                Persist.setJDSdk(checked);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.setting_clear_cahce_layout)
    void onClearCacheClick() {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        // The cancel button has a null listener, so it only closes the dialog. Confirm deletes the
        // data directory and then measures it again, so the label shows what is left.
        dlgBuilder.setTitle(R.string.remind).setMessage(R.string.settings_clear_cache_remind)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtil.deleteAll(new File(FileUtil.getDataPath(getActivity())));
                        setCacheSize();
                    }
                });
        dlgBuilder.show();
    }


    @OnClick(R.id.bind_phone_number_layout)
    void onBindPhoneNubmerClick() {
        if (LoginManager.isLogin()) {
            if (!TextUtils.isEmpty(LoginManager.getPhoneNumber())) {
                // The popup is created on the first tap and reused afterwards. It is shown only
                // when a number is already bound; otherwise the binding screen opens in bind mode.
                if(mPopupWindow ==null) {
                    mPopupWindow = new ChangePhonePopupWindow(getActivity(),getView());
                }
                mPopupWindow.show(getView());
            } else {
                Bundle data = new Bundle();
                data.putInt("action", BindPhoneNumFragment.BIND_FOR_BIND);
                IOCFragmentActivity.showFragment(getActivity(), BindPhoneNumFragment.class, data);
            }
        } else {
            LoginManager.login(getActivity());
        }
    }

    private ChangePhonePopupWindow mPopupWindow;

    /**
     * Full-screen bottom sheet with change, unbind and cancel actions; each choice dismisses it
     * after acting.
     */
    class ChangePhonePopupWindow extends PopupWindow {
        private View contentView;
        /**
         * One Bundle is kept for the popup's lifetime; each button overwrites its "action" key
         * before opening BindPhoneNumFragment, so the last choice decides the mode.
         */
        private Bundle data = new Bundle();

        public ChangePhonePopupWindow(Context context,View parentView) {
            contentView = View.inflate(context,R.layout.user_change_phone_popup,null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets the focusable, outside-touchable window close on outside
            // taps and the back key.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(contentView);
            contentView.findViewById(R.id.change_phone_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.putInt("action", BindPhoneNumFragment.BIND_FOR_CHANGE);
                    IOCFragmentActivity.showFragment(getActivity(), BindPhoneNumFragment.class, data);
                    dismiss();
                }
            });
            contentView.findViewById(R.id.unbind_phone_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.putInt("action", BindPhoneNumFragment.BIND_FOR_UNBIND);
                    IOCFragmentActivity.showFragment(getActivity(), BindPhoneNumFragment.class, data);
                    dismiss();
                }
            });
            contentView.findViewById(R.id.cancel_btn_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public void show(View parentView) {
            // The fade on the whole content and the enter animation on the inner container start
            // before showAtLocation pins the window to the bottom of the parent. The update call
            // then applies the current window settings.
            contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_alpha));
            ((LinearLayout) contentView.findViewById(R.id.linear_container_3)).startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_enter));
            showAtLocation(parentView, Gravity.BOTTOM,0,0);
            update();
        }
    }

    @OnClick(R.id.setting_update_layout)
    void onUpdateClick() {
        // Without a pending update a tap does nothing.
        if (!UpdateManager.hasUpdate(getActivity())) {
            return;
        }
        UpdateManager.update(getActivity());
    }

    /**
     * Both targets sit in rows shown only on the "test" channel: the token text copies the push
     * token to the clipboard, and the backup row copies the database file into the data directory.
     */
    @OnClick({R.id.device_token_tv, R.id.setting_test_kpl_layout})
    void onTest(View view) {
        switch (view.getId()) {
            case R.id.device_token_tv:
                CacheUtil.setClipBoard(getActivity(), tokenTv.getText().toString());
                Toast.makeText(getActivity(), "已复制至剪切板", Toast.LENGTH_LONG).show();
                break;
            case R.id.setting_test_kpl_layout:
                File src = getActivity().getDatabasePath("garvenor_new.db");
                String desPath = FileUtil.getDataPath(getActivity()) + "/garvenor_new.db";
                long time = System.currentTimeMillis();
                FileUtil.copy(src, new File(desPath));
                String path = FileUtil.getDataPath(getActivity()) + "/initData.json";

                JSONObject jsonObject = null;
                FileWriter writer = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("version", Persist.getLatestMeta());
                    // The writer opens in append mode, so each backup adds another JSON object
                    // after the earlier ones in initData.json instead of replacing them.
                    writer = new FileWriter(path, true);
                    writer.write(jsonObject.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The writer stays null if construction failed, so close is only attempted on
                    // an opened file; failures are printed and the toast still appears.
                    if(writer != null){
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The time covers both the database copy and the JSON write, measured from the
                // timestamp taken before the copy.
                Toast.makeText(getActivity(), "备份完成，用时：" + (System.currentTimeMillis() - time) + "毫秒", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.settings_back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void refreshUserStatus() {
        JifenManager.User user = JifenManager.getUser();
        // The check-in rows change only when a user is cached and a login exists; otherwise they
        // keep their previous selection. A value of 1 selects a row, and any other value clears
        // it.
        if (user != null && LoginManager.isLogin()) {
            if (user.getSet_notify()==1) {
                userRemindCheckinCb.setSelected(true);
            } else {
                userRemindCheckinCb.setSelected(false);
            }
            if(user.getAutosign_state()==1){
                userAutoCheckinCb.setSelected(true);
            }else{
                userAutoCheckinCb.setSelected(false);
            }
        }
        // The phone row shows an arrow when no number is bound and the number otherwise, matching
        // the branches in onBindPhoneNubmerClick.
        String phoneNumber = LoginManager.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberArrow.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setVisibility(View.GONE);
        } else {
            mPhoneNumberArrow.setVisibility(View.GONE);
            mPhoneNumberTv.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setText(phoneNumber);
        }
    }
}
