/*
 * Lets the user write a comment, or a reply when a Comment arrives in the arguments, attach
 * pictures, and send it to the server. Text edits and grid changes keep the publish button enabled
 * only while there is text or at least one image. Publishing uploads each image through
 * App.mediaService first, counts finished uploads in uploadedCount, and calls publish once every
 * image has reported. Publish then maps each local path to its uploaded URL before posting via
 * HttpManager.addComment. The images list is shared by the grid adapter, the upload loop and the
 * activity-result handlers that append captured or picked pictures.
 */
package com.garvenor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Comment;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.temppic.Bimp;
import com.garvenor.android.temppic.FileUtils;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.TakePicturePopupWindow;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论
 */
public class PublishComment extends IOCFragment {

    public static final int PUBLISH_COMMENT_CODE = 0X10;

    @BindView(R.id.fragment_title)
    TextView fragment_title;

    @BindView(R.id.reply_comment_layout)
    LinearLayout replyCommentLayout;

    @BindView(R.id.reply_comment_content_tv)
    TextView replyCommentContentTv;

    @BindView(R.id.reply_comment_user_tv)
    TextView replyCommentUserTv;

    @BindView(R.id.comment_publish_btn)
    TextView commentPublishBtn;
    @BindView(R.id.comment_content_et)
    EditText commentContetnEt;
    @BindView(R.id.comment_images_gv)
    GridView commentImagesGv;

    private GridAdapter adapter;

    /**
     * Absolute paths of the attached images in grid order; the adapter shows one tile per entry
     * plus a trailing add tile, and the upload loop and publish both iterate it.
     */
    private List<String> images = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();
    private Dialog pDialog;
    /**
     * Maps a local file path to the URL returned by its upload; publish needs an entry for every
     * path in images or it fails the whole post.
     */
    private Map<String, String> mImgUrlMap = new HashMap<>();
    /**
     * Number of images whose upload has finished, successfully or not; publish runs when it
     * reaches images.size(). It is reset at the start of each upload round.
     */
    private int uploadedCount = 0;
    /**
     * Upload token taken from the AppConfig comment setting; stays empty when the config is not
     * initialised.
     */
    private String uploadToken = "";
    /**
     * Comment being replied to, read from the "comment" argument; null means a new top-level
     * comment, and it selects reply or comment toasts and statistics.
     */
    private Comment replyComment;
    /**
     * Content id from the "cid" argument; sent with the comment and used as the first part of the
     * upload directory.
     */
    private long mCid;

    /**
     * Thumbnail options for the grid: cached in memory and on disk, EXIF orientation applied, no
     * scaling, and the same placeholder while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool).bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Inflates the layout, binds the annotated views through ButterKnife, then sets up listeners;
     * the arguments are read later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publish_comment, container, false);
        ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        // Bimp.drr is a shared static list, so entries left from an earlier screen are cleared
        // before this one starts.
        if (Bimp.drr != null && Bimp.drr.size() > 0) Bimp.drr.clear();

        // Progress dialog shown while publishing; created once per view.
        pDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        pDialog.setContentView(R.layout.layout_progress_small);

        adapter = new GridAdapter(getActivity());
        commentImagesGv.setAdapter(adapter);
        commentImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DisplayUtil.hideSoftInput(commentContetnEt);
                // 判断是否添加图片按钮，最多可切9张
                if (position == images.size() && position < 9) {
                    // Only the trailing add tile opens the picker, and it is given the current
                    // image count.
                    new TakePicturePopupWindow(
                            getActivity(), commentImagesGv, false, images.size());
                }
            }
        });

        commentContetnEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as GridAdapter.update: enabled when there is text or at least one
                // image, so clearing all text with two images attached leaves it enabled.
                if (TextUtils.isEmpty(commentContetnEt.getText()) && images.size() <= 0) {
                    commentPublishBtn.setEnabled(false);
                } else {
                    commentPublishBtn.setEnabled(true);
                }
            }
        });

        // 发布按钮的状态初始化为禁用的
        commentPublishBtn.setEnabled(false);

        // Focus and keyboard are requested after 500 ms, and skipped if the fragment has been
        // detached by then.
        commentContetnEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                commentContetnEt.requestFocus();
                showSoftInput();
            }
        }, 500);

        FileUtils.scanImage(getActivity());


        AppConfig app_config = AppConfig.getInstance(getActivity());
        // The token is taken only when the config is initialised and has a token config; otherwise
        // uploads run with the empty token.
        if (app_config.isInit && null != app_config.alwt_request_token_config) {
            uploadToken = app_config.alwt_request_token_config.comment;
        }
    }

    /**
     * Hides the keyboard, then hands off to the activity's back handling.
     */
    @OnClick(R.id.back_btn)
    void onBackBtnClick(View v) {
        DisplayUtil.hideSoftInput(commentContetnEt);
        getActivity().onBackPressed();
    }

    private void showSoftInput() {
        // Toggles only when the window's soft input mode is not SOFT_INPUT_STATE_VISIBLE;
        // toggleSoftInput flips the current keyboard state rather than forcing it shown.
        int soft = getActivity().getWindow().getAttributes().softInputMode;
        if (soft != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the progress dialog and disables the button against repeat taps, then picks a path:
     * reject empty input, post text directly, post directly when there is no media service, or
     * upload images first.
     */
    @OnClick(R.id.comment_publish_btn)
    void onPublishComment() {
        pDialog.show();
        commentPublishBtn.setEnabled(false);

        DisplayUtil.hideSoftInput(commentContetnEt);

        // 判断当前UI是否都处于无效值中
        if (images.size() <= 0 && TextUtils.isEmpty(commentContetnEt.getText())) {
            AlertToast.showFailedToast(getActivity(), R.string.comment_no_content_tips);
            pDialog.dismiss();
            commentPublishBtn.setEnabled(true);
            return;
        }

        // 文字评论
        if (images.size() <= 0) {
            publish();
            return;
        }

        // With no media service, publish also skips building the pics payload, so only the text is
        // sent.
        if (App.mediaService == null) {
            publish();
        } else {
            // 先上传图片
            uploadImage();
        }
    }

    /**
     * When a media service exists, the JSON carries v=1 and a pics array holding the uploaded URL
     * of each image in list order. A single image without a URL ends in publishFail before any
     * request is made; for images [a, b] with only a uploaded it fails, with both it sends pics
     * [urlA, urlB].
     */
    private void publish() {
        JSONObject jsonObject = new JSONObject();
        if (App.mediaService != null) {
            try {
                jsonObject.put("v", 1);
                JSONArray jsonArrayPics = new JSONArray();
                if (images != null && images.size() > 0) {
                    for (String image : images) {
                        String url = mImgUrlMap.get(image);
                        if (!TextUtils.isEmpty(url)) {
                            jsonArrayPics.put(url);
                        } else {
                            publishFail();
                            return;
                        }
                    }
                }

                jsonObject.put("pics", jsonArrayPics);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 执行网络请求，提交评论
        String reply_id = "0";
        // Reply id "0" marks a top-level comment; a reply sends the replied comment's id as a
        // string.
        if (null != replyComment) {
            reply_id = replyComment.getComment_id() + "";
            Stat.onEvent(getActivity(), "v3_ReplyComment", "回复评论数");
        } else {
            Stat.onEvent(getActivity(), "v3_AddComment", "添加评论数");
        }

        // Sends cid, the raw text, the reply id and the JSON. Success needs result "SUCCESS" and a
        // non-null res object; any other body, an unparsable body or an HTTP failure goes to
        // publishFail.
        HttpManager.addComment(getActivity(), mCid + "", commentContetnEt.getText().toString(), reply_id, jsonObject,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        L.d(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            final String result = json.optString("result");
                            if (!"SUCCESS".equals(result)) {
                                publishFail();
                                return;
                            }

                            JSONObject res = json.optJSONObject("res");
                            if (null == res) {
                                publishFail();
                                return;
                            }
                            publishSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            publishFail();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        L.d(s);
                        publishFail();
                    }
                });
    }

    /**
     * Closes the dialog, sets the publish button disabled, and shows a failure image toast and
     * statistic that depend on whether this is a reply.
     */
    private void publishFail() {
        pDialog.dismiss();
        commentPublishBtn.setEnabled(false);
        if (null != replyComment) {
            AlertToast.show(getActivity(), R.drawable.bg_reply_failed, 0);
            Stat.onEvent(getActivity(), "v3_ReplyCommentFial", "回复失败数");
        } else {
            AlertToast.show(getActivity(), R.drawable.bg_publish_failed, 0);
            Stat.onEvent(getActivity(), "v3_AddCommentFail", "评论失败数");
        }
    }

    /**
     * After the success toast it waits 1.2 s, then sets RESULT_OK on the activity and goes back,
     * unless the fragment has been detached by then.
     */
    private void publishSuccess() {
        pDialog.dismiss();
        commentPublishBtn.setEnabled(true);
        if (null != replyComment) {
            AlertToast.show(getActivity(), R.drawable.bg_reply_success, 0);
            Stat.onEvent(getActivity(), "v3_ReplyCommentSuccess", "回复评论成功数");
        } else {
            AlertToast.show(getActivity(), R.drawable.bg_publish_success, 0);
            Stat.onEvent(getActivity(), "v3_AddCommentSuccess", "评论成功数");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        }, 1200);
    }


    /**
     * 上传图片
     */
    private void uploadImage() {
        // Each image is decoded only to get its size for the upload alias; the file itself is
        // uploaded. All upload callbacks share uploadedCount, and whichever reports last calls
        // publish.
        params.put("action", "uploadImageComment");
        Stat.onEvent(getActivity(), "v2_comment", params);

        // Reset for each round so a second tap after a failure counts from zero and does not reuse
        // URLs from before.
        uploadedCount = 0;
        mImgUrlMap.clear();
        for (int i = 0; i < images.size(); ++i) {
            String path = images.get(i);
            Bitmap bitmap = ImageUtil.decode(getActivity(), path);
            if (bitmap == null) {
                // An unreadable image counts as a failed upload, so publish still runs and
                // rejects the post because that path has no URL.
                uploadedCount++;
                if (uploadedCount == images.size()) {
                    publish();
                }
                continue;
            }
            // Alias is epoch seconds, then the index, then width_height; e.g. seconds 1000, index
            // 2 and an 800x600 bitmap give 10002_800_600.jpg.
            String fileName = "" + (System.currentTimeMillis() / 1000) + i + "_" + bitmap.getWidth() + "_" + bitmap.getHeight() + ".jpg";
            File file = new File(path);
            // Tag is the elapsed realtime; the directory is cid followed by the user id.
            UploadOptions uploadOptions = new UploadOptions.Builder()
                    .tag(String.valueOf(SystemClock.elapsedRealtime()))
                    .aliases(fileName)
                    .dir(mCid + "/" + LoginManager.getUid())
                    .build();

            // 开始上传
            App.mediaService.upload(file, uploadOptions, new UploadListener() {

                @Override
                public void onUploading(UploadTask task) {
                    L.d("上传进度：" + task.getCurrent() + "/" + task.getTotal());
                }

                @Override
                public void onUploadFailed(UploadTask task, FailReason failReason) {
                    L.d("上传图片错误信息：" + failReason.toString());
                    // A failed upload still counts, so publish runs once all have reported and
                    // then rejects the path that has no URL.
                    uploadedCount++;
                    if (uploadedCount == images.size()) {
                        publish();
                    }
                }

                @Override
                public void onUploadComplete(UploadTask task) {
                    L.d("图片上传成功，图片URL：" + task.getResult().url);
                    // Keyed by the absolute path of the uploaded file, which matches the absolute
                    // path strings stored in images.
                    mImgUrlMap.put(task.getFile().getAbsolutePath(), task.getResult().url);
                    uploadedCount++;
                    if (uploadedCount == images.size()) {
                        publish();
                    }
                }

                @Override
                public void onUploadCancelled(UploadTask task) {
                    // 不需要处理
                }
            }, uploadToken);
        }
    }

    /**
     * Reads the arguments after the views are bound: cid, and an optional serialized Comment that
     * switches the screen to reply mode with a preview of the original.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCid = getArguments().getLong("cid");
        replyComment = (Comment) getArguments().getSerializable("comment");
        if (null != replyComment) {
            replyCommentLayout.setVisibility(View.VISIBLE);

            // Preview is the nickname and a dash, or a fixed label when there is no user info,
            // then the original text, plus a picture marker when the original has pictures.
            String content = replyComment.getUser_info() != null
                    ? replyComment.getUser_info().getNick_name() + " - "
                    : "有调用户 - ";
            content += replyComment.getContent().getText();

            if (replyComment.getImage_url_main() != null && replyComment.getImage_url_main().getPics() != null) {
                content += "[图片]";
            }

            replyCommentContentTv.setText(content);
            fragment_title.setText(R.string.comment_reply);
        } else {
            fragment_title.setText(R.string.comment_title);
            replyCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Camera results are read from the static takePicPath whatever the resultCode is; gallery
     * results need RESULT_OK and carry their paths in the "select_pics" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TakePicturePopupWindow.TAKE_PICTURE:
                if (TextUtils.isEmpty(TakePicturePopupWindow.takePicPath)) {
                    return;
                }
                File file = new File(TakePicturePopupWindow.takePicPath);
                // A missing file clears the stored path so it is not picked up again.
                if (!file.exists()) {
                    TakePicturePopupWindow.takePicPath = null;
                    return;
                }

                // Bimp.drr keeps the same capture from being added twice; the rotated copy, not
                // the original, goes into images.
                if (!Bimp.drr.contains(TakePicturePopupWindow.takePicPath)) {
                    Bimp.drr.add(TakePicturePopupWindow.takePicPath);
                    rotaingImage();
                    adapter.update();
                }
                break;
            case TakePicturePopupWindow.SELECT_PICTURE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ArrayList<String> list = data.getStringArrayListExtra("select_pics");
                rotaingImages(list);
                adapter.update();
                break;
        }
    }

    /**
     * Reads the EXIF rotation of the captured photo, writes a rotated copy under a
     * millisecond-based name, and appends its path; a photo that cannot be decoded is left out.
     */
    private void rotaingImage() {
        int degree = ImageUtil.readPictureDegree(TakePicturePopupWindow.takePicPath);
        Bitmap bitmap = ImageUtil.getBitmap(getActivity(), TakePicturePopupWindow.takePicPath);
        if (bitmap != null) {
            String filename = System.currentTimeMillis() + ".jpg";
            File file = ImageUtil.saveBitmap(getActivity(), ImageUtil.rotaingImageView(degree, bitmap), filename);
            images.add(file.getAbsolutePath());
        }
    }

    /**
     * Reserves a cache path in images for each pick with readable bounds, then 200 ms later on the
     * main thread writes the rotated bitmaps and refreshes the grid.
     */
    private void rotaingImages(final List<String> imagePathList) {
        if (imagePathList == null || imagePathList.size() <= 0) {
            return;
        }

        final List<String> validPathList = new ArrayList<>();
        for (String path : imagePathList) {
            // inJustDecodeBounds reads only the header, so width and height are checked without
            // loading pixels; unreadable files give non-positive sizes and are skipped.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;

            if (w <= 0 || h <= 0) {
                continue;
            }

            // The cache path is reserved now and the rotated bitmap is written to it later. The
            // name comes from currentTimeMillis plus the list position, so picks in the same
            // millisecond get distinct files.
            String filename = System.currentTimeMillis() + "_" + images.size() + ".jpg";
            File cache = FileUtil.getCachePath(getActivity());
            File file = new File(cache, filename);
            images.add(file.getAbsolutePath());
            validPathList.add(path);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int index;
                // The new entries are assumed to be the last validPathList.size() items of images,
                // one for each path that passed the bounds check above.
                index = images.size() - validPathList.size();
                for (int i = 0; i < validPathList.size(); i++, index++) {
                    String path = validPathList.get(i);
                    String filepath = images.get(index);
                    String filename = new File(filepath).getName();
                    int degree = ImageUtil.readPictureDegree(path);
                    Bitmap bitmap = ImageUtil.getBitmap(getActivity(), path);
                    if (bitmap != null) {
                        ImageUtil.saveBitmap(getActivity(), ImageUtil.rotaingImageView(degree, bitmap), filename);
                    }
                }
                // Refreshes again so the tiles reload once the rotated files exist.
                adapter.update();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }

    /**
     * Grid over images with one extra trailing cell: the add tile while fewer than nine images
     * exist, hidden otherwise. Each image tile has a delete badge that removes its entry by
     * position.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Recomputes the publish button state and posts a message so notifyDataSetChanged runs
         * through the handler.
         */
        public void update() {
            if (TextUtils.isEmpty(commentContetnEt.getText()) && images.size() <= 0) {
                commentPublishBtn.setEnabled(false);
            } else {
                commentPublishBtn.setEnabled(true);
            }

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public int getCount() {
            // One more than the image count for the trailing add cell; e.g. 3 images give 4 cells.
            return images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call instead of reusing convertView, so each
            // cell's tag and listener are built anew.
            convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delIv = (ImageView) convertView.findViewById(R.id.item_delete_iv);
            convertView.setTag(holder);

            if (position == images.size()) {
                holder.delIv.setVisibility(View.GONE);
                if (position < 9) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.image.setImageBitmap(null);
                    holder.image.setImageResource(R.drawable.icon_add_pic);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.delIv.setVisibility(View.VISIBLE);
                // The position is stored on the badge so its click handler knows which entry to
                // remove.
                holder.delIv.setTag(position);

                ImageLoader.getInstance().displayImage("file:///" + images.get(position),
                        holder.image, toolOptions);

                holder.delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        images.remove(index);
                        // Bimp.drr is trimmed at the same index only when it has an entry there.
                        if (index < Bimp.drr.size()) {
                            Bimp.drr.remove(index);
                        }
                        update();
                    }
                });
            }

            // Cell height is the screen width minus nine 5 dp gaps, divided by four; e.g. 1080 px
            // wide at 3x density gives (1080 - 135) / 4 = 236 px.
            int width = (DisplayUtil.getScreenWidth(getActivity())
                    - DisplayUtil.dip2px(getActivity(), 5) * 9) / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, width));

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delIv;
        }

        /**
         * Bound to the looper of the thread that builds the adapter; message what 1 triggers a
         * refresh of the grid.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
}
