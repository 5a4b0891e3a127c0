/*
 * Extends the library's standard player. The thumbnail loads through the shared ImageLoader, and a
 * positive video size replaces the library's mobile-data warning with one that quotes that size. A
 * listener hears each start, flagged as a restart when the previous playback ran to completion,
 * and each automatic completion. Both listener calls come after the library has done its own work.
 */
package com.garvenor.android.widget.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Article video player: a thumbnail, the video's size in the mobile-data warning, and a listener
 * told when playback starts and when it completes.
 */
public class DetailVideoPlayer extends JCVideoPlayerStandard {

    private long mVideoSize = 0;
    private OnVideoOperationListener mOnVideoOperationListener;

    public DetailVideoPlayer(Context context) {
        super(context);
    }

    public DetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbImage(String url) {
        ImageLoader.getInstance().displayImage(url, thumbImageView, ImageManager.getToolImageOptions());
    }

    /**
     * Size of the video file in bytes.
     */
    public void setVideoSize(long size) {
        mVideoSize = size;
    }

    public void setOnVideoOperationListener(OnVideoOperationListener listener) {
        mOnVideoOperationListener = listener;
    }

    @Override
    public void startVideo() {
        // A start after the video played to its end is a restart.
        boolean isRestart = currentState == CURRENT_STATE_AUTO_COMPLETE;
        // The state is read before this call because starting the video changes it, which would
        // hide a restart.
        super.startVideo();
        if (mOnVideoOperationListener != null) {
            mOnVideoOperationListener.onStartVideo(isRestart);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mOnVideoOperationListener != null) {
            mOnVideoOperationListener.onCompletion();
        }
    }

    @Override
    public void showWifiDialog(int action) {
        // Zero or less means the size is unknown, so the library's own warning is shown.
        if (mVideoSize <= 0) {
            super.showWifiDialog(action);
            return;
        }
        // Converts bytes to megabytes with one decimal; for example, 5,242,880 bytes gives 5.0M.
        String size = String.format("%.1fM", mVideoSize / 1024f / 1024f);
        // The dialog asks whether to keep playing over mobile data, using that much traffic. 继续播放
        // continues and 取消 cancels.
        new AlertDialog.Builder(getContext())
                .setMessage("当前为非WiFi网络，播放将消耗" + size + "流量，是否继续播放？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sets the library's static flag, shared by every player, recording that
                        // the mobile-data warning was accepted, then starts playback.
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; the video is not started.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public interface OnVideoOperationListener {
        void onStartVideo(boolean isRestart);

        void onCompletion();
    }
}
