/*
 * Shows one topic's page. It fetches the topic's JSON over HTTP, fills a header with the cover,
 * title, description and a horizontal strip of goods, and then hosts three list fragments in a
 * ViewPager below a tab bar. A pull-to-refresh scroll view holds both the header and the pager.
 * Scroll and touch callbacks use the header's measured height as the boundary that decides whether
 * the outer scroll view or the inner fragment list takes a drag. loadTopicData is the only fetch;
 * on success it calls proccessData, which ends in initFragment to build the fragments or to
 * retarget and reload the existing ones. mCurrentTabIndex is shared by the intent extras, activity
 * results, page changes and the server's show_type.
 */
package com.garvenor.android.topic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.topic.fragment.TopicAllGoodsFragment;
import com.garvenor.android.topic.fragment.TopicAskNewQuestionFragment;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.fragment.TopicMainAnswerDataFragment;
import com.garvenor.android.topic.fragment.TopicMainBaseItemFragment;
import com.garvenor.android.topic.fragment.TopicMainExpDataFragment;
import com.garvenor.android.topic.fragment.TopicMainTopDataFragment;
import com.garvenor.android.topic.fragment.TopicSearchForSelectGoodFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.MyViewPager;
import com.garvenor.android.topic.widget.TopicHomeTabbarView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.CustomDialog;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测评主页面
 *
 */
public class TopicMainNewActivity extends SwipeBackActivity {

    /**
     * Intent extra key for the topic id; the same key is also used inside each fragment's argument
     * bundle.
     */
    public static final String TOPIC_ID_KEY = "topic_id_key";
    @BindView(R.id.topic_main_title_tv)
    TextView mMainTitleTv;
    @BindView(R.id.topic_main_des_tv)
    TextView mMainDesTv;
    @BindView(R.id.topic_main_cover_iv)
    ImageView mMainCoverIv;
    @BindView(R.id.topic_top_goods_multi_layout)
    LinearLayout mGoodsMultiLayout;
    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentSv;
    @BindView(R.id.topic_main_goods_count_tv)
    TextView mGoodsCountTv;
    @BindView(R.id.topic_no_network_layout)
    View mNoNetWorkLayout;
    @BindView(R.id.tab_bar_layout)
    TopicHomeTabbarView mTabBarView;
    @BindView(R.id.content_view_pager)
    MyViewPager mContentVp;
    @BindView(R.id.topic_main_mask_layout)
    View mMaskView;
    @BindView(R.id.topic_main_mask_top_layout)
    View mMaskTopView;
    @BindView(R.id.content_header_view)
    View mHeaderView;
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;
    @BindView(R.id.test_enter_topic_layout)
    View mTestTopicLayout;
    @BindView(R.id.test_enter_topic_et)
    EditText mTestTopicEt;
    @BindView(R.id.test_enter_topic_btn)
    View mTestTopicBtn;

    @BindView(R.id.topic_main_content_layout)
    View mContentLayout;
    @BindView(R.id.topic_tab_bar_publish_layout)
    View mTabBarPublishLayout;

    /**
     * Topic id taken from the launch intent or typed into the test field; when it is empty,
     * loadTopicData requests topic "1" instead.
     */
    private String mCurrentId;
    /**
     * The "res" object of the last successful response. It stays null until then, so
     * onOperationClick ignores clicks and initFragment is not reached.
     */
    private JSONObject mTopicDetail;
    /**
     * Handle of the request in flight; onFinish sets it back to null, and loadTopicData returns
     * early while it is unfinished, so loads never overlap.
     */
    private RequestHandle mRequestHandle;
    private PagerAdapter mPagerAdapter;
    /**
     * Fixed order: top data, experience, answers, matching tab indexes 0, 1 and 2. It stays null
     * until the first successful load builds it.
     */
    private List<TopicMainBaseItemFragment> mFragments;
    /**
     * True while the outer scroll offset is past the header's measured height; the scroll listener
     * in initView keeps it updated.
     */
    private boolean isCanScrollList = false;
    /**
     * Makes the pager's height set only on the first pre-draw pass, so later layouts keep that
     * height.
     */
    private boolean isInit = false;
    private TopicMainBaseItemFragment mCurrentFragment;
    /**
     * Y of the last ACTION_DOWN seen by onTouch, compared with later move events to tell a
     * downward drag.
     */
    private float mLastY = 0;
    /**
     * Tab to select. "exp" maps to 1 and "question" to 2 in onNewIntent, an ask-question result
     * sets 2, and initFragment's first build replaces it with the value from show_type.
     */
    private int mCurrentTabIndex = 0;

    /**
     * Options for goods thumbnails: cached in memory and on disk, not scaled, and a default
     * background shown while loading and on failure.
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
     * One listener instance shared by all three fragments, so each callback has to work out
     * whether it concerns the visible page.
     */
    private TopicMainBaseItemFragment.OnListViewScrollListener mOnListViewScrollListener = new TopicMainBaseItemFragment.OnListViewScrollListener() {

        @Override
        public void onPullScrollListener(int scrollY, int contentHeight) {
            // The header's parent is a FrameLayout. A negative top margin shifts the header up by
            // contentHeight, for example contentHeight 40 gives topMargin -40.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
            params.topMargin = -contentHeight;
            mHeaderView.requestLayout();
        }

        @Override
        public void onScrollListener(TopicMainBaseItemFragment fragment, int oldScrollY, int newScrollY, int contentHeight) {
            // Callbacks from pages that are not on screen are dropped, because all fragments
            // report through this listener.
            if(fragment != mCurrentFragment) {
                return;
            }
            // When the visible list reports it is back at offset 0 with no content height, the
            // other pages are reset to their tops.
            if(oldScrollY == 0 && contentHeight == 0) {
                goTop();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev, int oldScrollY, int newScrollY) {
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLastY = ev.getY();
            }
            // While part of the header is still on screen, the outer scroll view may intercept, so
            // a drag moves the header first. For example, with a 600px header and scrollY 300,
            // this returns false.
            int scrollY = mContentSv.getRefreshableView().getScrollY();
            if(scrollY < mHeaderView.getMeasuredHeight()) {
                mContentSv.getRefreshableView().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            float newY = ev.getY();

            // 如果头部没有滑动，Listview最顶部处理滑动时，在滑动最开始计算
            if(oldScrollY == 0 && newScrollY == 0 && (mLastY - newY) < 0) {
                // A negative mLastY - newY means the finger moved down since ACTION_DOWN (down at
                // 500 and now at 540 gives -40). With the list at its top, the drag goes back to
                // the outer view to reveal the header, and the other pages are reset.
                mContentSv.getRefreshableView().requestDisallowInterceptTouchEvent(false);
                goTop();
                return false;
            }

            // The header is fully scrolled away here, so the parent is told not to intercept and
            // the list consumes the event.
            mContentSv.getRefreshableView().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    };

    /**
     * Does nothing for a null context. "from" is logged in initView and, when the activity
     * receives a new intent, mapped to a tab in onNewIntent.
     */
    public static void show(Context context, String topicId, String from) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, TopicMainNewActivity.class);
        intent.putExtra(TOPIC_ID_KEY, topicId);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_topic_main_new);
        ButterKnife.bind(this);

        initView();
    }


    @OnClick(R.id.icon_back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String from = intent.getStringExtra("from");
        if("exp".equals(from)) {
            mCurrentTabIndex = 1;
        } else if("question".equals(from)) {
            mCurrentTabIndex = 2;
        }
        loadTopicData();
    }

    private void initView() {
        // The progress image's background must be an AnimationDrawable for this cast. Clearing the
        // foreground image lets the looping frames show.
        AnimationDrawable animationDrawable = (AnimationDrawable)pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        Intent intent = getIntent();
        mCurrentId = getIntent().getStringExtra(TOPIC_ID_KEY);

        String from = intent.getStringExtra("from");

        // Logs the page visit with its source and topic id; a JSON error is only printed and does
        // not stop setup.
        try {
            JSONObject json = new JSONObject();
            json.put("from", from);
            json.put("tid", mCurrentId);
            AppLogStat.saveOperationLogData(this, "topic_topicHomePage", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pull-down reruns loadTopicData, which ignores the request while a previous one is still
        // unfinished.
        mContentSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadTopicData();
            }
        });

        String channel = DeviceInfo.getUmengChannel(this);
        // The manual topic-id entry row is shown only when the channel is exactly "test".
        if ("test".equals(channel)) {
            mTestTopicLayout.setVisibility(View.VISIBLE);
        } else {
            mTestTopicLayout.setVisibility(View.GONE);
        }

        pragressBarImg.setVisibility(View.VISIBLE);
        loadTopicData();

        mTestTopicEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Loads whatever id was typed. Returning false leaves the editor action to its
                // default handling.
                mCurrentId = mTestTopicEt.getText().toString();
                DisplayUtil.hideSoftInput(mTestTopicEt);
                loadTopicData();
                return false;
            }
        });

        mContentSv.getRefreshableView().setOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Once the outer scroll passes the header height, the publish bar appears; at or
                // above it, the bar is hidden.
                if(t > mHeaderView.getMeasuredHeight()) {
                    isCanScrollList = true;
                    mTabBarPublishLayout.setVisibility(View.VISIBLE);
                } else {
                    isCanScrollList = false;
                    mTabBarPublishLayout.setVisibility(View.GONE);
                }
            }
        });
        mContentVp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The pager is sized to the scroll view's height minus the tab bar, so that with
                // the header scrolled away the tabs and pager fill the viewport. Returning true
                // lets drawing go on.
                if (!isInit) {
                    int contentViewHeight = mContentSv.getHeight();
                    int mTabBarViewHeight = mTabBarView.getMeasuredHeight();
                    ViewGroup.LayoutParams params = mContentVp.getLayoutParams();
                    params.height = contentViewHeight - mTabBarViewHeight;
                    mContentVp.requestLayout();
                }
                isInit = true;
                return true;
            }
        });

        mHeaderView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // On every pre-draw the top mask part takes the header's current height, so the
                // mask keeps lining up if the header changes size.
                int contentViewHeight = mHeaderView.getMeasuredHeight();
                ViewGroup.LayoutParams params = mMaskTopView.getLayoutParams();
                params.height = contentViewHeight;
                mMaskTopView.requestLayout();
                return true;
            }
        });

        mContentVp.setOnPagerTouchListener(new MyViewPager.OnPagerTouchListener() {
            @Override
            public boolean onTouchListener(MotionEvent ev) {
                // The pager claims the gesture only once the header is fully scrolled away. For
                // example, with a 600px header, scrollY 600 intercepts and 599 does not.
                int scrollY = mContentSv.getRefreshableView().getScrollY();
                boolean isIntercept = false;
                if(scrollY >= mHeaderView.getMeasuredHeight()) {
                    isIntercept = true;
                }
                mContentSv.getRefreshableView().requestDisallowInterceptTouchEvent(isIntercept);
                return isIntercept;
            }
        });

        mTabBarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a page also triggers onPageSelected, which updates mCurrentFragment
                // and mCurrentTabIndex as well.
                mContentVp.setCurrentItem(position);
                mCurrentFragment = mFragments.get(position);
            }
        });

    }

    private void initFragment() {
        // Reuse path after the first load. The pager and adapter stay the same; only the topic id
        // changes.
        if(mFragments != null && mFragments.size() > 0) {
            for (TopicMainBaseItemFragment fragment : mFragments) {
                if(fragment != null) {
                    // Puts the new topic id into the existing fragments' arguments; setArguments
                    // throws on a fragment that is already active.
                    Bundle bundle = new Bundle();
                    bundle.putString(TopicMainNewActivity.TOPIC_ID_KEY, mCurrentId);
                    fragment.getArguments().putAll(bundle);
                }
                // Fragments that are not added yet do not reload here.
                if(fragment != null && fragment.isAdded()) {
                    fragment.reloadData();
                }
            }

            // Applies a tab index chosen earlier by onNewIntent or onActivityResult.
            if(mContentVp.getCurrentItem() != mCurrentTabIndex) {
                mContentVp.setCurrentItem(mCurrentTabIndex);
            }
        } else {
            // First build: each fragment gets its own bundle holding the current id and the shared
            // scroll listener.
            mFragments = new ArrayList<TopicMainBaseItemFragment>();
            Bundle bundle = new Bundle();
            bundle.putString(TopicMainNewActivity.TOPIC_ID_KEY, mCurrentId);
            TopicMainBaseItemFragment topFragment = TopicMainTopDataFragment.getInstance(bundle);
            topFragment.setOnListViewScrollListener(mOnListViewScrollListener);
            mFragments.add(topFragment);
            Bundle bundle1 = new Bundle();
            bundle1.putString(TopicMainNewActivity.TOPIC_ID_KEY, mCurrentId);
            TopicMainBaseItemFragment expFragment = TopicMainExpDataFragment.getInstance(bundle1);
            expFragment.setOnListViewScrollListener(mOnListViewScrollListener);
            mFragments.add(expFragment);
            Bundle bundle2= new Bundle();
            bundle2.putString(TopicMainNewActivity.TOPIC_ID_KEY, mCurrentId);
            TopicMainBaseItemFragment answerFragment = TopicMainAnswerDataFragment.getInstance(bundle2);
            answerFragment.setOnListViewScrollListener(mOnListViewScrollListener);
            mFragments.add(answerFragment);

            mPagerAdapter = new MallFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
            mContentVp.setAdapter(mPagerAdapter);
            mContentVp.addOnPageChangeListener(pageChangeListener);
            // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
            // retained while the user switches tabs.
            mContentVp.setOffscreenPageLimit(2);

            // show_type decides the starting tab only on this first build: "featured" gives 0,
            // "experience" gives 1, and anything else, including a missing value, gives 2.
            String showType = mTopicDetail.optString("show_type");
            if("featured".equals(showType)) {
                mCurrentTabIndex = 0;
            } else if("experience".equals(showType)) {
                mCurrentTabIndex = 1;
            } else {
                mCurrentTabIndex = 2;
            }
            // Set directly because ViewPager does not call onPageSelected when the requested index
            // is already current, which is the case for index 0 right after setAdapter.
            mCurrentFragment = mFragments.get(mCurrentTabIndex);
            mContentVp.setCurrentItem(mCurrentTabIndex);
        }
    }

    /**
     * Keeps the current fragment, the tab bar highlight and mCurrentTabIndex in step with swipes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentFragment = mFragments.get(position);
            mTabBarView.setSelectedItem(position);
            mCurrentTabIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @OnClick({R.id.topic_main_ask_question_tv, R.id.topic_main_share_experience_tv, R.id.topic_main_bar_ask_qusetion_tv,
                R.id.topic_main_bar_share_experience_tv, R.id.topic_main_mask_layout, R.id.topic_main_all_goods_tv,
            R.id.topic_mail_reward_rule_tv, R.id.test_enter_topic_btn
    })
    void onOperationClick(View v) {
        // Ignored until a topic has loaded. The bundle below gives each target screen the topic's
        // id, title and cover.
        if(mTopicDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mTopicDetail.optString("id"));
        bundle.putString("cover_title", mTopicDetail.optString("title"));
        bundle.putString("cover_url", mTopicDetail.optString("cover"));

        try {
            JSONObject json = new JSONObject();
            json.put("tid", mCurrentId);
            switch (v.getId()) {
                case R.id.topic_main_share_experience_tv:
                case R.id.topic_main_bar_share_experience_tv:
                    // Without login, the login screen opens instead, but the click is still
                    // logged. Request code 1 comes back to onActivityResult.
                    if (!LoginManager.isLogin()) {
                        LoginManager.login(this);
                    } else {
                        IOCFragmentActivity.showFragmentForResult(this, TopicSearchForSelectGoodFragment.class, bundle, 1);
                    }
                    json.put("action", "shareExperienceClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;
                case R.id.topic_main_ask_question_tv:
                case R.id.topic_main_bar_ask_qusetion_tv:
                    // Same login gate; request code 2 makes onActivityResult switch to the answers
                    // tab.
                    if (!LoginManager.isLogin()) {
                        LoginManager.login(this);
                    } else {
                        IOCFragmentActivity.showFragmentForResult(this, TopicAskNewQuestionFragment.class, bundle, 2);
                    }
                    json.put("action", "askQuestionClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;
                case R.id.topic_main_mask_layout:
                    // Hides the guide mask and stores the flag, so proccessData keeps it hidden on
                    // later loads.
                    mMaskView.setVisibility(View.GONE);
                    Persist.set("is_first_show_topic_new", false);
                    break;
                case R.id.topic_main_all_goods_tv:
                    json.put("action", "allGoodsClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllGoodsFragment.class, bundle);
                    break;
                case R.id.topic_mail_reward_rule_tv:
                    showRewardRule();
                    json.put("action", "rewardRuleClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;
                case R.id.test_enter_topic_btn:
                    // Same as the test field's editor action: load the typed id.
                    mCurrentId = mTestTopicEt.getText().toString();
                    DisplayUtil.hideSoftInput(mTestTopicEt);
                    loadTopicData();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The rule dialog closes on a tap on its content or outside it.
     */
    private void showRewardRule() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_topic_reward_rule, null);
        final Dialog dialog = new CustomDialog(this, view, R.style.MallDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void loadTopicData() {
        // Offline: stop the refresh spinner and show the no-network layout in place of the
        // content, without sending a request.
        if(!NetUtil.isNetworkAvailable(this)) {
            mContentSv.onRefreshComplete();
            mNoNetWorkLayout.setVisibility(View.VISIBLE);
            mContentSv.setVisibility(View.GONE);
            pragressBarImg.setVisibility(View.GONE);
            return;
        }
        if(mRequestHandle != null && !mRequestHandle.isFinished()) {
            return;
        }
        // An empty or null id falls back to topic "1".
        final String topicId = !TextUtils.isEmpty(mCurrentId) ? mCurrentId : "1";
        // Shows the pull-to-refresh indicator even when the load did not come from a pull.
        mContentSv.setRefreshing();
        mRequestHandle = HttpManagerForTopic.getTopicDetail(this, topicId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // UI updates are skipped when the bound views are gone by the time the response
                // arrives.
                if(mContentSv == null) {
                    return;
                }

                pragressBarImg.setVisibility(View.GONE);
                mContentSv.onRefreshComplete();
                mNoNetWorkLayout.setVisibility(View.VISIBLE);
                mContentSv.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if(mContentSv == null) {
                    return;
                }

                // HTTP success shows the content first; a non-"SUCCESS" result below switches back
                // to the no-network layout.
                pragressBarImg.setVisibility(View.GONE);

                mContentSv.onRefreshComplete();
                mNoNetWorkLayout.setVisibility(View.GONE);
                mContentSv.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject root = new JSONObject(responseString);
                    String result = root.optString("result");
                    if(!"SUCCESS".equals(result)) {
                        mContentSv.setVisibility(View.GONE);
                        mNoNetWorkLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    JSONObject dataJson = root.optJSONObject("res");
                    // A missing "res" object keeps the previous mTopicDetail and views unchanged.
                    if(dataJson == null) {
                        return;
                    }
                    mTopicDetail = dataJson;
                    proccessData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the handle here, after success or failure, is what lets the next
                // loadTopicData go ahead.
                mRequestHandle = null;
            }
        });
    }

    private void proccessData() {
        if(mTopicDetail == null) {
            return;
        }

        // The guide mask shows on every load until it is dismissed, because the stored flag
        // defaults to true.
        boolean showMask = Persist.getBoolean("is_first_show_topic_new", true);
        if(showMask) {
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mMaskView.setVisibility(View.GONE);
        }

        // 显示商品
        if(mTopicDetail.has("sku")) {
            JSONArray skuArray = mTopicDetail.optJSONArray("sku");
            if(skuArray != null && skuArray.length() > 0) {
                showGoods(skuArray);
            }
        }
        // The count text comes from "sku_count" (default 0), not from the length of the array
        // shown.
        int skuCount = mTopicDetail.optInt("sku_count", 0);
        mGoodsCountTv.setText("共"+skuCount+"个商品");

        String coverUrl = mTopicDetail.optString("cover");
        if(!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().displayImage(coverUrl, mMainCoverIv);
        }
        mMainTitleTv.setText(mTopicDetail.optString("title"));
        mMainDesTv.setText(mTopicDetail.optString("desc"));
        String scoreStr = mTopicDetail.optString("score_map");
        if(!TextUtils.isEmpty(scoreStr)) {
            // The raw score map is stored under a fixed key; it is not read in this class.
            Persist.set("topic_score_map_key", scoreStr);
        }

        // Runs last because initFragment reads show_type from mTopicDetail.
        initFragment();


    }

    private void showGoods(final JSONArray skuArray) {
        // The strip is cleared first, so an empty or null array leaves no goods on screen.
        mGoodsMultiLayout.removeAllViews();
        if(skuArray == null || skuArray.length() <= 0) {
            return;
        }
        // The full array is cached under a key that includes the topic id, not just the items
        // shown.
        Persist.set("topic_all_goods_key_"+mTopicDetail.optString("id"), skuArray.toString());
        View view = null;
        for(int i = 0, size = skuArray.length(); i < size; i++) {
            final JSONObject skuObj = skuArray.optJSONObject(i);
            // 最多显示10个商品，之后显示“查看全部”
            if(i < 10) {
                view = createSkuItemView(skuObj);
            } else {
                view = createAllGoodsItemView();
            }
            if(view != null) {
                mGoodsMultiLayout.addView(view);
            }
            // Indexes 0 to 9 become goods cards; index 10 adds the view-all tile and the loop
            // stops. Fifteen items give ten cards plus one tile, while exactly ten give ten cards
            // and no tile. Null entries are skipped.
            if(i >= 10) {
                return;
            }
        }
    }

    private View createSkuItemView(final JSONObject skuObj) {
        // Returns null for a null entry, and showGoods then adds nothing for that position.
        if(skuObj == null) {
            return null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.item_topic_main_good, null);
        ImageView skuPicIv = (ImageView) ButterKnife.findById(view, R.id.topic_good_pic_iv);
        TextView skuTitleTv = (TextView) ButterKnife.findById(view, R.id.topic_good_title_tv);
        ScoreProgressStarView scoreProgressStarView = (ScoreProgressStarView) ButterKnife.findById(view, R.id.topic_main_good_score_layout);
        TextView scoreTv = (TextView) ButterKnife.findById(view, R.id.topic_main_good_score_tv);

        // Only the first "thumb" entry is used; an empty or missing array leaves the URL empty.
        JSONArray tumbArray = skuObj.optJSONArray("thumb");
        String imageUrl = "";
        String title = skuObj.optString("title");
        if(tumbArray != null && tumbArray.length() > 0) {
            imageUrl = tumbArray.optString(0);
        }
        double score = skuObj.optDouble("score");
        // A score of zero or less hides the stars and shows the no-score text; positive scores
        // fill the stars on a 10-point scale.
        if(score <= 0) {
            scoreTv.setText("暂无评分");
            scoreProgressStarView.setVisibility(View.GONE);
        } else {
            scoreProgressStarView.setMaxProgress(10.0F);
            scoreProgressStarView.setCurrentProgress((float)score);
            scoreTv.setText(score+"");
        }
        // An empty URL gets the default image resource directly.
        if(TextUtils.isEmpty(imageUrl)) {
            skuPicIv.setImageResource(R.drawable.bg_default_activities_tool);
        } else {
            // The suffix is added only to URLs containing that marker, and the '@' check keeps it
            // from being added twice.
            if(imageUrl.contains("alimmdn") && !imageUrl.contains("@")) {
                imageUrl = imageUrl+ "@200w_1e_1c";
            }
            ImageLoader.getInstance().displayImage(imageUrl, skuPicIv, toolOptions);
        }
        ImageLoader.getInstance().displayImage(imageUrl, skuPicIv, toolOptions);
        skuTitleTv.setText(title);

        // The card opens the goods detail with the whole sku JSON and logs a skuCardClicked event
        // carrying its sid.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", mTopicDetail.optString("id"));
                bundle.putString("sku_obj", skuObj.toString());
                bundle.putString("from", "topic");
                IOCFragmentActivity.showFragment(TopicMainNewActivity.this, TopicGoodDetailNewFragment.class, bundle);

                try {
                    JSONObject json = new JSONObject();
                    json.put("tid", mCurrentId);
                    json.put("sid", skuObj.optString("sid"));
                    json.put("action", "skuCardClicked");
                    AppLogStat.sendTopicOperationLog(TopicMainNewActivity.this, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    private View createAllGoodsItemView() {
        TextView tv = new TextView(this);
        // A 120dp wide, full-height tile with 5dp margins on every side, placed after the first
        // ten cards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 120), ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = DisplayUtil.dip2px(this, 5);
        params.topMargin = padding;
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.bottomMargin = padding;
        tv.setLayoutParams(params);
        tv.setBackgroundColor(getResources().getColor(R.color.default_bg_new));
        tv.setText("查看全部");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.gray_light_text_color));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same all-goods screen, with the same bundle, as the all-goods link in
                // onOperationClick.
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", mTopicDetail.optString("id"));
                bundle.putString("cover_title", mTopicDetail.optString("title"));
                bundle.putString("cover_url", mTopicDetail.optString("cover"));
                IOCFragmentActivity.showFragment(TopicMainNewActivity.this, TopicAllGoodsFragment.class, bundle);
            }
        });

        return tv;
    }

    private void goTop() {
        // Resets every added page except the visible one to its top, so their lists match the
        // header being shown again.
        for(TopicMainBaseItemFragment fragment : mFragments) {
            if(fragment == mCurrentFragment) {
                continue;
            }
            if(fragment == null || !fragment.isAdded()) {
                continue;
            }
            fragment.goTop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Request 2 (ask question) also moves to the answers tab, while
        // request 1 (share experience) keeps the current tab.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                mCurrentTabIndex = 2;
            }
            loadTopicData();
        }
    }

}
