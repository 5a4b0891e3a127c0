/*
 * Shows the user's coupons as three tabs over a ViewPager, with one MallBenefitItemFragment page
 * per tab. Each page gets an "o_status" argument equal to its tab index. ButterKnife binds the
 * views in onCreateView, and onViewCreated then builds the pages and wires the paging. Tapping a
 * tab moves the pager, and each page change moves the selected state back onto the tabs, so the
 * tab array order and the page order must match.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons in three tabs: unused (o_status 0), used (1) and expired (2).
 */
public class MallBenefitFragment extends BaseFragment {
    @BindView(R.id.benefit_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.benefit_tab_unused_tv)
    TextView mUnusedTv;
    @BindView(R.id.benefit_tab_used_tv)
    TextView mUsedTv;
    @BindView(R.id.benefit_tab_expired_tv)
    TextView mExpiredTv;

    private List<MallBenefitItemFragment> mFragmentList = new ArrayList<>();
    /**
     * The order of this array sets both the page index and each page's "o_status" value. It stays
     * null until initView runs, so onTabClick depends on onViewCreated having run first.
     */
    private TextView[] mTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_benefit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.benefit_tab_unused_tv, R.id.benefit_tab_used_tv, R.id.benefit_tab_expired_tv})
    void onTabClick(View view) {
        // Finds the tapped tab by reference; for example, tapping mExpiredTv matches i = 2 and
        // shows the third page.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    private void initView() {
        mTabs = new TextView[]{mUnusedTv, mUsedTv, mExpiredTv};
        for (int i = 0; i < mTabs.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("o_status", i);
            mFragmentList.add(MallBenefitItemFragment.newInstance(bundle));
        }
        mViewPager.setAdapter(new MallFragmentPagerAdapter(getChildFragmentManager(), mFragmentList));
        // A limit equal to the tab count (3) keeps all three pages retained instead of destroyed
        // when they scroll off screen.
        mViewPager.setOffscreenPageLimit(mTabs.length);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener only reports later page changes, so the first tab is marked selected by
        // hand to match the pager's starting page 0.
        selectTab(0);
    }

    /**
     * Leaves exactly one tab selected, the one whose index equals position, and clears the rest;
     * for position 1 only mUsedTv is selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }
}
