/*
 * Records a short video from the camera into a cached MP4 file and returns its path to the caller
 * as the RECORD_VIDEO_PATH result extra. Once the surface exists, surfaceCreated opens camera 0
 * and starts a preview. The start control then unlocks the camera, hands it to a MediaRecorder and
 * begins writing. A Handler ticks a counter that drives the time label and stops recording at 20
 * ticks, while updateStateUI switches the controls among idle, recording and finished layouts. The
 * camera, the recorder, the preview flag and the started flag are shared across these methods, and
 * surfaceDestroyed releases whatever is still held.
 */
package com.garvenor.android.topic.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.L;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 录制短视频（最长20秒），完成后将视频路径返回给调用方
 */

public class TopicVideoRecorderActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    protected static int MAX_FRAME_RATE = 20;

    @BindView(R.id.camera_record_surfaceview)
    SurfaceView mSurfaceView;
    @BindView(R.id.camera_record_start_iv)
    ImageView mStartIv;//开始录制
    @BindView(R.id.camera_record_stop_iv)
    ImageView mStopIv;
    @BindView(R.id.camera_record_finish_iv)
    ImageView mFinishIv;//完成录制，存储视频并传回主Activity
    @BindView(R.id.camera_record_agin_iv)
    ImageView mAginIv;//重新录制
    @BindView(R.id.camera_record_play_iv)
    ImageView mPlayIv;//播放
    @BindView(R.id.camera_record_flash_iv)
    ImageView mFlashIv;//闪光灯
    @BindView(R.id.camera_record_time_tv)
    TextView mTimeTv;
    @BindView(R.id.camera_record_close_iv)
    ImageView mCloseIv;

    /**
     * Created lazily by startRecorder or startPreView. stopRecorder and surfaceDestroyed release
     * it and set it to null, so a new one is built for each take.
     */
    private  MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    private Camera camera;
    /**
     * Screen states passed to updateStateUI. NORMAL shows start and close; RECORDING shows stop
     * and the timer; FINISH shows retake, play, finish, close and the timer.
     */
    private final int NORMAL = 0;
    private final int RECORDING = 1;
    private final int FINISH = 2;
    /**
     * Absolute path of the file being recorded or last recorded. It is null after a failed start,
     * and it is what the finish and play controls hand on.
     */
    private String path;
    /**
     * True only between a successful mRecorder.start and the next stop, so stopRecorder calls
     * MediaRecorder.stop only while a take is running.
     */
    private boolean mStartedFlg = false;
    private boolean mIsPlay  = false;
    public static final String RECORD_VIDEO_PATH = "record_video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_topic_video_recorder);
        // Binding must come before initView, because initView reads mSurfaceView and mFlashIv.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        SurfaceHolder holder = mSurfaceView.getHolder();// 取得holder
        holder.setSizeFromLayout();
        // The push-buffer type lets the camera draw into the surface directly; newer platforms set
        // this automatically and ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置类型
        // The preview starts only when surfaceCreated fires through this callback, not in
        // onCreate, because the camera needs a ready surface.
        holder.addCallback(this); // holder加入回调接口
        //设置闪光灯图标
        mFlashIv.setImageResource(R.drawable.icon_camera_record_flash_close);
    }

    @OnClick({R.id.camera_record_play_iv,R.id.camera_record_start_iv,R.id.camera_record_stop_iv,
            R.id.camera_record_agin_iv,R.id.camera_record_finish_iv,R.id.camera_record_flash_iv,
            R.id.camera_record_close_iv})
    void onOperationClick(View view){
        switch (view.getId()){
            case R.id.camera_record_play_iv:
                // path is null before any take and after a failed start; it is passed to the
                // player unchanged.
                VideoPlayerActivity.show(this,path);
                break;
            case R.id.camera_record_start_iv:
                startRecorder();
                break;
            case R.id.camera_record_stop_iv:
                stopRecorder();
                break;
            case R.id.camera_record_agin_iv:
                // A retake records into a new file, and startRecorder replaces path with the new
                // file's name.
                startRecorder();
                break;
            case R.id.camera_record_finish_iv:
                Intent intent = new Intent();
                // The caller receives path as is, which is null if the last start failed.
                intent.putExtra(RECORD_VIDEO_PATH,path);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.camera_record_flash_iv:
                toggleFlashMode();
                break;
            case R.id.camera_record_close_iv:
                finish();
                break;
        }
    }

    private void startRecorder(){
        // Order matters here: the camera must be unlocked and set before the sources, the sources
        // before the output format, the format before the encoders and size, and prepare before
        // start, or MediaRecorder throws.
        if(mRecorder == null){
            mRecorder = new MediaRecorder();}
        // Resets the tick counter so the label restarts at 00:00:01 on the first tick.
        text = 0;
        try {
            // After a stop the preview is off, so a retake restarts it before unlocking the
            // camera.
            if (!mIsPreview) {
                startPreView(mSurfaceHolder);
            }
            // Unlocking lets the media recorder use the camera; the catch block locks it again if
            // setup fails.
            camera.unlock();
            mRecorder.setCamera(camera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The output is 640x480 at mFrameRate (30) fps and 1,900,000 bits per second.
            mRecorder.setVideoSize(mVideoWidth, mVideoHeight);
            mRecorder.setVideoFrameRate(mFrameRate);
            mRecorder.setVideoEncodingBitRate(mBitRate);
            // A 90-degree hint tags the file so players rotate it upright, matching the 90-degree
            // display orientation set on the preview.
            mRecorder.setOrientationHint(90);
            // 20*1000 ms is 20 s, a cap the recorder enforces itself in addition to the 20-tick
            // timer.
            mRecorder.setMaxDuration(20*1000);
            path = createMediaFile();
            // If createMediaFile fails, prepare and start are skipped and no tick is posted.
            if (!TextUtils.isEmpty(path)) {
                // The first tick is posted before prepare and start, so the catch block removes it
                // again if either of them throws.
                handler.postDelayed(runnable,1080);
                mRecorder.setOutputFile(path);
                mRecorder.prepare();
                mRecorder.start();
                mStartedFlg = true;
            }
            updateStateUI(RECORDING);
            // Hides stop right after RECORDING showed it. The third tick shows it again at about 3
            // × 1080 = 3240 ms, so a take lasts at least about 3 s.
            mStopIv.setVisibility(View.GONE);
        } catch (Exception e) {
            // On any failure the recorder is reset, the camera is locked back, path is cleared and
            // the screen returns to NORMAL.
            e.printStackTrace();
            handler.removeCallbacks(runnable);
            if (mRecorder != null) {
                mRecorder.reset();
            }
            if (camera != null) {
                try {
                    camera.lock();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            path = null;
            mStartedFlg = false;
            updateStateUI(NORMAL);
        }
    }

    private boolean mIsPreview = false;

    /**
     * When a take is running, stops and releases the recorder and stops the preview; any exception
     * from these calls is only logged. In every case the counter is reset and the FINISH controls
     * are shown.
     */
    private void stopRecorder(){
        if (mStartedFlg) {
            try {
                handler.removeCallbacks(runnable);
                if (mRecorder != null) {
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();// 释放资源
                    mRecorder = null;
                }
                if (camera != null){
                    camera.stopPreview();
                    // Clearing mIsPreview makes the next startRecorder restart the preview before
                    // unlocking the camera.
                    mIsPreview = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        text = 0;
        mStartedFlg = false;
        updateStateUI(FINISH);
    }

    /**
     * Any value other than the three states leaves every view unchanged.
     */
    private void updateStateUI(int state){
        switch (state){
            case NORMAL:
                mStartIv.setVisibility(View.VISIBLE);
                mTimeTv.setVisibility(View.GONE);
                mCloseIv.setVisibility(View.VISIBLE);
                mAginIv.setVisibility(View.GONE);
                mStopIv.setVisibility(View.GONE);
                mFinishIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                break;

            case RECORDING:
                mStopIv.setVisibility(View.VISIBLE);
                mTimeTv.setVisibility(View.VISIBLE);
                mCloseIv.setVisibility(View.GONE);
                mAginIv.setVisibility(View.GONE);
                mStartIv.setVisibility(View.GONE);
                mFinishIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                break;

            case FINISH:
                mStopIv.setVisibility(View.GONE);
                mTimeTv.setVisibility(View.VISIBLE);
                mCloseIv.setVisibility(View.VISIBLE);
                mAginIv.setVisibility(View.VISIBLE);
                mStartIv.setVisibility(View.GONE);
                mFinishIv.setVisibility(View.VISIBLE);
                mPlayIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * At 1,900,000 bits per second the video track is about 237,500 bytes per second, about 4.75
     * MB over a full 20 s take.
     */
    private final int mVideoWidth = 640, mVideoHeight = 480;
    private final int mBitRate = 1900000;
    private int mFrameRate = 30;
    /**
     * Camera parameters filled by startPreView and reused by the flash methods. They are null
     * until a preview has started, which makes toggleFlashMode return false.
     */
    protected Parameters mParameters = null;

    /**
     * Updated by switchCamera(int); switchCamera() reads it to pick the other camera.
     */
    protected int mCameraId = 0;

    /**
     * Opens camera 0 if none is held and sets portrait display orientation. It applies
     * continuous-video focus, auto white balance and stabilization only when the device reports
     * them, then starts the preview and sets mIsPreview. An IOException from attaching the surface
     * leaves mIsPreview unchanged.
     */
    private void startPreView(SurfaceHolder holder) {
        L.d("startPreView: ");
        if (camera == null) {
            camera = Camera.open(0);
        }
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }

        if (camera != null) {
            camera.setDisplayOrientation(90);
            try {
                camera.setPreviewDisplay(holder);
                mParameters = camera.getParameters();
                List<String> focusModes = mParameters.getSupportedFocusModes();
                if (null != focusModes) {
                    for (String tempMode : focusModes) {
                        // Any supported mode containing continuous-video selects the standard
                        // continuous-video focus mode.
                        if (tempMode.contains("continuous-video")) {
                            mParameters
                                    .setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                }
                DisplayUtil.getScreenWidth(TopicVideoRecorderActivity.this);
                DisplayUtil.getScreenHeight(TopicVideoRecorderActivity.this);

                // set auto white balance
                if (isSupported(mParameters.getSupportedWhiteBalance(),
                        Parameters.WHITE_BALANCE_AUTO)) {
                    mParameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
                }

                // set video stabilization
                if ("true".equals(mParameters
                        .get("video-stabilization-supported"))) {
                    mParameters.set("video-stabilization", "true");
                }
                // All the parameter changes are applied in one setParameters call before the
                // preview starts.
                camera.setParameters(mParameters);
                camera.startPreview();
                mIsPreview = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //闪光灯开关
    public boolean toggleFlashMode() {
        // A non-empty mode other than off counts as lit and is switched off; an empty or off mode
        // switches on the torch, which stays lit while recording. Returns false when no parameters
        // exist yet or the change throws.
        try {
            if (mParameters != null) {
                String mode = mParameters.getFlashMode();
                if (!TextUtils.isEmpty(mode)
                        && !Parameters.FLASH_MODE_OFF.equals(mode)) {
                    setFlashMode(Parameters.FLASH_MODE_OFF);
                    mFlashIv.setImageResource(R.drawable.icon_camera_record_flash_close);
                } else {
                    setFlashMode(Parameters.FLASH_MODE_TORCH);
                    mFlashIv.setImageResource(R.drawable.icon_camera_record_flash);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("VideoRecorder", "toggleFlashMode", e);
            return false;
        }
        return true;
    }

    private boolean setFlashMode(String flashMode) {
        try {
            // Only torch and off are applied; any other mode is ignored yet still returns true.
            if (mParameters != null && camera != null) {
                if (Parameters.FLASH_MODE_TORCH.equals(flashMode) || Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    mParameters.setFlashMode(flashMode);
                    camera.setParameters(mParameters);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("VideoRecorder", "setFlashMode", e);
            return false;
        }
        return true;
    }

    private boolean isSupported(List<String> list, String key) {
        // A null list, which a device lacking the feature may report, counts as unsupported.
        return list != null && list.contains(key);
    }

    /**
     * Created on the main thread, so ticks run there and can touch the views directly.
     */
    private Handler handler = new Handler();
    /**
     * Tick counter that roughly tracks seconds recorded. Ticks are 1080 ms apart, so 20 ticks take
     * about 21.6 s.
     */
    private int text = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The label is padded only below 10: a count of 7 shows 00:00:07 and 12 shows
            // 00:00:12.
            text++;
            if (text <=  2) {
                mStopIv.setVisibility(View.GONE);
            } else {
                mStopIv.setVisibility(View.VISIBLE);
            }
            if (text < 10) {
                mTimeTv.setText("00:00:0" + text);
            } else {
                mTimeTv.setText("00:00:" + text);
            }
            // The 20th tick stops recording; every earlier tick schedules the next one.
            if (text >= 20){
                stopRecorder();
            } else {
                handler.postDelayed(this, 1080);
            }
        }
    };

    /**
     * Releases the camera entirely, whereas stopRecorder only stops the preview. switchCamera
     * calls it before reopening.
     */
    private void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                Log.e("VideoRecorder", "stopPreview...");
            }
            camera = null;
        }
        mIsPreview = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder so later startRecorder and switchCamera calls can restart the preview
        // on it.
        mSurfaceHolder = holder;
        startPreView(mSurfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops any running take, then releases the recorder and the camera; the next
        // surfaceCreated reopens the camera.
        mSurfaceView = null;
        mSurfaceHolder = null;
        if (mStartedFlg) {
            stopRecorder();
        }
        handler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            L.d("surfaceDestroyed release mRecorder");
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            mIsPreview = false;
        }
    }

    private String createMediaFile() {
        // Builds <cache>/Camera/VID_<yyyyMMdd_HHmmss>.mp4 and creates the folder when it is
        // absent, returning null if that fails. Two takes started within the same second get the
        // same name.
        String path = FileUtil.getCachePath(this).getAbsolutePath();

        File mediaStorageDir = new File(path, "Camera");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                L.d("failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = Formater.format(new Date(), "yyyyMMdd_HHmmss");
        String mediaFileName = "VID_" + timeStamp;
        File mediaFile = new File(mediaStorageDir + File.separator + mediaFileName + ".mp4");
        return mediaFile.getAbsolutePath();
    }

    /**
     * 检测前置摄像头是否可用
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isSupportFrontCamera() {
        // Camera.getNumberOfCameras exists only from API 9, hence the version guard.
        if (Build.VERSION.SDK_INT < 9) {
            return false;
        }
        // True only when exactly two cameras are reported.
        return 2 == Camera.getNumberOfCameras();
    }

    /**
     * 切换相应的摄像头
     *
     * @param cameraId 摄像头编号 Camera.CameraInfo.CAMERA_FACING_BACK
     *                 Camera.CameraInfo.CAMERA_FACING_FRONT
     */
    public void switchCamera(int cameraId) {
        // Only the back and front ids are accepted; any other id is ignored. Switching releases
        // the current camera and restarts the preview on the stored holder.
        switch (cameraId) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                mCameraId = cameraId;
                stopPreview();
                startPreView(mSurfaceHolder);
                break;
            default:
                break;
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // CAMERA_FACING_BACK is 0, so 0 switches to front and any other value switches back.
        if (mCameraId == 0) {
            switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

}
