/*
 * Two-tab bar whose state lives in the views themselves: the selected tab has its TextView
 * selected and its underline visible. setSelectedItem is the one place that changes this state,
 * and onFinishInflate selects tab 0. A tap on either tab layout reports to the optional
 * OnItemClickListener and then selects the tapped tab.
 */
package com.garvenor.android.community.widget;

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
 * 社区Home的Tab Bar
 */
public class CommunityHomeTabbarView extends LinearLayout {

    public CommunityHomeTabbarView(Context context) {
        super(context);
    }

    public CommunityHomeTabbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityHomeTabbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.community_home_tab_diao_eval_layout)
    View mDiaoLayout;
    @BindView(R.id.community_home_tab_diao_eval_tv)
    TextView mDiaoTv;
    @BindView(R.id.community_home_tab_diao_eval_line)
    View mDiaoLine;

    @BindView(R.id.community_home_tab_topic_eval_layout)
    View mTopicLayout;
    @BindView(R.id.community_home_tab_topic_eval_tv)
    TextView mTopicTv;
    @BindView(R.id.community_home_tab_topic_eval_line)
    View mTopicLine;

    private AdapterView.OnItemClickListener onItemClickListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setSelectedItem(0);
    }

    /**
     * Any tab other than 0 or 1 leaves both tabs reset, with nothing selected.
     */
    public void setSelectedItem(int tab) {
        resetBar();
        switch (tab) {
            case 0:
                mDiaoTv.setSelected(true);
                mDiaoTv.getPaint().setFakeBoldText(true);
                mDiaoLine.setVisibility(VISIBLE);
                break;
            case 1:
                mTopicTv.setSelected(true);
                mTopicTv.getPaint().setFakeBoldText(true);
                mTopicLine.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Both paints are set to fake bold here as well as in setSelectedItem, so text weight does not
     * tell the tabs apart; only the selected state and the underline do.
     */
    private void resetBar() {
        mDiaoTv.setSelected(false);
        mTopicTv.setSelected(false);
        mDiaoLine.setVisibility(GONE);
        mTopicLine.setVisibility(GONE);
        mDiaoTv.getPaint().setFakeBoldText(true);
        mTopicTv.getPaint().setFakeBoldText(true);
    }

    @OnClick({R.id.community_home_tab_diao_eval_layout, R.id.community_home_tab_topic_eval_layout})
    void onTabItemClick(View view) {
        int id = view.getId();
        // An id matching neither layout falls back to index 0.
        int index = 0;
        if (id == R.id.community_home_tab_diao_eval_layout) {
            index = 0;
        } else if (id == R.id.community_home_tab_topic_eval_layout) {
            index = 1;
        }
        // The listener is told before the bar updates, so it still sees the old selection. It gets
        // a null parent, the tab index as position and 0 as id.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, index, 0);
        }
        setSelectedItem(index);
    }


    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
