/*
 * Fills a product detail header from one JSON object. setData parses the object into a TopicGood
 * and keeps the raw object too. showData then fills the sections in a fixed order: summary,
 * scores, questions, experience and score counts, and last the tagged report and the related
 * articles. Both the parsed TopicGood and the raw JSON stay in fields because the click handlers
 * read them later to build bundles and log events. ButterKnife binds the views in onFinishInflate,
 * so setData must not run before inflation finishes.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.community.fragment.TopicSkuAllArticleFragment;
import com.garvenor.android.community.widget.CommunitySkuArticleItem;
import com.garvenor.android.topic.fragment.TopicAllQuestionFragment;
import com.garvenor.android.topic.fragment.TopicQuestionDetailFragment;
import com.garvenor.android.topic.fragment.TopicShareExperienceFirstFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.FixGridLayout;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicGoodDetailHeaderView extends LinearLayout {
  @BindView(R.id.topic_detail_page_good_view) TopicDetailPageGoodView mGoodView;

  @BindView(R.id.topic_good_detail_score_layout) View mScoreLayout;
  @BindView(R.id.topic_good_score_label_tv) TextView mScoreLableTv;
  @BindView(R.id.topic_good_score_layout) ScoreProgressStarView mScoreView;
  @BindView(R.id.topic_good_score_tv) TextView mScoreTv;
  @BindView(R.id.topic_good_detail_score_gridlayout) FixGridLayout mScoreGridLayout;

  @BindView(R.id.topic_good_detail_question_layout) View mQuestionLayout;
  @BindView(R.id.topic_question_count_tv) TextView mQuestionCountTv;
  @BindView(R.id.topic_questions_layout) LinearLayout mQuestionListLayout;

  @BindView(R.id.topic_experience_count_tv) TextView mExpCountTv;
  @BindView(R.id.topic_score_count_tv) TextView mScoreCountTv;
  @BindView(R.id.topic_experience_layout) View mExperinceLayout;
  @BindView(R.id.topic_good_detail_no_exp_tv) TextView mNoExpTv;
  @BindView(R.id.topic_to_all_question_tv) View mAllQuestionView;

  @BindView(R.id.topic_good_diao_top_layout) View mDiaoTopLayout;
  @BindView(R.id.topic_good_diao_top_tag_iv) ImageView mDiaoTopTagIv;

  @BindView(R.id.topic_good_article_layout) View mArticleLayout;
  @BindView(R.id.topic_good_article_count_tv) TextView mArticleCountTv;
  @BindView(R.id.topic_good_article_content_layout) LinearLayout mArticleContentLayout;
  @BindView(R.id.topic_good_article_all_tv) View mArticleAllTv;
  @BindView(R.id.topic_good_diao_top_thumb_iv) ImageView mReportPicIv;

  /**
   * Parsed from the JSON given to setData and null until that call gets a non-null object. It is
   * passed as a Parcelable to the all-questions and share-experience screens.
   */
  private TopicGood mGood;
  /**
   * The raw "tid" read with optString, so it is empty when the key is absent, and publishExp then
   * does nothing.
   */
  private String mTopicId;
  private Context mContext;
  /**
   * Raw detail JSON. The question list, tag and report pictures and related articles are read from
   * here, not from mGood.
   */
  private JSONObject mGoodDetail;

  public TopicGoodDetailHeaderView(Context context) {
    super(context);
    mContext = context;
  }
  public TopicGoodDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public TopicGoodDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    mContext = context;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // Binding must come first: initView and every later method use the bound views, which are null
    // before this call.
    ButterKnife.bind(this);

    initView();
  }

  private void initView() {
    mGoodView.isGoodDetail = true;
    mScoreView.setCanEdit(false);
    mScoreView.setShowText(false);

    mGoodView.setShowChange(false);
    // showData later passes raw score values to setCurrentProgress, so they are measured against
    // this maximum of 10.
    mScoreView.setMaxProgress(10.0F);
  }

  /**
   * Handles the two bound click targets. Both build the same bundle holding mGood, and the sid is
   * added to the log payload only when mGood is set. Only the all-questions branch sends a log
   * event. The share branch sends a logged-out user to login and otherwise opens the share flow.
   */
  @OnClick({ R.id.topic_to_all_question_tv, R.id.topic_good_detail_share_exp_tv })
  void onOperationClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("TopicGood_Object", mGood);

    JSONObject json = new JSONObject();
    try {
      if (mGood != null) {
        json.put("sid", mGood.sid);
      }
      switch (view.getId()) {
        case R.id.topic_to_all_question_tv:
          IOCFragmentActivity.showFragment(mContext, TopicAllQuestionFragment.class, bundle);
          json.put("action", "skuAllAnswerClicked");
          AppLogStat.sendTopicOperationLog(mContext, json);
          break;
        case R.id.topic_good_detail_share_exp_tv:
          if (!LoginManager.isLogin()) {
            LoginManager.login(mContext);
          } else {
            publishExp();
          }
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the raw object even when it is null, but parsing and rendering run only for a non-null
   * object, so null leaves the earlier display and mGood in place. Errors from the
   * reflection-based JsonParser are printed and ignored, so rendering goes on with whatever fields
   * were filled.
   */
  public void setData(JSONObject goodDetail) {
    mGoodDetail = goodDetail;
    if (goodDetail != null) {
      mGood = new TopicGood();
      try {
        JsonParser.setJson2Obj(mGood, goodDetail);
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
      mTopicId = goodDetail.optString("tid");

      showData();
    }
  }

  private void showData() {
    if (mGood == null) {
      return;
    }
    mGoodView.setData(mGood);
    mGoodView.setShowChange(false);
    // A grade_count of zero or less hides the score block whatever grade_data holds.
    if (mGood.grade_count <= 0) {
      mScoreLayout.setVisibility(GONE);
    } else {
      JSONArray gradeArr = mGood.grade_data;
      if (gradeArr != null && gradeArr.length() > 0) {
        mScoreLayout.setVisibility(VISIBLE);
        JSONObject mainScore = null;
        JSONArray newArr = new JSONArray();
        double sum = 0;
        // The entry with type 12 becomes the main score and is kept out of newArr, so
        // showOtherScore lists only the other entries. sum adds every entry's score but is used
        // only when no type-12 entry exists.
        for (int i = 0; i < gradeArr.length(); i++) {
          JSONObject json = gradeArr.optJSONObject(i);
          if (json.optInt("type") == 12) {
            mainScore = json;
          } else {
            newArr.put(json);
          }
          sum += json.optDouble("score");
        }
        if (mainScore != null) {//综合评分
          double score = mainScore.optDouble("score");
          mScoreView.setCurrentProgress((float) score);
          mScoreTv.setText(score + "");
          mScoreLableTv.setText(mainScore.optString("title"));
        } else {
          // With no type-12 entry, newArr holds every entry, so its length equals gradeArr's and
          // is at least 1. The mean is rounded half-up to one decimal: scores 8.0, 9.0 and 7.5
          // give 24.5 / 3 = 8.1666…, shown as 8.2.
          BigDecimal bigDecimal = new BigDecimal(sum / newArr.length());
          sum = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
          mScoreView.setCurrentProgress((float) sum);
          mScoreTv.setText(sum + "");
          mScoreLableTv.setText("综合评分");
        }
        showOtherScore(newArr);
      } else {
        mScoreLayout.setVisibility(GONE);
      }
    }
    // showQuestion runs before the tid check in showArticleContent, which can hide the question
    // block again.
    showQuestion();
    int expCount = mGood.experience_count;
    if (expCount <= 0) {
      mNoExpTv.setVisibility(VISIBLE);
      mExpCountTv.setText("暂无评测");
    } else {
      mNoExpTv.setVisibility(GONE);
      mExpCountTv.setText("共" + expCount + "个评测");
    }

    int scoreCount = mGood.grade_count;
    JSONArray gradeArr = mGood.grade_data;
    // With more than one grade entry, the dimension count is one less than the entry count: 4
    // entries and 120 raters show 120 raters in 3 dimensions. Otherwise only the rater count is
    // shown.
    String scoreText = "共<font color=\"#333\">" + scoreCount + "</font>人评分";
    if (gradeArr != null && gradeArr.length() > 1) {
      scoreText = "共<font color=\"#333\">"
          + scoreCount
          + "</font>人在<font color=\"#333\">"
          + (gradeArr.length() - 1)
          + "</font>个维度评分";
    }
    mScoreCountTv.setText(Html.fromHtml(scoreText));

    showArticleContent();
  }

  /**
   * Reads mGoodDetail directly. It is reached only through setData with a non-null object.
   */
  private void showArticleContent() {
    // This runs after the score, question and experience sections were set, so a missing or
    // non-positive tid overrides them and hides all three. optInt yields 0 when the key is absent.
    if (mGoodDetail.optInt("tid") <= 0) {
      mScoreLayout.setVisibility(GONE);
      mQuestionLayout.setVisibility(GONE);
      mExperinceLayout.setVisibility(GONE);
    }

    String tagPic = mGoodDetail.optString("tag_pic");

    if (TextUtils.isEmpty(tagPic)) {
      mDiaoTopLayout.setVisibility(GONE);
    } else {
      mDiaoTopLayout.setVisibility(VISIBLE);
      mDiaoTopTagIv.setVisibility(VISIBLE);
      ImageLoader.getInstance().displayImage(tagPic, mDiaoTopTagIv, ImageManager.getToolImageOptions());
      // The report article is looked up only at click time. Navigation happens only when that
      // object has more than two keys.
      mDiaoTopLayout.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          JSONObject mReportArticleObj = mGoodDetail.optJSONObject("report_article");
          if (mReportArticleObj != null && mReportArticleObj.length() > 2) {
            JSONObject other = new JSONObject();
            try {
              other.put("from_type", "sku");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            NewDetailActivity.show(getContext(), mReportArticleObj.optString("aid"), other.toString());
          }
        }
      });
      // report_pic is read only when a tag picture exists. Without one, the whole block is hidden.
      String report_pic = mGoodDetail.optString("report_pic");
      if (TextUtils.isEmpty(report_pic)) {
        mReportPicIv.setVisibility(GONE);
      } else {
        mReportPicIv.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(report_pic, mReportPicIv, ImageManager.getToolImageOptions());
      }
    }

    final JSONArray articleArr = mGoodDetail.optJSONArray("related_article");
    // The count shows the total number of related articles, while at most two are listed below.
    mArticleCountTv.setText("共" + (articleArr == null ? 0 : articleArr.length()) + "篇文章");
    if (articleArr != null && articleArr.length() > 0) {
      mArticleLayout.setVisibility(VISIBLE);
      // The see-all link appears only when there are articles beyond the two listed. It passes the
      // whole array as a JSON string to the article list screen.
      if (articleArr.length() > 2) {
        mArticleAllTv.setVisibility(VISIBLE);
      } else {
        mArticleAllTv.setVisibility(GONE);
      }

      mArticleAllTv.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Bundle b = new Bundle();
          b.putString("sku_all_article_key", articleArr.toString());
          IOCFragmentActivity.showFragment(getContext(), TopicSkuAllArticleFragment.class, b);
        }
      });

      // Clearing first keeps repeated setData calls from stacking items.
      mArticleContentLayout.removeAllViews();
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // only the first two articles are listed here
      for (int i = 0; i < articleArr.length(); i++) {
        CommunitySkuArticleItem articleItem =
            (CommunitySkuArticleItem) inflater.inflate(R.layout.item_topic_sku_detail_article, null);
        JSONObject articleObj = articleArr.optJSONObject(i);
        articleItem.setData(articleObj);

        mArticleContentLayout.addView(articleItem);
        // Marks the item that is last in the whole array. With one or two articles that item is
        // also the last one shown, but with three or more no shown item is marked.
        if (i >= articleArr.length() - 1) {
          articleItem.setIsLast(true);
        }
        if (i >= 1) {
          break;
        }
      }
    } else {
      mArticleLayout.setVisibility(GONE);
    }
  }

  /**
   * Lists each non-main grade entry as a "title: score" label in the grid. Old labels are cleared
   * first, so an empty or null array leaves the grid empty. Margins and padding are converted from
   * dp to pixels for each label.
   */
  private void showOtherScore(JSONArray scoreArr) {
    mScoreGridLayout.removeAllViews();
    if (scoreArr == null || scoreArr.length() <= 0) {
      return;
    }
    for (int i = 0; i < scoreArr.length(); i++) {
      JSONObject json = scoreArr.optJSONObject(i);
      TextView tv = new TextView(mContext);
      tv.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      linearParams.rightMargin = DisplayUtil.dip2px(mContext, 10);
      tv.setPadding(0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 12),
          DisplayUtil.dip2px(mContext, 5));
      tv.setText(json.optString("title") + ": " + json.optString("score") + " ");
      mScoreGridLayout.addView(tv, linearParams);
    }
  }

  /**
   * Takes the count from mGood but the list from the raw "questions" array. An absent or empty
   * array hides the block and returns before any item is built.
   */
  private void showQuestion() {
    if (mGoodDetail == null) {
      mQuestionLayout.setVisibility(GONE);
      return;
    }

    int qCount = mGood.questions_count;
    if (qCount <= 0) {
      mQuestionLayout.setVisibility(GONE);
    } else {
      mQuestionCountTv.setText("共" + qCount + "个问题");
    }
    final JSONArray questionArr = mGoodDetail.optJSONArray("questions");
    if (questionArr == null || questionArr.length() <= 0) {
      mQuestionLayout.setVisibility(GONE);
      return;
    }

    // The all-questions link depends on the count in mGood, not on the array length: with
    // questions_count 5 and two array entries, the link shows.
    if (qCount <= 2) {
      mAllQuestionView.setVisibility(GONE);
    } else {
      mAllQuestionView.setVisibility(VISIBLE);
    }
    mQuestionLayout.setVisibility(VISIBLE);

    mQuestionListLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(mContext);

    // Dividers are one pixel high and full width, with 10dp above and below.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    params.topMargin = DisplayUtil.dip2px(mContext, 10);
    params.bottomMargin = DisplayUtil.dip2px(mContext, 10);

    // Every entry in the array is inflated; unlike the article list, there is no cap here.
    for (int i = 0; i < questionArr.length(); i++) {
      final JSONObject questionObj = questionArr.optJSONObject(i);
      View view = inflater.inflate(R.layout.item_topic_good_detail_question, null);
      TextView titleTv = ButterKnife.findById(view, R.id.topic_question_content_tv);
      TextView answerCountTv = ButterKnife.findById(view, R.id.topic_question_answer_count_tv);
      titleTv.setText(questionObj.optString("title"));
      int answerCount = questionObj.optInt("answer_count");
      if (answerCount > 0) {
        answerCountTv.setText("回答 " + answerCount);
      } else {
        answerCountTv.setText("暂无回答");
      }
      mQuestionListLayout.addView(view);
      // a divider follows only the first question
      if (i < 1 && i < questionArr.length() - 1) {
        View divider = new View(mContext);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light_text_color));
        mQuestionListLayout.addView(divider, params);
      }

      // Each click opens the question detail for a result with request code 1 and logs the click
      // with the topic id. The cast requires the view to sit in an Activity context.
      view.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putString("question_id", "" + questionObj.optString("id"));
          bundle.putString("from", "sku");
          IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionDetailFragment.class,
              bundle, 1);

          try {
            JSONObject json = new JSONObject();
            json.put("tid", mTopicId);
            json.put("id", questionObj.optString("id"));
            json.put("action", "allQuestionItemClickedFromSku");
            AppLogStat.sendTopicOperationLog(mContext, json);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Opens the first share-experience screen for a result with request code 1, passing mGood and
   * the topic id. It returns early when no tid was read.
   */
  private void publishExp() {
    if (TextUtils.isEmpty(mTopicId)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable("selected_good_key", mGood);
    bundle.putString("topic_id", mTopicId + "");
    bundle.putString("from", "sku");
    IOCFragmentActivity.showFragmentForResult((Activity) mContext,
        TopicShareExperienceFirstFragment.class, bundle, 1);
  }
}
