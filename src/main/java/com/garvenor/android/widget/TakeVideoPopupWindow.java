/*
 * Shows the same full-screen bottom popup as the picture chooser, relabelled for video. The first
 * button opens TopicVideoRecorderActivity, the second asks the system for any app that can return
 * a video, and the third cancels. The popup appears as soon as it is built and dismisses itself on
 * each choice. Results reach the host Activity's onActivityResult under VIDEO_RECORDER or
 * SELECT_VIDEO, so the context must be an Activity. The static takePicPath is reset to null on
 * construction, on selection and on cancel.
 */
package com.garvenor.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.topic.activity.TopicVideoRecorderActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.L;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义拍摄视频 popupwindow
 */
public class TakeVideoPopupWindow extends PopupWindow {

    private boolean isSingleSelected = false;

    private Context mContext;

    /* 拍照留下的图片名称 */
    public static String takePicPath;
    /* 拍照 标记 */
    public static final int TAKE_PICTURE = 0x000000;
    /* 拍照剪裁返回标记 */
    public static final int CROP_PICTURE = 0x000001;
    /* 选择图片 标记 */
    public static final int SELECT_PICTURE = 0x000002;

    public static final int VIDEO_RECORDER = 0x000010;

    /* 选择视频 标记 */
    public static final int SELECT_VIDEO = 0x000011;
    /* 选择图片 标记 */
    public static final String SELECT_PICS = "select_pics";


    public TakeVideoPopupWindow(final Context context, final View parent) {
        // As in the picture popup, this constructor shows the window before wiring the buttons, so
        // callers need no separate show call.
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.temp_item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_alpha));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.linear_container_3);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        // 设置弹窗尺寸
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景设置为透明
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // 弹出窗位置
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

        // 拍摄按钮
        TextView take_pictureButton = (TextView) view.findViewById(R.id.take_picture_btn_bottom);
        // The shared layout is labelled for photos, so the first button's text is replaced here.
        take_pictureButton.setText("拍摄");
        // 从图库中选择按钮
        TextView select_pictureButton = (TextView) view.findViewById(R.id.select_picture_btn_bottom);
        // 取消按钮
        TextView cancel_take_Button = (TextView) view.findViewById(R.id.cancel_take_btn_bottom);

        // 设置按钮监听
        take_pictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launches the in-app recorder. photo() already dismisses the popup, and this
                // handler calls dismiss again after the optional logging.
                photo();
                // Logs only when the popup is anchored on the editor's take-picture view.
                if (parent != null && parent.getId() == R.id.editor_take_pic_iv) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "takepic");
                        AppLogStat.saveOperationLogData(context, "topic_insertVideoClicked", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });

        // 设置按钮监听
        select_pictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent_video = new Intent();
                intent_video.setType("video/*");
                intent_video.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) TakeVideoPopupWindow.this.mContext).startActivityForResult(intent_video, SELECT_VIDEO);

                // This choice is logged only for popups anchored on the rich editor.
                if (parent != null && parent.getId() == R.id.rich_editor) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "takepic");
                        AppLogStat.saveOperationLogData(context, "topic_insertVideoClicked", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
                takePicPath = null;
            }
        });

        // 设置按钮监听
        cancel_take_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                takePicPath = null;
            }
        });

        // takePicPath is static, so clearing it here drops a path left by any earlier popup
        // instance.
        takePicPath = null;
    }

    public TakeVideoPopupWindow(final Context context, final View parent, boolean isSingleSelected){
        this(context, parent);
        this.isSingleSelected = isSingleSelected;
    }

    /**
     * Starts TopicVideoRecorderActivity for result with request code VIDEO_RECORDER, not the
     * system camera, then closes the popup.
     */
    public void photo() {
        // 录制视频
        Intent picture = new Intent(mContext, TopicVideoRecorderActivity.class);
        ((Activity) mContext).startActivityForResult(picture, VIDEO_RECORDER);
        dismiss();
    }

    /**
     * Returns a File named VID_ plus a yyyyMMdd_HHmmss stamp and .mp4, inside a Camera folder
     * under the app cache, creating the folder if needed. It returns null when the folder cannot
     * be made. The file itself is not created on disk.
     */
    private File createMediaFile() throws IOException {
        File mediaDir = new File(FileUtil.getCachePath(mContext), "Camera");
        if (!mediaDir.exists()) {
            if (!mediaDir.mkdirs()) {
                L.d("failed to create directory");
                return null;
            }

        }
        // The stamp has one-second resolution, so two calls within the same second produce the
        // same name.
        String timeStamp = Formater.format(new Date(), "yyyyMMdd_HHmmss");
        String imageFileName = "VID_" + timeStamp;

        File mediaName = new File(mediaDir + File.separator + imageFileName + ".mp4");
        return mediaName;
    }
}
