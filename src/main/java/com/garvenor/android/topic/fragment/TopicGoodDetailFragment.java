/*
 * Shows one product (sku) inside a topic: it reads the product from the fragment arguments,
 * fetches its detail JSON from the server and fills the score, question, experience, buy and share
 * sections. initView runs from onViewCreated, builds mGood, and calls loadGoodDetail.
 * Pull-to-refresh and an OK result from the publish screens call loadGoodDetail again. A
 * successful response is kept in mGoodDetail, merged into mGood, and drawn by processData, which
 * also calls checkOwn to query ownership. Clicks share, open list or publish screens, show the buy
 * list, or toggle ownership through operationGoodOwn, and a share-finish receiver awards points
 * while the fragment is resumed.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.topic.widget.TopicExperienceItemView;
import com.garvenor.android.topic.widget.TopicGoodScoreView;
import com.garvenor.android.topic.widget.TopicQuestionItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ScrollListenerView;
import com.garvenor.android.widget.ShareDialog;
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 商品详情
public class TopicGoodDetailFragment extends BaseFragment {

    /**
     * Buy entry; processData shows it only when mGood has a non-empty show_part or pick_up_part.
     */
    @BindView(R.id.topic_good_detail_buy_tv)
    View mDetailBuyTv;
    /**
     * Selected state mirrors the server's "owner" flag; modifyGoodOwn reads it to choose between
     * "add" and "del".
     */
    @BindView(R.id.topic_good_detail_own_btn)
    View mDetailOwnBtn;

    /**
     * Purchase list that the buy entry opens with the raw detail object from the last successful
     * load.
     */
    @BindView(R.id.detail_buy_list_view)
    DetailBuyListView mDetailBuyView;

    @BindView(R.id.topic_detail_page_good_view)
    TopicDetailPageGoodView mGoodView;
    /**
     * Score view, set read-only with visible text in initView and filled from "grade_data".
     */
    @BindView(R.id.topic_share_experience_good_score)
    TopicGoodScoreView mScoreView;
    @BindView(R.id.topic_detail_no_score_tv)
    View mNoScoreTv;
    @BindView(R.id.topic_score_count_tv)
    TextView mScoreCountTv;
    @BindView(R.id.topic_question_count_tv)
    TextView mQuestionCountTv;
    @BindView(R.id.topic_to_all_question_tv)
    TextView mToAllQuestionTv;
    @BindView(R.id.topic_questions_layout)
    LinearLayout mQuestionContentLayout;
    @BindView(R.id.topic_detail_no_answer_layout)
    View mNoAnswerLayout;

    @BindView(R.id.topic_question_show_all_tv)
    TextView mQuestionShowAllTv;

    @BindView(R.id.topic_experience_count_tv)
    TextView mExperienceCountTv;
    @BindView(R.id.topic_to_all_experience_tv)
    TextView mToAllExperienceTv;
    @BindView(R.id.topic_experience_layout)
    LinearLayout mExperienceLayout;
    @BindView(R.id.topic_main_ex_share_experience_layout)
    View mNoExpLayout;

    @BindView(R.id.topic_experience_show_all_tv)
    TextView mExpShowAllTv;

    /**
     * Pull-to-refresh container; each exit path of loadGoodDetail and its callbacks calls
     * onRefreshComplete, unless the view or activity is already gone, so the spinner is not left
     * running.
     */
    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentView;

    @BindView(R.id.topic_good_detail_question_layout)
    View mQuestionLayout;

    @BindView(R.id.topic_good_detail_question_top_line)
    View mQuestionTopLine;

    /**
     * Topic id from the arguments; if it ends up empty, processData fills it from the response
     * "tid". publishExp and publishQuestion do nothing while it is empty.
     */
    private String mTopicId = "";
    /**
     * Product model passed to every child screen in bundles; each successful load merges the
     * detail fields into this same instance.
     */
    private TopicGood mGood;
    /**
     * The "res" object of the last SUCCESS response; null before the first load, or when a SUCCESS
     * response carries no "res".
     */
    private JSONObject mGoodDetail;

    /**
     * Stays null until a response with a "share" object arrives, so the share button opens nothing
     * before then.
     */
    private JsShareContent shareContent;
    /**
     * Created lazily on the first share click and reused afterwards.
     */
    private ShareDialog shareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_topic_good_detail, container, false);
        // Binds the @BindView fields and @OnClick handlers; initView runs later in onViewCreated,
        // so every bound view exists by then.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(){
        // Hands the back button to the activity's normal back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }


    private void initView(){
        Bundle bundle = getArguments();
        // getString returns null when the key is absent; later checks use TextUtils.isEmpty, which
        // treats null and "" alike.
        mTopicId = bundle.getString("topic_id");
        String sku_obj = bundle.getString("sku_obj");
        // With no "sku_obj" string the product comes from the "TopicGood_Object" parcelable;
        // otherwise a fresh TopicGood is filled from that JSON string.
        if(TextUtils.isEmpty(sku_obj)){
            mGood = bundle.getParcelable("TopicGood_Object");
        }
        else{
            mGood = new TopicGood();
            // Parse and reflection errors are only logged, so mGood stays a non-null TopicGood
            // with whichever fields were set before the failure.
            try {
                JSONObject obj = new JSONObject(sku_obj);
                JsonParser.setJson2Obj(mGood, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mGoodView.isGoodDetail = true;
        // The detail page only shows scores; they cannot be edited here.
        mScoreView.setCanEdit(false);
        mScoreView.setShowText(true);


        // Pulling down reloads the whole detail through the same path as the first load.
        mContentView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadGoodDetail();
            }
        });

        loadGoodDetail();

        try {
            // Page-view statistic "skuPage"; the sid is added only when a product is present.
            JSONObject statObj = new JSONObject();
            statObj.put("action", "skuPage");
            if(mGood != null){
                statObj.put("sid", mGood.sid);
            }
            AppLogStat.sendTopicOperationLog(getActivity(), statObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.topic_to_share_tv, R.id.topic_main_ex_share_experience_tv, R.id.topic_experience_show_all_tv, R.id.topic_to_all_experience_tv,
            R.id.topic_question_show_all_tv, R.id.topic_to_all_question_tv, R.id.topic_good_detail_buy_tv, R.id.topic_good_detail_own_btn,
            R.id.topic_detail_no_answer_layout, R.id.topic_good_detail_add_question_btn
    })
    void onOperationClick(View v){
        // Bundle carrying mGood for the all-experience and all-question screens; the other cases
        // ignore it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("TopicGood_Object", mGood);
        try {
            JSONObject statObj = new JSONObject();
            // The sid is common to every statistic sent below; only the list and own cases
            // actually send one.
            if(mGood != null){
                statObj.put("sid", mGood.sid);
            }
            switch (v.getId()){
                case R.id.topic_to_share_tv:

                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(getActivity());
                    }
                    // Before the detail has loaded there is no share content, so the dialog is
                    // created but not shown.
                    if (shareContent != null) {
                        shareDialog.share(shareContent);
                    }

                    break;

                case R.id.topic_main_ex_share_experience_tv:
                    // Publishing needs a logged-in user; otherwise the login flow starts and the
                    // click does nothing more.
                    if(LoginManager.isLogin()){
                        publishExp();
                    }
                    else{
                        LoginManager.login(getActivity());
                    }
                    break;

                case R.id.topic_experience_show_all_tv:
                    // Same screen as the next case; the two actions differ so the statistics can
                    // tell the two entry points apart.
                    IOCFragmentActivity.showFragment(getActivity(), TopicAllExperienceFragment.class, bundle);
                    statObj.put("action", "skuAllExperienceClicked");
                    AppLogStat.sendTopicOperationLog(getActivity(), statObj);
                    break;

                case R.id.topic_to_all_experience_tv:
                    IOCFragmentActivity.showFragment(getActivity(), TopicAllExperienceFragment.class, bundle);
                    statObj.put("action", "skuAllRemainingExperienceClicked");
                    AppLogStat.sendTopicOperationLog(getActivity(), statObj);
                    break;

                case R.id.topic_question_show_all_tv:
                    // Same pairing as the experience links: one target screen, two distinct
                    // statistic actions.
                    IOCFragmentActivity.showFragment(getActivity(), TopicAllQuestionFragment.class, bundle);
                    statObj.put("action", "skuAllAnswerClicked");
                    AppLogStat.sendTopicOperationLog(getActivity(), statObj);
                    break;

                case R.id.topic_to_all_question_tv:
                    IOCFragmentActivity.showFragment(getActivity(), TopicAllQuestionFragment.class, bundle);
                    statObj.put("action", "skuAllRemainingAnswerClicked");
                    AppLogStat.sendTopicOperationLog(getActivity(), statObj);
                    break;

                // The empty-answer area and the add-question button both lead to publishQuestion
                // behind the login gate.
                case R.id.topic_detail_no_answer_layout:
                case R.id.topic_good_detail_add_question_btn:
                    if(LoginManager.isLogin()){
                        publishQuestion();
                    }
                    else{
                        LoginManager.login(getActivity());
                    }
                    break;

                case R.id.topic_good_detail_buy_tv:
                    // The buy list gets the product's "sid" as "tid" and the "topic_sku" source
                    // tag, with mGoodDetail, which processData has given an "image" key.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("tid", mGoodDetail.optString("sid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mDetailBuyView.show(mGoodDetail, "topic_sku", param);
                    break;

                case R.id.topic_good_detail_own_btn:
                    if(LoginManager.isLogin()){
                        // Removing ownership asks for confirmation first; adding it goes straight
                        // to the server.
                        if(mDetailOwnBtn.isSelected()){
                            AlertDialog.show(getActivity(), "确定要取消拥有吗？", new AlertDialog.OnAlertDialogListener(){
                                @Override
                                public void onApplyClick() {
                                    super.onApplyClick();
                                    modifyGoodOwn();
                                }
                            });
                        }
                        else {
                            modifyGoodOwn();
                        }
                    }
                    else{
                        LoginManager.login(getActivity());
                    }
                    // The statistic is sent on every click, even when the user was sent to log in
                    // instead.
                    statObj.put("action", "skuOwnClicked");
                    AppLogStat.sendTopicOperationLog(getActivity(), statObj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadGoodDetail(){
        // Neither early return starts a request, so both end the refresh indicator themselves.
        if(!NetUtil.isNetworkAvailable(getActivity())){
            mContentView.onRefreshComplete();
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mGood == null){
            mContentView.onRefreshComplete();
            return;
        }
        // The numeric sid is appended to "" to pass it as a string.
        HttpManagerForTopic.getGoodDetail(getActivity(), mTopicId, mGood.sid+"", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The response can arrive after the bound view is gone; the indicator is touched
                // only while it still exists.
                if(mContentView == null){
                    return;
                }
                mContentView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);

                // Also skips all UI work once the fragment is detached and getActivity returns
                // null.
                if(mContentView == null || getActivity() == null){
                    return;
                }
                mContentView.onRefreshComplete();

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    // Any result other than "SUCCESS" keeps whatever the page showed before.
                    if(!"SUCCESS".equals(result)){
                        return;
                    }

                    mGoodDetail = jsonObject.optJSONObject("res");
                    if(mGoodDetail != null){
                        try {
                            // Copies the detail fields into the existing mGood, so bundles built
                            // later carry the refreshed data.
                            JsonParser.setJson2Obj(mGood, mGoodDetail);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even without "res"; processData then returns at its first check.
                    processData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Silent ownership query run after each processed load: it shows no toast and no prompt.
     */
    private void checkOwn(){
        if(!NetUtil.isNetworkAvailable(getActivity())){
            return;
        }
        if(mGood == null){
            return;
        }
        operationGoodOwn("check");
    }

    private void modifyGoodOwn(){
        // Toggle: a selected button sends "del", an unselected one sends "add".
        String action = "add";
        if(mDetailOwnBtn.isSelected()){
            action = "del";
        }

        if(!NetUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        operationGoodOwn(action);
    }

    private void operationGoodOwn(final String action){
        // Shared by the "check", "add" and "del" actions; the callback changes its UI behaviour by
        // action.
        HttpManagerForTopic.operationGoodOwn(getActivity(), mGood.sid, action, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);

                if(getActivity() == null){
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    if(!"SUCCESS".equals(result)){
                        // Server explanations are shown only for user-triggered add or del, never
                        // for the silent check.
                        if(!"check".equals(action)){
                            String explain = jsonObject.optString("explain");
                            if(!TextUtils.isEmpty(explain)){
                                AlertToast.showFailedToast(getActivity(), explain);
                            }
                        }
                        return;
                    }

                    JSONObject jsonObject1 = jsonObject.optJSONObject("res");
                    // A missing or empty "res" leaves the button state unchanged.
                    if(jsonObject1 == null || jsonObject1.length() <= 0){
                        return;
                    }
                    // optInt gives 0 when "owner" is missing, so anything but 1 shows the product
                    // as not owned.
                    int owner = jsonObject1.optInt("owner");
                    if(owner == 1){
                        mDetailOwnBtn.setSelected(true);
                        // After the user marks the product as owned, a dialog offers to publish an
                        // experience; a plain check never prompts.
                        if(! "check".equals(action)){
                            AlertDialog.showPublishExp(getActivity(), new AlertDialog.OnAlertDialogListener(){
                                @Override
                                public void onApplyClick() {
                                    super.onApplyClick();
                                    publishExp();
                                }
                            });
                        }
                    }
                    else {
                        mDetailOwnBtn.setSelected(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 发布评测
    private void publishExp(){
        // Without a topic id the publish screen is not opened; the id may come from the arguments
        // or from the response "tid".
        if(TextUtils.isEmpty(mTopicId)){
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("selected_good_key", mGood);
        params.putString("topic_id", mTopicId + "");
        params.putString("from", "sku");
        // Opened for result with request code 1; onActivityResult reacts to the result code only.
        IOCFragmentActivity.showFragmentForResult(getActivity(), TopicShareExperienceFirstFragment.class, params, 1);
    }


    // 发布问题
    private void publishQuestion(){
        if(TextUtils.isEmpty(mTopicId)){
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("selected_good_key", mGood);
        params.putString("topic_id", mTopicId + "");
        // Request code 2; an OK result is handled the same way as the experience screen's.
        IOCFragmentActivity.showFragmentForResult(getActivity(), TopicAskNewQuestionFragment.class, params, 2);
    }


    private void processData(){

        // A null or empty detail leaves every section as it was.
        if(mGoodDetail == null || mGoodDetail.length() <= 0){
            return;
        }
        // A topic id from the arguments wins; the response "tid" is used only when none was given.
        if(TextUtils.isEmpty(mTopicId) && mGoodDetail.has("tid")){
            mTopicId = mGoodDetail.optString("tid");
        }
        if(mGood != null){
            // Runs on every processed load, so ownership is re-queried after each refresh.
            checkOwn();
            mGoodView.setData(mGood);
            mGoodView.setShowChange(false);

            // For example, an empty show_part with a non-empty pick_up_part still shows the buy
            // entry.
            if((mGood.show_part != null && mGood.show_part.length() > 0) ||
                    (mGood.pick_up_part != null && mGood.pick_up_part.length() > 0)){
                mDetailBuyTv.setVisibility(View.VISIBLE);
            }
            else{
                mDetailBuyTv.setVisibility(View.GONE);
            }
        }
        else{
            mDetailBuyTv.setVisibility(View.GONE);
        }

        // Copies the first thumbnail into the detail's "image" key; the detail object later passed
        // to the buy list carries it.
        JSONArray thumbArray = mGoodDetail.optJSONArray("thumb");
        if(thumbArray != null && thumbArray.length() > 0){
            try {
                mGoodDetail.put("image", thumbArray.optString(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing "grade_count" reads as 0 and shows the placeholder; 12 gives the label
        // "共12人打分" and shows the score view.
        int gradeCount = mGoodDetail.optInt("grade_count");
        if(gradeCount == 0){
            mScoreCountTv.setText("暂无更多");
            mNoScoreTv.setVisibility(View.VISIBLE);
            mScoreView.setVisibility(View.GONE);
        }
        else{
            mScoreCountTv.setText("共" + gradeCount + "人打分");
            mNoScoreTv.setVisibility(View.GONE);
            mScoreView.setVisibility(View.VISIBLE);
        }

        JSONArray gradeArray = mGoodDetail.optJSONArray("grade_data");
        // The score view is refilled only when grade data is non-empty; otherwise it keeps its
        // previous data.
        if(gradeArray != null && gradeArray.length() > 0){
            mScoreView.setData(gradeArray);
        }

        int questionCount = mGoodDetail.optInt("questions_count");
        // With no questions, the whole question block and its top line are hidden and only the
        // no-answer area remains, which still leads to publishing a question.
        if(questionCount == 0){
            mQuestionCountTv.setText("暂无更多");
            mToAllQuestionTv.setVisibility(View.GONE);
            mNoAnswerLayout.setVisibility(View.VISIBLE);
            mQuestionContentLayout.setVisibility(View.GONE);
            mQuestionShowAllTv.setVisibility(View.GONE);
            mQuestionTopLine.setVisibility(View.GONE);
            mQuestionLayout.setVisibility(View.GONE);
        }
        else{
            // For example, 5 questions give "共5个问题" and the link "全部5问题 >".
            mQuestionCountTv.setText("共" + questionCount + "个问题");
            mToAllQuestionTv.setText("全部" + questionCount + "问题 >");

            mNoAnswerLayout.setVisibility(View.GONE);
            mQuestionContentLayout.setVisibility(View.VISIBLE);
            mQuestionShowAllTv.setVisibility(View.VISIBLE);
            mQuestionTopLine.setVisibility(View.VISIBLE);
            mQuestionLayout.setVisibility(View.VISIBLE);
            mQuestionContentLayout.setVisibility(View.VISIBLE);
            mNoAnswerLayout.setVisibility(View.GONE);
        }
        // Called whatever the count; an empty or missing array leaves the earlier question views
        // in place.
        showQuestion(mGoodDetail.optJSONArray("questions"));

        int experienceCount = mGoodDetail.optInt("experience_count");
        // Same pattern as the questions, without the top line and outer layout: 0 shows the
        // share-experience area instead of the list.
        if(experienceCount == 0){
            mExperienceCountTv.setText("暂无更多");
            mToAllExperienceTv.setVisibility(View.GONE);
            mNoExpLayout.setVisibility(View.VISIBLE);
            mExperienceLayout.setVisibility(View.GONE);
            mExpShowAllTv.setVisibility(View.GONE);
        }
        else{
            mExperienceCountTv.setText("共" + experienceCount + "个评测");
            mToAllExperienceTv.setText("全部" + experienceCount + "个评测 >");

            mNoExpLayout.setVisibility(View.GONE);
            mExperienceLayout.setVisibility(View.VISIBLE);
            mExpShowAllTv.setVisibility(View.VISIBLE);
        }
        showExperience(mGoodDetail.optJSONArray("experience"));

        // Share content is rebuilt on each load that includes "share"; without it the previous
        // content stays.
        if(mGoodDetail.has("share")){
            shareContent = new JsShareContent();
            JSONObject obj2 = mGoodDetail.optJSONObject("share");
            shareContent.setTitle(obj2.optString("title"));
            shareContent.setUrl(obj2.optString("url"));
            shareContent.setWeibo(obj2.optString("title_wb"));
            shareContent.setDesc(obj2.optString("desc"));
            String imageUrl = obj2.optString("pic");
            if(!TextUtils.isEmpty(imageUrl)){
                if(!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")){
                    imageUrl = "http://" + imageUrl;
                }
                if(imageUrl.startsWith("https://")){
                    imageUrl = imageUrl.replaceFirst("https:", "http:");
                }
            }
            shareContent.setPic(imageUrl);
        }
    }

    /**
     * Rebuilds the question list from scratch; an empty array returns before removeAllViews, so
     * old items survive.
     */
    private void showQuestion(JSONArray array){
        if(array == null || array.length() <= 0){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mQuestionContentLayout.removeAllViews();
        for(int i = 0; i < array.length(); ++i){
            JSONObject obj = array.optJSONObject(i);
            TopicQuestionItemView questionItemView = (TopicQuestionItemView) inflater.inflate(R.layout.item_topic_question, null);
            if(questionItemView != null){
                questionItemView.setData(obj);
                // Tags each row with the "sku" page name for the item view's own use.
                questionItemView.mCurrentPage = "sku";
                mQuestionContentLayout.addView(questionItemView);
                // Marks only the final row; with 3 items only i = 2 satisfies i >= 2.
                questionItemView.setIsLastItem(i >= array.length()-1);
            }
        }
    }

    /**
     * Same rebuild as showQuestion, for experience rows, without a page tag.
     */
    private void showExperience(JSONArray array){
        if(array == null || array.length() <= 0){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mExperienceLayout.removeAllViews();
        for(int i = 0; i < array.length(); ++i){
            JSONObject obj = array.optJSONObject(i);
            // A view that does not inflate is skipped, and the last-item flag still follows the
            // array index.
            TopicExperienceItemView experienceItemView = (TopicExperienceItemView) inflater.inflate(R.layout.item_topic_experience, null);
            if(experienceItemView != null){
                experienceItemView.setData(obj);
                mExperienceLayout.addView(experienceItemView);
                experienceItemView.setIsLastItem(i >= array.length()-1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result from either publish screen is passed on to the host activity and triggers
        // a full reload; cancelled results change nothing.
        if(resultCode == Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK);
            loadGoodDetail();
        }
    }



    /**
     * Reacts to the app's share-finish broadcast; only a successful share reaches JifenManager to
     * credit the user.
     */
    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String plat = intent.getStringExtra ("plat");
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if(isSuccess){
                JifenManager.shareSuccess(getActivity(), null);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume; registShareReceiver unregisters first, so repeated resumes
        // do not stack registrations.
        registShareReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onResume; after a stop the next resume registers again.
        unregistShareReceiver();
    }

    private void registShareReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garvenor.android." + "SHARE_FINISH");
        // Unregistering first makes registration idempotent when onResume runs again without an
        // onStop in between.
        unregistShareReceiver();
        // On API 33+ the receiver is marked not exported; on older versions only senders holding
        // the app's SHARE_FINISH permission can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(shareFinishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(shareFinishReceiver, intentFilter,
                    getActivity().getPackageName() + ".permission.SHARE_FINISH", null);
        }
    }

    private void unregistShareReceiver(){
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it makes this call harmless before the first registration.
            getActivity().unregisterReceiver(shareFinishReceiver);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
