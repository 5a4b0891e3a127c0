/*
 * Shows the discover categories in an expandable list and records stat events for tag taps and for
 * drawers opening and closing. After the view is bound, initView installs an adapter with no data
 * and wires the tag callback and the expand/collapse listener. reloadData then reads
 * DiscoverCategory.loadCategory and hands its tags to the adapter. The tag callback and the header
 * click handler share the isClicking flag, so a tap on either blocks both for 1500 ms. They also
 * share the params map, which each event clears before filling.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.DiscoverAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.DiscoverCategoryTopView;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类模块
 */
public class DiscoverFragment extends BaseTabFragment {

    /**
     * Bound by ButterKnife in onCreateView and null before that, which is why goTop checks it.
     */
    @BindView(R.id.discover_list_view)
    ActionSlideExpandableListView listView;

    private DiscoverAdapter adapter;

    /**
     * Last category read by loadCategory; the expand and collapse handlers index into its tag
     * layout list.
     */
    private DiscoverCategory category;

    /**
     * Set by a tag or header tap and cleared by a delayed task 1500 ms later; any tap while it is
     * set returns at once.
     */
    private boolean isClicking = false;

    private DiscoverCategoryTopView headerView;

    /**
     * Reused for every stat event; each handler clears it first so no key from an earlier event is
     * sent again.
     */
    Map<String, String> params = new HashMap<>();


    // container是fragment所在的Activity的布局总容器
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void goTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    private void initView() {

        // Starts with no category; showCategory supplies the tags once they are loaded.
        adapter = new DiscoverAdapter(getActivity(), null);
        listView.setAdapter(adapter);

        adapter.setCategoryOperator(new DiscoverAdapter.CategoryOperator() {

            @Override
            public void onCategoryClick(String tagName) {
                if (isClicking) {
                    return;
                }
                // The flag is set before the reset is posted, so taps at 0 ms and 900 ms open one
                // page, and a further tap at 1600 ms opens another.
                isClicking = true;
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicking = false;
                    }
                }, 1500);
                // The stat is recorded before the config check, so it is logged even when no page
                // opens.
                params.clear();
                params.put("action", "TAG:" + tagName);
                Stat.onEvent(getActivity(), "v2_discover", params);

                AppConfig appConfig = AppConfig.getInstance(getActivity());
                // A page opens only when the config exists and isInit is set; otherwise the tap
                // ends after the stat.
                if (appConfig != null) {
                    if(appConfig.isInit){
                        // The tag name is appended unchanged to the configured prefix, e.g. prefix
                        // P and tag T give PT.
                        String url = appConfig.url_prefix.tag_url_prefix + tagName;
                        JSONObject obj = new JSONObject();
                        try {
                            // The detail page receives the JSON string {"from_type":"discover"}.
                            obj.put("from_type", "discover");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DetailActivity.show(getActivity(), url, obj.toString());
                    }
                }
            }

            @Override
            public void onLoaded(DiscoverCategory discoverCategory) {

            }
        });

        // 监听 每个item分类的展开和收缩操作
        listView.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View view, int position) {
                // The list position is used directly as an index into the tag layout list, so the
                // adapter's rows must follow that list's order. The event carries the L1 value of
                // that entry after "TAGDrawerOpen:".
                DiscoverCategory.Layout layout = category.getTags().getLayout().get(position);
                params.clear();
                params.put("action", "TAGDrawerOpen:" + layout.getL1());
                Stat.onEvent(getActivity(), "v2_discover", params);
            }

            @Override
            public void onCollapse(View view, int position) {
                DiscoverCategory.Layout layout = category.getTags().getLayout().get(position);
                params.clear();
                params.put("action", "TAGDrawerClose:" + layout.getL1());
                Stat.onEvent(getActivity(), "v2_discover", params);
            }
        });

        // 加载
        reloadData();
    }

    // 分类顶部list
    private void addHeaderView() {
        // Adds the header only when the list has none, so repeated calls still leave a single
        // header.
        if (listView.getHeaderViewsCount() <= 0) {
            headerView = (DiscoverCategoryTopView) LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_header, null);
            listView.addHeaderView(headerView);
            headerView.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicking = false;
                        }
                    }, 1500);

                    // The clicked item's tag must hold a DiscoverCategory.Activity; its action
                    // picks where the tap leads.
                    DiscoverCategory.Activity activity = (DiscoverCategory.Activity) v.getTag();
                    // The action "search" opens NewSearchFragment with the target as keyword and
                    // discoverQueries as search type; any other action, including null, opens the
                    // target as a detail URL.
                    if ("search".equals(activity.getAction())) {
                        Bundle params = new Bundle();
                        params.putString("search_keyword", activity.getTarget());
                        params.putString("search_type", "discoverQueries");
                        IOCFragmentActivity.showFragment(getActivity(), NewSearchFragment.class, params);
                    } else {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("from_type", "discover");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DetailActivity.show(getActivity(), activity.getTarget(), obj.toString());
                    }
                }
            });
        }
    }

    private void showCategory() {
        adapter.setCategory(category.getTags());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    private void loadCategory(){
        category = DiscoverCategory.loadCategory();
        // Nothing changes when no category is found or it has no tags, so the list keeps its
        // earlier contents.
        if(category != null && category.getTags() != null) {
            showView();
        }

    }

    private void showView() {
        showCategory();
    }

    @Override
    public void reloadData() {
        loadCategory();
    }

    /**
     * Arguments are set only for a non-null bundle.
     */
    public static DiscoverFragment newInstance(Bundle params) {
        DiscoverFragment fragment = new DiscoverFragment();
        if (params != null) {
            fragment.setArguments(params);
        }
        return fragment;
    }

}
