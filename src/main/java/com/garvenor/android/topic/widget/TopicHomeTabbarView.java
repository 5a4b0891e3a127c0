/*
 * Header bar with three tabs at positions 0, 1 and 2, each made of a clickable layout, a label and
 * an underline. A click maps the tapped layout to its position, reports that position to the
 * optional AdapterView.OnItemClickListener, and then marks the tab as selected. setSelectedItem
 * can also be called directly.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;

/**
 * 选品首页头部tabbar
 */
public class TopicHomeTabbarView extends LinearLayout {

    @BindView(R.id.topic_home_tab_top_layout)
    View mTopLayout;
    @BindView(R.id.topic_home_tab_top_tv)
    TextView mTopTv;
    @BindView(R.id.topic_home_tab_top_line)
    View mTopLine;

    @BindView(R.id.topic_home_tab_exp_layout)
    View mExpLayout;
    @BindView(R.id.topic_home_tab_exp_tv)
    TextView mExpTv;
    @BindView(R.id.topic_home_tab_exp_line)
    View mExpLine;

    @BindView(R.id.topic_home_tab_answer_layout)
    View mAnswerLayout;
    @BindView(R.id.topic_home_tab_answer_tv)
    TextView mAnswerTv;
    @BindView(R.id.topic_home_tab_answer_line)
    View mAnswerLine;

    /**
     * The listener is called with a null parent and an id of 0, so only the view and the position
     * carry meaning.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public TopicHomeTabbarView(Context context) {
        super(context);
    }

    public TopicHomeTabbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHomeTabbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Tab 0 is selected as soon as the views are bound.
        setSelectedItem(0);
    }

    /**
     * Clears every tab, then gives the tab at position its selected state, a bold label and a
     * visible underline. Any position other than 0, 1 or 2 leaves every tab unselected.
     */
    public void setSelectedItem(int position){
        resetBar();
        switch (position){
            case 0:
                mTopTv.setSelected(true);
                mTopTv.getPaint().setFakeBoldText(true);
                mTopLine.setVisibility(VISIBLE);
                break;
            case 1:
                mExpTv.setSelected(true);
                mExpTv.getPaint().setFakeBoldText(true);
                mExpLine.setVisibility(VISIBLE);
                break;
            case 2:
                mAnswerTv.setSelected(true);
                mAnswerTv.getPaint().setFakeBoldText(true);
                mAnswerLine.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Undoes all three selection effects on every tab, so no more than one tab can look selected
     * afterwards.
     */
    private void resetBar(){
        mTopTv.setSelected(false);
        mExpTv.setSelected(false);
        mAnswerTv.setSelected(false);
        mTopLine.setVisibility(GONE);
        mExpLine.setVisibility(GONE);
        mAnswerLine.setVisibility(GONE);

        mTopTv.getPaint().setFakeBoldText(false);
        mExpTv.getPaint().setFakeBoldText(false);
        mAnswerTv.getPaint().setFakeBoldText(false);
    }


    @OnClick({R.id.topic_home_tab_top_layout, R.id.topic_home_tab_exp_layout, R.id.topic_home_tab_answer_layout})
    void onTabItemClick(View v){
        // position starts at 0, so the top layout and any unmatched id both map to position 0.
        int position = 0;
        switch (v.getId()){
            case R.id.topic_home_tab_top_layout:
                break;
            case R.id.topic_home_tab_exp_layout:
                position = 1;

                break;
            case R.id.topic_home_tab_answer_layout:
                position = 2;

                break;
        }

        // The listener runs before the bar updates, so the previous tab still looks selected
        // during the callback.
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(null, v, position, 0);
        }
        setSelectedItem(position);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
