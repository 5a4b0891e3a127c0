/*
 * Full-screen bottom popup for editing the user's profile, with buttons to edit the nickname,
 * change the head photo, log out, or cancel. Unlike the capture popups, it is built without being
 * shown; show(parent) animates and displays it. Nickname editing is launched here as
 * EditUserNickFragment through IOCFragmentActivity with request code EDIT_NICK. The head-photo and
 * logout actions are handed to listeners that the caller sets.
 */
package com.garvenor.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.fragment.EditUserNickFragment;

/**
 * 用户资料编辑选择 popupwindow
 */
public class UserEditSelectPopup extends PopupWindow {

    private Context mContext;

    private View contentView;

    /* 拍照 标记 */
    public static final int TAKE_PICTURE = 0x000000;
    /* 修改昵称 标记 */
    public static final int EDIT_NICK = 0x000003;

    public UserEditSelectPopup(final Context context, final View parent) {
        this.mContext = context;
        // The inflated view is kept in a field because show() animates it on each display.
        contentView = View.inflate(mContext, R.layout.user_edit_select_popup, null);
        // 设置弹窗尺寸
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景设置为透明
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // 修改昵称、修改头像、退出按钮
        TextView editNickBtn = (TextView) contentView.findViewById(R.id.edit_nick_btn);
        TextView editHeadPhoteBtn = (TextView) contentView.findViewById(R.id.edit_head_phote_btn);
        TextView logoutBtn = (TextView) contentView.findViewById(R.id.user_logout_btn);

        // 取消按钮
        TextView cancel_take_Button = (TextView) contentView.findViewById(R.id.cancel_btn_bottom);

        editNickBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is dismissed before launching, so it is gone when the nickname screen
                // returns its result to the host Activity. mContext must be an Activity for the
                // cast.
                dismiss();
                IOCFragmentActivity.showFragmentForResult((Activity) mContext,
                        EditUserNickFragment.class, null, EDIT_NICK);
            }
        });

        // 设置按钮监听
        editHeadPhoteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // With a null listener the button only closes the popup. The listener is read at
                // click time, so it can be set any time before the click.
                if(onEditHeadListener != null) onEditHeadListener.onClick(v);
            }
        });

        // 退出
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Here the callback runs before dismiss, the reverse of the head-photo button.
                if(onLogoutListener != null) onLogoutListener.onClick(v);
                dismiss();
            }
        });
        // 设置按钮监听
        cancel_take_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Restarts both entry animations on each call, so the same popup can be shown again and again.
     * parent only supplies the window token, and the popup sits at the bottom of that window.
     */
    public void show(View parent) {
        // 弹出窗位置
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_alpha));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.linear_container_3);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
    }

    private View.OnClickListener onLogoutListener;

    public void setOnLogoutListener(View.OnClickListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    private View.OnClickListener onEditHeadListener;

    public void setOnEditHeadListener(View.OnClickListener onEditHeadListener) {
        this.onEditHeadListener = onEditHeadListener;
    }
}
