/*
 * Shows a titled screen with a tab bar over a ViewPager of goods-list pages, all built from
 * fragment arguments. initView reads the title, the start index and a JSON array of tabs, fills
 * the tab bar, and hands the array to initFragment, which makes one MallGoodsListItemFragment per
 * tab and attaches the pages to the pager. Tab clicks move the pager and page changes move the tab
 * selection, which keeps the two in step; mCurrentIndex only sets the starting position.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.garvenor.android.mall.widget.MallGoodsListTabar;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsListFragment extends BaseFragment {

    @BindView(R.id.mall_goods_list_vp)
    ViewPager mGoodsListVp;
    @BindView(R.id.mall_goods_list_tabar)
    MallGoodsListTabar mTabarView;
    @BindView(R.id.title_tv)
    TextView mTitleView;

    //标题下表
    private int mCurrentIndex = 0;

    private MallFragmentPagerAdapter mPagerAdapter;
    /**
     * Held on the fragment instance rather than on the view, so it outlives a rebuilt view and
     * initFragment can reuse it.
     */
    private List<MallGoodsListItemFragment> mFragmentList = new ArrayList<>();

    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
      getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        Bundle bundle = getArguments();

        String title = bundle.getString("title");
        mTitleView.setText(title);

        // Index of the tab to open first, 0 when the "index" argument is absent; both the tab bar
        // and the pager start on it.
        mCurrentIndex = bundle.getInt("index", 0);

        String json = bundle.getString("tab_list");

        // With no "tab_list" argument the method stops here, so no open-source log is saved and no
        // tab click listener is set.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray tabList = new JSONArray(json);
            mTabarView.setData(tabList);
            mTabarView.setSelectItem(mCurrentIndex);
            initFragment(tabList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //打开方式 -- log
        String from = bundle.getString("from");
        AppLogStat.saveOperationLogData(getActivity(), from, null);

        mTabarView.setOnTabItemClickListener(new MallGoodsListTabar.OnTabItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, int left, int width) {
                mGoodsListVp.setCurrentItem(pos);
            }
        });
    }

    private void initFragment(JSONArray tabList) {
        // An empty array hides both the tab bar and the pager, leaving only the title bar.
        if (tabList == null || tabList.length() <= 0) {
            mTabarView.setVisibility(View.GONE);
            mGoodsListVp.setVisibility(View.GONE);

            return;
        }

        mTabarView.setVisibility(View.VISIBLE);
        mGoodsListVp.setVisibility(View.VISIBLE);

        // Pages are only built while the count differs from the tab count, so a second call with
        // the same number of tabs, from a recreated view, hands the existing pages to the new pager.
        if (tabList.length() != mFragmentList.size()) {
            MallGoodsListItemFragment fragment;

            JSONObject item;
            String tabId;
            String parentId;
            Bundle bundle;
            for (int i = 0; i < tabList.length(); i++) {
                // The tab's "id" becomes "tab_id" and its "parentid" becomes "parent_id" in the
                // page's arguments; optString gives "" for a missing key.
                item = tabList.optJSONObject(i);
                tabId = item.optString("id");
                bundle = new Bundle();
                bundle.putString("tab_id", tabId);
                parentId = item.optString("parentid");
                bundle.putString("parent_id", parentId);
                fragment = MallGoodsListItemFragment.newInstance(bundle);
                mFragmentList.add(fragment);
            }
        }

        // A new adapter is made on each call and fed the shared page list; the child fragment
        // manager makes the pages children of this fragment.
        mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mGoodsListVp.setAdapter(mPagerAdapter);
        mGoodsListVp.setOnPageChangeListener(pageChangeListener);
        // ViewPager clamps an index past the last page to the last page.
        mGoodsListVp.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag limits this to the first time the window gains focus, so later focus changes
        // leave the tab bar's scroll where the user left it.
        if (hasFocus && isFirstLoad) {
            mTabarView.scrollToSelected(mCurrentIndex);
            isFirstLoad = false;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab selection on the page the user swiped to; the other direction is the
            // tab click listener in initView.
            mTabarView.setSelectItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
