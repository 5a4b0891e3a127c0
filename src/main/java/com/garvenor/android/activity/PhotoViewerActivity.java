/*
 * Shows a swipeable full-screen gallery of image URLs, with a page counter and a popup menu that
 * shares or saves the current picture. show packs the URL list, start index and webp flag into the
 * Intent, and onCreate binds the views before initData unpacks those extras into the pager
 * adapter. Page selection keeps currentPosition and the counter in step. Both menu actions copy
 * the picture from the image loader's disk cache instead of downloading it.
 */
package com.garvenor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.garvenor.android.R;
import com.garvenor.android.adapter.PhotoViewerPagerAdapter;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 大图预览
 */
public class PhotoViewerActivity extends SwipeBackActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_CURRENT_POSITION = "current_position";
    private static final String EXTRA_IMAGE_ISWEBP = "image_is_webp";

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.page_text)
    TextView pageText;

    @BindView(R.id.topbar)
    View topbar;

    private int currentPosition;

    private PhotoViewerPagerAdapter adapter;

    private PhotoViewerMenu menu;
    private boolean mIsWebp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        ButterKnife.bind(this);

        initData(getIntent());
    }

    /**
     * Reuses an existing adapter and attaches it only when the pager has none, so a repeat call
     * refreshes the data rather than stacking adapters.
     */
    private void initData(Intent intent) {
        if (adapter == null) {
            adapter = new PhotoViewerPagerAdapter();
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }

        ArrayList<String> imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Defaults to page 0. For example, position 2 with five URLs selects the third page, and
        // the counter reads "3/5" because it is one-based.
        currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);
        mIsWebp = intent.getBooleanExtra(EXTRA_IMAGE_ISWEBP, false);
        adapter.mIsWebp = mIsWebp;

        adapter.setData(imageUrls);
        adapter.notifyDataSetChanged();

        viewPager.setCurrentItem(currentPosition);
        pageText.setText((currentPosition + 1) + "/" + adapter.getCount());
    }

    /**
     * Runs for each newly selected page and keeps the counter and currentPosition in step.
     */
    @OnPageChange(R.id.view_pager)
    void onPageChanged(int position) {
        pageText.setText((position + 1) + "/" + adapter.getCount());
        currentPosition = position;
    }

    @OnClick(R.id.page_text)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.action_menu_btn)
    void onActionMenuClick() {
        showActionMenu();
    }


    /**
     * The menu is built once and reused, and each opening passes the URL of the page selected at
     * that moment.
     */
    private void showActionMenu() {
        if (menu == null) {
            menu = new PhotoViewerMenu(this);
        }
        menu.showAtBelow(topbar, adapter.getItem(viewPager.getCurrentItem()));
    }

    /**
     * Remembers the URL it was opened for, so the share and save handlers know which cached file
     * to use.
     */
    class PhotoViewerMenu extends PopupWindow {

        private String imageUrl;
        private Context context;

        public PhotoViewerMenu(Context context) {
            super(context);
            this.context = context;
            init();
        }

        private void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.menu_photo_viewer, null);
            setContentView(view);

            ButterKnife.bind(this, view);
        }

        /**
         * When webp is on and the URL contains neither .gif nor .GIF, everything from the first @
         * is replaced by @!webp, so both a.png@!small and a.png become a.png@!webp. An empty URL
         * returns before the popup is shown.
         */
        public void showAtBelow(View anchorView, String imageUrl) {
            this.imageUrl = imageUrl;

            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            if ((!imageUrl.contains(".gif") && !imageUrl.contains(".GIF")) && mIsWebp) {
                if (!imageUrl.contains("@")) {
                    imageUrl = imageUrl + "@!webp";
                } else {
                    imageUrl = imageUrl.substring(0, imageUrl.indexOf("@")) + "@!webp";
                }
                this.imageUrl = imageUrl;
            }

            // The popup is 140dp wide, and the x offset shifts it right of the anchor. On a 1080px
            // screen with a 420px popup, 420/14 = 30, so the offset is 1080 - 420 - 30 = 630,
            // which leaves a 30px gap at the right when the anchor starts at x 0.
            int width = DisplayUtil.dip2px(context, 140);
            setWidth(width);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background together with outside-touchable lets a tap outside the popup dismiss
            // it.
            setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
            setOutsideTouchable(true);
            setFocusable(true);
            setTouchable(true);

            update();
            showAsDropDown(anchorView, DisplayUtil.getScreenWidth(context) - width - width / 14, 0);
        }

        @OnClick(R.id.share_btn)
        void onShareClick() {
            dismiss();

            // Resolves the URL through ImageManager and looks up the file the loader has already
            // cached; nothing is fetched here.
            File imageFile = ImageLoader.getInstance().getDiskCache().get(ImageManager.getImageUrl(imageUrl));
            if(!imageFile.exists()){
                AlertToast.showFailedToast(context,R.string.share_picture_not_exist);
                return ;
            }
            // The copy sits beside the cached file under a .jpg name, and this copy's file Uri is
            // what goes into the share intent.
            File shareFile = new File(imageFile.getParent(), imageFile.getName() + ".jpg");

            FileUtil.copy(imageFile, shareFile);

            L.d(shareFile.getAbsolutePath());
            if (!shareFile.exists()) {
                L.w("要分享的图片不存在");
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(shareFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_picture_to)));
        }

        @OnClick(R.id.save_pic_btn)
        void onSavePicClick(){
            dismiss();
            File imageFile = ImageLoader.getInstance().getDiskCache().get(ImageManager.getImageUrl(imageUrl));
            if(!imageFile.exists()){
                AlertToast.showFailedToast(context,R.string.share_picture_not_exist);
                return ;
            }
            // Saves into a fixed subfolder of the public Pictures directory under an IMG_ name
            // stamped to the second, then asks the media store to scan it so galleries list it.
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/diaodiao";
            File saveFile = new File(dir ,"IMG_"+Formater.format(new Date(),"yyyy-MM-dd_HH-mm-ss") +".jpg");
            FileUtil.copy(imageFile,saveFile);
            ImageManager.scanMediaStore(context,saveFile);
            AlertToast.showSuccessToast(context, R.string.save_success);
        }
    }

    public static void show(Context context, ArrayList<String> imageUrls, int position){
        show(context, imageUrls, position, false);
    }

    public static void show(Context context, ArrayList<String> imageUrls, int position, boolean isWebp) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_CURRENT_POSITION, position);
        intent.putExtra(EXTRA_IMAGE_ISWEBP, isWebp);

        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }
}
