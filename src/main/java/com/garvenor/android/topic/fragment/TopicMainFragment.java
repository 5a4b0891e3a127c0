/*
 * Shows one topic's detail page. It reads the topic id from the fragment arguments, fetches the
 * topic over the network, and fills a pull-to-refresh scroll view with the cover, title,
 * description, counts, up to ten goods, the experiences and the questions. loadTopicData runs when
 * the view is created, on each pull-to-refresh, and when a child screen started for a result
 * returns RESULT_OK. A response whose result is SUCCESS and whose res object is non-null replaces
 * mTopicDetail, and proccessData then rebuilds the sections from it. onOperationClick also reads
 * mTopicDetail to build the arguments for the screens it opens, and the two sort tabs toggle which
 * of the two experience layouts is visible.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicExperienceItemView;
import com.garvenor.android.topic.widget.TopicQuestionItemView;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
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

public class TopicMainFragment extends BaseFragment {

    /**
     * Argument key under which callers pass the topic id; initView reads it once, with an
     * empty-string default.
     */
    public static final String TOPIC_ID_KEY = "topic_id_key";

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentScrollView;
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

    @BindView(R.id.topic_main_new_experience_check_tv)
    TextView mNewExperienceCheckTv;
    @BindView(R.id.topic_main_top_experience_check_tv)
    TextView mTopExperienceCheckTv;
    @BindView(R.id.topic_main_experience_count_tv)
    TextView mExperienceCountTv;
    @BindView(R.id.topic_main_new_experience_layout)
    LinearLayout mNewExperienceLayout;
    @BindView(R.id.topic_main_top_experience_layout)
    LinearLayout mTopExperienceLayout;
    @BindView(R.id.topic_main_question_count_tv)
    TextView mQuestionCountTv;
    @BindView(R.id.topic_main_questions_layout)
    LinearLayout mQuestionsLayout;
    @BindView(R.id.topic_to_all_experience_tv)
    TextView mToAllExperienceTv;
    @BindView(R.id.topic_to_all_question_tv)
    TextView mToAllQuestionTv;


    /**
     * Topic id taken from the arguments; when it is empty, loadTopicData requests id "1" instead.
     */
    private String mCurrentId;
    /**
     * Last res object from a successful detail response. It is null until the first such response
     * and is never reset afterwards, so a failed or non-SUCCESS refresh keeps the previous content
     * and the previous navigation arguments.
     */
    private JSONObject mTopicDetail;

    /**
     * Used only for goods thumbnails in createSkuItemView: cached in memory and on disk, left
     * unscaled, with the same placeholder drawable while loading and on failure. The cover image
     * in proccessData uses the loader's default options.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)  // default
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888) // default
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_topic_main, container, false);
        // Binds the @BindView fields and @OnClick handlers to this layout; this must happen before
        // initView touches any bound view.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so every field initView uses is already
        // set.
        initView();
    }

    private void initView() {
        // getArguments() must return a Bundle here, but the id inside it may be absent.
        mCurrentId = getArguments().getString(TOPIC_ID_KEY, "");
        // Starts with the newest-experience sort tab selected; the visibility of the two
        // experience layouts is not changed here.
        mNewExperienceCheckTv.setSelected(true);
        // Each pull-to-refresh reloads the whole topic. loadTopicData ends the refresh indicator
        // on the offline path, on success and on failure.
        mContentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadTopicData();
            }
        });
        loadTopicData();
    }

    @OnClick({R.id.topic_to_share_tv, R.id.topic_mail_reward_rule_tv, R.id.topic_main_share_experience_tv,
            R.id.topic_main_ask_question_tv, R.id.topic_main_all_goods_tv, R.id.topic_main_new_experience_check_tv,
            R.id.topic_main_top_experience_check_tv, R.id.topic_main_all_experience_tv, R.id.topic_main_question_show_all_tv,
            R.id.topic_to_all_experience_tv, R.id.topic_to_all_question_tv})
    void onOperationClick(View v) {
        // Every navigation target gets the same three values from the loaded topic: topic_id,
        // cover_title and cover_url.
        Bundle args = new Bundle();
        // mTopicDetail stays null until the first successful load, so before that only the sort
        // tabs respond.
        if (mTopicDetail != null) {
            args.putString("topic_id", mTopicDetail.optString("id"));
            args.putString("cover_title", mTopicDetail.optString("title"));
            args.putString("cover_url", mTopicDetail.optString("cover"));
        } else if (v.getId() != R.id.topic_main_new_experience_check_tv
                && v.getId() != R.id.topic_main_top_experience_check_tv) {
            return;
        }
        // Navigation cases open a new screen through IOCFragmentActivity with args, while the two
        // sort tabs only change selection and visibility locally.
        switch (v.getId()) {
            case R.id.topic_to_share_tv:
                break;
            case R.id.topic_mail_reward_rule_tv:
                break;
            case R.id.topic_main_share_experience_tv:
                //跳转到选择商品页
                IOCFragmentActivity.showFragmentForResult(getActivity(), TopicSearchForSelectGoodFragment.class, args, 1);
                break;
            case R.id.topic_main_ask_question_tv:
                //跳转到提问页
                IOCFragmentActivity.showFragmentForResult(getActivity(), TopicAskNewQuestionFragment.class, args, 2);
                break;
            case R.id.topic_main_all_goods_tv:
                //去全部商品页
                IOCFragmentActivity.showFragment(getActivity(), TopicAllGoodsFragment.class, args);
                break;
            case R.id.topic_main_new_experience_check_tv:
                //评测排序下：最新评测
                mNewExperienceCheckTv.setSelected(true);
                mTopExperienceCheckTv.setSelected(false);
                // Exactly one experience layout is visible at a time. proccessData fills both, so
                // switching tabs needs no reload.
                mNewExperienceLayout.setVisibility(View.VISIBLE);
                mTopExperienceLayout.setVisibility(View.GONE);
                break;
            case R.id.topic_main_top_experience_check_tv:
                //评测排序下：最赞评测
                mNewExperienceCheckTv.setSelected(false);
                mTopExperienceCheckTv.setSelected(true);
                mNewExperienceLayout.setVisibility(View.GONE);
                mTopExperienceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.topic_main_all_experience_tv:
            case R.id.topic_to_all_experience_tv:
                //全部评测页
                IOCFragmentActivity.showFragment(getActivity(), TopicAllExperienceFragment.class, args);
                break;
            case R.id.topic_main_question_show_all_tv:
            case R.id.topic_to_all_question_tv:
                //全部问题页
                IOCFragmentActivity.showFragment(getActivity(), TopicAllQuestionFragment.class, args);
                break;
        }
    }

    private void loadTopicData() {
        // When offline, ends the refresh indicator and keeps whatever is already shown.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mContentScrollView.onRefreshComplete();
            return;
        }
        String id = !TextUtils.isEmpty(mCurrentId) ? mCurrentId : "1";
        HttpManagerForTopic.getTopicDetail(getActivity(), id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                // Stops the refresh indicator before parsing, so it ends even when the body is not
                // SUCCESS or does not parse.
                mContentScrollView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only a result field equal to "SUCCESS" counts; any other value or a missing
                    // field leaves the old data on screen.
                    if (!"SUCCESS".equals(jsonObject.optString("result"))) {
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("res");
                    if (data == null) {
                        return;
                    }
                    // Stored before the call because proccessData takes no parameter and reads
                    // this field.
                    mTopicDetail = data;
                    proccessData();
                } catch (JSONException e) {
                    // Malformed JSON is only printed and leaves the current content unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                mContentScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Rebuilds every section from mTopicDetail. Goods are redrawn only when sku holds a non-empty
     * array, questions only when the questions key exists, and the counts default to 0 when
     * absent.
     */
    private void proccessData() {
        if (mTopicDetail == null) {
            return;
        }
        JSONArray goods;
        if (mTopicDetail.has("sku")) {
            goods = mTopicDetail.optJSONArray("sku");
            if (goods != null && goods.length() > 0) {
                showGoods(goods);
            }
        }
        if (mTopicDetail.has("questions")) {
            // has() is also true for a non-array value; optJSONArray then returns null, and
            // showQuestion just clears the list.
            JSONArray  questions = mTopicDetail.optJSONArray("questions");
            showQuestion(questions);
        }

        JSONArray newExperiences = mTopicDetail.optJSONArray("new_experience");
        JSONArray topExperiences = mTopicDetail.optJSONArray("top_experience");
        if (newExperiences != null && newExperiences.length() > 0) {
            showExperience(newExperiences, true);
        }
        // When top_experience is missing or empty, the top layout falls back to the newest list,
        // so the top tab is not left empty while newest items exist. For example, new=[a,b] and
        // top=[] put a and b in both layouts.
        if (topExperiences != null && topExperiences.length() > 0) {
            showExperience(topExperiences, false);
        } else if (newExperiences != null && newExperiences.length() > 0) {
            showExperience(newExperiences, false);
        }

        int goodCount = mTopicDetail.optInt("sku_count", 0);
        int experienceCount = mTopicDetail.optInt("experience_count");
        int questionCount = mTopicDetail.optInt("questions_count");

        // Labels are built by concatenation; for example, an experience_count of 5 gives 共5个评测 and
        // 全部5个评测 >.
        mGoodsCountTv.setText("共" + goodCount + "个商品");
        mExperienceCountTv.setText("共" + experienceCount + "个评测");
        mQuestionCountTv.setText("共" + questionCount + "个问题");
        mToAllExperienceTv.setText("全部" + experienceCount + "个评测 >");
        mToAllQuestionTv.setText("全部" + questionCount + "个问题 >");

        String coverUrl = mTopicDetail.optString("cover");
        // An empty cover URL leaves the previous cover image in place.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().displayImage(coverUrl, mMainCoverIv);
        }
        mMainTitleTv.setText(mTopicDetail.optString("title"));
        mMainDesTv.setText(mTopicDetail.optString("desc"));

    }

    /**
     * Clears the goods row, caches the full array under a per-topic Persist key, then adds at most
     * ten item views, each followed by a divider view unless it is the array's last element.
     */
    private void showGoods(JSONArray goods) {
        mGoodsMultiLayout.removeAllViews();
        if (goods == null || goods.length() <= 0) {
            return;
        }
        // Cached before the ten-item cap, so the stored value holds every element; for example, 15
        // goods store all 15 while only 10 are shown.
        Persist.set("topic_all_goods_key_" + mTopicDetail.optString("id"), goods.toString());
        for (int i = 0; i < goods.length(); i++) {
            if (i >= 10) {
                //最多10个，超过10都需要进入更多商品
                return;
            }
            JSONObject sku = goods.optJSONObject(i);
            View skuItemView = createSkuItemView(sku);
            // A null element produces neither an item nor a divider.
            if (skuItemView != null) {
                mGoodsMultiLayout.addView(skuItemView);
                if (i < goods.length() - 1) {
                    //如果不是最后一个item，就添加一条line
                    View lineView = createLineView();
                    mGoodsMultiLayout.addView(lineView);
                }
            }
        }
    }

    /**
     * Builds one goods item from the first thumb URL and the title, and returns null for a null
     * element.
     */
    private View createSkuItemView(final JSONObject skuObj) {
        if (skuObj == null) {
            return null;
        }
        // Inflated without a parent, so the root element's layout_ attributes are dropped and
        // addView supplies default layout params.
        View skuView = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_main_good, null);
        ImageView skuIv = (ImageView) ButterKnife.findById(skuView, R.id.topic_good_pic_iv);
        TextView skuTitleTv = (TextView) ButterKnife.findById(skuView, R.id.topic_good_title_tv);
        JSONArray thumbArray = skuObj.optJSONArray("thumb");
        String thumb = "";
        String title = skuObj.optString("title");
        // Only the first thumb entry is used; a missing or empty array leaves thumb empty, and the
        // placeholder drawable is shown.
        if (thumbArray != null && thumbArray.length() > 0) {
            thumb = thumbArray.optString(0);
        }

        if (TextUtils.isEmpty(thumb)) {
            skuIv.setImageResource(R.drawable.bg_default_activities_tool);
        } else {
            // Appends "@200w_1e_1c" only to URLs that contain "alimmdn" and have no '@' yet, so
            // the suffix is never added twice.
            if (thumb.contains("alimmdn") && !thumb.contains("@")) {
                thumb = thumb + "@200w_1e_1c";
            }
            ImageLoader.getInstance().displayImage(thumb, skuIv, toolOptions);
        }

        skuTitleTv.setText(title);
        skuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击item，进入这个商品所属评测信息页
                Bundle data = new Bundle();
                // The item passes its whole sku JSON as a string under sku_obj, not the topic args
                // built in onOperationClick.
                data.putString("sku_obj", skuObj.toString());
                IOCFragmentActivity.showFragment(getActivity(), TopicGoodDetailFragment.class, data);
            }
        });
        return skuView;
    }

    /**
     * Fills the newest or top layout, chosen by isNew, and clears it first so that a reload
     * replaces the items instead of appending to them.
     */
    private void showExperience(JSONArray jsonArray, boolean isNew) {
        if (isNew) {
            mNewExperienceLayout.removeAllViews();
        } else {
            mTopExperienceLayout.removeAllViews();
        }
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject experienceObj = jsonArray.optJSONObject(i);
            // The root of item_topic_experience must be a TopicExperienceItemView or this cast
            // fails.
            TopicExperienceItemView experienceView = (TopicExperienceItemView) inflater.inflate(R.layout.item_topic_experience, null);
            experienceView.setData(experienceObj);
            if (isNew) {
                mNewExperienceLayout.addView(experienceView);
            } else {
                mTopExperienceLayout.addView(experienceView);
            }
            // Only the final element gets true; for example, three items get false, false, true.
            experienceView.setIsLastItem(i >= jsonArray.length() - 1);
        }
    }

    /**
     * Clears the questions list and refills it with one TopicQuestionItemView per element, marking
     * only the last element as the last item.
     */
    private void showQuestion(JSONArray jsonArray) {
        mQuestionsLayout.removeAllViews();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject questionObj = jsonArray.optJSONObject(i);
            TopicQuestionItemView questionView = (TopicQuestionItemView) LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_question, null);
            if (questionView != null) {
                questionView.setData(questionObj);
                mQuestionsLayout.addView(questionView);
                questionView.setIsLastItem(i >= jsonArray.length() - 1);
            }
        }
    }

    /**
     * Divider view that spans the full width, is 3dp tall after DisplayUtil conversion, and uses
     * the bg_default color.
     */
    private View createLineView() {
        View newLineView = new View(getActivity());
        newLineView.setBackgroundColor(getResources().getColor(R.color.bg_default));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 3));
        newLineView.setLayoutParams(lineParams);
        return newLineView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either child screen reloads the topic; requestCode is not checked.
        if (resultCode == Activity.RESULT_OK) {
            loadTopicData();
        }
    }
}
