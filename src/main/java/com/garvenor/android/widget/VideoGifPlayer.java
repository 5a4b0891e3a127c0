/*
 * Plays a muted, endlessly looping video from CURRENT_PLAYING_URL on a TextureView, and shows the
 * remote file's size in MB on a play label. When the view is inflated, the views are bound, the
 * texture listener is registered and a background thread fetches the file length. Tapping the
 * label hides it and queues a release message and then a prepare message on MediaHandler. The
 * prepare message rebuilds mediaPlayer and draws it onto the SurfaceTexture kept in
 * savedSurfaceTexture, so that texture must have become available first. onPrepared starts
 * playback and hides the cover image, and currentState is tracked by hand, which is what isPlaying
 * reads.
 */
package com.garvenor.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class VideoGifPlayer extends FrameLayout
        implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    protected static final String TAG = "VideoGifPlayer";
    private Context mContext;
    @BindView(R.id.video_player_tv)
    TextureView mTextureView;
    @BindView(R.id.video_info_play_tv)
    TextView mInfoPlayTv;
    @BindView(R.id.video_player_cover_iv)
    ImageView mCoverIv;
    /**
     * 视频的宽高
     */
    protected Point mVideoSize;
    /**
     * Holds the first texture the TextureView reports. Later availability callbacks put it back,
     * and HANDLER_PREPARE wraps it in a Surface. It is null until the first callback.
     */
    private SurfaceTexture savedSurfaceTexture;
    MediaHandler mMediaHandler;
    /**
     * Replaced by a new instance on every prepare message; start, pause, stop and release act on
     * whichever instance is current.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Values for currentState. This class assigns only PREPARING and PLAYING, and stop and release
     * set -1.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /**
     * Read both by the size lookup in getMediaLength and by the prepare step, each at the time it
     * runs.
     */
    public String CURRENT_PLAYING_URL =
            "http://media.example/test-video-generic-avc-360p-43?t=1499769126042";
    /**
     * Message codes handled by MediaHandler.handleMessage.
     */
    public final int HANDLER_PREPARE = 0;
    public final int HANDLER_RELEASE = 2;

    /**
     * -1 until the first prepare, and again after stop or release.
     */
    public int currentState = -1;

    public VideoGifPlayer(Context context) {
        super(context);
        mContext = context;
    }

    public VideoGifPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Binding must run before init, because initView sets the listener on mTextureView and the
     * size lookup later writes to mInfoPlayTv.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        mVideoSize = new Point(0, 0);
        initView();
    }

    private void initView() {
        mMediaHandler = new MediaHandler();
        mTextureView.setSurfaceTextureListener(this);
        // Starts right away, so the label can show the size before any playback is asked for.
        getMediaLength();
    }

    /**
     * The label hides itself, so it cannot be tapped again while the player prepares.
     */
    @OnClick(R.id.video_info_play_tv)
    void onPlayClick(View view) {
        view.setVisibility(GONE);
        prepare();
    }

    /**
     * 准备播放
     */
    public void prepare() {
        // Both messages go to the same handler, so the release runs before the prepare; the
        // prepare case also releases and recreates the player itself.
        releaseMediaPlayer();
        Message msg = new Message();
        msg.what = HANDLER_PREPARE;
        mMediaHandler.sendMessage(msg);
        // Set at once, while the player is only rebuilt later when the message is handled.
        currentState = CURRENT_STATE_PREPARING;
    }

    /**
     * 释放播放器
     */
    public void releaseMediaPlayer() {
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    /**
     * Loops playback: on each end it rewinds to 0 and starts again, leaving currentState at
     * PLAYING.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * 准备结束回调
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //转换为播放状态
        mp.start();
        // The cover stays up until preparation finishes, then gives way to the video.
        mCoverIv.setVisibility(GONE);
        currentState = CURRENT_STATE_PLAYING;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e(TAG, "onSurfaceTextureAvailable invoke");
        // The first texture is kept, and on later calls the kept one is set back on the view, so
        // the player's Surface keeps drawing to the same texture.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surface;
        } else {
            mTextureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e(TAG, "onSurfaceTextureSizeChanged invoke");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e(TAG, "onSurfaceTextureDestroyed invoke");
        // Returning false tells TextureView not to release the texture itself, which is what lets
        // savedSurfaceTexture be reattached later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.e(TAG, "onSurfaceTextureUpdated invoke");
    }

    /**
     * Null is ignored, and Point.equals compares x and y, so passing an equal size triggers no
     * relayout.
     */
    public void setVideoSize(Point videoSize) {
        if (videoSize != null && !mVideoSize.equals(videoSize)) {
            mVideoSize = videoSize;
            requestLayout();
        }
    }

    /**
     * Built in initView, so it handles messages on the looper of the thread that created the view;
     * all rebuilding and releasing of mediaPlayer happens here.
     */
    public class MediaHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    try {
                        // The old player is released and replaced before it is configured, so each
                        // prepare starts from a fresh instance.
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // setDataSource(String, Map) is found by reflection and called with a null
                        // header map; any exception in this block is only printed.
                        Method setDataSource = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class,
                                Map.class);
                        //设置播放源
                        setDataSource.invoke(mediaPlayer, CURRENT_PLAYING_URL, null);
                        mediaPlayer.setOnPreparedListener(VideoGifPlayer.this);
                        mediaPlayer.setOnCompletionListener(VideoGifPlayer.this);
                        //防止播放中手机锁屏
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        //静音
                        mediaPlayer.setVolume(0, 0);
                        // Playback starts in onPrepared once the asynchronous preparation
                        // completes.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setSurface(new Surface(savedSurfaceTexture));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_RELEASE:
                    mediaPlayer.release();
                    break;
            }
        }
    }

    /**
     * Acts on the current player without touching currentState.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The player is only stopped when currentState says PLAYING, and the state returns to -1
     * either way.
     */
    public void stop() {
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.stop();
        }
        currentState = -1;
    }

    public void release() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        currentState = -1;
    }

    /**
     * Reads the tracked state rather than the player's own, so PREPARING or PAUSE report false.
     */
    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    /**
     * Sends the Content-Length header to getLengthHandler in arg1 (getContentLength gives -1 when
     * it is unknown); URL or I/O errors are only printed, and the label then keeps its text.
     */
    private void getMediaLength() {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(CURRENT_PLAYING_URL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    int length = connection.getContentLength();
                    Message msg = new Message();
                    msg.arg1 = length;
                    getLengthHandler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private Handler getLengthHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            int lengthInByte = msg.arg1;
            // Bytes to megabytes, rounded down to two decimals: 5,500,000 / 1024 / 1024 = 5.245…,
            // which floors to 5.24 and shows as "5.24MB".
            float f = lengthInByte * 1f / 1024 / 1024;
            BigDecimal b = new BigDecimal(f).setScale(2, RoundingMode.FLOOR);
            mInfoPlayTv.setText(b.doubleValue() + "MB");
        }
    };
}
