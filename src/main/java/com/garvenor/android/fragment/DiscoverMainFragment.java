/*
 * Hosts the discover page in a ViewPager and keeps its category data current. initView builds a
 * one-page list holding a DiscoverFragment created with this fragment's arguments, attaches the
 * pager, then runs loadCategory through loadData. A cached category is shown at once, and its
 * discover version is sent with the server request. A usable reply is then persisted and shown
 * again. Showing means refreshFragment asking the first page to reload. currentFragment follows
 * the selected page so goTop reaches it, and the pager adapter keeps both the list and
 * currentFragment pointing at the live page instances.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverMainFragment extends BaseTabFragment {

    @BindView(R.id.discover_viewpager)
    ViewPager discoverViewpager;

    @BindView(R.id.discover_scene_line)
    View sceneLine;

    @BindView(R.id.discover_category_line)
    View categoryLine;

    private DiscoverCategory category;

    /**
     * Pages in pager order; the pager adapter replaces entries with the instances the fragment
     * manager returns.
     */
    private ArrayList<BaseTabFragment> fragmentList;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Page that goTop is forwarded to; set to page 0 in initView and updated on page selection and
     * on page instantiation.
     */
    private BaseTabFragment currentFragment;

    public static String topGoodList = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_main, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View view) {
        // Leaves through the host activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setTabStatus(boolean isScene) {
        // The scene line marks page 0 and the category line any other page; exactly one of the two
        // is visible.
        if (isScene) {
            sceneLine.setVisibility(View.VISIBLE);
            categoryLine.setVisibility(View.GONE);
        } else {
            sceneLine.setVisibility(View.GONE);
            categoryLine.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        fragmentList = new ArrayList<>();
        // 生成DiscoverFragment的列表
        fragmentList.add(DiscoverFragment.newInstance(getArguments()));
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        discoverViewpager.setAdapter(pagerAdapter);
        discoverViewpager.setOnPageChangeListener(pageChangeListener);
        discoverViewpager.setCurrentItem(0);
        // Taken from the list before the pager has made any page; instantiateItem swaps it if the
        // manager returns a different instance.
        currentFragment = fragmentList.get(0);

        loadData();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void loadData() {
        loadCategory();
    }

    // 交给当前Fragment处理goTop()
    @Override
    public void goTop() {
        if (currentFragment != null) {
            currentFragment.goTop();
        }
    }

    private void loadCategory() {

        category = DiscoverCategory.loadCategory();

        // -1 is sent when nothing is cached; otherwise the cached discover version goes with the
        // request.
        int versionCode = -1;

        if(category != null) {
            versionCode = category.getDiscover_version();

            // Cached data is shown before the request, so the page has content while the network
            // call is pending.
            refreshFragment();
        }

        HttpManager.getDiscoverCategory(getActivity(), versionCode, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                parserCategory(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure only the response text is logged; whatever was shown from cache stays
                // in place.
                L.d(s);
            }
        });
    }

    // 解析网络返回json
    private void parserCategory(String str) {
        try {
            JSONObject object = new JSONObject(str);
            JSONObject res = object.optJSONObject("res");
            // A reply is used only when res is an object with at least one key. For example
            // {"res":{}}, or a reply without res, leaves the current category and the stored copy
            // untouched.
            if(res !=  null && res.names() != null && res.names().length() > 0) {
                category = DiscoverCategory.loadCategory(res.toString());
                if(category != null && category.getTags() != null) {
                    // Stored only after the parsed category has tags, so a reply without tags
                    // never replaces the stored one.
                    Persist.setDiscoverCategory(res.toString());
                    refreshFragment();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static DiscoverMainFragment newInstance(Bundle params) {
        DiscoverMainFragment fragment = new DiscoverMainFragment();
        if (params != null) {
            fragment.setArguments(params);
        }
        return fragment;
    }

    private void refreshFragment() {
        L.d("************refreshFragment ************");

        // 刷新DiscoverFragment
        if(fragmentList != null && fragmentList.size() > 0){
            BaseTabFragment fragment = fragmentList.get(0);
            // A page that is not added or has no activity is skipped; a DiscoverFragment still
            // loads on its own once its view is created.
            if(fragment.isAdded() && fragment.getActivity() != null){
                fragment.reloadData();
            }
        }
    }

    @OnClick({R.id.scene_tab_layout, R.id.category_tab_layout})
    public void onTabItemClick(View view) {
        // With fewer than two pages the tabs do nothing, and initView builds exactly one page, so
        // a tap returns here.
        if(fragmentList == null || fragmentList.size() <= 1){
            return;
        }
        if (view.getId() == R.id.scene_tab_layout) {
            // 切换 tab
            discoverViewpager.setCurrentItem(0);
        } else {
            discoverViewpager.setCurrentItem(1);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setTabStatus(position == 0);
            // The position matches the adapter's positions because both read fragmentList.
            currentFragment = fragmentList.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseTabFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseTabFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a restored page instead of the one in the list.
            Object item = super.instantiateItem(container, position);
            // The check runs before the list entry is replaced, so currentFragment moves to the
            // live instance of the page it pointed at.
            if (list.get(position) == currentFragment) {
                currentFragment = (BaseTabFragment) item;
            }
            // Later lookups such as refreshFragment and onPageSelected then reach the instance the
            // manager is actually showing.
            list.set(position, (BaseTabFragment) item);
            return item;
        }
    }

}
