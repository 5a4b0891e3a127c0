/*
 * Shows one topic's home page: its cover, title and description, a strip of its goods, its newest
 * experience reviews and its questions, all built from a single topic-detail request.
 * loadTopicData fetches the detail and stores the response's "res" object in mTopicDetail, and
 * proccessData then rebuilds each section from it. The intent's topic id, a pull-to-refresh, a new
 * intent, a successful result from a launched fragment and the test-channel input box all go
 * through loadTopicData again. Every operation click and goods card reads mTopicDetail at click
 * time, so these do nothing or fail to open until a load has succeeded.
 */
package com.garvenor.android.topic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.topic.fragment.TopicAllExperienceFragment;
import com.garvenor.android.topic.fragment.TopicAllGoodsFragment;
import com.garvenor.android.topic.fragment.TopicAllQuestionFragment;
import com.garvenor.android.topic.fragment.TopicAskNewQuestionFragment;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.fragment.TopicSearchForSelectGoodFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicExperienceItemView;
import com.garvenor.android.topic.widget.TopicQuestionItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.CustomDialog;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainActivity extends SwipeBackActivity {


    /**
     * Intent extra key for the topic id; initView and onNewIntent read it, and show() writes it.
     */
    public static final String TOPIC_ID_KEY = "topic_id_key";

    @BindView(R.id.topic_main_cover_iv)
    ImageView mMainCoverIv;
    @BindView(R.id.topic_main_title_tv)
    TextView mMainTitleTv;
    @BindView(R.id.topic_main_des_tv)
    TextView mMainDesTv;

    @BindView(R.id.topic_main_goods_count_tv)
    TextView mGoodsCountTv;
    @BindView(R.id.topic_top_goods_multi_layout)
    LinearLayout mGoodsMultiLayout;


    @BindView(R.id.topic_main_experience_count_tv)
    TextView mExperienceCountTv;
    @BindView(R.id.topic_main_new_experience_check_tv)
    TextView mNewExperienceCheckTv;
    @BindView(R.id.topic_main_top_experience_check_tv)
    TextView mTopExperienceCheckTv;
    @BindView(R.id.topic_main_new_experience_layout)
    LinearLayout mNewExperienceLayout;
    @BindView(R.id.topic_main_top_experience_layout)
    LinearLayout mTopExperienceLayout;
    @BindView(R.id.topic_main_no_exp_layout)
    View mNoExpLayout;

    @BindView(R.id.topic_main_question_count_tv)
    TextView mQuestionCountTv;
    @BindView(R.id.topic_main_no_question_layout)
    View mNoQuestionLayout;
    @BindView(R.id.topic_main_questions_layout)
    LinearLayout mQuestionsLayout;
    @BindView(R.id.topic_to_all_question_tv)
    TextView mToAllQuestionTv;
    @BindView(R.id.topic_to_all_experience_tv)
    TextView mToAllExperienceTv;

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentScrollView;

    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;

    @BindView(R.id.topic_no_network_layout)
    View mNoNetWorkLayout;

    @BindView(R.id.test_enter_topic_btn)
    View mTestTopicBtn;
    @BindView(R.id.test_enter_topic_et)
    EditText mTestTopicEt;
    @BindView(R.id.test_enter_topic_layout)
    View mTestTopicLayout;

    @BindView(R.id.topic_score_mask_view)
    View mMaskView;

    @BindView(R.id.topic_main_questions_parent_layout)
    View mQuestionParentLayout;

    @BindView(R.id.topic_main_content_layout)
    View mContentLayout;

    @BindView(R.id.topic_main_all_experience_tv)
    View mAllExperienceTv;
    @BindView(R.id.topic_main_question_show_all_tv)
    View mAllQuestionTv;


    /**
     * The "res" object of the last response whose result was "SUCCESS"; it stays null until then,
     * and onOperationClick ignores all clicks while it is null.
     */
    private JSONObject mTopicDetail;

    /**
     * Image options used only for goods thumbnails: memory and disk caching, no scaling, and the
     * same placeholder while loading and on failure.
     */
    private DisplayImageOptions toolOptions;

    /**
     * Topic id to request; loadTopicData sends "1" when it is null or empty.
     */
    private String mCurrentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_topic_main);
        ButterKnife.bind(this);
        // Built before initView because loadTopicData, which initView starts, leads to
        // createSkuItemView, which reads these options.
        toolOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_default_activities_tool)
                .showImageOnFail(R.drawable.bg_default_activities_tool)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        initView();
    }

    @OnClick(R.id.header_back_arrow_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * Reuses this instance for a new topic id and reloads the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentId = intent.getStringExtra(TOPIC_ID_KEY);
        loadTopicData();
        // The scroll runs right away, so it uses the experience list's position in the layout as
        // it is now; the reload finishes later.
        mContentScrollView.getRefreshableView().smoothScrollTo(0, getViewTop(mNewExperienceLayout));
    }

    private void initView() {
        // The progress indicator is an animation set as the view's background; clearing the
        // foreground image lets it show, and it loops until the view is hidden.
        AnimationDrawable animDrawable = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        animDrawable.setOneShot(false);
        animDrawable.start();

        mCurrentId = getIntent().getStringExtra(TOPIC_ID_KEY);

        // The "new" experience tab starts selected, which matches the default in
        // onOperationClick's tab cases.
        mNewExperienceCheckTv.setSelected(true);

        // Logs one "topicHomePage" event with the topic id each time the activity is created;
        // onNewIntent does not send this log.
        try {
            JSONObject json = new JSONObject();
            json.put("tid", mCurrentId);
            json.put("action", "topicHomePage");
            AppLogStat.sendTopicOperationLog(this, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pull-to-refresh reloads the same mCurrentId.
        mContentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadTopicData();
            }
        });

        // The topic-id test box is shown only when the app channel is "test".
        if("test".equals(DeviceInfo.getUmengChannel(this))) {
            mTestTopicLayout.setVisibility(View.VISIBLE);
        }else {
            mTestTopicLayout.setVisibility(View.GONE);
        }

        pragressBarImg.setVisibility(View.VISIBLE);
        loadTopicData();

        // Any editor action, such as the keyboard's done key, loads the typed id; returning false
        // leaves the default action handling in place.
        mTestTopicEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mCurrentId = mTestTopicEt.getText().toString();
                DisplayUtil.hideSoftInput(mTestTopicEt);
                loadTopicData();
                return false;
            }
        });
    }

    /**
     * One handler for all topic operation buttons; the ids differ only in the branch taken.
     */
    @OnClick({R.id.topic_main_new_experience_check_tv, R.id.topic_main_top_experience_check_tv,
            R.id.topic_main_share_experience_tv, R.id.topic_main_ask_question_tv, R.id.topic_score_mask_view,
            R.id.topic_to_all_experience_tv, R.id.topic_to_all_question_tv, R.id.topic_main_all_experience_tv,
            2131232712,
            R.id.topic_main_all_goods_tv, R.id.topic_mail_reward_rule_tv, R.id.test_enter_topic_btn, R.id.topic_main_qe_ask_qusetion_tv,
            R.id.topic_main_question_show_all_tv, R.id.topic_main_ex_share_experience_tv})
    void onOperationClick(View v) {
        // Before the first successful load every listed button does nothing, including the test
        // button.
        if (mTopicDetail == null) {
            return;
        }
        // Each launched fragment gets the topic's id, title and cover url from the loaded detail.
        Bundle data = new Bundle();
        data.putString("topic_id", mTopicDetail.optString("id"));
        data.putString("cover_title", mTopicDetail.optString("title"));
        data.putString("cover_url", mTopicDetail.optString("cover"));

        // The try block covers json.put, which throws JSONException; the failure is printed, and
        // any steps after it in that case are skipped.
        try {
            JSONObject json = new JSONObject();
            json.put("tid", mCurrentId);

            switch (v.getId()) {
                // The two tab cases switch which label is selected and which experience list is
                // visible, so exactly one of the two lists is shown after a tab tap.
                case R.id.topic_main_new_experience_check_tv:
                    mNewExperienceCheckTv.setSelected(true);
                    mTopExperienceCheckTv.setSelected(false);
                    mNewExperienceLayout.setVisibility(View.VISIBLE);
                    mTopExperienceLayout.setVisibility(View.GONE);
                    break;
                case R.id.topic_main_top_experience_check_tv:
                    mNewExperienceCheckTv.setSelected(false);
                    mTopExperienceCheckTv.setSelected(true);
                    mNewExperienceLayout.setVisibility(View.GONE);
                    mTopExperienceLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.topic_main_share_experience_tv:
                case R.id.topic_main_ex_share_experience_tv:
                    // When logged out this starts login instead of the picker, but the click is
                    // logged either way; request code 1 leads back to onActivityResult.
                    if (!LoginManager.isLogin()) {
                        LoginManager.login(this);
                    } else {
                        IOCFragmentActivity.showFragmentForResult(this, TopicSearchForSelectGoodFragment.class, data,
                                1);
                    }
                    json.put("action", "shareExperienceClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;
                case R.id.topic_main_ask_question_tv:
                case R.id.topic_main_qe_ask_qusetion_tv:
                    // Request code 2 marks the ask-question flow, and onActivityResult uses it to
                    // scroll to the questions after a successful result.
                    if (!LoginManager.isLogin()) {
                        LoginManager.login(this);
                    } else {
                        IOCFragmentActivity.showFragmentForResult(this, TopicAskNewQuestionFragment.class, data,
                                2);
                    }
                    json.put("action", "askQuestionClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;


                // Both question links open the same all-questions fragment and differ only in the
                // logged action name.
                case R.id.topic_main_question_show_all_tv:
                    json.put("action", "allQuestionClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllQuestionFragment.class, data);
                    break;
                case R.id.topic_to_all_question_tv:
                    json.put("action", "allRemainingQuestionClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllQuestionFragment.class, data);
                    break;
                // Hides the first-visit mask and stores false under "is_first_show_topic", so
                // later loads keep the mask hidden.
                case R.id.topic_score_mask_view:
                    mMaskView.setVisibility(View.GONE);
                    Persist.set("is_first_show_topic", false);
                    break;
                // Both experience links open the same all-experiences fragment and differ only in
                // the logged action name.
                case R.id.topic_to_all_experience_tv:
                    json.put("action", "allRemainingExperienceClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllExperienceFragment.class, data);
                    break;
                case R.id.topic_main_all_experience_tv:
                    json.put("action", "allExperienceClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllExperienceFragment.class, data);
                    break;
                case R.id.topic_main_all_goods_tv:
                    json.put("action", "allGoodsClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    IOCFragmentActivity.showFragment(this, TopicAllGoodsFragment.class, data);
                    break;
                case R.id.topic_mail_reward_rule_tv:
                    showRewardRule();
                    json.put("action", "rewardRuleClicked");
                    AppLogStat.sendTopicOperationLog(this, json);
                    break;
                // Loads the id typed in the test box, the same as the editor action in initView.
                case R.id.test_enter_topic_btn:
                    mCurrentId = mTestTopicEt.getText().toString();
                    DisplayUtil.hideSoftInput(mTestTopicEt);
                    loadTopicData();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the reward rule layout into a dialog that closes on a tap outside it or on a tap
     * anywhere on its content.
     */
    private void showRewardRule() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_topic_reward_rule, null);
        final Dialog dialog = new CustomDialog(this, v, R.style.MallDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Loads the topic detail asynchronously, then updates the views from the response or switches
     * to the no-network layout.
     */
    private void loadTopicData() {
        // Offline, the request is skipped: the refresh indicator and progress image stop, and the
        // no-network layout replaces the content.
        if (!NetUtil.isNetworkAvailable(this)) {
            mContentScrollView.onRefreshComplete();
            mNoNetWorkLayout.setVisibility(View.VISIBLE);
            mContentScrollView.setVisibility(View.GONE);
            pragressBarImg.setVisibility(View.GONE);
            return;
        }

        // An empty or null id is sent as "1".
        String id = !TextUtils.isEmpty(mCurrentId) ? mCurrentId : "1";
        mContentScrollView.setRefreshing();
        HttpManagerForTopic.getTopicDetail(this, id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                L.d(response);
                // Guards against the response arriving when the bound scroll view is no longer
                // set.
                if(mContentScrollView == null){
                    return;
                }

                // The first-visit mask appears on every successful load until it is tapped,
                // because only that tap stores false under the key.
                boolean isFirstToIn = Persist.getBoolean("is_first_show_topic", true);
                if (isFirstToIn) {
                    mMaskView.setVisibility(View.VISIBLE);
                } else {
                    mMaskView.setVisibility(View.GONE);
                }
                // The content is made visible before the body is parsed, so a non-"SUCCESS" result
                // has to hide it again below.
                pragressBarImg.setVisibility(View.GONE);
                mContentScrollView.onRefreshComplete();
                mNoNetWorkLayout.setVisibility(View.GONE);
                mContentScrollView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    // Any result other than "SUCCESS" is shown with the no-network layout even
                    // though the request itself succeeded.
                    if (!"SUCCESS".equals(result)) {
                        mContentScrollView.setVisibility(View.GONE);
                        mNoNetWorkLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    JSONObject data = json.optJSONObject("res");

                    // A missing "res" leaves mTopicDetail and the views from the previous load in
                    // place.
                    if (data == null) {
                        return;
                    }
                    mTopicDetail = data;
                    proccessData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                if(mContentScrollView == null){
                    return;
                }
                pragressBarImg.setVisibility(View.GONE);
                mContentScrollView.onRefreshComplete();
                mNoNetWorkLayout.setVisibility(View.VISIBLE);
                mContentScrollView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fills every section from mTopicDetail; it reads only that object and does not make requests.
     */
    private void proccessData() {
        if (mTopicDetail == null) {
            return;
        }

		/*	获取商品信息	*/
        if (mTopicDetail.has("sku")) {
            // The goods strip is rebuilt only for a non-empty "sku" array, so an empty or absent
            // array leaves the goods views from an earlier load in place.
            JSONArray skuArray = mTopicDetail.optJSONArray("sku");
            if (skuArray != null && skuArray.length() > 0) {
                showGoods(skuArray);
            }
        }

		/*	获取问题信息	*/
        if (mTopicDetail.has("questions")) {
            // Questions are redrawn only when the key exists; showQuestion handles a null or empty
            // array by showing its empty layout.
            JSONArray questionsArray = mTopicDetail.optJSONArray("questions");
            showQuestion(questionsArray);
        }

		/*	获取评测信息	*/
        JSONArray newExperienceArray = mTopicDetail.optJSONArray("new_experience");
        // Only the "new" experience list is filled here; when it is empty, that list is hidden and
        // the no-experience layout is shown.
        if (newExperienceArray != null && newExperienceArray.length() > 0) {
            showExperience(newExperienceArray, true);
        }else {
            mNewExperienceLayout.setVisibility(View.GONE);
            mNoExpLayout.setVisibility(View.VISIBLE);
        }

        // Missing counts read as 0, which leads to the "no more" text and hidden links below.
        int goodsCount = mTopicDetail.optInt("sku_count", 0);
        int experienceCount = mTopicDetail.optInt("experience_count", 0);
        int questionCount = mTopicDetail.optInt("questions_count", 0);

        mGoodsCountTv.setText("共" + goodsCount + "个商品");

        // For example, experience_count 5 gives "共5个评测" and shows both all-experience links, while
        // 0 or less gives "暂无更多" and hides them.
        if(experienceCount <= 0){
            mExperienceCountTv.setText("暂无更多");
            mToAllExperienceTv.setVisibility(View.GONE);
            mAllExperienceTv.setVisibility(View.GONE);
        }else {
            mExperienceCountTv.setText("共" + experienceCount + "个评测");
            mToAllExperienceTv.setVisibility(View.VISIBLE);
            mAllExperienceTv.setVisibility(View.VISIBLE);
        }

        mToAllExperienceTv.setText("全部" + experienceCount + "个评测 >");

        if(questionCount <= 0){
            mQuestionCountTv.setText("暂无更多");
            mToAllQuestionTv.setVisibility(View.GONE);
            mAllQuestionTv.setVisibility(View.GONE);
        }else {
            mQuestionCountTv.setText("共" + questionCount + "个问题");
            mToAllQuestionTv.setVisibility(View.VISIBLE);
            mAllQuestionTv.setVisibility(View.VISIBLE);
        }
        mToAllQuestionTv.setText("全部" + questionCount + "个问题 >");


        // An empty cover keeps whatever image the view already has; the cover uses the loader's
        // default options, not toolOptions.
        String cover = mTopicDetail.optString("cover");
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().displayImage(cover, mMainCoverIv);
        }

        mMainTitleTv.setText(mTopicDetail.optString("title"));
        mMainDesTv.setText(mTopicDetail.optString("desc"));
    }


    /**
     * Rebuilds the goods strip, showing at most 10 sku cards followed by an all-goods tile.
     */
    private void showGoods(JSONArray goodsArray) {
        mGoodsMultiLayout.removeAllViews();
        if (goodsArray == null || goodsArray.length() <= 0) {
            return;
        }

        // Stores the whole array, not only the first 10, under a key ending in the topic id, for
        // example "topic_all_goods_key_42" for id 42.
        Persist.set("topic_all_goods_key_" + mTopicDetail.optString("id"),
                goodsArray.toString());

        // Show first 10 skus
        for (int i = 0; i < goodsArray.length(); i++) {
            // With 12 items, indexes 0 to 9 add cards and index 10 adds the all-goods tile and
            // returns; with exactly 10 items no tile is added.
            if (i >= 10) {
                View allV = createAllGoodsItemView();
                if (allV != null) {
                    mGoodsMultiLayout.addView(allV);
                }
                return;
            }
            // A null entry still uses up one of the 10 slots, because the limit counts indexes,
            // not added views.
            View v = createSkuItemView(goodsArray.optJSONObject(i));
            if (v != null) {
                mGoodsMultiLayout.addView(v);
            }
        }
    }


    /**
     * Builds one goods card with a thumbnail and title; tapping it opens the goods detail fragment
     * and logs the click.
     */
    private View createSkuItemView(final JSONObject skuObj) {
        if (skuObj == null) {
            return null;
        }

        View v = LayoutInflater.from(this).inflate(R.layout.item_topic_main_good, null);
        ImageView picIv = (ImageView) ButterKnife.findById(v, R.id.topic_good_pic_iv);
        TextView titleTv = (TextView) ButterKnife.findById(v, R.id.topic_good_title_tv);
        // Only the first thumbnail url is used; with no thumbnail the card shows the default
        // image.
        JSONArray thumbs = skuObj.optJSONArray("thumb");
        String iconUrl = "";
        final String title = skuObj.optString("title");

        if (thumbs != null && thumbs.length() > 0) {
            iconUrl = thumbs.optString(0);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            picIv.setImageResource(R.drawable.bg_default_activities_tool);
        } else {
            // URLs that contain this host marker and have no "@" get a fixed suffix appended; URLs
            // that already have an "@" are left unchanged.
            if (iconUrl.contains("alimmdn") && !iconUrl.contains("@")) {
                iconUrl = iconUrl + "@200w_1e_1c";
            }
            ImageLoader.getInstance().displayImage(iconUrl, picIv, toolOptions);
        }

        titleTv.setText(title);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail fragment gets the whole sku object as a JSON string, plus the topic
                // id as it is when the card is tapped.
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", mTopicDetail.optString("id"));
                bundle.putString("sku_obj", skuObj.toString());
                IOCFragmentActivity.showFragment(TopicMainActivity.this, TopicGoodDetailNewFragment.class, bundle);


                try {
                    JSONObject json = new JSONObject();
                    json.put("tid", mCurrentId);
                    json.put("sid", skuObj.optString("sid"));
                    json.put("action", "skuCardClicked");
                    AppLogStat.sendTopicOperationLog(TopicMainActivity.this, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        return v;
    }


    /**
     * Builds the trailing all-goods tile: 120dp wide, full height, with a 5dp margin on each side.
     */
    private View createAllGoodsItemView() {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 120), ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DisplayUtil.dip2px(this, 5);
        lp.topMargin = margin;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.bottomMargin = margin;
        tv.setLayoutParams(lp);
        tv.setBackgroundColor(getResources().getColor(R.color.default_bg_new));
        tv.setText("查看全部");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.gray_light_text_color));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same three bundle keys as onOperationClick, read from mTopicDetail
                // when the tile is tapped.
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", mTopicDetail.optString("id"));
                bundle.putString("cover_title", mTopicDetail.optString("title"));
                bundle.putString("cover_url", mTopicDetail.optString("cover"));
                IOCFragmentActivity.showFragment(TopicMainActivity.this, TopicAllGoodsFragment.class, bundle);
            }
        });
        return tv;
    }


    /**
     * 评测是按顺序显示
     */
    private void showExperience(JSONArray experienceArray, boolean isNew) {
        // Only the target list is cleared, but the "new" list is made visible and the
        // no-experience layout is hidden whatever isNew is.
        if (isNew) {
            mNewExperienceLayout.removeAllViews();
        } else {
            mTopExperienceLayout.removeAllViews();
        }
        mNewExperienceLayout.setVisibility(View.VISIBLE);
        mNoExpLayout.setVisibility(View.GONE);

        // A null or empty array leaves the target list empty after the clearing above.
        if (experienceArray == null || experienceArray.length() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < experienceArray.length(); i++) {
            JSONObject obj = experienceArray.optJSONObject(i);
            TopicExperienceItemView itemView = (TopicExperienceItemView) inflater.inflate(R.layout.item_topic_experience, null);
            itemView.setData(obj);
            if (isNew) {
                mNewExperienceLayout.addView(itemView);
            } else {
                mTopExperienceLayout.addView(itemView);
            }
            // Marks only the final row; with 3 items, indexes 0 and 1 get false and index 2 gets
            // true.
            boolean isLastItem = i < experienceArray.length() - 1 ? false : true;
            itemView.setIsLastItem(isLastItem);
        }
    }


    /**
     * Rebuilds the question list, or shows the no-question layout when the array is null or empty.
     */
    private void showQuestion(JSONArray questionArray) {
        mQuestionsLayout.removeAllViews();
        if (questionArray == null || questionArray.length() <= 0) {
            mNoQuestionLayout.setVisibility(View.VISIBLE);
            mQuestionsLayout.setVisibility(View.GONE);
            return;
        }

        mNoQuestionLayout.setVisibility(View.GONE);
        mQuestionsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject obj = questionArray.optJSONObject(i);
            TopicQuestionItemView itemView = (TopicQuestionItemView) LayoutInflater.from(this).inflate(R.layout.item_topic_question, null);
            // A failed inflation is skipped; since the last-item flag is set inside the loop, only
            // views that were added get it.
            if (itemView == null) {
                continue;
            }
            itemView.setData(obj);
            mQuestionsLayout.addView(itemView);
            boolean isLastItem = i < questionArray.length() - 1 ? false : true;
            itemView.setIsLastItem(isLastItem);
        }
    }


    /**
     * Builds a full-width divider 3dp high in the default background color.
     */
    private View createLineView() {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.default_bg_new));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 3));
        view.setLayoutParams(lp);
        return view;
    }


    /**
     * Any RESULT_OK from a launched fragment reloads the topic, whichever request code it came
     * with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadTopicData();

            // After an ask-question result (code 2) the page also scrolls to the questions, using
            // the current layout, before the reload finishes.
            if (requestCode == 2) {
                mContentScrollView.getRefreshableView().smoothScrollTo(0, getViewTop(mQuestionParentLayout));
            }
        }
    }

    /**
     * Entry point for other screens: a null context is ignored, and otherwise TopicMainNewActivity
     * is started with the id under this class's key, followed by the enter animation.
     */
    public static void show(Context context, String topicId) {
        if (context == null) {
            return;
        }
        Intent in = new Intent(context, TopicMainNewActivity.class);
        in.putExtra(TopicMainActivity.TOPIC_ID_KEY, topicId);
        context.startActivity(in);
        ViewUtil.setActivityInAnim(context);
    }

    /**
     * Sums the top of the view and of each ancestor until it reaches a view whose parent is
     * mContentScrollView. For example, a view at top 40 in a layout at top 300 whose parent is the
     * scroll view gives 340; a null view gives 0.
     */
    private int getViewTop(View view) {
        int top = 0;
        if (view != null) {
            top = view.getTop();
            if (view.getParent() != mContentScrollView) {
                top += getViewTop((View) view.getParent());
            }
        }
        return top;
    }
}
