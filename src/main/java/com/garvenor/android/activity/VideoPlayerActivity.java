/*
 * Plays one video whose URL comes as an intent extra and starts playback as soon as the screen is
 * created. The static show method is the entry point: it ignores empty URLs, starts this activity
 * and applies the enter animation. On destroy, all players are released and the saved progress for
 * this player's URL is cleared.
 */
package com.garvenor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.detail.DetailVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPlayerActivity extends SwipeBackActivity {
    public static final String VIDEO_URL = "video_url";
    @BindView(R.id.videoplayer)
    DetailVideoPlayer mVideoPlayer;

    private String mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        initData(getIntent());
        initView();
    }

    private void initView() {}

    private void initData(Intent intent) {
        mVideoUrl = intent.getStringExtra(VIDEO_URL);
        // If the URL is empty or missing, the player is never set up, so nothing plays.
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        mVideoPlayer.setUp(mVideoUrl, 0);
        mVideoPlayer.startVideo();
    }

    /**
     * The page text acts as a back control and takes the same path as the system back key.
     */
    @OnClick(R.id.page_text)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        JCVideoPlayer.clearSavedProgress(this, mVideoPlayer.url);
    }

    public static void show(Context context, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }
}
