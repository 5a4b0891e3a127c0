/*
 * Shows a two-page goods screen: a ViewPager with a GoodsFragment on page 0 and a TopGoodsFragment
 * on page 1, plus two text tabs whose selected state and underline follow the current page.
 * onCreateView inflates and binds the layout, and initView builds the pages once the view exists.
 * The static topGoodList is shared by all instances; while it is empty, loadTopGoods fills it from
 * the network or from ValueStorage, and refreshFragment then asks both pages to reload. The
 * isClick and isItemClick flags are set just before a switch to page 1, so that onPageSelected can
 * record in the stats event where the switch came from.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.util.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ValueStorage;

import java.util.ArrayList;

public class GoodsMainFragment extends BaseTabFragment {
    /**
     * Page that DetailActivity opens when the classify button is tapped.
     */
    private static final String EXTRA_CATOGERY_URL = "http://c.app.example/view/cat_all.html";

    @InjectView(R.id.goods_list_viewpager)// 内容ViewPager
    ViewPager goodsListViewPage;
    @InjectView(R.id.new_goods_tab)// 最新商品tab
    TextView newGoodsTab;
    @InjectView(R.id.new_goods_tab_line)// 最新商品tab线
    TextView newGoodsTabLine;
    @InjectView(R.id.top_goods_tab)// 推荐商品tab
    TextView topGoodsTab;
    @InjectView(R.id.top_goods_tab_line)// 推荐商品tab线
    TextView topGoodsTabLine;
    private ArrayList<BaseTabFragment> fragmentList;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Set by the recommended tab and by the goods page's tip click, read in onPageSelected, and
     * cleared after every page selection.
     */
    private boolean isClick = false;
    private boolean isItemClick = false;

    /**
     * Shared by every instance of this fragment; an empty value makes initView start loadTopGoods.
     */
    public static String topGoodList = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_main, container,
                false);
        // The fields are bound here, before onViewCreated runs initView, which needs all of them
        // to be non-null.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @OnClick(R.id.new_goods_tab)
    void onNewGoodsClick() {
        goodsListViewPage.setCurrentItem(0);

    }

    @OnClick(R.id.top_goods_tab)
    void onTopGoodsClick() {
        isClick = true;
        goodsListViewPage.setCurrentItem(1);
    }

    @OnClick(R.id.topbar)
    void onTopbarClick() {
        // The current pager index picks the page, so the list order built in initView must match
        // the page order.
        BaseTabFragment fragment = fragmentList.get(goodsListViewPage
                .getCurrentItem());
        // goTop runs only while the page is attached to an activity, so a page the pager has not
        // created yet is skipped.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.goTop();
        }
    }

    @OnClick(R.id.personal_btn)
    void onPersonalBtnClick() {
        Stat.onEvent(getActivity(), "user", "from good");
        IOCFragmentActivity.showFragment(getActivity(), PersonalFragment.class,
                null);
    }

    @OnClick(R.id.classify_btn)
    void onClassifyBtnClick() {
        Stat.onEvent(getActivity(), "types", "from good");
        DetailActivity.show(getActivity(), EXTRA_CATOGERY_URL);
    }

    @Override
    public void loadData() {
        L.d("*******************加载了********************");
        if (pagerAdapter != null) {
            // FragmentPagerAdapter's default getItemPosition reports every page as unchanged, so
            // this refreshes the pager without rebuilding the page fragments.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        L.d("*******************重新加载了********************");
        fragmentList = new ArrayList<BaseTabFragment>();
        GoodsFragment goodsFragment = GoodsFragment
                .newInstance(getArguments());
        // A tap on the goods page's tip jumps to the recommended page and marks the switch as an
        // item click for onPageSelected.
        goodsFragment.setOnGoodTipClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isItemClick = true;
                goodsListViewPage.setCurrentItem(1);
            }
        });
        fragmentList.add(goodsFragment);
        fragmentList.add(TopGoodsFragment.newInstance(getArguments()));
        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
                fragmentList);
        goodsListViewPage.setAdapter(pagerAdapter);
        goodsListViewPage.setOnPageChangeListener(pageChangeListener);
        goodsListViewPage.setCurrentItem(0);
        // The pager already starts at page 0, so setCurrentItem(0) fires no onPageSelected and the
        // tabs are set directly here.
        setTabItemStatus(0);

        if (TextUtils.isEmpty(topGoodList)) {
            loadTopGoods();
        }
    }

    /**
     * 设置tab状态
     */
    private void setTabItemStatus(int position) {
        // Any position other than 0 counts as the recommended page; for example, 1 selects
        // topGoodsTab and shows its line.
        if (position == 0) {
            newGoodsTab.setSelected(true);
            newGoodsTabLine.setVisibility(View.VISIBLE);
            topGoodsTab.setSelected(false);
            topGoodsTabLine.setVisibility(View.INVISIBLE);
        } else {
            newGoodsTab.setSelected(false);
            newGoodsTabLine.setVisibility(View.INVISIBLE);
            topGoodsTab.setSelected(true);
            topGoodsTabLine.setVisibility(View.VISIBLE);

        }
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseTabFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                ArrayList<BaseTabFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView; the pager calls this only for pages it has
            // not already added.
            return list.get(position);
        }

    }

    public static GoodsMainFragment newInstance(Bundle bundle) {
        GoodsMainFragment f = new GoodsMainFragment();
        // With a null bundle no arguments are set, so getArguments returns null and initView
        // passes null on to both pages.
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            setTabItemStatus(index);
            // Only switches to page 1 are logged. The label is "from tab click!" when isClick is
            // set, otherwise "from item click!" when isItemClick is set, and otherwise "from view
            // flip!" for a swipe.
            if (index == 1) {
                if (isClick) {
                    Stat.onEvent(getActivity(), "recommend",
                            "from tab click!");
                } else {
                    if (isItemClick) {
                        Stat.onEvent(getActivity(), "recommend",
                                "from item click!");
                    } else {
                        Stat.onEvent(getActivity(), "recommend",
                                "from view flip!");
                    }
                }

            }
            // Clearing both flags after every selection stops a later swipe from being counted as
            // an earlier click.
            isClick = false;
            isItemClick = false;
        }
    };

    /**
     * 加载推荐商品
     */
    public void loadTopGoods() {
        L.d("loadData");
        // When online, the fetch callback refreshes the pages on success and does nothing on
        // failure.
        if (NetUtil.isNetworkAvailable(getActivity())) {
            HttpManager.getTopGoods(getActivity(), new ILoadTopGoods() {

                @Override
                public void onLoaded() {
                    refreshFragment();
                }

                @Override
                public void onFaild() {
                }
            });
        } else {
            // When offline, the cached string is read into topGoodList, and the pages refresh only
            // when it is non-empty.
            topGoodList = ValueStorage.getString("top_goodthing_list_str");
            if (!TextUtils.isEmpty(topGoodList)) {
                refreshFragment();
            }
        }
    }

    public interface ILoadTopGoods {
        public void onLoaded();

        public void onFaild();
    }

    /**
     * 刷新推荐页面
     */
    private void refreshFragment() {
        L.d("************refreshFragment ************");
        // Each page reloads only while it is attached to an activity, so pages the pager has not
        // created yet are skipped.
        if (fragmentList != null && fragmentList.size() > 0) {
            BaseTabFragment newGoodsFragment = fragmentList.get(0);
            if (newGoodsFragment.isAdded()
                    && newGoodsFragment.getActivity() != null) {
                newGoodsFragment.loadData();
            }
            BaseTabFragment topGoodsFragment = fragmentList.get(1);
            if (topGoodsFragment.isAdded()
                    && topGoodsFragment.getActivity() != null) {
                topGoodsFragment.loadData();
            }

        }
    }

}
