/*
 * Hosts a two-page community screen: a tab bar over a ViewPager whose pages are child tab
 * fragments. onViewCreated calls initFragment, which builds the page list, the adapter and the
 * page listener. Tab clicks and swipes both update mCurrentFragment, which receives goTop,
 * onPageStart and activity results. The "sub_tab" argument picks the starting page. onPageStart
 * reads it, caps it at the last page, and either switches at once or leaves it in mDefaultIndex
 * for initFragment.
 */
package com.garvenor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.community.fragment.DiaoEvaluationFragment;
import com.garvenor.android.community.fragment.TopicEvaluationFragment;
import com.garvenor.android.community.widget.CommunityHomeTabbarView;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.util.AppLogStat;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseTabFragment {
    /**
     * Page to show first. It comes from "sub_tab" and is capped to the page list before use.
     */
    private int mDefaultIndex = 0;
    @BindView(R.id.community_home_bar_view) CommunityHomeTabbarView mTabBarView;
    @BindView(R.id.community_home_tab_layout) View mTabLayout;
    @BindView (R.id.community_home_content_vp)
    ViewPager mContentVp;

    /**
     * The page that goTop, onPageStart and onActivityResult are passed to. It stays null until
     * initFragment runs.
     */
    private BaseTabFragment mCurrentFragment;
    private PagerAdapter  mPagerAdapter;
    private List<BaseTabFragment> mFragments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTabBarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setCurrentItem does not fire onPageSelected when the position is already
                // current, so the current page is also set here.
                mContentVp.setCurrentItem(position);
                mCurrentFragment = mFragments.get(position);
            }
        });

        initFragment();
    }



    @Override
    public void onPageStart() {
        super.onPageStart();
        // Logs a page view each time this tab starts.
        AppLogStat.saveOperationLogData(getActivity(), "topic_channel_pv", null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String subtab = bundle.getString("sub_tab");
            if (!TextUtils.isEmpty(subtab)) {
                // Example: "sub_tab" of "5" with two pages is capped to 1, the second page. If
                // mFragments is still null, only mDefaultIndex is stored, and initFragment applies
                // it later.
                mDefaultIndex = Integer.parseInt(subtab);
                if (mFragments != null) {
                    if (mDefaultIndex > mFragments.size() - 1) {
                        mDefaultIndex = mFragments.size() - 1;
                    }
                    mCurrentFragment = mFragments.get(mDefaultIndex);
                    mContentVp.setCurrentItem(mDefaultIndex);
                }
            }
        }
        // Called after any switch, so the page picked by the argument is the one started.
        if (mCurrentFragment != null) {
            mCurrentFragment.onPageStart();
        }
    }

    private void initFragment() {
        // A non-empty list means the view is being rebuilt while this fragment kept its pages. The
        // same page objects get empty arguments, pages still attached reload their data, and a new
        // adapter goes on the newly bound ViewPager.
        if (mFragments != null && mFragments.size() > 0 ) {
            for (BaseTabFragment fragment : mFragments) {
                if (fragment != null) {
                    fragment.setArguments(new Bundle());
                }

                if (fragment!= null && fragment.isAdded()) {
                    fragment.reloadData();
                }
            }

            if (mDefaultIndex > mFragments.size() - 1) {
                mDefaultIndex = mFragments.size() - 1;
            }
            mCurrentFragment = mFragments.get(mDefaultIndex);

            mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mContentVp.setAdapter(mPagerAdapter);
            mContentVp.addOnPageChangeListener(pageChangeListener);

            mContentVp.setCurrentItem(mDefaultIndex);

            // Returning here skips rebuilding the fragment list.
            return;
        }

        // Tab bar positions map to pages by index, so this order fixes them: position 0 and
        // position 1.
        mFragments = new ArrayList<>();

        DiaoEvaluationFragment diaoEvaluationFragment = DiaoEvaluationFragment.getInstance(new Bundle());
        mFragments.add(diaoEvaluationFragment);

        TopicEvaluationFragment topicEvaluationFragment = TopicEvaluationFragment.getInstance(new Bundle());
        mFragments.add(topicEvaluationFragment);

        mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mContentVp.setAdapter(mPagerAdapter);
        mContentVp.addOnPageChangeListener(pageChangeListener);

        // With two pages, any mDefaultIndex above 1 becomes 1.
        if (mDefaultIndex > mFragments.size() - 1) {
            mDefaultIndex = mFragments.size() - 1;
        }
        mCurrentFragment = mFragments.get(mDefaultIndex);

        mContentVp.setCurrentItem(mDefaultIndex);

    }


    /**
     * Keeps the tab bar and mCurrentFragment in step with swipes. It is a field, so it exists
     * before initFragment registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentFragment = mFragments.get(position);
            mTabBarView.setSelectedItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void goTop() {
        // Only the visible page scrolls to its top.
        if (mCurrentFragment != null) {
            mCurrentFragment.goTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public static CommunityFragment newInstance(Bundle bundle) {
        CommunityFragment communityFragment = new CommunityFragment();
        // With a null bundle no arguments are set, so onPageStart skips the "sub_tab" step and the
        // first page shows.
        if(bundle != null) {
            communityFragment.setArguments(bundle);
        }
        return communityFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on only to the current page.
        if(mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
