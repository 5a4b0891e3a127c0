/*
 * Shows one article screen for a document id, in one of two layouts: a topic layout built from a
 * list of cards, or a document layout built from content blocks. onCreate binds the views,
 * registers the share-result receiver, wires listeners in initView, then initData reads the id,
 * anchor and log chain and calls refreshPage. refreshPage starts four independent requests: detail
 * JSON, comment and favourite counts, local favourite state, and page adverts. A parsed detail
 * response is cached per id and handed to proccessData, which picks the layout, writes logs,
 * builds share content and toggles the buy button; failures fall back to the cached copy through
 * showFaildView. Click handlers share mDetailData, mAuthorData, the two log chains and
 * mCurrentType, so taps made before data arrives depend on those fields being set.
 */
package com.garvenor.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.androiddevelop.cycleviewpager.lib.BannerInfo;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.adapter.DetailGoodsAdapter;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.data.FavoriteNewDaoManager;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.fragment.CommentFragment;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.widget.DetailAuthorTagTextView;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.newhome.fragment.DiaoTopicDetailFragment;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.StatusUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.NoScrollGridView;
import com.garvenor.android.widget.ScrollListenerView;
import com.garvenor.android.widget.ShareDialog;
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.garvenor.android.widget.detail.NewDetailContentView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stacks a loading spinner, an empty view and a pull-to-refresh scroll view in one screen, and
 * switches between them with showSuccessView and showFaildView.
 */
public class NewDetailActivity extends SwipeBackActivity {
    /**
     * Prefix for the cached detail JSON. The stored key appends "_" and the id, so id "123" is
     * stored under "detail_data_cache_key_123".
     */
    private static final String DETAIL_DATA_CACHE_KEY = "detail_data_cache_key";
    /**
     * Prefix for the cached recommendation array, built per id in the same way. loadTopicData and
     * loadGoodsData both write to this key, so whichever response is handled last is the one kept.
     */
    private static final String DETAIL_RECOMMEND_DATA_CACHE_KEY = "detail_recommend_data_cache_key";
    //ui
    @BindView(R.id.test_enter_topic_layout)
    View mTestLayout;
    /**
     * The input and the layout above it appear only on the "test" channel. Entering an id there
     * replaces mId and reloads the page without reopening the activity.
     */
    @BindView(R.id.test_enter_topic_et)
    EditText mTestEt;
    @BindView(R.id.topbar)
    View mTopbarLayout;
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.titlebar_author_info_layout)
    View mTitlebarAuthorInfoLayout;
    @BindView(R.id.titlebar_author_photo_iv)
    ImageView mTitlebarAuthorPhotoIv;
    @BindView(R.id.titlebar_author_name_tv)
    TextView mTitleBarAuthorNameTv;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    //topic
    @BindView(R.id.style_gone_view)
    View emptyView;
    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentScrollView;
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;
    @BindView(R.id.content_topic_layout)
    View mContentTopicLayout;
    @BindView(R.id.topic_cover_layout)
    View mTopicCoverLayout;
    @BindView(R.id.topic_cover_iv)
    ImageView mTopicCoverIv;
    @BindView(R.id.layout_viewager_content)
    CycleViewPager mCycleViewPager;
    @BindView(R.id.topic_title_tv)
    TextView mTopicTitleTv;
    @BindView(R.id.topic_des_tv)
    TextView mTopicDesTv;
    @BindView(R.id.topic_content_layout)
    LinearLayout mTopicContentLayout;
    @BindView(R.id.detail_page_topic_adv_layout)
    View mTopicAdvLayout;
    @BindView(R.id.detail_page_topic_adv_content_layout)
    LinearLayout mTopicAdvConentLayout;
    //doc
    @BindView(R.id.content_doc_layout)
    View mContentDocLayout;
    @BindView(R.id.doc_cover_layout)
    View mDocCoverLayout;
    @BindView(R.id.doc_cover_iv)
    ImageView mDocCoverIv;
    @BindView(R.id.doc_title_tv)
    TextView mDocTitleTv;
    @BindView(R.id.doc_header_layout)
    View mDocHeaderLayout;
    @BindView(R.id.good_header_layout)
    View mGoodHeaderLayout;
    @BindView(R.id.good_title_tv)
    TextView mTitleTv;
    @BindView(R.id.good_price_layout)
    View mGoodPriceLayout;
    @BindView(R.id.good_price_tv)
    TextView mPriceTv;
    @BindView(R.id.author_photo_iv)
    ImageView mAuthorIv;
    @BindView(R.id.author_name_tv)
    TextView mNameTv;
    @BindView(R.id.doc_publish_date_tv)
    TextView mDocPublishDateTv;
    @BindView(R.id.doc_author_photo_iv)
    ImageView mDocAuthorIv;
    @BindView(R.id.doc_author_name_tv)
    TextView mDocAuthorNameTv;
    @BindView(R.id.doc_publish_date_line_v)
    View mDocPublishDateLineV;
    @BindView(R.id.detail_content_view)
    NewDetailContentView mContentView;
    @BindView(R.id.goods_list_layout)
    View mGoodsListLayout;
    @BindView(R.id.goods_grid_view)
    NoScrollGridView mGoodsGridView;
    @BindView(R.id.more_topic_list_layout)
    View mMoreTopicLayout;
    @BindView(R.id.more_topic_list)
    LinearLayout mMoreTopicList;
    @BindView(R.id.detail_page_doc_adv_layout)
    View mDocAdvLayout;
    @BindView(R.id.detail_page_doc_adv_content_layout)
    LinearLayout mDocAdvContentLayout;
    @BindView(R.id.detail_favo_iv)
    ImageView detailFavoIv;
    @BindView(R.id.detail_comment_count_tv)
    TextView commentCountTv;
    @BindView(R.id.detail_favo_count_tv)
    TextView favoCountTv;
    @BindView(R.id.detail_bottom_bar_inner)
    View bottomBarInner;
    @BindView(R.id.detail_to_buy)
    TextView toBuyTv;
    @BindView(R.id.detail_author_info_top_layout)
    View mAuthorInfoTopLayout;
    @BindView(R.id.top_author_photo_iv)
    ImageView mTopAuthorPhotoIv;
    @BindView(R.id.top_author_name_tv)
    TextView mTopAuthorNameTv;
    @BindView(R.id.top_author_tag_layout)
    LinearLayout mTopAuthorTagLayout;
    @BindView(R.id.top_author_desc_tv)
    TextView mTopAuthorDescTv;
    @BindView(R.id.detail_author_info_bottom_layout)
    View mAuthorInfoBottomLayout;
    @BindView(R.id.bottom_author_photo_iv)
    ImageView mBottomAuthorPhotoIv;
    @BindView(R.id.bottom_author_name_tv)
    TextView mBottomAuthorNameTv;
    @BindView(R.id.bottom_author_like_count_tv)
    TextView mBottomAuthorLikeCountTv;
    @BindView(R.id.bottom_author_desc_tv)
    TextView mBottomAuthorDescTv;
    @BindView(R.id.detail_buy_list_view)
    DetailBuyListView mBuyListView;

    //variable
    private String mId;
    /**
     * mTopIvHeight is never read or changed here after its initial 0.
     */
    private String mContentData;
    private int mTopIvHeight = 0;
    /**
     * True once the scroll listener has passed true as the third argument to
     * StatusUtil.setSystemStatus, which happens when the top bar reaches full opacity; it is reset
     * to false below that point.
     */
    private boolean isSetBar = false;
    /**
     * Set in onWindowFocusChanged. Until then the scroll listener never shows the title-bar author
     * block, because measured positions are not yet meaningful.
     */
    private boolean isShowed = false;//内容展示后  滚动范围要重新计算
    /**
     * The rendered detail JSON, from the network or from the Persist cache. It stays null until
     * the first successful parse, and the bottom-bar click handler ignores most taps while it is
     * null.
     */
    private JSONObject mDetailData;
    /**
     * The "skus" array of the current article. The bottom buy button passes it to the buy list;
     * the button is hidden when the array is absent or empty.
     */
    private JSONArray skuObjs;
    /**
     * Built in proccessData from "share_data". Both share buttons open the dialog only when this
     * is non-null.
     */
    private JsShareContent shareContent;
    /**
     * Created lazily on the first share tap and reused afterwards.
     */
    private ShareDialog shareDialog;
    /**
     * The "author" object from the document header. Only showDocContent assigns it, so a topic
     * page keeps whatever value an earlier load left here.
     */
    private JSONObject mAuthorData;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the author block's y position in the
     * window.
     */
    private int[] mAuthorInfoPosition = new int[2];
    /**
     * Set in onResume and read in onPause, so the reading time covers only the latest visible
     * stretch.
     */
    private long startTime = 0;
    /**
     * The chain of earlier pages received through the "log_chain" extra. It is sent unchanged with
     * the enter-article log.
     */
    private JSONArray mLogChain;
    /**
     * A copy of mLogChain to which this article's {id, from_type} entry is appended. It is passed
     * to every page, adapter and view opened from here. For example, incoming [{"id":"7"}] becomes
     * [{"id":"7"},{"id":"12","from_type":"CW"}] for article 12.
     */
    private JSONArray mNextLogChain;
    /**
     * "ZK" for ctype 3 or 9, "HW" for ctype 2, and "CW" for any other ctype; set in proccessData.
     */
    private String mCurrentType;
    /**
     * Everything from the first '#' of the incoming id. For example, "123#part2" gives mId "123"
     * and anchor "#part2", which the content view scrolls to after rendering.
     */
    private String anchor;
    /**
     * "top" or "bottom", depending on which share button was tapped last. Both the item-click log
     * and the share-result broadcast log report it.
     */
    private String mShareClickPosition = "top";

    /**
     * ButterKnife.bind must run before initView and initData, because both dereference bound views
     * at once. The receiver is registered before any share can be started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        ButterKnife.bind(this);

        registShareReceiver();
        initView();
        initData();

        // Draws the status bar as a translucent black tint over the content, so white status icons
        // stay readable above the cover image.
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, false);
    }

    /**
     * One-time wiring of view sizes, the spinner animation and listeners. It must run before
     * initData, whose first load relies on the listeners and the inner scroll view reference set
     * here.
     */
    private void initView() {
        String channel = DeviceInfo.getUmengChannel(this);
        if ("test".equals(channel)) {
            mTestLayout.setVisibility(View.VISIBLE);
        } else {
            mTestLayout.setVisibility(View.GONE);
        }
        // The banner and the topic cover are sized to a 32:21 width-to-height ratio. On a 1080 px
        // wide screen that is 1080 * 21 / 32 = 708.75, stored as 708 px.
        int screenWidth = DisplayUtil.getScreenWidth(this);
        if (mCycleViewPager != null) {
            mCycleViewPager.setVisibility(View.GONE);
            mCycleViewPager.setCycle(true);
            mCycleViewPager.setWheel(true);
            mCycleViewPager.setTime(5000);
            mCycleViewPager.setIndicatorCenter();
            mCycleViewPager.getLayoutParams().height = (int) (screenWidth * (21 / 32f));
        }

        if (mTopicCoverIv != null) {
            mTopicCoverIv.getLayoutParams().height = (int) (screenWidth * (21 / 32f));
        }

        // The spinner's frames come from its background AnimationDrawable. The foreground image is
        // cleared so it does not cover the frames, and setOneShot(false) keeps the animation
        // looping until the view is hidden.
        AnimationDrawable progressAnimDrawable = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        progressAnimDrawable.setOneShot(false);
        progressAnimDrawable.start();

        // The content stays invisible, though still laid out, until showSuccessView reveals it.
        mContentScrollView.setVisibility(View.INVISIBLE);
        // The content view receives the inner scroll view it lives in.
        mContentView.setmParentSv(mContentScrollView.getRefreshableView());

        // A pull-to-refresh reloads only the detail, recommendation and goods data through
        // loadData. Counts, favourite state and adverts are left as they were.
        mContentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> pullToRefreshBase) {
                loadData();
            }
        });
        // Fades the top bar as the page scrolls, and swaps the author block into the title bar
        // once the in-page block has scrolled away.
        mContentScrollView.getRefreshableView().addOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                int scrollViewScroll = mContentScrollView.getRefreshableView().getScrollY();
                // mDetailData is dereferenced here without a null check, so this listener expects
                // detail data to have been set before any scroll happens.
                int type = mDetailData.optInt("ctype");

                // The fade distance is the cover height minus the top bar height. Topic pages
                // (ctype 3 or 9) use the topic cover; all others use the document cover.
                int height = 0;
                if (type == 3 || type == 9) {
                    height = mTopicCoverLayout.getMeasuredHeight() - mTopbarLayout.getMeasuredHeight();
                } else {
                    height = mDocCoverLayout.getMeasuredHeight() - mTopbarLayout.getMeasuredHeight();
                }

                // A cover not yet measured, or shorter than the bar, gives zero or less; the
                // method then returns and leaves the bar unchanged.
                if (height <= 0) {
                    return;
                }
                // Opacity follows the clamped fraction. For example, a cover of 700 px and a bar
                // of 150 px give 550; scrolling 275 px gives 0.5, so alpha is (int)(255 * 0.5) =
                // 127.
                float percent = (scrollViewScroll * 1f) / height;
                if (percent < 0) {
                    percent = 0;
                }
                if (percent > 1) {
                    percent = 1;
                }
                mTopbarLayout.setBackgroundColor(Color.argb((int) (255 * percent), 253, 253, 253));
                // Icons switch to their dark versions at 80% opacity, before the bar is fully
                // opaque, so they stay visible on the brightening background.
                if (percent < 0.8) {
                    mBackBtn.setImageResource(R.drawable.topbar_back_icon);
                    shareBtn.setImageResource(R.drawable.topbar_share_icon);
                } else {
                    mBackBtn.setImageResource(R.drawable.icon_dark_back);
                    shareBtn.setImageResource(R.drawable.icon_dark_share);
                }
                if (percent >= 1) {
                    //变成白色
                    StatusUtil.setSystemStatus(NewDetailActivity.this, true, true);
                    isSetBar = true;
                } else {
                    StatusUtil.setSystemStatus(NewDetailActivity.this, true, false);
                    isSetBar = false;
                }
                // The position is read before the ZK return, so the buffer is refreshed on every
                // scroll even for topic pages. Topic pages never touch the title-bar author block.
                mAuthorInfoTopLayout.getLocationInWindow(mAuthorInfoPosition);
                if ("ZK".equals(mCurrentType)) {
                    return;
                }
                mTitlebarAuthorInfoLayout.setVisibility(View.GONE);
                // hideHeight is the author block's height minus the bar height. When the block's
                // window y plus hideHeight drops below -1, the block is under the bar and the
                // title-bar copy is shown. For example, a 300 px block and a 150 px bar give 150;
                // y = -200 gives -50, so the copy is shown.
                int hideHeight = mAuthorInfoTopLayout.getMeasuredHeight() - mTopbarLayout.getMeasuredHeight();
                //试图没有展示过不执行任何操作
                if (!isShowed) {
                    return;
                }
                if ((mAuthorInfoPosition[1] + hideHeight) < -1) {
                    mTitlebarAuthorInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    mTitlebarAuthorInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each SKU view carries its SKU JSON as a string tag. Taps on untagged or empty-tagged
        // views do nothing.
        mContentView.setOnSkuItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        String s = tag.toString();
                        if (!TextUtils.isEmpty(s)) {
                            if (mBuyListView != null) {
                                try {
                                    // The log holds the SKU id and the article id. The buy list
                                    // opens with source "sku_card" for this one SKU object.
                                    JSONObject obj = new JSONObject(s);
                                    JSONObject logData = new JSONObject();
                                    logData.put("sid", obj.optString("id"));
                                    logData.put("art_id", mId);
                                    // Integer.parseInt expects mId to be a plain numeric string
                                    // within int range. Only JSONException is caught around this
                                    // call.
                                    AppLogStat.getABTestForLog(logData, Integer.parseInt(mId));
                                    mBuyListView.show(obj, "sku_card", logData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });

        mDocTitleTv.getPaint().setFakeBoldText(true);
        mDocAuthorNameTv.getPaint().setFakeBoldText(true);

        // The keyboard action on the test input does the same as the test button. Empty text is
        // consumed without reloading; anchor and log chains keep their current values.
        mTestEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = mTestEt.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                mId = text;
                refreshPage();
                DisplayUtil.hideSoftInput(mTestEt);
                return true;
            }
        });
    }

    /**
     * Reads the launch extras. It must run after initView, because refreshPage at its end relies
     * on the listeners and bound views set up there.
     */
    private void initData() {
        mId = getIntent().getStringExtra("doc_id");
        if (!TextUtils.isEmpty(mId)) {
            // The split happens only when '#' is past the first character. An id such as "#abc"
            // stays whole and sets no anchor.
            if (mId.contains("#") && mId.indexOf("#") > 0) {
                String s = mId;
                mId = s.substring(0, s.indexOf("#"));
                anchor = s.substring(s.indexOf("#"));
            }
        }
        // The chain extra may be a single JSON object, which is wrapped into a one-element array,
        // or a JSON array used as it is. A parse failure is only printed.
        String chainStr = getIntent().getStringExtra("log_chain");
        if (TextUtils.isEmpty(chainStr)) {
            mLogChain = new JSONArray();
            mNextLogChain = new JSONArray();
        } else {
            try {
                if (chainStr.startsWith("{")) {
                    mLogChain = new JSONArray();
                    mLogChain.put(new JSONObject(chainStr));
                    // mNextLogChain is a separate array rebuilt from text, so appending this
                    // page's entry to it leaves mLogChain unchanged.
                    mNextLogChain = new JSONArray(mLogChain.toString());
                } else if (chainStr.startsWith("[")) {
                    mLogChain = new JSONArray(chainStr);
                    mNextLogChain = new JSONArray(chainStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The buy list gets the id before any request starts, since its callbacks may read it once
        // it is shown.
        mBuyListView.currentId = mId;
        refreshPage();
    }

    /**
     * The four calls send independent requests, so their callbacks may finish in any order; only
     * loadData's result decides what the page shows. Both the test input and the retry button call
     * this.
     */
    private void refreshPage() {
        loadData();
        loadStates();
        checkFavoed(detailFavoIv, mId);
        getPageAdv();
    }

    /**
     * Delegates to onBackPressed, so the back arrow closes overlays in the same order as the
     * system back key.
     */
    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * Back closes, in order, a visible buy list, then anything the content view handles (it
     * returns true when it consumed the press), and only then the activity.
     */
    @Override
    public void onBackPressed() {
        if (mBuyListView != null) {
            if (mBuyListView.getVisibility() == View.VISIBLE) {
                mBuyListView.hide();
                return;
            }
        }
        if (mContentView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Both share buttons record their position first, so the later logs can tell the top bar from
     * the bottom bar.
     */
    @OnClick({R.id.detail_to_share, R.id.share_btn})
    void buttonOnClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.detail_to_share:
                    mShareClickPosition = "bottom";
                    // The dialog is created once and reused, so a listener set on it stays in
                    // place for later taps.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this);
                    }
                    if (shareContent != null) {
                        shareDialog.share(shareContent);
                        return;
                    }
                    break;
                case R.id.share_btn:
                    mShareClickPosition = "top";
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this);
                    }
                    if (shareContent != null) {
                        shareDialog.share(shareContent);
                        return;
                    }
                    break;
            }
            // The listener logs each platform tap as "native_article_share". It maps the share SDK
            // platform names to channel codes, and platforms outside the three known ones add no
            // share_channel key.
            shareDialog.setShareOpertionListener(new ShareDialog.ShareDialogOperationListenerImp() {
                @Override
                public void onItemClick(String platform) {
                    JSONObject logData = new JSONObject();
                    try {
                        logData.put("id", mId);
                        if (SinaWeibo.NAME.equals(platform)) {
                            logData.put("share_channel", "wb");
                        } else if (Wechat.NAME.equals(platform)) {
                            logData.put("share_channel", "wx_hy");
                        } else if (WechatMoments.NAME.equals(platform)) {
                            logData.put("share_channel", "wx_pyq");
                        }
                        logData.put("share_button", mShareClickPosition);
                        AppLogStat.getABTestForLog(logData, Integer.parseInt(mId));
                        AppLogStat.saveOperationLogData(NewDetailActivity.this, "native_article_share", logData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish(String platform, boolean success) {

                }
            });

        }
    }

    /**
     * Offline and error fallback. It renders the cached detail for mId when one exists and differs
     * from the data already shown; otherwise it shows the empty view and hides the spinner,
     * content and bottom bar.
     */
    private void showFaildView() {
        String str = Persist.getString(DETAIL_DATA_CACHE_KEY + "_" + mId, "");
        // The equality check also ends a loop: when rendering the cached data itself finds no
        // content and calls back here, the cache now equals mDetailData, so the empty view is
        // shown instead of parsing again.
        if (!TextUtils.isEmpty(str) && (mDetailData == null || !str.equals(mDetailData.toString()))) {
            try {
                mDetailData = new JSONObject(str);
                proccessData();
                String recommendStr = Persist.getString(DETAIL_RECOMMEND_DATA_CACHE_KEY + "_" + mId, "");
                if (!TextUtils.isEmpty(recommendStr)) {
                    // Cached recommendations are drawn after the cached detail, so they land in an
                    // already visible layout.
                    showMoreTopicData(new JSONArray(recommendStr));
                }

                String moreGoodStr = Persist.getString(DETAIL_RECOMMEND_DATA_CACHE_KEY + "_" + mId, "");
                if (!TextUtils.isEmpty(moreGoodStr)) {
                    showMoreGoodData(new JSONArray(moreGoodStr));
                }
            } catch (JSONException e) {
                // A corrupt cache entry leads to the same empty state as having no cache.
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
                pragressBarImg.setVisibility(View.GONE);
                mContentScrollView.setVisibility(View.GONE);
                bottomBarInner.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            pragressBarImg.setVisibility(View.GONE);
            mContentScrollView.setVisibility(View.GONE);
            bottomBarInner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner and empty view and reveals the content and bottom bar. requestLayout makes
     * the scroll view measure its children again after having been invisible.
     */
    private void showSuccessView() {
        emptyView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
        mContentScrollView.setVisibility(View.VISIBLE);
        mContentScrollView.requestLayout();
        bottomBarInner.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the detail for mId and, at the same moment, the recommendations and goods. It
     * returns at once when there is no id, and shows the cached page when there is no network,
     * ending any pull-to-refresh in both the offline and the response paths.
     */
    @SuppressWarnings("Deprecated")
    private void loadData() {
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showFaildView();
            mContentScrollView.onRefreshComplete();
            return;
        }
        mContentView.setCurrentId(mId);
        // This local start time only feeds the request-duration debug log; the field of the same
        // name is for reading time.
        final long startTime = System.currentTimeMillis();
        pragressBarImg.setVisibility(View.VISIBLE);
        // With a non-empty incoming chain, the outgoing chain is rebuilt from it on every load.
        // This way the entry appended in proccessData is added once per load instead of piling up
        // across refreshes.
        if (mLogChain != null && mLogChain.length() > 0) {
            try {
                mNextLogChain = new JSONArray(mLogChain.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mLogChain = new JSONArray();
        }
        // The callback runs after this method returns. loadTopicData and loadGoodsData below start
        // right away and do not wait for the detail.
        HttpManager.getDetailData(this, mId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                final long timeVal = System.currentTimeMillis() - startTime;
                L.e("请求 正文页数据用时 ： " + timeVal + "毫秒");

                mContentScrollView.onRefreshComplete();
                try {
                    mDetailData = new JSONObject(s);
                    // The raw response is cached before rendering, so a later offline open or
                    // failed reload can show this version through showFaildView.
                    Persist.set(DETAIL_DATA_CACHE_KEY + "_" + mId, mDetailData.toString());
                    proccessData();
                    // With "get", the author's like count is only read. It needs mAuthorData,
                    // which proccessData has just set for document pages.
                    operationAuthorLike("get");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFaildView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                mContentScrollView.onRefreshComplete();
                showFaildView();
            }
        });
        loadTopicData();
        loadGoodsData();
    }

    /**
     * Renders mDetailData. It shows the content area, picks the topic or document layout by ctype,
     * sends the access log, appends this article to the outgoing chain, builds share content and
     * toggles the buy button. A null mDetailData goes to the fallback view.
     */
    private void proccessData() {
        if (mDetailData != null) {
            showSuccessView();
            int ctype = mDetailData.optInt("ctype");

            JSONObject logObj = new JSONObject();
            // ctype 3 and 9 use the topic layout; every other value uses the document layout. Only
            // the chosen layout is rendered; the other one is hidden.
            if (ctype == 3 || ctype == 9) {
                mCurrentType = "ZK";
                mContentTopicLayout.setVisibility(View.VISIBLE);
                mContentDocLayout.setVisibility(View.GONE);
                showTopicContent();
            } else {
                if (ctype == 2) {
                    mCurrentType = "HW";
                } else {
                    mCurrentType = "CW";
                }
                mContentTopicLayout.setVisibility(View.GONE);
                mContentDocLayout.setVisibility(View.VISIBLE);
                showDocContent();


                // The anchor jump runs 500 ms after the content has been handed to the content
                // view, on App.handler, and checks that the view still exists when it fires.
                if (!TextUtils.isEmpty(anchor)) {
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContentView != null) {
                                mContentView.gotoAnchor(anchor);
                            }
                        }
                    }, 500);
                }
            }
            //发送统计log
            try {
                JSONObject obj = AppLogStat.getBaseLogData(this);
                obj.put("action", "none");
                obj.put("method", "access");
                obj.put("value", "none");
                // Only ctype 3 is reported as "zhuankan" here; ctype 9, though drawn with the
                // topic layout, reports "firstpage".
                if (ctype == 3) {
                    obj.put("self", "https://c.app.example/view/app/?m=zk&id=" + mId);
                    obj.put("type", "zhuankan");
                } else {
                    obj.put("self", "https://c.app.example/view/app/?m=show&id=" + mId);
                    obj.put("type", "firstpage");
                }
                if (!TextUtils.isEmpty(mId)) {
                    // The log id is the numeric id plus itself shifted left 32 bits. For id 5 that
                    // is 5 + 5 * 2^32 = 21474836485. The same derivation appears wherever this
                    // class sends an id to the log or to status and comment calls.
                    final long source = Long.parseLong(mId);
                    long doc_id = source + (source << 32);
                    // With a null name list, Const.getABName resolves the content variant name
                    // from the derived key alone; a non-empty result is attached as "ab_content".
                    String test = Const.getABName(null, "ab_" + doc_id + "_content");
                    if (!TextUtils.isEmpty(test)) {
                        obj.put("ab_content", test);
                    }
                    AppLogStat.sendOpertionLog(NewDetailActivity.this, doc_id + "", obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                logObj.put("id", mId);
                logObj.put("from_type", mCurrentType);
                // The first object is this page's entry in the outgoing chain. The variable is
                // then replaced, so the enter-article log below carries the incoming chain rather
                // than the extended one.
                mNextLogChain.put(logObj);
                logObj = new JSONObject();
                logObj.put("id", mId);
                logObj.put("chain", mLogChain);
                AppLogStat.getABTestForLog(logObj, Integer.parseInt(mId));
                logObj.put("article_type", mCurrentType);
                AppLogStat.saveOperationLogData(NewDetailActivity.this, "native_article_enter_article", logObj);
                // The buy list receives the extended chain, so purchases started from it record
                // this article as their source.
                mBuyListView.mLogChian = mNextLogChain;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mDetailData.has("share_data")) {
                shareContent = new JsShareContent();
                JSONObject shareObj = mDetailData.optJSONObject("share_data");
                shareContent.setTitle(shareObj.optString("title"));
                shareContent.setUrl(shareObj.optString("url"));
                shareContent.setWechat(shareObj.optString("wx_title"));
                shareContent.setWeibo(shareObj.optString("wb_title"));
                // The share description is a string resource followed by a fixed suffix and does
                // not come from the response.
                shareContent.setDesc(getString(R.string.share_content_from_garvenor) + "，最实用的品质生活指南");
                // 分享图片
                String pic = shareObj.optString("image");
                if (!TextUtils.isEmpty(pic)) {
                    if (!pic.startsWith("http:") && !pic.startsWith("https:")) {
                        pic = "http://" + pic;
                    }
                    if (pic.startsWith("https://")) {
                        pic = pic.replace("https://", "http://");
                    }
                }
                shareContent.setPic(pic);
            }

            // The bottom buy button is shown only when "skus" exists and holds at least one item.
            if (mDetailData.has("skus")) {
                skuObjs = mDetailData.optJSONArray("skus");
                if (skuObjs.length() <= 0) {
                    toBuyTv.setVisibility(View.GONE);
                } else {
                    toBuyTv.setVisibility(View.VISIBLE);
                }
            } else {
                toBuyTv.setVisibility(View.GONE);
            }
        } else {
            showFaildView();
        }
    }

    /**
     * Fills the document layout: goods grid, cover, header (document style or goods style), author
     * blocks, and the content blocks. A/B test variants may replace the title and content, and no
     * content leads to the fallback view.
     */
    private void showDocContent() {
        int type = mDetailData.optInt("ctype");

        // The goods grid shown here from the detail's own "goods" may be replaced later by
        // showMoreGoodData, whose adapter draws the recommendation response instead.
        if (mDetailData.has("goods")) {
            DetailGoodsAdapter adapter = new DetailGoodsAdapter(this);
            adapter.setData(mDetailData.optJSONArray("goods"));
            adapter.mLogChain = mNextLogChain;
            mGoodsGridView.setAdapter(adapter);
        }

        // The cover keeps the picture's aspect ratio at full screen width. For example, 750x500 on
        // a 1080 px screen gives scale 1.44 and height 720 px.
        JSONObject meta = mDetailData.optJSONObject("meta");
        if (meta == null) {
            mDocCoverLayout.setVisibility(View.GONE);
        } else {
            mDocCoverLayout.setVisibility(View.VISIBLE);
            int pictureWidth = meta.optInt("width");
            int pictureHeight = meta.optInt("height");
            float scale = (float) DisplayUtil.getScreenWidth(this) / pictureWidth;
            int layoutHeight = (int) (pictureHeight * scale);
            mDocCoverLayout.getLayoutParams().height = layoutHeight;
            mDocCoverLayout.requestLayout();
            ImageLoader.getInstance().displayImage(meta.optString("cover"), mDocCoverIv, ImageManager.getToolImageOptions());
        }

        // Header styles are chosen by ctype. 1, 4, 5 and 8 use the document header with date and
        // author; 2 uses the goods header with price; other values change neither header's
        // visibility.
        JSONObject header = mDetailData.optJSONObject("header");
        if (header != null) {
            JSONObject author = header.optJSONObject("author");
            mAuthorData = author;
            if (type == 1 || type == 4 || type == 5 || type == 8) {
                mGoodPriceLayout.setVisibility(View.GONE);
                mGoodHeaderLayout.setVisibility(View.GONE);
                mDocHeaderLayout.setVisibility(View.VISIBLE);

                mDocTitleTv.setText(header.optString("title"));
                // ctype 4 hides the date and its divider, though the date text is still filled in
                // below.
                if (type == 4) {//周志 不展示日期
                    mDocPublishDateTv.setVisibility(View.GONE);
                    mDocPublishDateLineV.setVisibility(View.GONE);
                }

                // "pubtime" is parsed as yyyyMMdd and shown in Formater.format's default output
                // form.
                String date = Formater.format(Formater.getDate(header.optString("pubtime"), "yyyyMMdd"));

                mDocPublishDateTv.setText(date);
                String photoUrl = author.optString("url");
                mDocAuthorNameTv.setText(author.optString("value"));
                ImageManager.showUserPhoto(photoUrl, mDocAuthorIv);
            } else if (type == 2) {
                mGoodPriceLayout.setVisibility(View.VISIBLE);
                mGoodHeaderLayout.setVisibility(View.VISIBLE);
                mDocHeaderLayout.setVisibility(View.GONE);

                mTitleTv.setText(header.optString("title"));
                JSONObject price = header.optJSONObject("price");
                mPriceTv.setText(price.optString("value"));
                String photoUrl = author.optString("url");
                mNameTv.setText(author.optString("value"));
                ImageManager.showUserPhoto(photoUrl, mAuthorIv);
            }

            // Runs for every header, even a type whose header style was not switched above, so the
            // author blocks follow mAuthorData alone.
            showAuthorData();
        }
        // "contents" is the default body; a matching A/B content variant below replaces it.
        JSONArray contents = null;
        if (mDetailData.has("contents")) {
            contents = mDetailData.optJSONArray("contents");
        }
        // A/B variants are looked up with keys built from the derived id, such as
        // "ab_21474836485_title" for id 5. Const.getABName chooses a variant name from the given
        // candidate names.
        if (mDetailData.has("test")) {
            long currentId = 0;
            if (!TextUtils.isEmpty(mId)) {
                long id = Long.parseLong(mId);
                currentId = id + (id << 32);
            }

            JSONObject test = mDetailData.optJSONObject("test");
            if (test.has("title")) {
                JSONObject mTest = test.optJSONObject("title");
                JSONArray jsonKeys = mTest.names();
                String key = "ab_" + currentId + "_title";
                String abName = Const.getABName(jsonKeys, key);
                if (TextUtils.isEmpty(abName)) {
                    // If the title object's own keys give no variant, the keys of the whole "test"
                    // object are tried with the same key.
                    abName = Const.getABName(test.names(), key);
                }
                if (!TextUtils.isEmpty(abName)) {
                    String title = mTest.optString(abName);
                    if (!TextUtils.isEmpty(title)) {
                        mDocTitleTv.setText(title);
                        // A variant title overrides both the document and the goods title views,
                        // so it works whichever header is visible.
                        mTitleTv.setText(title);
                    }
                }
            }

            if (test.has("content")) {
                JSONObject mTest = test.optJSONObject("content");
                JSONArray jsonKeys = mTest.names();
                // Content variants are tried only for a known positive derived id, that is, when
                // mId was present.
                if (currentId > 0) {
                    String key = "ab_" + currentId + "_content";
                    String abName = Const.getABName(jsonKeys, key);
                    if (!TextUtils.isEmpty(abName)) {
                        contents = mTest.optJSONArray(abName);
                    }
                }
            }
        }

        // A null or empty body goes to the fallback view; any other body is rendered by the
        // content view.
        if (contents != null && contents.length() > 0) {
            if (contents.length() > 0) {
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setmDetailJson(contents);
                mContentView.show();
                // The chain and type are assigned after show(), so they take effect for
                // interactions after rendering, not during it.
                mContentView.mLogChain = mNextLogChain;
                mContentView.currentType = mCurrentType;
            } else {
                mContentView.setVisibility(View.GONE);
            }
        } else {
            showFaildView();
        }
    }

    /**
     * Fills the topic layout: title, description, a cover sized once its bitmap loads, and one
     * card per "metas" entry. A/B variants may replace the title and the card list, and an empty
     * list goes to the fallback view.
     */
    private void showTopicContent() {
        mTopicTitleTv.setText(mDetailData.optString("title"));
        String mTopicCoverUrl = mDetailData.optString("image");
        if (TextUtils.isEmpty(mTopicCoverUrl)) {
            mTopicCoverUrl = "";
        }

        if (!mTopicCoverUrl.startsWith("http:") && !mTopicCoverUrl.startsWith("https:")) {
            mTopicCoverUrl = "https:" + mTopicCoverUrl;
        }
        mTopicDesTv.setText(mDetailData.optString("desc"));
        ImageLoader.getInstance().displayImage(mTopicCoverUrl, mTopicCoverIv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The cover height is set from the decoded bitmap rather than from response
                // fields. For example, an 800x600 bitmap on a 1080 px screen gives 810 px.
                if (bitmap != null) {
                    int pictureWidth = bitmap.getWidth();
                    int pictureHeight = bitmap.getHeight();

                    float scale = (float) DisplayUtil.getScreenWidth(NewDetailActivity.this) / pictureWidth;
                    int layoutHeight = (int) (pictureHeight * scale);
                    mTopicCoverLayout.getLayoutParams().height = layoutHeight;
                    mTopicCoverLayout.requestLayout();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

            }
        });
        // "metas" is the default card list; a matching variant below replaces it.
        JSONArray metas = null;
        if (mDetailData.has("metas")) {
            metas = mDetailData.optJSONArray("metas");
        }
        if (mDetailData.has("test")) {
            long currentId = 0;
            if (!TextUtils.isEmpty(mId)) {
                long id = Long.parseLong(mId);
                currentId = id + (id << 32);
            }
            JSONObject test = mDetailData.optJSONObject("test");
            if (test.has("title")) {
                JSONObject mTest = test.optJSONObject("title");
                JSONArray jsonKeys = mTest.names();
                String key = "ab_" + currentId + "_title";
                String abName = Const.getABName(jsonKeys, key);
                if (TextUtils.isEmpty(abName)) {
                    abName = Const.getABName(test.names(), key);
                }
                if (!TextUtils.isEmpty(abName)) {
                    String title = mTest.optString(abName);
                    if (!TextUtils.isEmpty(title)) {
                        mTopicTitleTv.setText(title);
                    }
                }
            }

            // The card-list variant sits under "metas" in the test object, but its key uses the
            // "_content" suffix, the same as the document body variant.
            if (test.has("metas")) {
                JSONObject mTest = test.optJSONObject("metas");
                JSONArray jsonKeys = mTest.names();
                if (currentId > 0) {
                    String key = "ab_" + currentId + "_content";
                    String abName = Const.getABName(jsonKeys, key);
                    if (!TextUtils.isEmpty(abName)) {
                        metas = mTest.optJSONArray(abName);
                    }
                }
            }
        }

        if (metas != null && metas.length() > 0) {
            if (metas != null && metas.length() > 0) {
                // Old cards are removed first, so refreshes do not duplicate them. Entries that
                // give no view (null or empty objects) are skipped.
                mTopicContentLayout.removeAllViews();
                for (int i = 0; i < metas.length(); i++) {
                    JSONObject metaObj = metas.optJSONObject(i);
                    View itemView = getTopicItemView(metaObj);
                    if (itemView != null) {
                        mTopicContentLayout.addView(itemView);
                    }
                }
            }
        } else {
            showFaildView();
        }
    }

    /**
     * 展示作者数据
     */
    private void showAuthorData() {
        // Fills all three author areas from mAuthorData. With no author, all three are hidden,
        // including the title-bar copy that the scroll listener would otherwise show.
        if (mAuthorData == null) {
            mTitlebarAuthorInfoLayout.setVisibility(View.GONE);
            mAuthorInfoTopLayout.setVisibility(View.GONE);
            mAuthorInfoBottomLayout.setVisibility(View.GONE);
            return;
        } else {
            mAuthorInfoTopLayout.setVisibility(View.VISIBLE);
            mAuthorInfoBottomLayout.setVisibility(View.VISIBLE);
        }
        String photoUrl = mAuthorData.optString("url");

        ImageManager.showUserPhoto(photoUrl, mTitlebarAuthorPhotoIv);
        ImageManager.showUserPhoto(photoUrl, mTopAuthorPhotoIv);
        ImageManager.showUserPhoto(photoUrl, mBottomAuthorPhotoIv);

        String name = mAuthorData.optString("value");
        mTitleBarAuthorNameTv.setText(name);
        mTopAuthorNameTv.setText(name);
        mBottomAuthorNameTv.setText(name);

        String desc = mAuthorData.optString("sign");
        JSONArray intro = mAuthorData.optJSONArray("intro");
        JSONArray tagList = mAuthorData.optJSONArray("tag_list");
        // Intro lines are joined with newlines and no trailing newline; ["a","b"] gives "a\nb".
        // Without an intro, the top description keeps its earlier text.
        if (intro != null && intro.length() > 0) {
            String introStr = "";
            for (int i = 0; i < intro.length(); i++) {
                String str = intro.optString(i);
                introStr += str;
                if (i < intro.length() - 1) {
                    introStr += "\n";
                }
            }
            mTopAuthorDescTv.setText(introStr);
        }
        mBottomAuthorDescTv.setText(desc);

        // Tags are rebuilt on every call. Level 10 uses the bronze background, 20 the silver, and
        // any other level the gold.
        if (tagList != null && tagList.length() > 0) {
            mTopAuthorTagLayout.removeAllViews();
            mTopAuthorTagLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int j = 0; j < tagList.length(); j++) {
                JSONObject tagObj = tagList.optJSONObject(j);
                // Inflated with no parent, so the item's root layout params in XML are not applied
                // when it is added to the row.
                View item = inflater.inflate(R.layout.item_detail_author_info_tag, null);
                DetailAuthorTagTextView tagTv = (DetailAuthorTagTextView) item.findViewById(R.id.detail_author_info_tag_tv);
                tagTv.setText(tagObj.optString("tname"));
                int tagLevel = tagObj.optInt("level");
                if (tagLevel == 10) {
                    tagTv.setBackgroundImage(R.drawable.bg_detail_author_tag_bronze);
                } else if (tagLevel == 20) {
                    tagTv.setBackgroundImage(R.drawable.bg_detail_author_tag_silver);
                } else {
                    tagTv.setBackgroundImage(R.drawable.bg_detail_author_tag_gold);
                }
                mTopAuthorTagLayout.addView(item);
            }
        } else {
            mTopAuthorTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The like icon posts a like. The top, bottom and title-bar author areas all open the author
     * topic fragment, and only when author data exists.
     */
    @OnClick({R.id.bottom_author_like_iv, R.id.detail_author_info_top_layout, R.id.detail_author_info_bottom_layout, R.id.titlebar_author_info_layout})
    void onAuthorClicked(View v) {
        switch (v.getId()) {
            case R.id.bottom_author_like_iv:
                operationAuthorLike("post");
                break;
            case R.id.detail_author_info_top_layout:
            case R.id.detail_author_info_bottom_layout:
            case R.id.titlebar_author_info_layout:
                if (mAuthorData != null) {
                    Bundle args = new Bundle();
                    args.putString("author_source", mAuthorData.optString("source"));
                    args.putString("author_pic", mAuthorData.optString("url"));
                    args.putString("author_name", mAuthorData.optString("value"));
                    IOCFragmentActivity.showFragment(this, DiaoTopicDetailFragment.class, args);
                }
                break;

        }
    }

    /**
     * Builds one topic card from a meta object, or returns null for a null or empty object. The
     * card's button and body taps navigate on their own and send their own logs.
     */
    private View getTopicItemView(final JSONObject meta) {
        if (meta != null && meta.length() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View item = inflater.inflate(R.layout.item_detail_topic, null);
            TextView desTv = ButterKnife.findById(item, R.id.topic_des_tv);
            ImageView coverIv = ButterKnife.findById(item, R.id.topic_cover_iv);
            TextView nameTv = ButterKnife.findById(item, R.id.topic_name_tv);
            ImageView favoIv = ButterKnife.findById(item, R.id.topic_favo_iv);
            TextView toBuyTv = ButterKnife.findById(item, R.id.to_buy_tv);
            TextView favoCountTv = ButterKnife.findById(item, R.id.topic_favo_count_tv);
            desTv.setText(meta.optString("desc"));
            nameTv.setText(meta.optString("title"));
            // ctype 2 cards show a price in red and hide the favourite icon. Other cards show the
            // favourite count, relabel the button "阅读原文" and reflect the local favourite state of
            // the card's id.
            int shopType = meta.optInt("ctype");
            if (shopType == 2) {
                favoIv.setVisibility(View.GONE);
                favoCountTv.setTextColor(getResources().getColor(R.color.red));
                favoCountTv.setText(meta.optString("price"));
            } else {
                favoIv.setVisibility(View.VISIBLE);
                favoCountTv.setText(meta.optString("favo_count"));
                toBuyTv.setText("阅读原文");
                checkFavoed(favoIv, meta.optString("id"));
            }

            String coverIvUrl = meta.optString("image");
            if (TextUtils.isEmpty(coverIvUrl)) {
                coverIvUrl = "";
            }

            // The same scheme handling as the topic cover; an empty image becomes "https:".
            if (!coverIvUrl.startsWith("http:") && !coverIvUrl.startsWith("https:")) {
                coverIvUrl = "https:" + coverIvUrl;
            }
            // For URLs on the matched image host, a size suffix is appended: "@!wifiwebp" when
            // NetUtil reports network type 1, otherwise "@!mwebp". Any existing "@..." tail is
            // replaced, so "h/x.jpg@!old" becomes "h/x.jpg@!mwebp".
            if (coverIvUrl.contains("alimmdn.com")) {
                String suffix = "@!mwebp";
                int networkType = NetUtil.getNetworkType(this);
                if (networkType == 1) {
                    suffix = "@!wifiwebp";
                }
                if (!coverIvUrl.contains("@")) {
                    coverIvUrl = coverIvUrl + suffix;
                } else {
                    int index = coverIvUrl.indexOf("@");
                    coverIvUrl = coverIvUrl.substring(0, index) + suffix;
                }
            }

            // The image height follows the response's width and height at screen width minus 20
            // dp. For example, 1080 px minus 60 px at 3x density gives 1020; with 800x600 the
            // height is 765 px.
            int pictureWidth = meta.optInt("image_w");
            int pictureHeight = meta.optInt("image_h");
            float scale = (float) (pictureHeight) / pictureWidth;
            int layoutWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 20);
            int layoutHeight = (int) (layoutWidth * scale);

            coverIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight));
            ImageLoader.getInstance().displayImage(coverIvUrl, coverIv);

            final int ctype = shopType;
            // ctype 2 opens the buy list with the card's own "skus" and its id as "zk_id". Other
            // types open the card's article in a new NewDetailActivity carrying the extended
            // chain. Both paths then send a "Buy" navigate log.
            toBuyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String zkId = meta.optString("id");
                    JSONArray skus = meta.optJSONArray("skus");
                    if (ctype == 2) {
                        if (!TextUtils.isEmpty(zkId)) {
                            if (mBuyListView != null) {
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("zk_id", zkId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mBuyListView.show(skus, "zk_card", obj);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(zkId)) {
                            show(NewDetailActivity.this, zkId, mNextLogChain.toString());
                        }
                    }

                    try {
                        JSONObject obj = AppLogStat.getBaseLogData(NewDetailActivity.this);
                        obj.put("action", "navigate");
                        obj.put("method", "log");
                        obj.put("value", "Buy");
                        obj.put("self", "https://c.app.example/view/app/?m=zk&id=" + mId);
                        obj.put("type", "firstpage");
                        if (!TextUtils.isEmpty(mId)) {
                            final long source = Long.parseLong(mId);
                            long doc_id = source + (source << 32);
                            String test = Const.getABName(null, "ab_" + doc_id + "_content");
                            if (!TextUtils.isEmpty(test)) {
                                obj.put("ab_content", test);
                            }
                            AppLogStat.sendOpertionLog(NewDetailActivity.this, doc_id + "", obj);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tapping anywhere else on the card opens the card's article and logs the click.
            // Nothing happens when the card has no id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String zkId = meta.optString("id");
                    if (!TextUtils.isEmpty(zkId)) {
                        show(NewDetailActivity.this, zkId, mNextLogChain.toString());
                        try {
                            JSONObject obj = AppLogStat.getBaseLogData(NewDetailActivity.this);
                            obj.put("action", "click");
                            obj.put("method", "log");
                            obj.put("value", "fromzhuankan");
                            obj.put("self", "https://c.app.example/view/app/?m=zk&id=" + mId);
                            obj.put("type", "zhuankan");
                            obj.put("target", "https://c.app.example/view/app/?m=zk&id=" + zkId);
                            obj.put("clickon", "IMG");
                            if (!TextUtils.isEmpty(mId)) {
                                final long source = Long.parseLong(mId);
                                long doc_id = source + (source << 32);
                                String test = Const.getABName(null, "ab_" + doc_id + "_content");
                                if (!TextUtils.isEmpty(test)) {
                                    obj.put("ab_content", test);
                                }
                                AppLogStat.sendOpertionLog(NewDetailActivity.this, doc_id + "", obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return item;
        }
        return null;
    }

    /**
     * Builds one recommendation row from a meta object, or returns null for a null or empty
     * object. The row shows a title, an optional subtitle ("titleex" is hidden when empty) and a
     * cover processed like the topic card images.
     */
    private View getMoreTopicItemView(final JSONObject meta) {
        if (meta != null && meta.length() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View item = inflater.inflate(R.layout.item_detail_more_topic, null);
            View desTv = ButterKnife.findById(item, R.id.more_topic_titleex_tv);// 刊名
            ImageView coverIv = ButterKnife.findById(item, R.id.more_topic_cover_iv);
            TextView nameTv = ButterKnife.findById(item, R.id.more_topic_name_tv);//标题

            nameTv.setText(meta.optString("title"));

            String titleEx = meta.optString("titleex");
            if (TextUtils.isEmpty(titleEx)) {
                desTv.setVisibility(View.GONE);
            } else {
                ((TextView) desTv).setText(meta.optString("titleex"));
            }

            String cover = meta.optString("cover");
            if (TextUtils.isEmpty(cover)) {
                cover = "";
            }

            if (!cover.startsWith("http:") && !cover.startsWith("https:")) {
                cover = "https:" + cover;
            }
            if (cover.contains("alimmdn.com")) {
                String suffix = "@!mwebp";
                int networkType = NetUtil.getNetworkType(this);
                if (networkType == 1) {
                    suffix = "@!wifiwebp";
                }
                if (!cover.contains("@")) {
                    cover = cover + suffix;
                } else {
                    int index = cover.indexOf("@");
                    cover = cover.substring(0, index) + suffix;
                }
            }
            ImageLoader.getInstance().displayImage(cover, coverIv);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = meta.optString("url");
                    final String clickId = HttpManager.parserUrlId(url);
                    try {
                        if (!TextUtils.isEmpty(clickId)) {
                            JSONObject object = new JSONObject();
                            object.put("current_id", mId);
                            object.put("clicked_id", clickId);
                            object.put("from", "recommend");
                            object.put("chain", mLogChain);
                            object.put("article_type", mCurrentType);
                            AppLogStat.saveOperationLogData(NewDetailActivity.this, "native_article_recommend_adv", object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            url = "https://" + url;
                        }
                        DetailActivity.show(NewDetailActivity.this, url, mNextLogChain.toString());
                    }

                    // The click log is sent even when no id was found, in which case its target
                    // ends with an empty id.
                    try {
                        JSONObject obj = AppLogStat.getBaseLogData(NewDetailActivity.this);
                        obj.put("action", "click");
                        obj.put("method", "log");
                        obj.put("value", "zktuijian");
                        obj.put("self", "https://c.app.example/view/app/?m=zk&id=" + mId);
                        obj.put("type", "zhuankan");
                        obj.put("target", "https://c.app.example/view/app/?m=zk&id=" + clickId);
                        obj.put("clickon", "P");
                        obj.put("class", "NONE");
                        if (!TextUtils.isEmpty(mId)) {
                            final long source = Long.parseLong(mId);
                            long doc_id = source + (source << 32);
                            String test = Const.getABName(null, "ab_" + doc_id + "_content");
                            if (!TextUtils.isEmpty(test)) {
                                obj.put("ab_content", test);
                            }
                            AppLogStat.sendOpertionLog(NewDetailActivity.this, doc_id + "", obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            return item;
        }
        return null;
    }

    /**
     * Turns a JSON array of image URLs into banner pages: it applies the size suffix to URLs on
     * the matched host, then reveals the pager. An empty string or empty array leaves the pager
     * hidden, and banner taps do nothing.
     */
    private void showBanner(String jsonImages) {
        if (TextUtils.isEmpty(jsonImages)) {
            return;
        } else {
            try {
                JSONArray imgs = new JSONArray(jsonImages);
                if (imgs.length() > 0) {
                    List<BannerInfo> infos = new ArrayList<>();
                    String backImage = "@!mwebp";
                    int networkType = NetUtil.getNetworkType(this);
                    if (networkType == 1) {
                        backImage = "@!wifiwebp";
                    }
                    for (int i = 0; i < imgs.length(); i++) {
                        BannerInfo info = new BannerInfo();
                        String url = imgs.optString(i);
                        if (url.contains("alimmdn.com")) {
                            if (!url.contains("@")) {
                                url = url + backImage;
                            } else {
                                int index = url.indexOf("@");
                                url = url.substring(0, index) + backImage;
                            }
                        }
                        info.image = url;
                        infos.add(info);
                    }
                    mCycleViewPager.setVisibility(View.VISIBLE);
                    mCycleViewPager.setData(getImageViews(infos), infos, new CycleViewPager.ImageCycleViewListener() {
                        @Override
                        public void onImageClick(BannerInfo info1, int position1, View imageView) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For more than one image, the last image is added in front and the first at the end, so the
     * pager can wrap around: [A,B,C] becomes [C,A,B,C,A]. A single image gives one view, and null
     * gives an empty list.
     */
    private List<ImageView> getImageViews(List<BannerInfo> list) {
        List<ImageView> views = new ArrayList<ImageView>();
        if (null != list) {
            if (list.size() == 1) {
                views.add(getImageView(list.get(0).image));
            } else {
                views.add(getImageView(list.get(list.size() - 1).image));
                for (BannerInfo info : list) {
                    views.add(getImageView(info.image));
                }
                views.add(getImageView(list.get(0).image));
            }
        }
        return views;
    }

    /**
     * Scheme-less URLs get "https:". The image is requested only if ImageLoader has been
     * initialised; otherwise the view keeps the default background colour.
     */
    private ImageView getImageView(String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            imageURL = "";
        }

        if (!imageURL.startsWith("http:") && !imageURL.startsWith("https:")) {
            imageURL = "https:" + imageURL;
        }
        ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.view_cycle_banner, null);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(getResources().getColor(R.color.default_bg_new));
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageURL, view);
        }
        return view;
    }

    /**
     * Loads recommendations for the lower list. The section is hidden when offline, when there is
     * no id, on HTTP failure, on a parse error and on an empty array; a non-empty array is cached
     * under the recommend key and drawn.
     */
    private void loadTopicData() {
        if (!NetUtil.isNetworkAvailable(this)) {
            mMoreTopicLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(mId)) {
            mMoreTopicLayout.setVisibility(View.GONE);
            return;
        }
        // loadGoodsData calls this same request method, so both sections are filled from responses
        // of the same request.
        HttpManager.getDetailMoreTopicOrGoodsData(this, mId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONArray topicArr = new JSONArray(s);
                    if (topicArr.length() > 0) {
                        Persist.set(DETAIL_RECOMMEND_DATA_CACHE_KEY + "_" + mId, topicArr.toString());
                        mMoreTopicLayout.setVisibility(View.VISIBLE);
                        showMoreTopicData(topicArr);
                    } else {
                        mMoreTopicLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMoreTopicLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);

                mMoreTopicLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the recommendation list and shows at most the first three entries, since the loop
     * stops after index 2. A null or empty array hides the section.
     */
    private void showMoreTopicData(JSONArray topicArr) {
        if (topicArr != null && topicArr.length() > 0) {
            mMoreTopicLayout.setVisibility(View.VISIBLE);
            mMoreTopicList.removeAllViews();
            for (int i = 0; i < topicArr.length() && i <= 2; i++) {
                JSONObject metaObj = topicArr.optJSONObject(i);
                View itemView = getMoreTopicItemView(metaObj);
                if (itemView != null) {
                    mMoreTopicList.addView(itemView);
                }
            }
        } else {
            mMoreTopicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The same request and cache handling as loadTopicData, but it shows or hides the goods grid
     * instead.
     */
    private void loadGoodsData() {
        if (!NetUtil.isNetworkAvailable(this)) {
            mGoodsGridView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(mId)) {
            mGoodsGridView.setVisibility(View.GONE);
            return;
        }
        HttpManager.getDetailMoreTopicOrGoodsData(this, mId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONArray goodsArr = new JSONArray(s);
                    if (goodsArr.length() > 0) {
                        mGoodsGridView.setVisibility(View.VISIBLE);
                        Persist.set(DETAIL_RECOMMEND_DATA_CACHE_KEY + "_" + mId, goodsArr.toString());
                        showMoreGoodData(goodsArr);
                    } else {
                        mGoodsGridView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mGoodsGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                mGoodsGridView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A new adapter is made on each call, carrying the outgoing chain, id and type so taps in the
     * grid can log their source.
     */
    private void showMoreGoodData(JSONArray goodsArr) {
        if (goodsArr != null && goodsArr.length() > 0) {
            mGoodsGridView.setVisibility(View.VISIBLE);
            DetailGoodsAdapter adapter = new DetailGoodsAdapter(this);
            adapter.setData(goodsArr);
            adapter.mLogChain = mNextLogChain;
            adapter.mCurrentId = mId;
            adapter.mCurrentType = mCurrentType;
            mGoodsGridView.setAdapter(adapter);
        } else {
            mGoodsGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a detail page for an id, adding "log_chain" only when given, then applies the entry
     * transition with ViewUtil.setActivityInAnim, after startActivity.
     */
    public static void show(Context context, String id, String logChain) {
        if (context == null || TextUtils.isEmpty("id")) {
            return;
        }

        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("doc_id", id);
        if (!TextUtils.isEmpty(logChain)) {
            intent.putExtra("log_chain", logChain);
        }
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }

    public static void show(Context context, String id, String logChain, boolean fromWidget) {
        if (context == null || TextUtils.isEmpty("id")) {
            return;
        }
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("doc_id", id);
        if (!TextUtils.isEmpty(logChain)) {
            intent.putExtra("log_chain", logChain);
        }
        // A context that is not an Activity, such as a widget, cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, so this overload sets it when fromWidget is true.
        if (fromWidget) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }

    /**
     * Requests comment and favourite counts for the page and shows them in the bottom bar. It
     * skips an empty id and the "pcollection" id; any other id must parse as a long.
     */
    private void loadStates() {
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        if ("pcollection".equals(mId)) {
            return;
        }

        JSONArray ids = new JSONArray();
        long source = Long.parseLong(mId);
        // The request takes a JSON array of derived ids; only one id is sent here.
        long docId = source + (source << 32);
        ids.put(docId);
        HttpManager.getMetaStatus(this, ids, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    L.d(s.toString());
                    JSONObject obj = new JSONObject(s);
                    // Counts are drawn only for a "SUCCESS" result with a non-empty "res" object,
                    // from the value under its first key. The broad catch also covers a null body.
                    if(!"SUCCESS".equals(obj.optString("result"))){
                        return;
                    }
                    JSONObject res = obj.optJSONObject("res");
                    if (res == null) {
                        return;
                    }

                    JSONArray nameArr = res.names();
                    if(nameArr == null||nameArr.length()<=0){
                        return;
                    }
                    JSONObject stateSingleMod = res.optJSONObject(nameArr.optString(0));
                    showStat(stateSingleMod);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A key missing from the response leaves its label as it was. Counts of zero or below hide the
     * label rather than showing "0".
     */
    private void showStat(JSONObject meta) {
        if (meta.has("comment")) {
            int comment_count = meta.optInt("comment");
            if (comment_count > 0) {
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText("" + comment_count);
            } else {
                commentCountTv.setVisibility(View.GONE);
            }
        }
        if (meta.has("fav")) {
            int favo_count = meta.optInt("fav");
            if (favo_count > 0) {
                favoCountTv.setVisibility(View.VISIBLE);
                favoCountTv.setText("" + favo_count);
            } else {
                favoCountTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "get" reads the author's like count and "post" adds a like. Both need the network and author
     * data. A post also vibrates for 50 ms, requires login, and is limited to five per author per
     * calendar day.
     */
    private void operationAuthorLike(final String action) {
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        if (mAuthorData == null) {
            return;
        }
        // The daily counter key joins the author source with today's date as yyyyMMdd, so each
        // author starts at 0 every new day; for example "detail_author_like_click_src1_" followed
        // by the date.
        final int clickTimes = Persist.getInt("detail_author_like_click_" + mAuthorData.optString("source") + "_" + Formater.format(new Date(), "yyyyMMdd"), 0);
        if ("post".equals(action)) {
            GlobalUtil.vibrate(NewDetailActivity.this, 50);
            if (!LoginManager.isLogin()) {
                LoginManager.login(NewDetailActivity.this);
                return;
            } else {
                // At five or more stored clicks, a toast is shown and no request is sent.
                if (clickTimes >= 5) {
                    Toast.makeText(this, "每天最多可以喜欢5次哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        HttpManagerForNew.operationAuthorLike(this, mAuthorData.optString("source"), action, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (!"SUCCESS".equals(obj.optString("result"))) {
                        return;
                    }
                    JSONObject res = obj.optJSONObject("res");
                    int likeCount = res.optInt("favo_count");
                    if (likeCount > 0) {
                        // The count is shown as HTML with a coloured number; zero or below hides
                        // the line.
                        String str = "已获得<font color=\"#3334868\"> " + likeCount + " </font>次喜欢";
                        mBottomAuthorLikeCountTv.setText(Html.fromHtml(str));
                        mBottomAuthorLikeCountTv.setVisibility(View.VISIBLE);
                    } else {
                        mBottomAuthorLikeCountTv.setVisibility(View.GONE);
                    }

                    // The counter goes up only after a successful post response, so failed
                    // requests do not use up the daily limit.
                    if ("post".equals(action)) {
                        Persist.set("detail_author_like_click_" + mAuthorData.optString("source") + "_" + Formater.format(new Date(), "yyyyMMdd"), clickTimes + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    /**
     * Handles the top bar and the bottom bar. Before detail data exists, only the retry and test
     * buttons act; all other taps are ignored.
     */
    @OnClick({R.id.topbar, R.id.doc_author_info_layout, R.id.author_info_layout, R.id.test_enter_topic_btn, R.id.re_search_btn, R.id.detail_to_buy, R.id.detail_to_comment, R.id.detail_favo})
    void onBottomBarItemClick(View v) {
        if (mDetailData == null && v.getId() != R.id.re_search_btn && v.getId() != R.id.test_enter_topic_btn) {
            return;
        }
        switch (v.getId()) {
            case R.id.detail_to_buy:
                JSONObject logData = new JSONObject();
                try {
                    logData.put("art_id", mId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Opens the buy list with the article's SKUs and "article_buy" as the source.
                mBuyListView.show(skuObjs, "article_buy", logData);
                break;
            // Tapping the top bar scrolls the content back to the top.
            case R.id.topbar:
                if (mContentScrollView != null) {
                    mContentScrollView.getRefreshableView().smoothScrollTo(0, 0);
                }
                break;
            case R.id.doc_author_info_layout:
            case R.id.author_info_layout:
                // The author page opens only with author data, but the log below reads mAuthorData
                // without that check.
                if (mAuthorData != null) {
                    AuthorActivity.show(this, mAuthorData.optString("source"), mNextLogChain.toString());
                }
                try {
                    JSONObject obj = AppLogStat.getBaseLogData(NewDetailActivity.this);
                    obj.put("action", "click");
                    obj.put("method", "skufromarticle");
                    obj.put("value", "author");
                    obj.put("self", "https://c.app.example/view/app/?m=show&id=" + mId);
                    obj.put("type", "firstpage");
                    obj.put("target", "//c.app.example/view/app/?m=author&src=" + mAuthorData.optString("source"));
                    obj.put("clickon", "IMG");
                    obj.put("class", "NONE");

                    if (!TextUtils.isEmpty(mId)) {
                        final long source = Long.parseLong(mId);
                        long doc_id = source + (source << 32);
                        AppLogStat.sendOpertionLog(NewDetailActivity.this, doc_id + "", obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.detail_to_comment:
                if (!TextUtils.isEmpty(mId)) {
                    // Comments are opened with the derived long id, not with mId itself.
                    final long source = Long.parseLong(mId);
                    long doc_id = source + (source << 32);
                    CommentFragment.show(this, doc_id);
                    try {
                        logData = new JSONObject();
                        if (!TextUtils.isEmpty(mId)) {
                            logData.put("id", mId);
                        }
                        AppLogStat.getABTestForLog(logData, Integer.parseInt(mId));
                        AppLogStat.saveOperationLogData(this, "native_article_comment", logData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.detail_favo:
                // The new favourite state is the opposite of the icon's selected state; the
                // article's "meta" object supplies the id and the stored details.
                setFavo(mDetailData.optJSONObject("meta"), !detailFavoIv.isSelected(), detailFavoIv);
                break;
            // Retry runs the full refreshPage, so counts, favourite state and adverts are fetched
            // again too.
            case R.id.re_search_btn:
                refreshPage();
                break;
            case R.id.test_enter_topic_btn:
                String id = mTestEt.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                mId = id;
                refreshPage();
                DisplayUtil.hideSoftInput(mTestEt);
                break;
        }

    }

    /**
     * Adds or removes an article favourite. Without login, only the confirm dialog is shown. It
     * logs the intent, updates the UI straight away when adding, and syncs the local store after
     * the server replies.
     */
    private void setFavo(JSONObject meta, final boolean isAdd, final View favoView) {
        if (!LoginManager.isLogin()) {
            LoginManager.showLoginConfirmDialog(this);
            return;
        }

        // A null meta means no id to send, so nothing is logged or requested.
        if (meta == null) {
            return;
        }
        String id = meta.optString("id");
        JSONObject logData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                logData.put("id", id);
            }
            long currentId = 0;
            if (!TextUtils.isEmpty(mId)) {
                long testId = Long.parseLong(mId);
                currentId = testId + (testId << 32);
            }
            String test = Const.getABName(null, "ab_" + currentId + "_content");
            if (!TextUtils.isEmpty(test)) {
                logData.put("ab_content", test);
            }
            logData.put("favo", isAdd ? 1 : 0);
            AppLogStat.saveOperationLogData(this, "favo", logData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored title is the top-level "title", replaced by the header title when the header
        // has one, so document pages store their header title.
        JSONObject fav_info = new JSONObject();
        try {
            fav_info.put("title", mDetailData.optString("title"));

            JSONObject headerObj = mDetailData.optJSONObject("header");
            if (headerObj != null && headerObj.has("title")) {
                fav_info.put("title", headerObj.optString("title"));
            }

            fav_info.put("author", meta.optString("author_name"));
            fav_info.put("source", meta.optString("author_src"));
            fav_info.put("author_head_url", meta.optString("author_pic"));
            fav_info.put("thumb_image_url", meta.optString("cover"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adding is shown straight away: the icon is selected and the count goes up, with ""
        // becoming "1" and "3" becoming "4". Removing changes the UI only after the server
        // confirms.
        if (isAdd) {
            if (favoView != null) {
                favoView.setSelected(true);
                String countStr = favoCountTv.getText().toString();
                if (TextUtils.isEmpty(countStr)) {
                    favoCountTv.setText("1");
                } else {
                    int favoCount = Integer.parseInt(countStr);
                    favoCount += 1;
                    favoCountTv.setText(favoCount + "");
                }
            }
        }
        // The id is sent as an int with the fixed type "AR". The response object is mapped by
        // reflection onto FavoriteNew.
        HttpManagerForNew.operationFavo(this, meta.optInt("id"), "AR", fav_info, isAdd, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (!"SUCCESS".equals(obj.optString("result"))) {
                        return;
                    }
                    JSONObject res = obj.optJSONObject("res");
                    if (res == null) {
                        return;
                    }
                    FavoriteNew favorite = new FavoriteNew();
                    try {
                        JsonParser.setJson2Obj(favorite, res);
                        // The local store is touched only when the response carries a positive
                        // fav_obj. An add is stored; a removal deletes by that id and then lowers
                        // the count.
                        if (favorite.getFav_obj() > 0) {
                            if (isAdd) {
                                FavoriteNewDaoManager.add(NewDetailActivity.this, favorite);
                                detailFavoIv.setSelected(true);
                            } else {
                                FavoriteNewDaoManager.delete(NewDetailActivity.this, favorite.getFav_obj());
                                if (favoView != null) {
                                    favoView.setSelected(false);
                                }
                                String countStr = favoCountTv.getText().toString();
                                if (!TextUtils.isEmpty(countStr)) {
                                    int favoCount = Integer.parseInt(countStr);
                                    favoCount -= 1;
                                    favoCountTv.setText(favoCount + "");
                                }
                            }
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks a view selected when the local favourite store holds the id. Logged-out users and
     * empty ids leave the view as it is; a non-numeric id clears the selection.
     */
    private void checkFavoed(View favoIv, String cid) {
        if (!LoginManager.isLogin()) {
            return;
        }
        if (!TextUtils.isEmpty(cid)) {
            try {
                FavoriteNew fn = FavoriteNewDaoManager.getFavoriteByCid(this, Integer.parseInt(cid));
                if (fn != null) {
                    favoIv.setSelected(true);
                } else {
                    favoIv.setSelected(false);
                }
            } catch (NumberFormatException e) {
                favoIv.setSelected(false);
            }
        }
    }

    /**
     * Computes reading statistics when the page leaves the foreground: seconds since onResume, the
     * scroll depth including content hidden above the focus, and a percentage that is forced to
     * "100%" once the end sections come into view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        long endTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        // Integer division in whole seconds; 2999 ms gives 2.
        final long readTime = (endTime - startTime) / 1000;
        try {
            object.put("id", mId);
            object.put("read_time", readTime);
            // Hidden heights from the content view are added on top of the scroll view's own
            // measurements, because collapsed content is not part of the measured child height.
            int contentHeight = mContentView.getFocusTopHiddenHeight();
            int contentHeight1 = mContentView.getAllHiddenHeight();
            int all = mContentScrollView.getRefreshableView().getChildAt(0).getMeasuredHeight();
            int scrollY = mContentScrollView.getRefreshableView().getScrollY();
            int target = contentHeight + scrollY;
            target += mContentScrollView.getMeasuredHeight();
            int all1 = contentHeight1 + all;
            // The share read is the bottom edge of the viewport over the full length. For example,
            // 0 hidden, a scroll of 1000, a viewport of 1500 and a total of 5000 give 2500 / 5000
            // = 0.5, formatted as "50%".
            float precent = (target * 1f) / all1;
            object.put("read_length", (contentHeight + scrollY));
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMaximumFractionDigits(2);
            object.put("read_precent", numberFormat.format(precent));
            // ctype 3 checks whether the recommendation section's top is inside the viewport;
            // other types check the goods section.
            if (mDetailData != null) {
                int type = mDetailData.optInt("ctype");
                boolean isRead = false;
                if (type == 3) {
                    isRead = mMoreTopicLayout.getTop() < scrollY + mContentScrollView.getMeasuredHeight();
                } else {
                    isRead = mGoodsListLayout.getTop() < scrollY + mContentScrollView.getMeasuredHeight();
                }
                //是否读完
                if (isRead) {
                    object.put("read_precent", "100%");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting here means time spent while paused is not counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    /**
     * The content view is torn down and the share receiver is unregistered, so no broadcast
     * reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mContentView.onDestory();
        unregistShareReceiver();
        System.gc();
    }

    /**
     * Forwards onStop to the content view when it exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mContentView != null) {
            mContentView.onStop();
        }
    }

    /**
     * Any focus change, gained or lost, marks the page as shown for the scroll listener.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isShowed = true;
    }

    /**
     * 分享结果的广播
     */
    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {
        // Receives share results as the "plat" and "isSuccess" extras. A success calls
        // JifenManager.shareSuccess, and every result is logged with the button position and
        // channel; Integer.parseInt again expects a numeric mId.
        @Override
        public void onReceive(Context context, Intent intent) {
            String platform = intent.getStringExtra("plat");
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                JifenManager.shareSuccess(NewDetailActivity.this, null);
            }

            JSONObject logData = new JSONObject();
            try {
                if (!TextUtils.isEmpty(mId)) {
                    logData.put("id", mId);
                }
                logData.put("share_button", mShareClickPosition);

                if (SinaWeibo.NAME.equals(platform)) {
                    logData.put("share_channel", "wb");
                } else if (Wechat.NAME.equals(platform)) {
                    logData.put("share_channel", "wx_hy");
                } else if (WechatMoments.NAME.equals(platform)) {
                    logData.put("share_channel", "wx_pyq");
                }

                logData.put("status", isSuccess ? "success" : "fail");
                AppLogStat.getABTestForLog(logData, Integer.parseInt(mId));
                AppLogStat.saveOperationLogData(NewDetailActivity.this, "native_article_share_result", logData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Older
     * versions instead require the sender to hold the package-scoped SHARE_FINISH permission.
     */
    private void registShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garvenor.android.SHARE_FINISH");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shareFinishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareFinishReceiver, intentFilter, getPackageName() + ".permission.SHARE_FINISH", null);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
     * is caught and printed.
     */
    private void unregistShareReceiver() {
        try {
            unregisterReceiver(shareFinishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches page adverts when online and shows one randomly chosen advert that is active now, in
     * both the document and the topic advert slots.
     */
    private void getPageAdv() {
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        HttpManager.getPageAdv(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.d(s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                L.d(s);
                try {
                    JSONArray array = new JSONArray(s);
                    mDocAdvContentLayout.removeAllViews();
                    mTopicAdvConentLayout.removeAllViews();
                    if (array.length() > 0) {
                        // One advert object is picked, and two separate views are built from it,
                        // because a view can have only one parent layout.
                        JSONObject advObj = getRandomAdv(array);
                        View itemView = getAdvItemView(advObj);
                        if (itemView != null) {
                            mDocAdvContentLayout.addView(itemView);
                        }
                        View itemView1 = getAdvItemView(advObj);
                        if (itemView1 != null) {
                            mTopicAdvConentLayout.addView(itemView1);
                        }
                        // The 5 dp container padding is applied whenever the array is non-empty,
                        // even if no advert was in its time window and both slots stayed empty.
                        int padding = DisplayUtil.dip2px(NewDetailActivity.this, 5);
                        mDocAdvContentLayout.setPadding(padding, padding, padding, padding);
                        mTopicAdvConentLayout.setPadding(padding, padding, padding, padding);
                    } else {
                        mDocAdvContentLayout.setPadding(0, 0, 0, 0);
                        mTopicAdvConentLayout.setPadding(0, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns a random advert whose start to end window contains the current time, or null when
     * none does or the input is empty.
     */
    private JSONObject getRandomAdv(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        JSONArray newArr = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Times are compared in seconds. Missing start and end both default to 0, which leaves
            // only the instant 0 inside the window, so such entries are dropped.
            long startTime = obj.optLong("start", 0);
            long endTime = obj.optLong("end", 0);
            long now = System.currentTimeMillis() / 1000;
            if (now >= startTime && now <= endTime) {
                newArr.put(obj);
            } else {
                continue;
            }
        }
        if (newArr.length() <= 0) {
            return null;
        }
        // The index is floor(random * count). Math.random is below 1, so with 3 active adverts a
        // value of 0.7 gives index 2.
        double range = Math.random();
        int reanIndex = (int) (range * newArr.length());
        if (reanIndex >= newArr.length()) {
            return null;
        }else {
            return newArr.optJSONObject(reanIndex);
        }
    }

    /**
     * Builds a clickable full-width image for an advert, or returns null when the object is null,
     * outside its time window, or has no image. "link" adverts open a web detail page, "ec"
     * adverts open a mall goods page, and every tap is logged twice.
     */
    private View getAdvItemView(final JSONObject itemObj) {
        if (itemObj== null) {
            return null;
        }
        final String type = itemObj.optString("type");
        final int canLeave = itemObj.optInt("can_leave");
        String coverUrl = itemObj.optString("image");
        long startTime = itemObj.optLong("start", 0);
        long endTime = itemObj.optLong("end", 0);
        long now = System.currentTimeMillis() / 1000;
        // The time window is checked again here, so a view is never built for an expired advert
        // even if the caller passes one.
        if (now >= startTime && now <= endTime) {
            ImageView itemImage = new ImageView(NewDetailActivity.this);
            int padding = DisplayUtil.dip2px(NewDetailActivity.this, 5);
            itemImage.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemImage.setAdjustViewBounds(true);
            itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // At least 100 dp tall, so the slot keeps its space while the image loads;
            // adjustViewBounds then lets the height follow the image.
            itemImage.setMinimumHeight(DisplayUtil.dip2px(NewDetailActivity.this, 100));
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("link".equals(type)) {
                        String value = itemObj.optString("value");
                        // can_leave equal to 1 is passed as the third argument to
                        // DetailActivity.show.
                        DetailActivity.show(NewDetailActivity.this, value, canLeave == 1, false, mNextLogChain.toString());
                    } else if ("ec".equals(type)) {
                        int id = itemObj.optInt("value");
                        Bundle args = new Bundle();
                        Good good = new Good();
                        good.id = id;
                        args.putSerializable("goodObj", good);
                        args.putString("from", "article_adv");
                        args.putString("from_id", mId);
                        IOCFragmentActivity.showFragment(NewDetailActivity.this, MallGoodDetailFragment.class, args);
                    }
                    try {
                        JSONObject log = new JSONObject();
                        log.put("isIOS", false);
                        log.put("target", itemObj.opt("value"));
                        log.put("type", type);
                        log.put("action", "click");
                        log.put("value", "advclick");
                        long currentId = 0;
                        if (!TextUtils.isEmpty(mId)) {
                            long id = Long.parseLong(mId);
                            currentId = id + (id << 32);
                        }
                        // The first log goes through HttpManager.sendOtherLog under the derived id
                        // (0 when mId is empty); its results are only debug-logged.
                        HttpManager.sendOtherLog(NewDetailActivity.this, "log", currentId + "", log, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                L.d(s);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String s) {
                                L.d(s);
                            }
                        });
                        // The second log records the advert under the same event name as
                        // recommendation taps, told apart by "from": "adv".
                        JSONObject logData = new JSONObject();
                        logData.put("current_id", mId);
                        logData.put("value", itemObj.opt("value"));
                        logData.put("type", type);
                        logData.put("from", "adv");
                        logData.put("chain", mLogChain);
                        logData.put("article_type", mCurrentType);
                        AppLogStat.saveOperationLogData(NewDetailActivity.this, "native_article_recommend_adv", logData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // The click listener is attached before this check, but an advert without an image
            // returns null and is never added to a slot.
            if (TextUtils.isEmpty(coverUrl)) {
                return null;
            }
            ImageLoader.getInstance().displayImage(coverUrl, itemImage);
            return itemImage;
        } else {
            return null;
        }
    }
}
