/*
 * Lets a user write a text comment, or a reply to an existing comment, on a mall item, attach
 * pictures, and post it. Pictures come back through onActivityResult from the camera or a picker.
 * They are rotated to their stored orientation and saved as local files whose paths go into
 * images, which GridAdapter shows followed by an add tile. When App.mediaService exists,
 * publishing first uploads every picture, counting finished uploads in uploadedCount and keeping
 * returned URLs in mImgUrlMap. Once the count reaches the list size, publish sends the post. The
 * fragment arguments must carry "cid" and may carry a Comment to reply to; both are read in
 * onViewCreated.
 */
package com.garvenor.android.mall.fragment;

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
import android.widget.Toast;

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
import com.garvenor.android.network.HttpManagerForMall;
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

public class PublishMallComment extends IOCFragment {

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

    public static final int PUBLISH_COMMENT_CODE = 16;


    /**
     * Local paths of attached pictures in grid order; publish sends the uploaded URLs in this same
     * order.
     */
    private List<String> images;
    private GridAdapter adapter;
    /**
     * Analytics parameters, reused and overwritten on each upload round.
     */
    private Map<String, String> params;

    /**
     * Upload results keyed by the uploaded file's absolute path; publish looks up every entry of
     * images here, and one missing URL makes the whole post fail.
     */
    private Map<String, String> mImgUrlMap;

    /**
     * Counts pictures that finished uploading, failed or could not be decoded; publish runs when
     * it equals images.size().
     */
    private int uploadedCount;

    /**
     * Stays empty unless AppConfig is initialised and carries a token config; passed with every
     * upload.
     */
    private String uploadToken = "";
    /**
     * Item id from the "cid" argument, sent as the post target and used as the first part of the
     * upload directory.
     */
    private String mCid;
    /**
     * Null for a new comment; otherwise selects the reply title, reply_id, toasts and analytics
     * events.
     */
    private Comment replyComment;
    private Dialog pDialog;

    /**
     * Local previews are cached in memory and on disk and are not scaled; the same placeholder
     * shows while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * The collections are created here so they exist before any view or callback uses them.
     */
    public PublishMallComment() {
        images = new ArrayList<>();
        params = new HashMap<>();
        mImgUrlMap = new HashMap<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_comment, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Bimp.drr is a shared static list of chosen paths; it is cleared so that picks from an
     * earlier screen do not count as duplicates here.
     */
    private void initView() {
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            Bimp.drr.clear();
        }

        pDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        pDialog.setContentView(R.layout.layout_progress_small);
        adapter = new GridAdapter(getActivity());
        commentImagesGv.setAdapter(adapter);
        commentImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DisplayUtil.hideSoftInput(commentContetnEt);
                // The cell at index images.size() is the add tile; the limit of 9 matches
                // GridAdapter, which hides that tile once nine pictures are attached.
                if (position == images.size() && position < 9) {
                    // 拍照
                    TakePicturePopupWindow popupWindow = new TakePicturePopupWindow(getActivity(), commentImagesGv, false, images.size());
                }
            }
        });


        commentContetnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as GridAdapter.update: enabled when there is text or at least one
                // picture.
                if (TextUtils.isEmpty(commentContetnEt.getText()) && images.size() <= 0) {
                    commentPublishBtn.setEnabled(false);
                } else {
                    commentPublishBtn.setEnabled(true);
                }
            }
        });
        commentPublishBtn.setEnabled(false);

        commentContetnEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentContetnEt.requestFocus();
                showSoftInput();
            }
        }, 500);
        FileUtils.scanImage(getActivity());

        // Without an initialised config or token config, uploads go out with the empty token.
        AppConfig instance = AppConfig.getInstance(getActivity());
        if (instance.isInit) {
            AppConfig.TokenConfig tokenConfig = instance.alwt_request_token_config;
            if (tokenConfig != null) {
                uploadToken = instance.alwt_request_token_config.comment;
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so it is skipped when the window already asks
     * for a visible keyboard; otherwise the call could hide it.
     */
    private void showSoftInput() {
        int mode = getActivity().getWindow().getAttributes().softInputMode;
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View v) {
        DisplayUtil.hideSoftInput(commentContetnEt);
        getActivity().onBackPressed();
    }

    /**
     * The dialog is shown and the button disabled first so repeated taps cannot start a second
     * post. Empty input restores both and shows a tip. With no pictures, or no media service, the
     * post goes out directly; otherwise uploadImage runs and calls publish when all uploads have
     * answered.
     */
    @OnClick(R.id.comment_publish_btn)
    void onPublishComment() {
        pDialog.show();
        commentPublishBtn.setEnabled(false);
        DisplayUtil.hideSoftInput(commentContetnEt);

        if (images.size() <= 0 && TextUtils.isEmpty(commentContetnEt.getText())) {
            AlertToast.showFailedToast(getActivity(), R.string.comment_no_content_tips);
            pDialog.dismiss();
            commentPublishBtn.setEnabled(true);
        } else {
            if (images.size() <= 0) {
                publish();
            } else {
                if (App.mediaService == null) {
                    publish();
                } else {
                    uploadImage();
                }
            }
        }
    }


    /**
     * When the media service exists, medias becomes {"v":1,"pics":[...]} with one URL per picture;
     * without it medias stays an empty object. reply_id is "0" for a new comment. The post counts
     * as a success only when the response has result "SUCCESS" and a "res" object; any other
     * result, a parse error or an HTTP failure calls publishFail.
     */
    private void publish() {
        JSONObject medias = new JSONObject();
        if (App.mediaService != null) {
            try {
                medias.put("v", 1);
                JSONArray pic = new JSONArray();
                if (images != null && images.size() > 0) {
                    for (String localPath : images) {
                        String imgUrl = mImgUrlMap.get(localPath);
                        // For example, with two pictures where the second upload failed, its path
                        // has no URL, so publishFail runs and nothing is sent.
                        if (TextUtils.isEmpty(imgUrl)) {
                            publishFail();
                            return;
                        }
                        pic.put(imgUrl);
                    }
                }

                medias.put("pics", pic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String reply_id = "0";
        if (replyComment != null) {
            reply_id = replyComment.getComment_id() + "";
        }
        if (replyComment != null) {
            Stat.onEvent(getActivity(), "v3_ReplyComment", "回复评论数");
        } else {
            Stat.onEvent(getActivity(), "v3_AddComment", "添加评论数");
        }

        HttpManagerForMall.addMallComment(getActivity(), mCid + "", commentContetnEt.getText().toString(), reply_id, medias, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!"SUCCESS".equals(jsonObject.optString("result"))) {
                        publishFail();
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("res");
                    if (data != null) {
                        publishSuccess();
                    } else {
                        publishFail();
                    }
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
     * Dismisses the dialog, then shows the reply or publish failure image and logs the matching
     * event.
     */
    private void publishFail() {
        pDialog.dismiss();
        commentPublishBtn.setEnabled(false);
        if (replyComment!=null){
            AlertToast.show(getActivity(), R.drawable.bg_reply_failed, Toast.LENGTH_SHORT);
            Stat.onEvent(getActivity(), "v3_ReplyCommentFial", "回复失败数");
        }else{
            AlertToast.show(getActivity(), R.drawable.bg_publish_failed, Toast.LENGTH_SHORT);
            Stat.onEvent(getActivity(), "v3_AddCommentFail", "评论失败数");
        }
    }

    /**
     * Shows the success image, then after 1200 ms sets RESULT_OK on the host activity and goes
     * back, so the toast is visible before leaving.
     */
    private void publishSuccess() {
        pDialog.dismiss();
        commentPublishBtn.setEnabled(true);
        if (replyComment!=null){
            AlertToast.show(getActivity(), R.drawable.bg_reply_success, Toast.LENGTH_SHORT);
            Stat.onEvent(getActivity(), "v3_ReplyCommentSuccess", "回复评论成功数");
        }else{
            AlertToast.show(getActivity(), R.drawable.bg_publish_success, Toast.LENGTH_SHORT);
            Stat.onEvent(getActivity(), "v3_AddCommentSuccess", "评论成功数");
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fragment may have been detached during the delay, and then there is no
                // activity to finish.
                if (getActivity() == null) return;
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        }, 1200);
    }

    /**
     * The counter and URL map are reset so each round starts empty. Each picture is decoded only
     * to read its size for the upload name. The uploads are started together, and whichever
     * callback brings uploadedCount up to images.size() triggers publish.
     */
    private void uploadImage() {
        params.put("action", "uploadImageComment");
        Stat.onEvent(getActivity(), "v2_comment", params);
        uploadedCount = 0;
        mImgUrlMap.clear();

        for (int i = 0; i < images.size(); i++) {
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

            // String concatenation puts the index directly after the seconds; for example, seconds
            // 1000, index 2 and a 640×480 bitmap give "10002_640_480.jpg".
            String aliases = "" + System.currentTimeMillis() / 1000 + i + "_" + bitmap.getWidth() + "_" + bitmap.getHeight() + ".jpg";

            File file = new File(path);
            // The tag comes from the uptime clock in milliseconds, and the directory is the item
            // id followed by the user id.
            UploadOptions options = new UploadOptions.Builder()
                    .tag(String.valueOf(SystemClock.elapsedRealtime()))
                    .aliases(aliases)
                    .dir(mCid + "/" + LoginManager.getUid())
                    .build();
            App.mediaService.upload(file, options, new UploadListener() {
                @Override
                public void onUploadComplete(UploadTask task) {
                    L.d("图片上传成功，图片URL：" + task.getResult().url);
                    // Keyed by the uploaded file's path, so publish can find the URL from the
                    // entry in images.
                    mImgUrlMap.put(task.getFile().getAbsolutePath(), task.getResult().url);
                    uploadedCount++;
                    if (uploadedCount == images.size()) {
                        publish();
                    }
                }

                @Override
                public void onUploading(UploadTask task) {
                    L.d("上传进度：" + task.getCurrent() + "/" + task.getTotal());
                }

                @Override
                public void onUploadFailed(UploadTask task, FailReason reason) {
                    L.d("上传图片错误信息：" + reason.toString());
                    // Failures also count, so publish still runs and then rejects the post,
                    // because this path has no URL.
                    uploadedCount++;
                    if (uploadedCount == images.size()) {
                        publish();
                    }
                }

                @Override
                public void onUploadCancelled(UploadTask task) {

                }
            }, uploadToken);
        }

    }

    /**
     * getArguments() must be non-null here, since "cid" and "comment" are read without a check.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCid = getArguments().getString("cid");
        replyComment = (Comment) getArguments().getSerializable("comment");
        // 当前评论的回复
        if (replyComment != null) {
            replyCommentLayout.setVisibility(View.VISIBLE);
            // Fallback label used when the replied-to comment has no user info; the preview is
            // then the name, the comment text, and an image marker when the comment has main
            // pictures.
            String user = "有调用户 - ";
            if (replyComment.getUser_info() != null) {
                user = replyComment.getUser_info().getNick_name() + " - ";
            }
            user += replyComment.getContent().getText();
            if (replyComment.getImage_url_main() != null && replyComment.getImage_url_main().getPics() != null) {
                user += "[图片]";
            }
            replyCommentContentTv.setText(user);
            // 将布局设置为是回复评论
            fragment_title.setText(R.string.comment_reply);
        } else {
            // 将布局设置为添加评论
            fragment_title.setText(R.string.comment_title);
            replyCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows one cell per attached picture plus a final add tile. A delete icon removes its picture
     * and refreshes the grid through update.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Recomputes the publish button's state, then posts message 1 so the handler refreshes the
         * grid.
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
            // The extra cell is the add tile.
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
            // convertView is ignored and a new cell inflated every time, so each holder and
            // listener belongs to the current position.
            convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delIv = (ImageView) convertView.findViewById(R.id.item_delete_iv);
            convertView.setTag(holder);

            if (position == images.size()) {
                holder.delIv.setVisibility(View.GONE);
                // With nine pictures, the tenth cell stays in the grid but its image is hidden, so
                // no add tile appears.
                if (position < 9) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.image.setImageBitmap(null);
                    holder.image.setImageResource(R.drawable.icon_add_pic);
                } else {
                    convertView.findViewById(R.id.item_grida_image).setVisibility(View.GONE);
                }
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.delIv.setVisibility(View.VISIBLE);
                // The position stored on the delete icon is the index removed from images and,
                // when in range, from Bimp.drr.
                holder.delIv.setTag(position);
                // The prefix turns the local path into a file URI for the image loader.
                String url = "file:///" + images.get(position);
                ImageLoader.getInstance().displayImage(url, holder.image, toolOptions);
                holder.delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();

                        images.remove(index);
                        if (index < Bimp.drr.size()) {
                            Bimp.drr.remove(index);
                        }
                        update();
                    }
                });
            }

            // Screen width minus nine 5dp gaps, divided by four; for example, 1080 px at density 3
            // gives (1080 − 135) / 4 = 236 px, used as the row height.
            int width = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 5) * 9) / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            return convertView;
        }

        public class ViewHolder {
            public ImageView image, delIv;
        }

        /**
         * Message 1 is the only case handled; it refreshes the grid.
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


    /**
     * For the camera, the result code is not checked; an empty path is ignored, a missing file
     * clears the shared path, and a path already in Bimp.drr is not added twice. Picker results
     * are used only with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TakePicturePopupWindow.TAKE_PICTURE: {
                if (TextUtils.isEmpty(TakePicturePopupWindow.takePicPath)) return;
                File file = new File(TakePicturePopupWindow.takePicPath);
                if (!file.exists()) {
                    TakePicturePopupWindow.takePicPath = null;
                    return;
                }

                if (!Bimp.drr.contains(TakePicturePopupWindow.takePicPath)) {
                    Bimp.drr.add(TakePicturePopupWindow.takePicPath);
                    rotaingImage();
                    adapter.update();
                }
                break;
            }
            case TakePicturePopupWindow.SELECT_PICTURE: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> selectedPics = data.getStringArrayListExtra("select_pics");
                    rotaingImages(selectedPics);
                    adapter.update();
                }
                break;
            }
        }
    }


    /**
     * Reads the orientation of the photo, rotates the bitmap to match, and saves a copy named by
     * the current milliseconds; the copy's path is added only when decoding succeeds.
     */
    private void rotaingImage() {
        int degree = ImageUtil.readPictureDegree(TakePicturePopupWindow.takePicPath);
        Bitmap bitmap = ImageUtil.getBitmap(getActivity(), TakePicturePopupWindow.takePicPath);
        if (bitmap != null) {
            //保存到SD卡
            String saveName = System.currentTimeMillis() + ".jpg";
            bitmap = ImageUtil.rotaingImageView(degree, bitmap);
            File file = ImageUtil.saveBitmap(getActivity(), bitmap, saveName);
            images.add(file.getAbsolutePath());
        }
    }

    /**
     * Runs in two phases. First, every pick with positive bounds immediately reserves a cache path
     * in images, so the grid can count it. After 200 ms, each pick is decoded, rotated and written
     * under its reserved file name, and the grid is refreshed.
     */
    private void rotaingImages(final List<String> selectedPics) {
        if (selectedPics != null && selectedPics.size() > 0) {

            final List<String> validPics = new ArrayList<>();
            for (String selectedPic : selectedPics) {
                // 只读取图片尺寸，有效的图片先占一个缓存路径
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, which gives the size without loading pixels; an
                // unreadable file reports no positive size and is skipped.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedPic, options);
                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;
                if (imgWidth > 0 && imgHeight > 0) {
                    // The current list size is appended so picks in the same millisecond
                    // receive distinct names.
                    String saveName = System.currentTimeMillis() + "_" + images.size() + ".jpg";
                    File cachePath = FileUtil.getCachePath(getActivity());
                    File file = new File(cachePath, saveName);
                    images.add(file.getAbsolutePath());
                    validPics.add(selectedPic);
                }
            }


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only picks that passed the size check reserved a path, so the valid picks
                    // are matched to the reserved paths here.
                    int imgStartIndex = images.size() - validPics.size();
                    for (int i = 0; i < validPics.size(); i++) {
                        String selectedPic = validPics.get(i);
                        String imgPath = images.get(imgStartIndex + i);
                        File file = new File(imgPath);
                        String imageName = file.getName();

                        // 保存真实图片
                        int degree = ImageUtil.readPictureDegree(selectedPic);
                        Bitmap bitmap = ImageUtil.getBitmap(getActivity(), selectedPic);
                        if (bitmap != null) {
                            bitmap = ImageUtil.rotaingImageView(degree, bitmap);
                            ImageUtil.saveBitmap(getActivity(), bitmap, imageName);
                        }
                    }

                    adapter.update();
                }
            }, 200);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }
}
