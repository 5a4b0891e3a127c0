package com.garvenor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.data.DaoFactory;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：首次启动时初始化数据库，有已缓存的开屏广告时展示广告，然后进入首页
 */
public class SplashActivity extends BaseActivity {

    // 开屏广告展示时长
    private static final long SPLASH_AD_TIME = 3000L;

    @BindView(R.id.shoufa_icon)
    ImageView shoufaIcon;
    @BindView(R.id.first_loading_layout)
    View mFirstLoadingLayout;
    @BindView(R.id.splash_load_tv)
    TextView mLoadingTv;
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;
    @BindView(R.id.splash_ad_layout)
    View mSplashAdLayout;
    @BindView(R.id.splash_ad_iv)
    ImageView mSplashAdIv;
    @BindView(R.id.splash_ad_skip_tv)
    TextView mSplashAdSkipTv;

    private String adUrl;
    private boolean isToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        if (Persist.isFirstLoadMeta()) {
            initDataBase();
        } else if (!showSplashAd()) {
            toMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.handler.removeCallbacks(toMainRunnable);
    }

    /**
     * 首次启动：从 assets 拷贝数据库，完成后进入首页
     */
    private void initDataBase() {
        mFirstLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingTv.setText("首次启动，正在初始化数据…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                DaoFactory.initDataBase(getApplicationContext());
                Persist.setFirstLoadMeta(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFirstLoadingLayout.setVisibility(View.GONE);
                        toMain();
                    }
                });
            }
        }).start();
    }

    /**
     * 展示 MainActivity 缓存的开屏广告，只展示图片已下载到本地的广告
     *
     * @return 是否展示了广告
     */
    private boolean showSplashAd() {
        String lastAd = Persist.getLastSplashAd();
        if (TextUtils.isEmpty(lastAd)) {
            return false;
        }
        try {
            JSONArray ads = new JSONObject(lastAd).optJSONArray("ad_list");
            if (ads == null) {
                return false;
            }
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                String imgUrl = ad == null ? null : ad.optString("image_url");
                if (TextUtils.isEmpty(imgUrl)
                        || DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache()) == null) {
                    continue;
                }
                adUrl = ad.optString("url");
                ImageLoader.getInstance().displayImage(imgUrl, mSplashAdIv);
                mSplashAdLayout.setVisibility(View.VISIBLE);
                App.handler.postDelayed(toMainRunnable, SPLASH_AD_TIME);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private Runnable toMainRunnable = new Runnable() {
        @Override
        public void run() {
            toMain();
        }
    };

    @OnClick(R.id.splash_ad_iv)
    void onSplashAdIv(View view) {
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }
        // 首页收到 url 后打开广告详情
        getIntent().putExtra("url", adUrl);
        toMain();
    }

    @OnClick(R.id.splash_ad_skip_tv)
    void onSplashAdSkipClick() {
        toMain();
    }

    /**
     * 进入首页，推送、提醒和 scheme 带来的参数原样交给首页处理
     */
    private void toMain() {
        if (isToMain) {
            return;
        }
        isToMain = true;
        App.handler.removeCallbacks(toMainRunnable);
        Intent startIntent = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        if (startIntent.getExtras() != null) {
            intent.putExtras(startIntent.getExtras());
        }
        intent.setData(startIntent.getData());
        L.d("toMain");
        startActivity(intent);
        finish();
    }
}
