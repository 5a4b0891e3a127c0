/*
 * Shows the header of an experience detail screen: author, post time, reviewed product, scores and
 * answered questions. setData parses JSON into an Experience and calls showData, which fills the
 * author and product rows and then runs showScore and showQuestion. Both of these read the
 * template in mExpDetail.model: the first grade_print keys of "must" are score items, and the
 * remaining "must" keys plus the "option" keys are questions. Edit and delete show only to the
 * author. Delete asks for confirmation, sends the request and closes the host Activity on success.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.fragment.TopicShareExperienceFirstFragment;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.FixGridLayout;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的使用体验详情的 头视图
 */
public class TopicExperienceDetailHeaderView extends LinearLayout {
    /**
     * Kept from the constructor and cast to Activity for navigation, setResult and closing, so
     * this view must live in an Activity context.
     */
    private Context mContext;
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuhtorTv;
    @BindView(R.id.topic_experience_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.topic_experience_update_tv)
    TextView mUpdateTv;
    @BindView(R.id.topic_experience_del_tv)
    TextView mDeleteTv;


    @BindView(R.id.topic_experience_good_pic_iv)
    ImageView mGoodPicIv;
    @BindView(R.id.topic_experience_good_title_tv)
    TextView mGoodTitleTv;
    @BindView(R.id.topic_share_experience_good_score)
    TopicGoodScoreView mGoodScoreView;

    @BindView(R.id.topic_exp_questions_layout) LinearLayout mQuestionsLayout;
    @BindView(R.id.topic_experience_good_brand_tv) TextView mGoodBrandTv;

    //评分展示
    @BindView(R.id.topic_good_detail_score_layout) View mScoreLayout;
    @BindView(R.id.topic_good_score_label_tv) TextView mScoreLableTv;
    @BindView(R.id.topic_good_score_layout) ScoreProgressStarView mScoreView;
    @BindView(R.id.topic_good_score_tv) TextView mScoreTv;
    //其他评分gridlayout，根据数据创建
    @BindView(R.id.topic_good_detail_score_gridlayout) FixGridLayout mScoreGridLayout;

    /**
     * Avatar options: cached in memory and on disk and drawn as a circle, with the default
     * portrait shown while loading and on failure.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default).showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Parsed detail shared by every display method and click handler. It stays null until setData
     * receives a non-empty object.
     */
    private Experience mExpDetail;

    public TopicExperienceDetailHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicExperienceDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicExperienceDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields are null until this call, and initView already uses one of them, so
        // binding must come first.
        ButterKnife.bind(this);
        initView();
    }

    //设置默认样式
    private void initView() {
        // The product score widget here only displays and cannot be edited.
        mGoodScoreView.setCanEdit(false);
        mGoodScoreView.setShowText(true);
    }

    /**
     * 设置体验数据
     */
    public void setData(JSONObject jsonObject){
        // A null or empty object leaves mExpDetail unchanged. showData then repaints the previous
        // data, or returns if nothing was ever set.
        if(jsonObject != null && jsonObject.length() > 0 ){
            mExpDetail = new Experience();
            // Parse errors are only printed. The partly filled Experience is still kept and shown.
            try {
                JsonParser.setJson2Obj(mExpDetail,jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        showData();
    }

    @OnClick(R.id.topic_exp_detail_good_layout)
    void OnGoodLayoutClick(){
        Bundle args = new Bundle();
        // Both this launch and the edit launch below use request code 4.
        args.putString("topic_id", "" + mExpDetail.tid);
        args.putParcelable("TopicGood_Object",mExpDetail.sku);
        args.putString("from","exp");
        IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicGoodDetailNewFragment.class, args, 4);
    }

    /**
     * 修改与删除点击
     */
    @OnClick({R.id.topic_experience_del_tv,R.id.topic_experience_update_tv})
    void onCommentClick(View view){
        Bundle args = new Bundle();
        switch (view.getId()){
            case R.id.topic_experience_del_tv:
                // The delete request is sent only after the user confirms in this dialog.
                AlertDialog.show(mContext, "删除后无法恢复，确定删除吗？", new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onApplyClick() {
                        super.onApplyClick();
                        //发请求删除
                        deleteExp();
                    }
                });
                break;
            case R.id.topic_experience_update_tv:
                // Editing needs a product. Without one, the tap does nothing.
                if(mExpDetail != null&& mExpDetail.sku != null) {
                    args.putParcelable("selected_good_key", mExpDetail.sku);
                    args.putString("topic_id", "" + mExpDetail.tid);
                    args.putBoolean("is_edit", true);
                    IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicShareExperienceFirstFragment.class, args, 4);
                }
                break;
        }

    }

    /**
     * 删除
     */
    private void deleteExp(){
        // With no network, only a toast is shown and no request is sent.
        if(!NetUtil.isNetworkAvailable(mContext)){
            Toast.makeText(mContext,"网络不佳，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManagerForTopic.delUserExperience(mContext, mExpDetail.id + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged.
                L.d(responseString);
                if (mContext == null) {
                    return;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mContext == null) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(responseString);
                    // The reply counts as success only when its "result" field is exactly
                    // "SUCCESS". Otherwise the "explain" text is shown if present, and the screen
                    // stays open.
                    if (!"SUCCESS".equals(result.optString("result"))) {
                        String explain = result.optString("explain");
                        if(!TextUtils.isEmpty(explain)) {
                            AlertToast.showFailedToast(mContext, explain);
                        }
                        return;
                    }
                    //删除成功
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    ((Activity) mContext).onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 展示数据
     */
    private void showData(){
        // Nothing is drawn until some data has been set.
        if (mExpDetail == null){
            return;
        }
        //展示作者与时间 --start---
        String authorImgUrl = mExpDetail.author_headpic;
        if (!TextUtils.isEmpty(authorImgUrl)){
            // URLs containing this substring get a fixed suffix and are drawn with the circular
            // options alone. Other URLs also get a listener that replaces the loaded bitmap with
            // ImageUtil.drawCircle, using half the bitmap width as radius.
            if (authorImgUrl.contains("alimmdn")){
                authorImgUrl = authorImgUrl + "@400-1ci.png";
                ImageLoader.getInstance().displayImage(authorImgUrl, mAuthorIv, photoOptions);
            }else {
                ImageLoader.getInstance().displayImage(authorImgUrl, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream stream) {

                    }
                });
            }
        }
        mAuhtorTv.setText(mExpDetail.author_nickname);
        // create is multiplied by 1000L, turning a seconds value into milliseconds. The long
        // literal keeps the product from overflowing int.
        mUpdateTimeTv.setText(Formater.formatDateTime(mExpDetail.create * 1000L));
        //展示作者与时间 ---end---

        TopicGood good = mExpDetail.sku;
        //预览
        JSONArray thumbs = good != null ? good.thumb : null;
        String goodUrl = "";
        if (null != thumbs && thumbs.length() > 0){
            goodUrl = thumbs.optString(0);
        }
        if (!TextUtils.isEmpty(goodUrl)){
            ImageLoader.getInstance().displayImage(goodUrl, mGoodPicIv);
        }else{
            mGoodPicIv.setImageResource(R.drawable.bg_default_activities_tool);
        }
        //标题
        mGoodTitleTv.setText(good != null ? good.title : "");
        mGoodBrandTv.setText(good != null ? good.brand : "");
        //评分
        showScore();
        //其他问题//根据模板，是否存在问题
        showQuestion();

        //显示与隐藏 更新与删除
        if(LoginManager.getUid() == mExpDetail.author) {
            mUpdateTv.setVisibility(VISIBLE);
            mDeleteTv.setVisibility(VISIBLE);
        }else {
            mUpdateTv.setVisibility(GONE);
            mDeleteTv.setVisibility(GONE);
        }

    }

    /**
     * 设置展示评分
     */
    private void showScore(){
        // With no answers at all, the score block keeps whatever visibility it already had.
        if (mExpDetail.question == null || mExpDetail.question.length() <= 0){
            return;
        }
        JSONArray scoreArray = new JSONArray();
        //比星的个数
        JSONObject model = mExpDetail.model;
        // grade_print says how many leading "must" keys are score items.
        int mustCount = model.optInt("grade_print");
        //打分数组
        JSONArray must = model.optJSONArray("must");
        if (null != must && must.length() > 0){
            // Runs up to the smaller of grade_print and the length of must. For example,
            // grade_print 3 with 2 keys visits indices 0 and 1. Keys that have no answer entry are
            // skipped.
            for (int i=0;i<mustCount && i <= must.length()-1;i++){
                if (mExpDetail.question.has(must.optString(i))) {
                    JSONObject obj = mExpDetail.question.optJSONObject(must.optString(i));
                    try {
                        JSONObject ans = obj.optJSONObject("answer");
                        if (null != ans) {
                            // The answer's numeric "content" is copied into the question object as
                            // "score", and non-numeric content gives NaN. optJSONObject returns
                            // the stored object, so this write lands inside mExpDetail.question
                            // itself.
                            obj.put("score", ans.optDouble("content"));
                        }
                        scoreArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The block is hidden when the template sets no score items or when none of them were
        // answered.
        if (mustCount <= 0){
            mScoreLayout.setVisibility(GONE);
        }else {
            if (scoreArray.length() <= 0){
                mScoreLayout.setVisibility(GONE);
            }else {
                mScoreLayout.setVisibility(VISIBLE);
                //有评分
                JSONObject maxScore = null;//需要展示的最大类型score对象
                JSONArray minScores = new JSONArray();//其余 需要展示在otherScore里面的
                double scoreSum = 0.0d;
                for (int i = 0; i < scoreArray.length(); i++) {
                    JSONObject scoreTemp = scoreArray.optJSONObject(i);
                    // An entry whose type is 12 becomes the main score with its own title, and all
                    // other entries go to the small-score grid. If several entries have type 12,
                    // the last one wins.
                    if (scoreTemp.optInt("type") == 12) {
                        maxScore = scoreTemp;
                    } else {
                        minScores.put(scoreTemp);
                    }
                    //小分累计，准备计算大分平均分
                    scoreSum = scoreSum + scoreTemp.optDouble("score", 0d);
                }

                if (null != maxScore) {
                    double score2Show = maxScore.optDouble("score");
                    mScoreView.setCurrentProgress((float) score2Show);
                    mScoreTv.setText(score2Show + "");
                    mScoreLableTv.setText(maxScore.optString("title"));
                } else {
                    // The average is rounded half up to one decimal. For example, scores 4.0, 3.5
                    // and 5.0 give 12.5 / 3 = 4.166…, which shows as 4.2 under the fixed overall
                    // label.
                    BigDecimal eachScore = new BigDecimal(scoreSum / minScores.length());
                    BigDecimal resultScore = eachScore.setScale(1, BigDecimal.ROUND_HALF_UP);
                    double score2Show = resultScore.doubleValue();
                    mScoreView.setCurrentProgress((float) score2Show);
                    mScoreTv.setText(score2Show + "");
                    mScoreLableTv.setText("综合评分");
                }
                //展示其他小分
                showOtherScore(minScores);
            }
        }

    }

    /**
     * 小分展示,根据数组，依次以 xxx:xx 的形式展示出来
     */
    private void showOtherScore(JSONArray others){
        // Cleared first so that repeated calls do not stack old entries.
        mScoreGridLayout.removeAllViews();
        if (others == null || others.length() <= 0){
            return;
        }
        for (int i=0;i<others.length();i++){
            JSONObject other = others.optJSONObject(i);
            TextView otherView = new TextView(mContext);
            otherView.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtil.dip2px(mContext,10);
            otherView.setPadding(0,DisplayUtil.dip2px(mContext,5),DisplayUtil.dip2px(mContext,5),DisplayUtil.dip2px(mContext,5));
            // Each entry reads title, full-width colon, score and a trailing space. For example, a
            // score of 4.5 shows as the title followed by "：4.5 ".
            otherView.setText(other.optString("title") + "：" + other.optString("score") + " ");
            mScoreGridLayout.addView(otherView, params);
        }
    }

    /**
     * 展示问答
     */
    private void showQuestion(){
        // Questions are the "must" keys from index grade_print onward, then every "option" key,
        // both in template order.
        if (mExpDetail.question == null || mExpDetail.question.length() <= 0){
            return;
        }
        JSONArray questionArray = new JSONArray();
        //根据模板，问题顺序与评分 的顺序应该是一致， grade_printN，是必答题中，被当做评分题项
        JSONObject model = mExpDetail.model;
        int option = model.optInt("grade_print");
        //打分数组
        JSONArray array = model.optJSONArray("must");
        // Requires more "must" keys than grade_print. For example, 5 keys with grade_print 3 make
        // indices 3 and 4 into questions.
        if (null != array && array.length() > 0 && array.length() > option){
            for (int i=option;i<array.length();i++){
                if (mExpDetail.question.has(array.optString(i))) {
                    JSONObject obj = mExpDetail.question.optJSONObject(array.optString(i));
                    questionArray.put(obj);
                }
            }
        }
        //选做题数组（展示问答）
        JSONArray questions = model.optJSONArray("option");
        if (null != questions && questions.length() > 0){
            for (int i=0;i<questions.length();i++) {
                if (mExpDetail.question.has(questions.optString(i))) {
                    JSONObject obj = mExpDetail.question.optJSONObject(questions.optString(i));
                    questionArray.put(obj);
                }
            }
        }

        if (questionArray.length() > 0){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Old rows are cleared only when there is at least one candidate. With none, earlier
            // rows stay.
            mQuestionsLayout.removeAllViews();
            TopicExpQuestionAnswerView questionView;
            for (int i = 0;i< questionArray.length();i++){
                JSONObject result = questionArray.optJSONObject(i);
                if (result.has("answer")){
                    JSONObject answer = result.optJSONObject("answer");
                    // A row is added only when the answer object has more than two keys and its
                    // content string is longer than two characters.
                    if (answer != null && answer.length() > 2 && answer.optString("content").length() > 2) {
                        // Inflated with no parent, so the row gets default layout params from
                        // addView.
                        questionView = (TopicExpQuestionAnswerView) inflater.inflate(R.layout.item_topic_exp_question_answer,null);
                        if (questionView != null) {
                            questionView.setData(result);
                            mQuestionsLayout.addView(questionView);
                        }
                    }
                }
            }
        }
    }
}
