/*
 * Builds a star-rating form from a JSON array of questions, with one row per object spread across
 * three parallel vertical columns: a shortened title, a five-star ScoreProgressStarView, and an
 * optional text label looked up in scoreMap. setData stores the array, and show rebuilds every
 * row, recording each question's id, type and star view in mHolders. A star change updates the
 * row's label, sets isEdited and sends two operation logs. getScoreAnswer reads mHolders back into
 * an answer array and refuses if any question is left unscored.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.widget.ScoreProgressStarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选品详情页打分样式
 */
public class TopicGoodScoreView extends LinearLayout {

    private Context mContext;

    @BindView(R.id.score_feilds_layout)
    LinearLayout mFeildsLayout;

    @BindView(R.id.score_stars_layout)
    LinearLayout mStarsLayout;

    @BindView(R.id.score_states_layout)
    LinearLayout mStatesLayout;

    private int mLineHeight;
    private int mLinePadding;

    /**
     * Holds the questions from setData; each object may carry "title", "score", "id" and "type".
     */
    private JSONArray mScoreData;

    /**
     * Holds one entry per rendered row, in data order; show rebuilds it and getScoreAnswer reads
     * it.
     */
    private List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    /**
     * Maps a score bucket, as a string key, to a label, and the label column is hidden when this
     * is null. It must be set before setData, because labels are read only while rows are built
     * and when stars change.
     */
    public JSONObject scoreMap;

    /**
     * show copies canEdit and isShowText into each star view as it builds it, so later changes
     * affect only rows built afterwards.
     */
    private boolean canEdit = true;
    private boolean isShowText = false;
    public String sid;
    public boolean isEdited = false;
    public String tid;


    public static final String SCORE_MAP_KEY = "topic_score_map_key";

    public TopicGoodScoreView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TopicGoodScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TopicGoodScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mLineHeight = DisplayUtil.dip2px(mContext, 29);
        mLinePadding = DisplayUtil.dip2px(mContext, 5);
        // This runs at inflate time, before setData, so the empty-data check in show normally
        // returns right away.
        show();
    }

    public void setData(JSONArray data){
        // Null or empty input is ignored, and the rows already shown stay.
        if(data == null || data.length() <= 0){
            return;
        }
        this.mScoreData = data;
        show();
    }

    private void show(){
        if(mScoreData == null || mScoreData.length() <= 0){
            return;
        }
        // Clearing the holders and all three columns first keeps repeated calls from stacking
        // duplicate rows.
        mHolders.clear();
        mFeildsLayout.removeAllViews();
        mStarsLayout.removeAllViews();
        mStatesLayout.removeAllViews();
        if(scoreMap == null){
            mStatesLayout.setVisibility(View.GONE);
        }else {
            mStatesLayout.setVisibility(View.VISIBLE);
        }
        for (int i=0; i<mScoreData.length(); i++) {
            JSONObject object = mScoreData.optJSONObject(i);
            if(object != null){
                String fieldText = object.optString("title");
                // The title, stars and label of a row share one line height, which keeps the three
                // columns aligned.
                final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, mLineHeight);
                TextView feildstv = new TextView(mContext);
                feildstv.setGravity(Gravity.CENTER_VERTICAL);
                // Titles longer than six characters are cut to six plus "...", so "ABCDEFGH"
                // becomes "ABCDEF...".
                if(!TextUtils.isEmpty(fieldText) && fieldText.length() > 6){
                    fieldText = fieldText.substring(0, 6)+"...";
                }
                feildstv.setText(fieldText);
                mFeildsLayout.addView(feildstv, layoutParams);

                ScoreProgressStarView starView = new ScoreProgressStarView(mContext);
                starView.setGravity(Gravity.CENTER_VERTICAL);
                starView.setMaxProgress(10f);
                starView.setItemPadding(mLinePadding);
                starView.setItemWidth(mLineHeight-mLinePadding*2);
                starView.setItemCount(5);
                starView.setCanEdit(canEdit);
                starView.setShowText(isShowText);
                starView.initView();
                mStarsLayout.addView(starView, layoutParams);
                // optDouble returns NaN when "score" is missing, and the label key then comes out
                // as (int)(NaN/2) = 0.
                double progress = object.optDouble("score");
                starView.setCurrentProgress((float) progress);

                final TextView stateView = new TextView(mContext);
                stateView.setGravity(Gravity.CENTER_VERTICAL);
                stateView.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
                if (scoreMap != null) {
                    // The label key is the score halved and truncated, so 7.0 gives "3" and 10.0
                    // gives "5"; a missing key shows an empty string.
                    stateView.setText(scoreMap.optString(""+((int) (progress/2))));
                }
                mStatesLayout.addView(stateView, layoutParams);


                starView.setOnScoreSelectedChanged(new ScoreProgressStarView.OnScoreSelectedChanged() {
                    @Override
                    public void onChanged(float progress) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("action", "reqQuestionGradeClicked");
                            AppLogStat.sendTopicOperationLog(mContext, params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isEdited = true;
                        if(scoreMap != null){
                            stateView.setText(scoreMap.optString(""+((int) (progress/2))));
                        }
                        try {
                            JSONObject params = new JSONObject();
                            params.put("tid", tid);
                            params.put("sid", sid);
                            AppLogStat.saveOperationLogData(getContext(), "topic_reqQuestionGradeClicked", params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                ViewHolder holder = new ViewHolder();
                holder.id = object.optInt("id");
                holder.type = object.optInt("type");
                holder.starsView = starView;
                holder.titleView = feildstv;
                mHolders.add(holder);

            }
        }

    }

    /**
     * Builds one object per holder, with question_id, question_type, and the star progress
     * truncated to an int as content. The first row whose content is 0 or less shows a toast
     * naming its title and returns null, so a progress of 0.5 counts as unscored. A JSON error
     * also returns null.
     */
    public JSONArray getScoreAnswer(){
        if(mHolders == null){
            return null;
        }
        try{
            JSONArray array = new JSONArray();
            for (ViewHolder holder : mHolders){
                JSONObject object = new JSONObject();
                object.put("question_id", holder.id);
                object.put("question_type", holder.type);
                int content = (int) holder.starsView.getCurrentProgress();
                if(content <= 0){
                    Toast.makeText(mContext, "请对 ["+holder.titleView.getText()+"]进行打分", Toast.LENGTH_SHORT).show();
                    return null;
                }
                object.put("content", content);
                array.put(object);
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    class ViewHolder{
        int id;
        int type;
        TextView titleView;
        ScoreProgressStarView starsView;
    }



}
