/*
 * Lets the user write feedback text, attach up to nine pictures, and submit both. Captured or
 * picked photos are rotated by their EXIF degree and saved as new files. Their paths collect in
 * `images`, which the inner grid adapter shows with a trailing add cell. On submit with pictures
 * and a media service, each file is uploaded and its URL is stored by path. Once every upload has
 * reported success or failure, publish() posts the text with a JSON picture list, and on success
 * the screen closes after 1.2 s. The publish button's enabled state is recomputed from the text
 * and the image count by the text watcher and by GridAdapter.update().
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
import com.garvenor.android.data.model.Feedback;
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

public class PublishFeedback extends IOCFragment {

    @BindView(R.id.fragment_title) TextView fragment_title;
    @BindView(R.id.reply_comment_layout) LinearLayout replyCommentLayout;
    @BindView(R.id.reply_comment_content_tv) TextView replyCommentContentTv;
    @BindView(R.id.reply_comment_user_tv) TextView replyCommentUserTv;
    @BindView(R.id.comment_publish_btn) TextView commentPublishBtn;
    @BindView(R.id.comment_content_et) EditText commentContetnEt;
    @BindView(R.id.comment_images_gv) GridView commentImagesGv;

    private GridAdapter adapter;
    /**
     * Absolute paths of the rotated copies, in grid and upload order; the add cell sits at index
     * images.size().
     */
    private List<String> images = new ArrayList<String>();
    /**
     * Reused for the upload statistics event; the "action" key is overwritten on each upload
     * round.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Read from the "cid" argument in onViewCreated and used as the first segment of the upload
     * directory.
     */
    private long mCid;
    private Dialog pDialog;
    /**
     * The "feedback" argument; when non-null the reply header is shown and the reply variants of
     * the result toasts are used.
     */
    private Feedback replyComment;

    //阿里云上传图片，根据本地路径存放图片URL
    private Map<String,String> mImgUrlMap = new HashMap<>();
    //已上传的阿里云图片个数
    private int uploadedCount = 0;

    /**
     * Thumbnail options for the grid: cached in memory and on disk, EXIF orientation applied, no
     * scaling, and the same placeholder while loading and on failure.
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
     * Filled in initView from the app config's comment token and passed to every upload; it stays
     * empty when the config is not initialised or has no token config.
     */
    private String uploadToken = "";
    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_comment, container, false);
        ButterKnife.bind(this, view);

        // initView uses the bound views, so it must run after ButterKnife.bind.
        initView();

        return view;
    }

    private void initView(){
        // Bimp.drr is a static list shared with other screens; clearing it here keeps older
        // entries out of the camera duplicate check and the delete-by-index below.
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
                //点击添加图片后关闭键盘
                DisplayUtil.hideSoftInput(commentContetnEt);
                // Only the trailing add cell opens the picker, and only below nine images; with 9
                // images the tapped position 9 fails position<9. The current count is passed to
                // the popup.
                if (position == images.size()&&position<9) {
                    new TakePicturePopupWindow(getActivity(), commentImagesGv,false,images.size());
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
                // Publishing needs either non-empty text or at least one image.
                if(!TextUtils.isEmpty(commentContetnEt.getText()) || images.size()>0){
                    commentPublishBtn.setEnabled(true);
                }else{
                    commentPublishBtn.setEnabled(false);
                }
            }
        });


        // Starts disabled because the field is empty and no images exist yet.
        commentPublishBtn.setEnabled(false);

        // The 500 ms delay lets the view settle before it is focused; the getActivity() check
        // skips this if the fragment was detached in the meantime.
        commentContetnEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()==null){
                    return;
                }
                commentContetnEt.requestFocus();
                showSoftInput();
            }
        }, 500);

        fragment_title.setText("提交意见反馈");
        commentContetnEt.setHint("在这里写下您的反馈意见");
        FileUtils.scanImage(getActivity());
        
        // The upload token is taken only when the config is initialised and has a token config.
        AppConfig config = AppConfig.getInstance(getActivity());
        if(config.isInit){
        	AppConfig.TokenConfig token = config.alwt_request_token_config;
        	if(token!=null){
        		uploadToken = token.comment;
        	}
        }

    }

    /**
     * 弹出软键盘
     */
    private void showSoftInput(){
        // toggleSoftInput flips the keyboard state, so it is called only when the window's soft
        // input mode is not already SOFT_INPUT_STATE_VISIBLE.
        if(getActivity().getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View v){
    	DisplayUtil.hideSoftInput(commentContetnEt);
        getActivity().onBackPressed();
    }

    @OnClick(R.id.comment_publish_btn)
    void onPublishComment(){

        // The dialog and the disabled button block a second tap while validating; the empty-input
        // branch restores the button and dismisses the dialog.
        pDialog.show();
        commentPublishBtn.setEnabled(false);

        DisplayUtil.hideSoftInput(commentContetnEt);


        if(images.size()<=0 && TextUtils.isEmpty(commentContetnEt.getText())){
            AlertToast.showFailedToast(getActivity(), R.string.comment_no_content_tips);
            pDialog.dismiss();
            commentPublishBtn.setEnabled(true);
            return;
        }

        // Three routes: text only publishes at once; with no media service, publish sends an empty
        // picture object; otherwise the images are uploaded first and publish runs from the upload
        // callbacks.
        if(images.size()<=0){//无图，只上传文字部分的评论
            publish();
            return;
        }
        
        if(App.mediaService==null){
        	publish();
        	return;
        }
        	
        uploadImage();

    }

    /**
     * 提交意见反馈
     */
    private void publish(){
    	// This stays an empty JSON object when App.mediaService is null, so the feedback is sent
    	// without pictures.
    	JSONObject image_url_main = new JSONObject();
    	if(App.mediaService!=null){
    		try {
    			image_url_main.put("v", 1);
    			JSONArray pics = new JSONArray();
    			if(images!=null&&images.size()>0){
    				// Every image needs a URL in mImgUrlMap. One failed upload leaves its path
    				// without an entry, and the whole submission then ends in publishFail before
    				// any request is made. For example, with 3 images where 1 fails, the counter
    				// still reaches 3, publish runs, and it hits the missing URL.
    				for(String path:images){
    					String url = mImgUrlMap.get(path);
    					if(TextUtils.isEmpty(url)){
    						//图片上传错误
    						publishFail();
    						return;
    					}else{
    						pics.put(url);
    					}
    				}
    			}
    			// The result looks like {"v":1,"pics":["url1","url2"]}, with URLs in the same
    			// order as images.
    			image_url_main.put("pics", pics);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
    	}
    	
    	// The reply counts as success only when "result" equals "SUCCESS" and a "res" object is
    	// present. Any other reply, unparsable JSON, or an HTTP failure goes to publishFail.
    	HttpManager.addFeedback(getActivity(),
                commentContetnEt.getText().toString(),
                image_url_main,
                new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jo = new JSONObject(responseString);
                    if(!"SUCCESS".equals(jo.optString("result"))){
                        publishFail();
                        return;
                    }
                    
                    JSONObject res = jo.optJSONObject("res");
                    if (res==null){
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                publishFail();
            }

        });
    }



    /**
     * Leaves the button disabled; it is re-enabled only when a text edit or grid change runs the
     * enable check again.
     */
    private void publishFail() {

        pDialog.dismiss();
        commentPublishBtn.setEnabled(false);
        if (replyComment != null) {
            AlertToast.show(getActivity(), R.drawable.bg_reply_failed,0);
        } else {
            AlertToast.show(getActivity(), R.drawable.bg_publish_failed,0);
        }
    }

    /**
     * Shows the success toast, then after 1200 ms sets RESULT_OK on the host activity and goes
     * back, unless the fragment has been detached by then.
     */
    private void publishSuccess() {

        pDialog.dismiss();
        commentPublishBtn.setEnabled(true);
        if (replyComment != null) {
            AlertToast.show(getActivity(), R.drawable.bg_reply_success,0);
        } else {
            AlertToast.show(getActivity(), R.drawable.bg_publish_success,0);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()==null){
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
    private void uploadImage(){
        params.put("action", "uploadImageFeedback");

        // 上传图片统计
        Stat.onEvent(getActivity(), "v2_feedback", params);

        // Resetting the counter and the URL map lets a repeated submit start fresh; the callbacks
        // compare the counter with images.size().
        uploadedCount = 0;
        mImgUrlMap.clear();
        for(int i=0;i<images.size();i++){
        	String path = images.get(i);
        	// The full bitmap is decoded only to read its size for the alias.
        	Bitmap bitmap = ImageUtil.decode(getActivity(), path);
            // The alias joins whole seconds and the index with no separator, then width and
            // height. For example, at 1000 s with index 2 and an 800x600 bitmap, it is
            // "10002_800_600.jpg".
            String aliases = "" +System.currentTimeMillis()/1000+i
                    +"_"+bitmap.getWidth()
                    +"_"+bitmap.getHeight()+".jpg";
        	File file = new File(path);
        	// Files go under the "mCid/uid" directory; the tag comes from elapsedRealtime.
        	UploadOptions uploadOptions = new UploadOptions.Builder().tag(String.valueOf(SystemClock.elapsedRealtime())).aliases(aliases).dir(mCid+"/"+LoginManager.getUid()).build();
        	App.mediaService.upload(file, uploadOptions, new UploadListener() {
                @Override
                public void onUploading(UploadTask task) {
                    /** 上传进度的回显 **/
                    L.d("上传进度："+task.getCurrent()+"/"+task.getTotal());

                }

                @Override
                public void onUploadComplete(UploadTask task) {
                    /** 上传成功后回调 **/
                    L.d("图片上传成功，图片URL："+task.getResult().url);
                    // The key is the task file's absolute path, which matches the absolute paths
                    // held in images that publish looks up.
                    mImgUrlMap.put(task.getFile().getAbsolutePath(), task.getResult().url);
                	// Successes and failures both count, so publish runs once all uploads have
                	// reported; a cancelled upload is not counted and does not lead to publish.
                	uploadedCount++;
                	if(uploadedCount==images.size()){
                		publish();
                	}
                }

                @Override
                public void onUploadFailed(UploadTask task, FailReason failReason) {
                    /** 上传失败后回调 **/
                    L.d("上传图片错误信息："+failReason.toString());
                	uploadedCount++;
                	if(uploadedCount==images.size()){
                		publish();
                	}
                }

                @Override
                public void onUploadCancelled(UploadTask uploadTask) {

                }
            }, uploadToken);
        }



    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set; a missing "cid" reads as 0.
        mCid = getArguments().getLong("cid");
        replyComment = (Feedback) getArguments().getSerializable("feedback");
        if (replyComment != null) {
            replyCommentLayout.setVisibility(View.VISIBLE);
            // Shows the replied-to feedback's text, with "[图片]" appended when it has a picture
            // list.
            String nickname = replyComment.getContent().getText();
            if (replyComment.getImage_url_main() != null && replyComment.getImage_url_main().getPics() != null) {
                nickname += "[图片]";
            }
            replyCommentContentTv.setText(nickname);
        } else {
            replyCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //拍照
            case TakePicturePopupWindow.TAKE_PICTURE:
                // The camera path is kept statically by the popup. The result code is not checked;
                // instead, a missing file clears the path and returns, and Bimp.drr stops the same
                // capture from being added twice.
                if (TextUtils.isEmpty(TakePicturePopupWindow.takePicPath)) {
                    return;
                }
                File files = new File(TakePicturePopupWindow.takePicPath);
                if (!files.exists()) {
                    TakePicturePopupWindow.takePicPath = null;
                    return;
                }
                if (!Bimp.drr.contains(TakePicturePopupWindow.takePicPath)) {
                    Bimp.drr.add(TakePicturePopupWindow.takePicPath);
                    rotaingImage();
                    adapter.update();
                }
                break;
            //从手机相册中上传
            case TakePicturePopupWindow.SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // Gallery picks are handled only on RESULT_OK, with paths under "select_pics".
                    ArrayList<String> paths = data.getStringArrayListExtra("select_pics");
                    rotaingImages(paths);
                    adapter.update();
                }
                break;
        }
    }


    /**
     * Rotates the capture by its EXIF degree and saves it under a current-millis name, then adds
     * the saved file's path. If the decode fails, nothing is added.
     */
    private void rotaingImage() {
        int degree = ImageUtil.readPictureDegree(TakePicturePopupWindow.takePicPath);
        Bitmap bitmap = ImageUtil.getBitmap(getActivity(), TakePicturePopupWindow.takePicPath);
        if (bitmap != null) {
            String filename = System.currentTimeMillis() + ".jpg";
            Bitmap bm = ImageUtil.rotaingImageView(degree, bitmap);
            File file = ImageUtil.saveBitmap(getActivity(), bm, filename);
            images.add(file.getAbsolutePath());
        }
    }

    /**
     * Works in two phases. First it reserves destination paths in images right away, skipping
     * files whose bounds-only decode gives no size. Then, 200 ms later, it writes the rotated
     * bitmaps to those paths.
     */
    private void rotaingImages(final List<String> paths) {
        if (paths != null && paths.size() > 0) {
            final List<String> srcs = new ArrayList<String>();
            final List<String> dests = new ArrayList<String>();
            for (String item : paths) {
                BitmapFactory.Options opt = new BitmapFactory.Options();

                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item, opt);
                int bmpWidth = opt.outWidth;
                int bmpHeight = opt.outHeight;
                if(bmpWidth<=0 || bmpHeight<=0){
                    continue;
                }
                // images.size() keeps names distinct within one millisecond; for example, at 5000
                // ms with 2 images the names are "5000_2.jpg" and then "5000_3.jpg".
                String filename = System.currentTimeMillis() + "_" + images.size() + ".jpg";
                File cacheFile = FileUtil.getCachePath(getActivity());
                File file = new File(cacheFile, filename);
                images.add(file.getAbsolutePath());
                srcs.add(item);
                dests.add(file.getAbsolutePath());

            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each kept source is paired with the destination path reserved for it.
                    for(int i=0;i<srcs.size();i++){
                        String src = srcs.get(i);
                        String dest = dests.get(i);
                        // saveBitmap receives only the file name of the reserved destination.
                        String destName = new File(dest).getName();
                        int degree = ImageUtil.readPictureDegree(src);
                        Bitmap bitmap = ImageUtil.getBitmap(getActivity(), src);
                        if (bitmap != null) {
                            Bitmap bm = ImageUtil.rotaingImageView(degree, bitmap);
                            ImageUtil.saveBitmap(getActivity(), bm, destName);
                        }
                    }
                    // Refreshes the grid again once the files are written, so the thumbnails load
                    // from the finished files.
                    adapter.update();
                }
            }, 200);

        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Shows one cell per image plus the trailing add cell and keeps the publish button in step
     * with the content.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            if(!TextUtils.isEmpty(commentContetnEt.getText()) || images.size()>0){
                commentPublishBtn.setEnabled(true);
            }else{
                commentPublishBtn.setEnabled(false);
            }
            // notifyDataSetChanged runs through a message (what = 1) to this handler, which
            // belongs to the thread that built the adapter.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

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

        @Override
        public int getCount() {
            // The +1 is the add cell; it is still counted at 9 images but is hidden there.
            return (images.size() + 1);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, so convertView is never reused.
            convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delIv = (ImageView) convertView.findViewById(R.id.item_delete_iv);
            convertView.setTag(holder);

            if (position == images.size()) {
                holder.delIv.setVisibility(View.GONE);
            	// Once nine images exist, the add cell at position 9 is hidden.
            	if (position < 9) {
	                holder.image.setVisibility(View.VISIBLE);
	                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
	                holder.image.setImageBitmap(null);
	                holder.image.setImageResource(R.drawable.icon_add_pic);
            	}else{
            		holder.image.setVisibility(View.GONE);
            	}
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.delIv.setVisibility(View.VISIBLE);
                // The position is stored on the delete icon so the click removes by index.
                holder.delIv.setTag(Integer.valueOf(position));
                ImageLoader.getInstance().displayImage("file:///"+images.get(position), holder.image, toolOptions);
                holder.delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (Integer) v.getTag();
                        // The tag unboxes to an int, so this removes by index, not by value;
                        // Bimp.drr loses the same index only when that index is in range.
                        images.remove(tag);
                        if (tag < Bimp.drr.size()) {
                            Bimp.drr.remove(tag);
                        }
                        update();
                    }
                });
            }

            // Cell height is (screen width − 9 × 5dp) / 4. For example, with a 1080 px width and
            // 5dp = 15 px, it is (1080 − 135) / 4 = 236 px after integer division.
            int heightPixels = (DisplayUtil.getScreenWidth(getActivity())
                    - DisplayUtil.dip2px(getActivity(), 5) * 9) / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels));

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delIv;
        }
    }

	@Override
	public void reloadData() {
		super.reloadData();
	}

}
