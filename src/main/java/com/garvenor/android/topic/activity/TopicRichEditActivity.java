/*
 * Lets the user edit a topic body that mixes text, pictures and videos, starting from a JSON array
 * passed in the intent and returning the edited array as the activity result. initView turns each
 * JSON item into a line of the RichEditText. Media are wrapped as ☆rich<type>!<key>?<random>☆
 * markers, and each item is remembered in mRichData under its key; getContent later parses the
 * editor's segments back and rebuilds the items from the same map. New media arrive through
 * onActivityResult: pictures upload straight to OSS, while videos get a cover frame (picked videos
 * are compressed on a MyThread first), upload the cover and then the video. Background results are
 * posted to uploadHandler, which closes the shared mDialog, inserts the media into the editor and
 * stores their metadata in mRichData so a later commit can find them.
 */
package com.garvenor.android.topic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.RichEditText;
import com.garvenor.android.widget.TakePicturePopupWindow;
import com.garvenor.android.widget.TakeVideoPopupWindow;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicRichEditActivity extends Activity {
    /**
     * Extra key used both for the incoming JSON array string and for the edited array returned
     * through setResult, so the caller reads back the same format it sent.
     */
    public static final String RICHEDITOR_CONTENT_KEY = "richeditor_content_key";
    @BindView(R.id.detail_topbar_text)
    TextView mTitleTv;
    @BindView(R.id.rich_editor)
    RichEditText mRichEditor;
    @BindView(R.id.topic_edit_content_title_layout)
    View mTitleLayout;
    @BindView(R.id.topic_edit_content_title_tv)
    TextView mContentTitleTv;
    @BindView(R.id.topic_edit_content_title_iv)
    ImageView mTitleExpIv;
    @BindView(R.id.topic_eidt_mask_view)
    View mMaskView;

    /**
     * Maps a media key to its JSON item: a picture's url, or a video's cover image url. It is
     * filled from the intent in initView and by setItemData after uploads; addItem looks media up
     * here, so a marker whose key is missing is dropped on commit.
     */
    private Map<String, JSONObject> mRichData = new HashMap<>();
    /**
     * Rebuilt from scratch by every getContent call; commit checks it right afterwards.
     */
    private JSONArray mContentArr;
    /**
     * Makes the pre-draw listener in initView do its work only on its first call.
     */
    private boolean isInitLine = false; //是否已初始化行数
    /**
     * The single progress dialog on screen; compressVideo and uploadImageFile replace it, and the
     * uploadHandler cases dismiss it.
     */
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_edit);
        // Binding must happen before initView, which reads the @BindView fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        //初始化遮罩
        boolean isFirstShow = Persist.getBoolean("is_first_show_topic_edit",true);
        if (isFirstShow){
            mMaskView.setVisibility(View.VISIBLE);
        }else {
            mMaskView.setVisibility(View.GONE);
        }

        ViewTreeObserver vto = mContentTitleTv.getViewTreeObserver();
        // The title's line count is only known after layout, so it is read in a pre-draw listener.
        // The listener stays registered, but isInitLine makes every call after the first return
        // true at once.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isInitLine) {
                    return true;
                }
                int lineCount = mContentTitleTv.getLineCount();
                // Two or more lines move the editor down to 60dp, replacing the 40dp set further
                // below, because this runs at the first draw after initView. For example, 3 lines
                // give 60dp, the expand icon and a 2-line clamp, while 1 line keeps 40dp.
                if (lineCount >= 2) {
                    FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mRichEditor.getLayoutParams());
                    lp.topMargin = DisplayUtil.dip2px(TopicRichEditActivity.this, 60);
                    mRichEditor.requestLayout();
                }
                if (lineCount > 2) { //超过两行
                    mTitleExpIv.setVisibility(View.VISIBLE);
                    mContentTitleTv.setMaxLines(2);
                } else {
                    mTitleExpIv.setVisibility(View.GONE);
                }
                isInitLine = true;
                return true;
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("editor_title");
        String contentTitle = intent.getStringExtra("content_title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        // With a content title, the editor starts 40dp from the top; without one, the title block
        // is hidden and the margin is 0.
        if (!TextUtils.isEmpty(contentTitle)) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mContentTitleTv.setText(contentTitle);
            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mRichEditor.getLayoutParams());
            lp.topMargin = DisplayUtil.dip2px(TopicRichEditActivity.this, 40);
        } else {
            mTitleLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mRichEditor.getLayoutParams());
            lp.topMargin = DisplayUtil.dip2px(TopicRichEditActivity.this, 0);
        }
        String content = intent.getStringExtra(RICHEDITOR_CONTENT_KEY);
        // Each item becomes one line: text items give their value, and pic and video items give a
        // marker. For example, a pic with url a.jpg becomes ☆richpic!a.jpg?r☆, with r from
        // getRandom, and is stored in mRichData under a.jpg. Items of other types, and media
        // without a url field, are left out.
        if (!TextUtils.isEmpty(content)) {
            try {
                StringBuilder sb = new StringBuilder();
                JSONArray contentArr = new JSONArray(content);
                if (contentArr.length() > 0){
                    for (int i = 0; i < contentArr.length(); i++){
                        JSONObject item = contentArr.optJSONObject(i);
                        String type = item.optString("type");
                        if ("text".equals(type)){
                            sb.append(item.optString("value"));
                            sb.append("\n");
                        }else if ("pic".equals(type)){
                            if (item.has("url")) {
                                sb.append("☆richpic!" + item.optString("url") + "?" + mRichEditor.getRandom() + "☆");
                                mRichData.put(item.optString("url"), item);
                                sb.append("\n");
                            }
                        }else if ("video".equals(type)){
                            if (item.has("url")) {
                                // A video's marker and its map key use the cover in the image
                                // field, not the video url, matching setItemData, which also keys
                                // videos by their cover url.
                                sb.append("☆richvideo!" + item.optString("image") + "?" + mRichEditor.getRandom() + "☆");
                                mRichData.put(item.optString("image"), item);
                                sb.append("\n");
                            }
                        }
                    }
                }
                mRichEditor.setRichText(sb.toString());
                // The cursor is placed after the last character, so typing continues at the end of
                // the loaded content.
                mRichEditor.setSelection(mRichEditor.length());
            } catch (JSONException e) {
                // A malformed array skips setRichText, so the editor stays empty.
                e.printStackTrace();
            }
        }else {
            // With no content, the keyboard is forced open, posted 500 ms later on App.handler
            // instead of at once.
            App.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mRichEditor, InputMethodManager.SHOW_FORCED);
                }
            }, 500);
        }
    }

    @OnClick(R.id.detail_topbar_back_tv)
    void onBackBtnClick(){
        onBackPressed();
    }

    @OnClick({
            R.id.editor_take_video_iv, R.id.editor_take_pic_iv, R.id.editor_unfold_iv, R.id.edit_commit_tv, R.id.topic_edit_content_title_iv, R.id.topic_eidt_mask_view
    })
    void onOperationClick(View view){
        switch (view.getId()){
            // Dismissing the mask also stores false, so initView keeps it hidden on later
            // launches.
            case R.id.topic_eidt_mask_view:
                mMaskView.setVisibility(View.GONE);
                Persist.set("is_first_show_topic_edit",false);
                break;
            case R.id.editor_unfold_iv: //收起键盘
                DisplayUtil.hideSoftInput(mRichEditor);
                break;
            case R.id.editor_take_pic_iv: //图片
                DisplayUtil.hideSoftInput(mRichEditor);
                // The keyboard is hidden first; the TAKE_PICTURE and SELECT_PICTURE results for
                // this popup are handled in onActivityResult.
                new TakePicturePopupWindow(this, mRichEditor, true);
                break;
            case R.id.editor_take_video_iv: //视频
                DisplayUtil.hideSoftInput(mRichEditor);
                // The VIDEO_RECORDER and SELECT_VIDEO results for this popup are handled in
                // onActivityResult.
                new TakeVideoPopupWindow(this, mRichEditor, true);
                break;
            case R.id.edit_commit_tv: //提交
                commit();
                break;
            case R.id.topic_edit_content_title_iv:
                // The icon's selected state records whether the title is expanded: selected allows
                // up to 100 lines, and unselected restores the 2-line clamp from the pre-draw
                // listener.
                if (mTitleExpIv.isSelected()) { //展开
                    mContentTitleTv.setMaxLines(2);
                    mTitleExpIv.setSelected(false);
                }else {
                    mContentTitleTv.setMaxLines(100);
                    mTitleExpIv.setSelected(true);
                }
                break;
        }
    }

    private void commit(){
        DisplayUtil.hideSoftInput(mRichEditor);
        // getContent fills mContentArr. A non-empty array is returned as a JSON string with
        // RESULT_OK; otherwise only a toast asks for input and the screen stays open.
        getContent();
        if (mContentArr != null && mContentArr.length() > 0){
            Intent intent = new Intent();
            intent.putExtra(RICHEDITOR_CONTENT_KEY, mContentArr.toString());
            setResult(RESULT_OK,intent);
            // setResult must come before onBackPressed, which finishes the activity and so
            // delivers the result.
            onBackPressed();
        }else {
            Toast.makeText(this,"请输入内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the editor's segment list into JSON items, in order. A segment that starts with rich,
     * has a ! at index 4 or later and a ? after it is media: richvideo!c.jpg?5 gives type video
     * and key c.jpg. Every other non-empty segment becomes a text item holding the trimmed string.
     */
    private void getContent(){
        mContentArr = new JSONArray();
        List<String> strlist = mRichEditor.getmContentList();
        // A null or empty list leaves mContentArr empty, which commit reports with a toast.
        if (strlist != null && strlist.size() > 0) {
            for(String str : strlist){
                // Segments made only of line breaks add nothing and are skipped.
                if (TextUtils.isEmpty(str.replaceAll("\\n",""))){
                    continue;
                }

                String editStr = trimEnter(str);
                if (TextUtils.isEmpty(editStr)){
                    continue;
                }

                int bangIndex = editStr.indexOf("!");
                int markIndex = editStr.indexOf("?");
                // The index checks keep the substring calls from failing: without a ! after the
                // prefix and a ? after it, the segment is kept as text. Only the first ? counts,
                // so a key that contains ? is cut there.
                if (editStr.startsWith("rich") && bangIndex >= "rich".length() && markIndex > bangIndex) {
                    String type = editStr.substring("rich".length(), editStr.indexOf("!"));
                    String url = editStr.substring(editStr.indexOf("!")+1, editStr.indexOf("?"));
                    // An empty key, as in richpic!?1, adds nothing.
                    if (!TextUtils.isEmpty(url)){
                        addItem(type,url.trim());
                    }
                }else {
                    addItem("text",editStr);
                }
            }
        }
    }

    /**
     * Removes empty lines and trailing breaks by splitting on newlines and joining the non-empty
     * pieces with single newlines. For example, a\n\n\nb\n splits into a, '', '', b (split drops
     * trailing empties) and gives a\nb. A literal ☆ in the text is also a split point, so it
     * disappears. The last piece is never empty, so the result never ends with a newline.
     */
    private String trimEnter(String str){
        if (TextUtils.isEmpty(str)){
            return str;
        }
        str = str.replaceAll("\\n","☆");
        String[] arr = str.split("☆");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++){
            String item = arr[i];
            if (!TextUtils.isEmpty(item)){
                sb.append(item);
                if (i < arr.length - 1){
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Appends one item to mContentArr. Text builds a new object. Pic and video append the object
     * stored in mRichData for the key, keeping its size, width and other fields, and are dropped
     * when the key is unknown. Any other type appends an empty object.
     */
    private void addItem(String type, String content){
        try {
            JSONObject itemObj = new JSONObject();
            if ("text".equals(type)){
                itemObj.put("type","text");
                itemObj.put("value",content);
            }else if ("pic".equals(type)){
                if (mRichData.containsKey(content)) {
                    // The stored object itself is appended, so later changes to it through
                    // mRichData also show in the array.
                    itemObj = mRichData.get(content);
                }else {
                    itemObj = null;
                }
            }else if ("video".equals(type)){
                if (mRichData.containsKey(content)) {
                    itemObj = mRichData.get(content);
                }else {
                    itemObj = null;
                }
            }
            if (itemObj != null) {
                mContentArr.put(itemObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DisplayUtil.hideSoftInput(mRichEditor);
        super.onBackPressed();
        overridePendingTransition(0, R.anim.out_to_right);
    }

    /**
     * Routes each picker or recorder result into the upload chain. Taken photos are rotated, then
     * uploaded; picked photos upload as they are; recorded videos skip compression and go straight
     * to cover extraction and upload; picked videos are validated and compressed first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case TakePicturePopupWindow.TAKE_PICTURE:
                // 拍照
                if (resultCode == Activity.RESULT_OK && TakePicturePopupWindow.takePicPath != null) {
                    UploadHandler picHandler = new UploadHandler();
                    picHandler.imagePath = TakePicturePopupWindow.takePicPath;
                    rotaingImage(picHandler);
                    // rotaingImage may point imagePath at a rotated copy, so it must run before
                    // the upload reads that path.
                    uploadImageFile(picHandler);
                }
                break;
            case TakePicturePopupWindow.SELECT_PICTURE:
                // 选择图片
                if (resultCode == Activity.RESULT_OK) {
                    List<String> pics = data.getStringArrayListExtra("select_pics");
                    if (pics != null && pics.size() > 0) {
                        UploadHandler handler = new UploadHandler();
                        // Only the first selected picture is used.
                        handler.imagePath = pics.get(0);
                        uploadImageFile(handler);
                    }
                }
                break;
            case TakeVideoPopupWindow.VIDEO_RECORDER:
                // 录制视频
                if (resultCode == Activity.RESULT_OK){
                    String videoPath = data.getStringExtra("record_video_path");
                    if (TextUtils.isEmpty(videoPath)){
                        return;
                    }else if (videoPath.contains("files_root")){
                        // A path containing files_root has it replaced with this app's data path
                        // before the file is opened.
                        videoPath = videoPath.replace("files_root",FileUtil.getDataPath(this));
                    }
                    //截取视频封面
                    UploadHandler handler = new UploadHandler();
                    handler.videoPath = videoPath;
                    handler.isVideo = true;
                    // The cover frame is uploaded first. Because isVideo is set, its success sends
                    // message 3, which uploads the video itself; with no cover, nothing is
                    // uploaded.
                    String coverPath = getVideoCover(handler);
                    if (TextUtils.isEmpty(coverPath)){
                        return;
                    }else {
                        handler.imagePath = coverPath;
                        uploadImageFile(handler);
                    }
                }
                break;
            case TakeVideoPopupWindow.SELECT_VIDEO:
                if (resultCode == RESULT_OK) {
                // 选择v视频
                    if (resultCode == RESULT_OK) {
                        Uri uri = data.getData();
                        String mVidPath;
                        // Three ways lead to a file path. File URIs give the path directly and
                        // must end in .mp4; content URIs go through FileUtil.getPath; other URIs
                        // are queried for the DATA column, falling back to a lookup by document id
                        // on SDK versions above 19.
                        if (uri.toString().startsWith("file://")) {
                            mVidPath = uri.getPath();
                            if (!mVidPath.endsWith(".mp4")) {
                                Toast.makeText(this,"不支持该格式",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (uri.toString().startsWith("content://")) {
                            mVidPath = FileUtil.getPath(this, uri);
                        } else {
                            final String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
                            Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
                            cursor.moveToFirst();
                            L.d(cursor.getString(0) + "," + cursor.getString(1));
                            mVidPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                            if (TextUtils.isEmpty(mVidPath) || !mVidPath.endsWith(".mp4")) {
                                if (Build.VERSION.SDK_INT > 19) {
                                    // A document id such as video:42 splits into video and 42; the
                                    // second part is the media row id used in the query below.
                                    String wholeID = DocumentsContract.getDocumentId(uri);
                                    // Split at colon, use second item in the array
                                    String id = wholeID.split(":")[1];
                                    String[] column = {MediaStore.Video.Media.DATA};
                                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            column,
                                            MediaStore.Video.Media._ID + "=?",
                                            new String[]{id}, null);
                                    int columnIndex = cursor.getColumnIndex(column[0]);
                                    if (cursor.moveToFirst()) {
                                        mVidPath = cursor.getString(columnIndex);
                                    }
                                    cursor.close();
                                }
                            }


                        }
                        // Any branch can end without a path, for example when the query finds no
                        // matching row.
                        if (TextUtils.isEmpty(mVidPath)) {
                            Toast.makeText(this, "您选择的视频路径不合法", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (mVidPath.endsWith(".mp4")) {
                            // The limit is 20*1000+1000 = 21000 ms, so a 20500 ms clip is
                            // compressed while a 21000 ms clip is refused.
                            if (getDuration(mVidPath) >= 20 * 1000 + 1000) {
                                Toast.makeText(this, "只支持上传20秒之内的视频", Toast.LENGTH_SHORT).show();
                            } else {
                                compressVideo(mVidPath);
                            }
                        } else {
                            Toast.makeText(this, "只支持mp4格式", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads the photo's orientation degree, rotates the decoded bitmap by it, saves the result
     * under a millisecond-timestamp .jpg name and points imagePath at the saved file. A missing
     * path or an undecodable bitmap leaves imagePath unchanged.
     */
    private void rotaingImage(UploadHandler handler) {
        if (handler == null || TextUtils.isEmpty(handler.imagePath)){
            return;
        }
        int degree = ImageUtil.readPictureDegree(handler.imagePath);
        Bitmap image = ImageUtil.getBitmap(this,handler.imagePath);
        if (image == null){
            return;
        }
        String tempImageName = System.currentTimeMillis() + ".jpg";
        File tempImageFile = ImageUtil.saveBitmap(this, ImageUtil.rotaingImageView(degree,image), tempImageName);
        handler.imagePath = tempImageFile.getAbsolutePath();
    }

    /**
     * Grabs one frame at half of what getDuration returns, saves it as pic_<yyyyMMdd_HHmmss>.jpg
     * in the cache directory and returns that path. The retriever and frame stay on the handler:
     * setItemData later reads the duration from the retriever and the width and height from the
     * frame. Returns null for a null handler, an empty or missing video, or no frame.
     */
    private String getVideoCover(UploadHandler handler){
        if (handler == null){
            return null;
        }
        if (TextUtils.isEmpty(handler.videoPath)){
            return null;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        int sdk = Build.VERSION.SDK_INT;
        File video = new File(handler.videoPath);
        if (video.exists()) {
            mmr.setDataSource(video.getAbsolutePath());
        }else {
            return null;
        }
        Bitmap b = mmr.getFrameAtTime(getDuration(video.getAbsolutePath()) / 2);
        if (b != null){
            handler.mmRetriever = mmr;
            handler.image = b;

            File coverDir = FileUtil.getCachePath(this);
            final String localImgName = "/pic_" + Formater.format(new Date(), "yyyyMMdd_HHmmss");
            String localImgPath = coverDir + localImgName + ".jpg";
            ImageUtil.saveBitmap(b,localImgPath);
            return localImgPath;
        }else {
            return null;
        }
    }

    /**
     * Returns the duration metadata in milliseconds, -1 for an empty path and 0 when the file does
     * not exist.
     */
    private long getDuration(String path){
        if (TextUtils.isEmpty(path)){
            return -1;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File video = new File(path);
        if (video.exists()) {
            mmr.setDataSource(video.getAbsolutePath());
            return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // 播放时长单位为毫秒
        }
        return 0;
    }

    /**
     * Starts compression on a MyThread and shows a progress dialog whose cancel only flags the
     * thread; the thread's outcome reaches uploadHandler as message 4 or 5.
     */
    private void compressVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        final MyThread thread = new MyThread(videoPath);
        thread.start();
        mDialog = AlertDialog.showNoApply(this, "正在压缩视频...", new AlertDialog.OnAlertDialogListener() {
            @Override
            public void onCancelClick() {
                super.onCancelClick();
                thread.cancel();
            }

            @Override
            public void onHide() {
                super.onHide();
            }
        });
    }

    /**
     * Compresses one picked video off the main thread, then extracts its cover and posts message 4
     * with an UploadHandler carrying both paths, or message 5 when the compressor returns null.
     */
    class MyThread extends Thread {

        private String videoPath;
        /**
         * Read only after startCompress returns, so cancelling does not stop the compression; it
         * only suppresses the messages that would follow.
         */
        boolean isCancel = false;

        public MyThread(String videoPath) {
            this.videoPath = videoPath;
        }

        @Override
        public void run() {
            super.run();

            //压缩之后的视频存放路经
            File outputDir = new File(FileUtil.getCachePath(TopicRichEditActivity.this), "Camera");
            final String localImgName = "/video_" + Formater.format(new Date(), "yyyyMMdd_HHmmss");
            String outputPath = outputDir + localImgName + ".mp4";
            if (TextUtils.isEmpty(videoPath)) {
                return;
            } else {
                File videoFile = new File(videoPath);
                if (!videoFile.isFile()) {
                    return;
                } else {
                    //get the size of the file in bytes (or return 0 if the file does not exist)
                    long videoPathSizeLong = videoFile.length();
                }
            }

            //配置视频参数
            JianXiCamera.setVideoCachePath(FileUtil.getCachePath(TopicRichEditActivity.this).getAbsolutePath());
            String outPath = videoPath;
            int bitrate = 29;
            AutoVBRMode mode = new AutoVBRMode(Integer.valueOf(bitrate));

            LocalMediaConfig buidler = new LocalMediaConfig.Buidler()
                    .setVideoPath(videoPath)
                    .captureThumbnailsTime(2)
                    .doH264Compress(mode)
                    .setFramerate(25)
                    .setScale(2.0f)
                    .build();

            // startCompress blocks this thread until it finishes; the file it reports through
            // getVideoPath, not the picked original, is the one that gets uploaded.
            OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(buidler).startCompress();
            if (!isCancel) {
                if (onlyCompressOverBean == null) {
                    // Here uploadHandler is the activity's Handler field, since the local
                    // UploadHandler of the same name exists only in the else branch.
                    uploadHandler.sendEmptyMessage(5);
                } else {
                    String videoCachePath = onlyCompressOverBean.getVideoPath();
                    UploadHandler uploadHandler = new UploadHandler();
                    uploadHandler.videoPath = videoCachePath;
                    uploadHandler.isVideo = true;
                    // The cover is taken from the compressed file, so the width, height and
                    // duration recorded later describe the compressed video.
                    String coverPath = getVideoCover(uploadHandler);
                    if (TextUtils.isEmpty(coverPath)) {
                        return;
                    } else {
                        uploadHandler.imagePath = coverPath;
                        Message msg = new Message();
                        msg.obj = uploadHandler;
                        msg.what = 4;
                        // Message 4 makes the main thread close the compress dialog and start the
                        // cover upload.
                        TopicRichEditActivity.this.uploadHandler.sendMessage(msg);
                    }
                }
            }
        }

        public void cancel() {
            isCancel = true;
        }
    }

    /**
     * Uploads handler.imagePath, a photo or a video cover, to OSS as
     * ugc_pics/<yyyyMMdd>/<uid>_<epoch seconds>.jpg; for example, uid 42 at 12345678 ms gives
     * 42_12345.jpg. On success the public url goes into imageUrl; a failure posts message 2. The
     * dialog showing before is replaced by an upload dialog whose cancel cancels mUploadTask.
     */
    private void uploadImageFile(UploadHandler handler){
        if (TextUtils.isEmpty(handler.imagePath) && TextUtils.isEmpty(handler.videoPath)){
            return;
        }
        // The OSS client lives in App and is created on first need; both upload methods check it
        // first.
        if (App.mOss == null) {
            App.initAliOSSClient(getApplicationContext());
        }
        String objFile = "ugc_pics/" + Formater.format(new Date(), "yyyyMMdd") + "/";
        long time = System.currentTimeMillis() / 1000;
        String objHead = objFile + LoginManager.getUid() + "_" + time;
        String remoteFilePath = objHead + ".jpg";
        //上传的文件OSS服务器上的位置+文件名，名字自己定，本地的绝对路径
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("dx2-input", remoteFilePath, handler.imagePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
            }
        });
        // 异步上传imagePath,设置完成的回调。监听上传结果。
        mUploadTask = App.mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Bundle bundle = new Bundle();
                String ossImgUrl = "https://oss.upload-cdn.example/" + request.getObjectKey();

                handler.imageUrl = ossImgUrl;
                Message msg = new Message();
                msg.obj = handler;
                // isVideo picks the next step: a video cover continues to uploadVideo through
                // message 3, and a photo goes straight to insertion through message 1.
                if (handler.isVideo){
                    msg.what = 3;
                }else {
                    msg.what = 1;
                }
                // uploadHandler was created on the main thread, so posting to it moves the
                // follow-up work there.
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                Message msg = new Message();
                msg.what = 2;
                uploadHandler.sendMessage(msg);
            }
        });


        String tips = "正在上传图片...";
        if(handler.isVideo){
            tips = "正在上传视频...";
        }
        // A compress dialog still showing is dismissed before the upload dialog takes its place in
        // mDialog.
        if (mDialog != null){
            mDialog.dismiss();
        }
        mDialog = AlertDialog.showNoApply(this, tips, new AlertDialog.OnAlertDialogListener() {
            @Override
            public void onCancelClick() {
                super.onCancelClick();
                if (mUploadTask != null) {
                    mUploadTask.cancel();
                }
            }

            @Override
            public void onHide() {
                super.onHide();
            }
        });

    }

    /**
     * The OSS upload now running; uploadVideo overwrites it, so cancelling from the upload dialog
     * reaches whichever upload started last.
     */
    private OSSAsyncTask mUploadTask = null;

    /**
     * Second step for a video, called from message 3 once the cover is online. It uploads
     * videoPath as ugc_vids/<yyyyMMdd>/<uid>_<epoch seconds>.mp4 and posts message 1 with videoUrl
     * set, or message 2 on failure. The dialog opened for the cover stays up until then; with no
     * handler or no path, the dialog is dismissed and nothing is sent.
     */
    private void uploadVideo(UploadHandler handler){
        if (handler == null){
            if (mDialog != null){
                mDialog.dismiss();
            }
            return;
        }

        if (TextUtils.isEmpty(handler.videoPath)){
            if (mDialog != null){
                mDialog.dismiss();
            }
            return;
        }

        if (App.mOss == null) {
            App.initAliOSSClient(getApplicationContext());
        }
        String objFile = "ugc_vids/" + Formater.format(new Date(), "yyyyMMdd") + "/";
        long time = System.currentTimeMillis() / 1000;
        String objHead = objFile + LoginManager.getUid() + "_" + time;
        String remoteFilePath = objHead + ".mp4";
        // 1、 构造上传请求
        PutObjectRequest put = new PutObjectRequest("dx2-input", remoteFilePath, handler.videoPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
            }
        });
        // 2 异步上传视频,设置完成的回调。监听上传结果。
        mUploadTask = App.mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String ossImgUrl = "https://oss.upload-cdn.example/" + request.getObjectKey();

                handler.videoUrl = ossImgUrl;
                Message msg = new Message();
                msg.obj = handler;
                msg.what = 1;
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                Message msg = new Message();
                msg.what = 2;
                uploadHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Main-thread state machine for media: 1 means an upload finished, so insert and record it; 2
     * means an upload failed; 3 means a cover was uploaded, so upload the video; 4 means
     * compression finished, so upload the cover; 5 means compression failed. msg.obj is an
     * UploadHandler for 1, 3 and 4, and null for 2 and 5.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadHandler data = (UploadHandler) msg.obj;
            switch (msg.what){
                case 1:
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    if (data != null){
                        if (data.isVideo){
                            addImageToEditor(data.imagePath,data.imageUrl,true);
                        }else {
                            addImageToEditor(data.imagePath,data.imageUrl,false);
                        }
                    }
                    // Records the JSON item under imageUrl, the key addItem looks up when the user
                    // commits.
                    setItemData(data);
                    break;
                case 2:
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    Toast.makeText(TopicRichEditActivity.this,"上传失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    uploadVideo(data);
                    break;
                case 4:
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    uploadImageFile(data);
                    break;
                case 5:
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    Toast.makeText(TopicRichEditActivity.this,"压缩失败！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds or updates the JSON item for a finished upload and stores it in mRichData under
     * imageUrl; an existing item under that key is updated in place. Video items get type, url
     * (the video), image (the cover), dur in whole seconds from the retriever (15400 ms gives 15)
     * and size, the byte length of the video file. Picture items get type, url and size, decoding
     * the file for width and height when no bitmap was kept.
     */
    private void setItemData(UploadHandler handler){
        if (handler == null){
            return;
        }
        // Nothing is recorded when neither upload produced a url.
        if (TextUtils.isEmpty(handler.imageUrl) && TextUtils.isEmpty(handler.videoUrl)){
            return;
        }
        JSONObject jsonObj = null;
        if (handler.isVideo){
            if (mRichData.containsKey(handler.imageUrl)) {
                jsonObj = mRichData.get(handler.imageUrl);
            }
        }else {
            if (mRichData.containsKey(handler.imageUrl)) {
                jsonObj = mRichData.get(handler.imageUrl);
            }
        }

        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        try {
            // For videos this bitmap is the frame from getVideoCover, so width and height are the
            // cover's.
            if (handler.image != null) {
                jsonObj.put("width", handler.image.getWidth());
                jsonObj.put("height", handler.image.getHeight());
            }

            if (handler.isVideo) {
                jsonObj.put("type", "video");
                jsonObj.put("url", handler.videoUrl);
                jsonObj.put("image", handler.imageUrl);
                if (handler.mmRetriever != null) {
                    jsonObj.put("dur", Integer.parseInt(handler.mmRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                }
                if (!TextUtils.isEmpty(handler.videoPath)) {
                    File pic = new File(handler.videoPath);
                    if (pic.exists()) {
                        jsonObj.put("size", pic.length());
                    }
                }
                mRichData.put(handler.imageUrl, jsonObj);
            } else {
                jsonObj.put("type", "pic");
                jsonObj.put("url", handler.imageUrl);
                if (!TextUtils.isEmpty(handler.imagePath)) {
                    File pic = new File(handler.imagePath);
                    if (pic.exists()) {
                        jsonObj.put("size", pic.length());
                    }
                    if (handler.image == null) {
                        handler.image = ImageUtil.getBitmap(this, handler.imagePath);
                        jsonObj.put("width", handler.image.getWidth());
                        jsonObj.put("height", handler.image.getHeight());
                    }
                }
                mRichData.put(handler.imageUrl, jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the local file (for display) and the remote url to the editor. An exception from
     * insertion is only printed, and setItemData still records the item afterwards.
     */
    private void addImageToEditor(String localUrl,String remoteUrl,boolean isVideo) {
        try {
            mRichEditor.insertBitmap(localUrl, remoteUrl, isVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries one media item through the chain: local paths before upload, urls after, plus the
     * cover bitmap and retriever kept for setItemData. isVideo decides which message follows the
     * image upload.
     */
    public static class UploadHandler{
        public String imagePath;
        public String imageUrl;
        public String videoPath;
        public String videoUrl;
        public Bitmap image;
        public MediaMetadataRetriever mmRetriever;
        boolean isVideo = false;
    }


}
