/*
 * Shows a time machine result for the user name and sex passed in the launching intent, and turns
 * that result into one picture to save or share. Save and share both build the picture with
 * createShareBitmap: it captures the result layout, draws it over a background sized to the
 * screen, and adds a centred caption image below it. Saving writes a timestamped PNG under the
 * camera folder and broadcasts a media scan. Sharing writes a fixed JPG in the cache directory and
 * opens a chooser. The back button, the again button and the system back key all leave with the
 * same slide-out animation.
 */
package com.garvenor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.util.AppUtils;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.widget.TimeMachineResultView;

import java.io.File;

public class TimeMachineResultActivity extends BaseActivity {
    @BindView(R.id.time_machine_result_view)
    TimeMachineResultView mResultView;
    @BindView(R.id.time_machine_save_tv)
    TextView mSaveTv;
    @BindView(R.id.time_machine_again_tv)
    TextView mAgainTv;
    @BindView(R.id.time_machine_share_tv)
    TextView mShareTv;
    /**
     * Captured as the body of the shared picture, and its rendered height decides where the
     * caption image goes.
     */
    @BindView(R.id.result_layout)
    View mResultLayout;
    @BindView(R.id.result_qrcode_iv)
    View mResultQrcodeIv;
    @BindView(R.id.result_made_in_iv)
    View mResultModeInIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_machine_result);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FZCJT.ttf");
        mSaveTv.setTypeface(typeface);
        mAgainTv.setTypeface(typeface);
        mShareTv.setTypeface(typeface);
        String userName = getIntent().getStringExtra("userName");
        // If the intent has no sex extra, 0 is passed to the result view.
        int userSex = getIntent().getIntExtra("userSex", 0);
        mResultView.setUserInfo(userName, userSex);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        finish();
        // The exit animation is set right after finish so the screen slides out to the right
        // instead of using the default transition.
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @OnClick({ R.id.time_machine_again_tv, R.id.time_machine_share_tv, R.id.time_machine_save_tv })
    void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.time_machine_save_tv:
                saveResultBitmap();
                break;
            case R.id.time_machine_again_tv:
                // Again starts nothing new; it finishes like the back button and returns to the
                // activity that launched this one.
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
                break;
            case R.id.time_machine_share_tv:
                toShare();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.out_to_right);
    }

    private void toShare() {
        Bitmap bitmap = createShareBitmap();
        if (bitmap != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // The file name is fixed, so each share overwrites the last temporary image.
            String shareImgPath =
                FileUtil.getCachePath(TimeMachineResultActivity.this) + "/diaodiao_time_share_temp.jpg";
            ImageUtil.saveBitmap(bitmap, shareImgPath);
            File temp = new File(shareImgPath);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getTitle()));
        }
    }

    private void saveResultBitmap() {
        Bitmap bitmap = createShareBitmap();
        if (bitmap != null) {
            // The millisecond timestamp gives each save its own file name, so earlier saves are
            // kept.
            String path = AppUtils.getSDPath() + "/DCIM/Camera/diaodiao_" + System.currentTimeMillis() + ".png";
            boolean success = ImageUtil.saveBitmap(bitmap, path);
            if (success) {

                // 通知相册更新
                scanFile(path);
                Toast.makeText(TimeMachineResultActivity.this, "保存成功", 1500).show();
            } else {
                Toast.makeText(TimeMachineResultActivity.this, "保存失败", 1500).show();
            }
        }
    }

    private void scanFile(String filePath) {
        // Asks the media scanner to index the new file so the gallery shows it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

    private Bitmap createShareBitmap() {
        Bitmap resultBitmap = ImageUtil.viewToBitmap2(mResultLayout);
        // When the capture is null, save and share do nothing, because both act only on a non-null
        // bitmap.
        if (resultBitmap == null) {
            return null;
        }
        int width = DisplayUtil.getScreenWidth(TimeMachineResultActivity.this);
        int height = DisplayUtil.getScreenHeight(TimeMachineResultActivity.this);
        Bitmap bgBitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.bg_time_machine));
        // The background is scaled to the full screen size only when its width differs from the
        // screen width; otherwise it keeps its own height.
        if (bgBitmap.getWidth() != width) {
            bgBitmap = Bitmap.createScaledBitmap(bgBitmap, width, height, false);
        }

        // The caption is capped at 60 percent of screen width and keeps its aspect ratio. For
        // example, on a 1080 px screen the cap is 648, so an 800 by 200 icon scales by 0.81 to 648
        // by 162.
        int maxIconWidth = (int) (width * 0.6f);
        Bitmap iconBitmap =
            ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.icon_time_machine_share_text));
        if (iconBitmap.getWidth() > maxIconWidth) {
            float ratio = (float) maxIconWidth / iconBitmap.getWidth();
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, maxIconWidth, (int) (iconBitmap.getHeight() * ratio), false);
        }

        int margin = DisplayUtil.dip2px(TimeMachineResultActivity.this, 8);

        // The height is the result plus the caption plus three margins. With a 1500 px result, a
        // 162 px caption and a 24 px margin, that gives 1734 px: the caption spans 1524 to 1686,
        // leaving two margins below it.
        Bitmap shareBitmap = Bitmap.createBitmap(width,
            resultBitmap.getHeight() + iconBitmap.getHeight() + 3 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.translate(0, 0);
        canvas.save();
        // Later draws cover earlier ones, so the background goes first, then the result, then the
        // caption.
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(resultBitmap, 0, 0, null);
        // Moves the origin to centre the caption one margin below the result; with the numbers
        // above that is x 216, y 1524.
        canvas.translate((width - iconBitmap.getWidth()) / 2, resultBitmap.getHeight() + margin);
        canvas.drawBitmap(iconBitmap, 0, 0, null);

        return shareBitmap;
    }
}
