/*
 * Two-tab bar for the article and gift tabs. onFinishInflate binds the views and selects tab 0. A
 * tap maps the tapped layout to position 0 or 1, notifies the outside listener, then restyles the
 * bar. setSelectedItem can also be called directly; it clears both tabs before marking one with
 * selected state, fake-bold text and a visible underline.
 */
package com.garvenor.android.search.widget;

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

public class NewSearchTabbarView extends LinearLayout {

    @BindView(R.id.search_home_tab_article_layout)
    View mArticleLayout; //逛文章
    @BindView(R.id.search_home_tab_article_tv)
    TextView mArticleTv;
    @BindView(R.id.community_home_tab_article_line)
    View mArticleLine;
    @BindView(R.id.search_home_tab_gift_layout)
    View mGiftLayout; //逛礼物
    @BindView(R.id.search_home_tab_gift_tv)
    TextView mGiftTv;
    @BindView(R.id.search_home_tab_gift_line)
    View mGiftLine;

    private AdapterView.OnItemClickListener onItemClickListener;

    public NewSearchTabbarView(Context context) {
        super(context);
    }

    public NewSearchTabbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSearchTabbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before initView, because setSelectedItem touches the bound text and
        // line views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setSelectedItem(0);
    }

    /**
     * Positions other than 0 and 1 leave both tabs cleared, with no tab highlighted.
     */
    public void setSelectedItem(int position) {
        resetBar();
        switch (position) {
            case 0:
                mArticleTv.setSelected(true);
                mArticleTv.getPaint().setFakeBoldText(true);
                mArticleLine.setVisibility(VISIBLE);
                break;
            case 1:
                mGiftTv.setSelected(true);
                mGiftTv.getPaint().setFakeBoldText(true);
                mGiftLine.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetBar() {
        mArticleTv.setSelected(false);
        mGiftTv.setSelected(false);

        mArticleLine.setVisibility(View.GONE);
        mGiftLine.setVisibility(View.GONE);

        mArticleTv.getPaint().setFakeBoldText(false);
        mGiftTv.getPaint().setFakeBoldText(false);
    }

    @OnClick({R.id.search_home_tab_article_layout, R.id.search_home_tab_gift_layout})
    void onTabItemClick(View v) {
        // The default is 0, so an unmatched id is treated as the article tab.
        int position = 0;
        switch (v.getId()) {
            case R.id.search_home_tab_article_layout:
                position = 0;
                break;
            case R.id.search_home_tab_gift_layout:
                position = 1;
                break;
        }

        if (onItemClickListener != null) {
            // The listener gets a null AdapterView and id 0, so only the position and view carry
            // meaning. It runs before the bar restyles itself.
            onItemClickListener.onItemClick(null, v, position, 0);
        }

        // This runs even when no listener is set, so a tap always changes the highlighted tab.
        setSelectedItem(position);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
