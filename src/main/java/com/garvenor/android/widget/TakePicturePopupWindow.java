/*
 * Shows a full-screen bottom popup with three choices: take a photo with the system camera, pick
 * images in TestPicActivity, or cancel. It shows itself as soon as it is built, and each button
 * dismisses it. Results return to the host Activity's onActivityResult under the request codes
 * declared here. For a camera shot, the host reads the output path from the static takePicPath,
 * which photo() fills and which selecting or cancelling clears. The context passed in must be an
 * Activity, because both launches cast it.
 */
package com.garvenor.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.temppic.TestPicActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义拍照 popupwindow
 */
public class TakePicturePopupWindow extends PopupWindow {

    private boolean isSingleSelected = false;//是否单选，默认多选
    public int currentSelectedCount = 0; //传递当前已选择的图片数量

    private Context mContext;

    /* 拍照留下的图片名称 */
    public static String takePicPath;
    /* 拍照 标记 */
    public static final int TAKE_PICTURE = 0x000000;
    /* 拍照剪裁返回标记 */
    public static final int CROP_PICTURE = 0x000001;
    /* 选择图片返回标记 */
    public static final int SELECT_PICTURE = 0x000002;
    /* 选择图片 标记 */
    public static final String SELECT_PICS = "select_pics";

    /* 构造方法，直接弹出 */
    public TakePicturePopupWindow(final Context context, final View parent) {
        // The popup is inflated, animated, sized and shown before the buttons are wired, so
        // construction alone puts it on screen. The extra constructors set their fields only after
        // this one has already shown the window.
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

        // 拍照按钮
        TextView take_pictureButton = (TextView) view.findViewById(R.id.take_picture_btn_bottom);
        // 从图库中选择按钮
        TextView select_pictureButton = (TextView) view.findViewById(R.id.select_picture_btn_bottom);
        // 取消按钮
        TextView cancel_take_Button = (TextView) view.findViewById(R.id.cancel_take_btn_bottom);


        // 设置按钮监听
        take_pictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // photo() runs first so takePicPath is set before dismiss. This handler does not
                // clear the path, because the host needs it when the camera returns.
                photo();
                // Logs only when the popup is anchored on the editor's take-picture view; any
                // other anchor, or a null one, skips logging.
                if (parent != null && parent.getId() == R.id.editor_take_pic_iv) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "takepic");
                        AppLogStat.saveOperationLogData(context, "topic_insertPicClicked", json);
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
                Intent intent_pic = new Intent(TakePicturePopupWindow.this.mContext, TestPicActivity.class);
                // The listener reads isSingleSelected and currentSelectedCount at click time, so
                // values set by the other constructors, or later through the public field, still
                // reach TestPicActivity.
                intent_pic.putExtra("is_single_selected", isSingleSelected);
                intent_pic.putExtra("image_selected_count", currentSelectedCount);
                ((Activity) TakePicturePopupWindow.this.mContext).startActivityForResult(intent_pic, SELECT_PICTURE);
                // Unlike the camera button, this choice is logged only when the anchor is the rich
                // editor.
                if (parent != null && parent.getId() == R.id.rich_editor) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "select");
                        AppLogStat.saveOperationLogData(context, "topic_insertPicClicked", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
                // A gallery pick leaves no camera file, so the path is cleared to keep the host
                // from reading a stale one.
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

        // Clears any path left by an earlier popup, because the field is static and shared by
        // every instance.
        takePicPath = null;

    }

    public TakePicturePopupWindow(final Context context, final View parent, boolean isSingleSelected){
        this(context, parent);
        this.isSingleSelected = isSingleSelected;
    }

    public TakePicturePopupWindow(final Context context, final View parent, boolean isSingleSelected, int currentSelectedCount){
        this(context, parent);
        this.isSingleSelected = isSingleSelected;
        this.currentSelectedCount = currentSelectedCount;
    }

    /**
     * Builds a capture intent whose output is a new file in the app cache directory named after
     * the current time in milliseconds plus .jpg. It records that path in takePicPath and starts
     * the camera with request code TAKE_PICTURE.
     */
    public void photo() {
        // 拍照
        Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File output = new File(FileUtil.getCachePath(mContext).getAbsolutePath() + "/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        takePicPath = output.getPath();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            picture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        }else{
            Uri uriForFile = FileProvider.getUriForFile(mContext, "com.garvenor.android.provider", output);
            picture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }

        ((Activity) mContext).startActivityForResult(picture, TAKE_PICTURE);
    }
}
