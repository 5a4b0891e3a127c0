/*
 * Shows a feed of purchase entries in one of two interchangeable pull-to-refresh views, a
 * slide-expandable list and a grid-style list, and remembers the chosen mode through Persist. Feed
 * and banner data are kept as JSON arrays, both in fields and in Persist. Each load first reads
 * the cached copy and then asks the server for anything newer than the stored feed version. A
 * successful reply replaces the cached feed and counts how many entries are new, and a short tip
 * reports that count once the request finishes. Switching modes maps the top visible position
 * between the grid's rows and the list's single entries through currentTopIndex.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.androiddevelop.cycleviewpager.lib.BannerInfo;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.adapter.WorthBuyingAdapter;
import com.garvenor.android.adapter.WorthBuyingGridAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 值得买 fragment
 */
public class WorthBuyingFragment extends BaseTabFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.worth_buying_list)//列表模式
    PullToRefreshSlideExpandableListView listView;
    @BindView(R.id.worth_buying_grid)//预览模式
    PullToRefreshListView gridListView;
    @BindView(R.id.worth_buy_grid_mode)//预览
    RadioButton gridModeRadio;
    @BindView(R.id.refresh_tips_tv)//刷新提示文字
    TextView refreshTipsTv;
    @BindView(R.id.empty_view)//网络异常
    View emptyView;
    @BindView(R.id.progressbar)//加载动画
    ImageView progressbar;
    @BindView(R.id.boutique_new_point)
    ImageView boutiqueNewPoint;

    WorthBuyingAdapter listAdapter;
    WorthBuyingGridAdapter gridAdapter;
    /**
     * Static, so every instance shares one flag; refreshRedHot sets it and loadData reads it to
     * show or hide the shop dot.
     */
    public static boolean isNewBoutique = false;
    EAdapter adapter;//两种模式数据源
    /**
     * Only ever assigned listView or gridListView, and every refresh, refresh completion and
     * selection goes through it, so it must point at the view that is visible.
     */
    PullToRefreshBase currentView;//两种模式当前视图
    /**
     * Guards the shop entry against repeated taps and is cleared 1500 ms after a tap.
     */
    private boolean isClicking = false;

    /**
     * Cached feed; each element is itself an array whose first value is used as the entry's key
     * when counting new entries.
     */
    private JSONArray localOrderDatas;
    private JSONArray localSlideDatas;

    /**
     * Advanced by showNextDatas and reset to 0 before each full reload.
     */
    private int nextFetchedIdx = 0;
    private boolean isViewCreated = false;
    private int newDataCount = 0;//本次请求获取到的新数据
    private boolean isPullRefresh = false;//判断刷新提示语
    private int currentTopIndex = 0;//预览头部的位置，发生切换时用于计算listview对应预览的索引

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worth_buying_old, container, false);
        // Binding has to come before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
        // From here on, onPageStart may trigger refreshes.
        isViewCreated = true;
        // Cached data is shown at once, before any network answer arrives.
        loadDataFromLocal();
        // The network refresh starts 200 ms later on the main thread's looper, with nextFetchedIdx
        // reset so the reload begins at the first entry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextFetchedIdx = 0;
                currentView.setRefreshing();
                loadData();
            }
        }, 200);
    }

    //fragment显示出来的时候才会回调，特别为了闪下拉
    @Override
    public void onPageStart() {
        super.onPageStart();
        //切换tab的时候，重试按钮不消失的问题
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }
        // Calls that arrive before onViewCreated has run do not refresh.
        if (isViewCreated) {
            currentView.setRefreshing();
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullRefresh = true;
                nextFetchedIdx = 0;
                loadData();
            }
        });
        gridListView.setOnLastItemVisibleListener(this);
        // A transparent selector, so a tapped row shows no highlight.
        gridListView.getRefreshableView().setSelector(new ColorDrawable(0));
        // The progress view's background must be an AnimationDrawable or this cast fails. The
        // image is cleared so that the looping background animation can be seen.
        AnimationDrawable _drawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        _drawable.setOneShot(false);
        _drawable.start();


        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        addFooterView();
        listAdapter = new WorthBuyingAdapter();
        listView.setAdapter(listAdapter);
        gridAdapter = new WorthBuyingGridAdapter();
        gridListView.setAdapter(gridAdapter);

        // Any stored value other than "grid", including none, restores list mode. Both adapters
        // are set in either case, so a later switch needs no rebinding.
        if ("grid".equals(Persist.getLastWorthBuyMode())) {
            currentView = gridListView;
            adapter = gridAdapter;
            gridModeRadio.setChecked(true);
            listView.setVisibility(View.GONE);
            gridListView.setVisibility(View.VISIBLE);
        } else {
            currentView = listView;
            adapter = listAdapter;
            listView.setVisibility(View.VISIBLE);
            gridListView.setVisibility(View.GONE);
        }

        //item展开收起回调
        listView.getRefreshableView().setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View itemView, int position) {
                // The line and the arrow are looked up in the item's parent row. While a row is
                // expanded, the arrow's tag holds the position minus one; after it collapses, the
                // tag holds -1.
                View root = (View) itemView.getParent();
                View line = root.findViewById(R.id.item_worth_line_v);
                View arrow = root.findViewById(R.id.item_worth_arrow_iv);
                arrow.setTag(position - 1);
                if (line != null) line.setVisibility(View.GONE);
                if (arrow != null) arrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCollapse(View itemView, int position) {
                View root = (View) itemView.getParent();
                View line = root.findViewById(R.id.item_worth_line_v);
                View arrow = root.findViewById(R.id.item_worth_arrow_iv);
                arrow.setTag(-1);
                if (line != null) line.setVisibility(View.VISIBLE);
                if (arrow != null) arrow.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void goTop() {
        if (currentView == null || currentView.getRefreshableView() == null)
            return;
        AbsListView lv = (AbsListView) currentView.getRefreshableView();
        // From beyond row 30 the list first jumps to row 15, so the smooth scroll to the top
        // covers only 15 rows.
        if (lv.getFirstVisiblePosition() > 30) {
            lv.setSelection(15);
        }
        lv.smoothScrollToPosition(0);
    }

    @Override
    public void loadData() {
        // Jumps to the top only when there is cached feed to show.
        if (localOrderDatas != null && localOrderDatas.length() > 0)
            ((AbsListView) currentView.getRefreshableView()).setSelection(0);
        // Shows or hides the shop dot to match the shared isNewBoutique flag.
        if (isNewBoutique)
            boutiqueNewPoint.setVisibility(View.VISIBLE);
        else
            boutiqueNewPoint.setVisibility(View.GONE);
        getOrderFromWeb();
    }

    private void getOrderFromWeb() {
        // Reset here so that a failed reply, or one with no new feed, reports zero.
        newDataCount = 0;
        emptyView.setVisibility(View.GONE);
        // The spinner appears only over an empty list.
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }
        // Reloads the cache so the views hold the last saved feed while the request runs.
        loadDataFromLocal();
        // The stored feed version goes with the request; a reply with has_new_feedlist false
        // leaves the cache and the version as they are.
        long preVersion = Persist.getLatestWorthBuying();
        boolean network = NetUtil.isNetworkAvailable(getActivity());
        // Without a network only the toast shows. The refresh indicator is closed here, since no
        // request is made in this case.
        if (!network) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            currentView.onRefreshComplete();
        } else {
            HttpManager.getWorthBuying(getActivity(), preVersion, false, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    loadDataFail();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    parserResponse(s);
                }

                @Override
                public void onFinish() {
                    // onFinish runs after onSuccess or onFailure, so newDataCount already holds
                    // the parsed count.
                    super.onFinish();
                    if (progressbar != null)
                        progressbar.setVisibility(View.GONE);
                    currentView.onRefreshComplete();
                    L.d("**********************************");
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) {
                        return;
                    }
                    // The tip shows whenever there are new entries, and with zero new entries only
                    // after a pull. isPullRefresh is cleared so the next automatic load stays
                    // quiet. Example: an automatic load with 0 new shows nothing, while a pull
                    // with 0 new shows a no-update line.
                    if ((newDataCount == 0 && isPullRefresh) || newDataCount > 0) {
                        isPullRefresh = false;
                        refreshTipsTv.setVisibility(View.VISIBLE);
                        refreshTipsTv.setText(getRefreshTipText());
                        // Hides the tip after 1000 ms and zeroes the count.
                        refreshTipsTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshTipsTv.setVisibility(View.GONE);
                                newDataCount = 0;
                            }
                        }, 1000);
                    }
                }
            });
        }

    }

    private String getRefreshTipText() {
        String ret = getString(R.string.worth_buy_refresh_tip, newDataCount);
        // With zero new entries, the formatted text is replaced by a random line from the array.
        // Math.random() is below 1, so for an array of 4 lines the index runs from 0 to 3.
        if (newDataCount == 0) {//穿插没有更新文案
            String[] array = getResources().getStringArray(R.array.worth_buy_refresh_noresult_tips);
            int index = (int) (Math.random() * array.length);
            ret = array[index];
        }
        return ret;
    }

    private void parserResponse(String response) {
        L.d(response);
        try {
            JSONObject object = new JSONObject(response);
            String state = object.optString("state");
            // Any state other than SUCCESS, and any JSON error, ends in loadDataFail, which shows
            // the retry view only over an empty list.
            if ("SUCCESS".equals(state)) {
                JSONObject res = object.optJSONObject("res");
                if (res != null) {
                    // With no new feed, the cached data stays and the stored version is not
                    // touched.
                    if (!res.optBoolean("has_new_feedlist")) {
                        loadDataFail();
                        //无更新
                        return;
                    }
                    // The version is saved before the feed is read, so the next request asks for
                    // data newer than this reply.
                    Persist.setLatestWorthBuying(res.optLong("feed_list_version"));
                    if (res.has("meta_infos"))
                        AllParser.parserMetas(getActivity(), res.optJSONArray("meta_infos"));
                    if (res.has("feed_list")) {
                        JSONArray orders = res.optJSONArray("feed_list");
                        newDataCount = 0;
                        // An entry counts as new when its first value is not found anywhere in the
                        // cached feed text; the match is by substring. Example: with ids 101 and
                        // 205 cached and reply ids 205, 300 and 301, newDataCount is 2. With no
                        // cache at all, every reply entry counts as new.
                        if (localOrderDatas != null && orders != null) {
                            String localStr = localOrderDatas.toString();
                            for (int i = 0; i < orders.length(); i++) {
                                JSONArray tmpArray = orders.optJSONArray(i);
                                if (!localStr.contains(tmpArray.optString(0)))
                                    newDataCount++;
                            }
                        } else if (orders != null) {
                            newDataCount = orders.length();
                        }
                        // The reply replaces the in-memory feed even when it is empty, but Persist
                        // and the views are updated only when it has entries.
                        localOrderDatas = orders;
                        if (localOrderDatas != null && localOrderDatas.length() > 0) {
                            Persist.setWorthBuyingDatas(localOrderDatas.toString());
                            // The index is reset, then showNextDatas runs for both views so that
                            // either mode has the new data after a switch.
                            nextFetchedIdx = 0;
                            showNextDatas(listView);
                            showNextDatas(gridListView);
                            currentView.onRefreshComplete();
                        }
                    }
                    // Banner data is only stored here; showHeaderView reads it on the next
                    // loadDataFromLocal, which runs before every request.
                    if (res.has("slide_view")) {
                        localSlideDatas = res.optJSONArray("slide_view");
                        if (localSlideDatas != null && localSlideDatas.length() > 0) {
                            Persist.setWorthBuyingSlideDatas(localSlideDatas.toString());
                        }
                    }
                }
            } else {
                loadDataFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDataFail();
        }
    }


    private void loadDataFromLocal() {
        // A missing or unreadable feed cache leads to loadDataFail. The banner cache is read in
        // either case.
        if (!TextUtils.isEmpty(Persist.getWorthBuyingDatas())) {
            try {
                localOrderDatas = new JSONArray(Persist.getWorthBuyingDatas());
                showNextDatas(listView);
                showNextDatas(gridListView);
            } catch (JSONException e) {
                e.printStackTrace();
                loadDataFail();
            }
        } else {
            loadDataFail();//空数据
        }

        if (!TextUtils.isEmpty(Persist.getWorthBuyingSlideDatas())) {
            try {
                localSlideDatas = new JSONArray(Persist.getWorthBuyingSlideDatas());
                showHeaderView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDataFail() {
        // The retry view appears only when the list has no rows, so a failed refresh leaves the
        // existing rows on screen.
        if (ViewUtil.isEmpty(listView) && emptyView != null) emptyView.setVisibility(View.VISIBLE);
    }

    private void showNextDatas(PullToRefreshBase view) {
        // Copies every cached entry into nextArr in order and advances nextFetchedIdx by that
        // count. Example: with 12 entries and an index of 0, the index ends at 12.
        if (localOrderDatas != null && localOrderDatas.length() > 0) {
            int needShowCount = nextFetchedIdx;
            JSONArray nextArr = new JSONArray();
            int shownCount = 0;
            for (int i = 0; i < localOrderDatas.length(); i++) {
                JSONArray tmp = localOrderDatas.optJSONArray(i);
                nextArr.put(tmp);
                shownCount++;
            }
            nextFetchedIdx += shownCount;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @OnClick({R.id.worth_buy_grid_mode, R.id.worth_buy_list_mode, R.id.boutique_purchase_enter_layout})
    void onModeChange(View view) {
        switch (view.getId()) {
            case R.id.worth_buy_list_mode:
                // A tap on the mode that is already active does nothing.
                if (currentView != listView)
                    changePreviewMode(true);
                break;
            case R.id.worth_buy_grid_mode:
                if (currentView != gridListView)
                    changePreviewMode(false);
                break;
            case R.id.boutique_purchase_enter_layout:
                // Repeated taps within 1500 ms are ignored, so the shop screen opens once per tap
                // burst.
                if (isClicking) return;
                Stat.onEvent(getActivity(), "shopGoView");
                Stat.onEvent(getActivity(), "shopGoButtonClick");
                isClicking = true;
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicking = false;
                    }
                }, 1500);
                boutiqueNewPoint.setVisibility(View.GONE);
                IOCFragmentActivity.showFragment(getActivity(), BoutiquePurchaseFragment.class, null);
                break;
        }
    }

    /**
     * 预览、列表切换
     */
    private void changePreviewMode(boolean listMode) {
        Stat.onEvent(getActivity(), "worthBuyChangeMode");
        if (listMode) {
            Persist.setLastWorthBuyMode("list");
            currentView = listView;
            adapter = listAdapter;
            // Works out the list position that matches the grid's top row before currentTopIndex
            // is applied below.
            getGridFirstVisibalePositionForList();
            Stat.onEvent(getActivity(), "v3_WorthBuyChannelByList");
        } else {
            Persist.setLastWorthBuyMode("grid");
            currentView = gridListView;
            adapter = gridAdapter;
            // Converts the list's first visible position into a grid row.
            getGridFirstVisibalePositionFor(listView.getRefreshableView().getFirstVisiblePosition());
            Stat.onEvent(getActivity(), "v3_WorthBuyChannelByPic");
        }
        //数据源为空时，重新set一次
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            nextFetchedIdx = 0;
            showNextDatas(currentView);
        }
        // Both views are hidden first, so exactly one of them is visible afterwards.
        listView.setVisibility(View.GONE);
        gridListView.setVisibility(View.GONE);
        currentView.setVisibility(View.VISIBLE);
        ((AbsListView) currentView.getRefreshableView()).setSelection(currentTopIndex);
    }


    /**
     * 由预览切换为列表 获取对应的数据索引
     */
    private void getGridFirstVisibalePositionForList() {
        // Grid data is a list of rows, each a list of entries. The list index is the total size of
        // the rows above the first visible grid row. Example: with row sizes 2, 3 and 2 and row 2
        // first visible, the index is 2 + 3 = 5.
        if (gridAdapter != null) {
            int firstVisiblePosition = gridListView.getRefreshableView().getFirstVisiblePosition();
            List datas = gridAdapter.getData();
            if (datas != null && datas.size() > 0) {
                int index = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if(i==firstVisiblePosition){
                        break;
                    }else{
                        index = index + ((List) datas.get(i)).size();
                    }
                }
                currentTopIndex = index;
            }
        }
    }

    /**
     * 由列表切换为预览 获取对应的数据索引
     */
    private void getGridFirstVisibalePositionFor(int pos) {
        // Adds up row sizes until the running total reaches pos, then sets currentTopIndex to that
        // row plus one. Example: with sizes 2, 3 and 2 and pos 4, the totals are 0, 2 and 5; at
        // row 2 the total of 5 reaches 4, so currentTopIndex becomes 3. If pos exceeds every
        // total, currentTopIndex is left unchanged.
        if (gridAdapter != null) {
            List datas = gridAdapter.getData();
            if (datas != null && datas.size() > 0) {
                int index = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (index >= pos) {
                        currentTopIndex = i + 1;
                        break;
                    }
                    index = index + ((List) datas.get(i)).size();
                }
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        // A pull resets the index and sets isPullRefresh, so the no-update tip shows even when
        // nothing is new.
        isPullRefresh = true;
        nextFetchedIdx = 0;
        Stat.onEvent(getActivity(), "worthBuyDropDownClick", "值得买下拉点击次数");
        loadData();
    }

    @Override
    public void onLastItemVisible() {

    }

    private CycleViewPager headerBannerView;
    private void addHeaderView() {
        headerBannerView = (CycleViewPager) LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
        // The height is 160 dp, converted to pixels for the current screen.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 160));
        headerBannerView.setLayoutParams(param);
        listView.getRefreshableView().addHeaderView(headerBannerView);
        if (headerBannerView != null) {
            headerBannerView.setCycle(true);
            headerBannerView.setWheel(true);
            headerBannerView.setTime(4000);
            headerBannerView.setIndicatorCenter();
        }
    }

    //更新banner data
    private void showHeaderView() {
        // Does nothing when there is no banner data.
        if (localSlideDatas == null || localSlideDatas.length() <= 0) return;
        // Each Meta found becomes one BannerInfo, with its cid and ctype turned into strings.
        List<Meta> metaList = MetaDaoManager.getMetaByCidsForWorth(getActivity(), localSlideDatas);
        if (metaList != null && metaList.size() > 0) {
            List<BannerInfo> datas = new ArrayList<>();
            for (Meta meta : metaList) {
                BannerInfo info = new BannerInfo();
                info.content = meta.getTitle();
                info.id = meta.getCid().toString();
                info.type = meta.getCtype().toString();
                info.url = meta.getUrl();
                info.image = meta.getCover_image_url();
                datas.add(info);
            }
            // When no banner view exists, only the adapter is notified.
            if (headerBannerView != null) {
                headerBannerView.setData(datas, new CycleViewPager.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(BannerInfo info, int position, View imageView) {
                        // A banner tap opens the entry's url and logs a page view marked as coming
                        // from the banner.
                        DetailActivity.show(getActivity(), info.url);
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("from", "WorthBuying_banner");
                        Stat.onEvent(getActivity(), "v2_pageView", map);
                    }
                });
            }
            adapter.notifyDataSetChanged();
        }
    }

    //列表底部留白
    private void addFooterView() {
        View fv = new View(getActivity());
        // The 50 dp height is converted to pixels for the current screen.
        fv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 50)));
        listView.getRefreshableView().addFooterView(fv);
    }

    public static WorthBuyingFragment newInstance(Bundle args) {
        WorthBuyingFragment f = new WorthBuyingFragment();
        // Null args leave the fragment with no arguments set.
        if (args != null)
            f.setArguments(args);
        return f;
    }

    /**
     * 购物红点
     */
    @Override
    public void refreshRedHot(boolean showRedHot) {
        super.refreshRedHot(showRedHot);
        // Written to the shared static flag, so later loadData calls on any instance keep the dot
        // in this state.
        isNewBoutique = showRedHot;
        if (isNewBoutique)
            boutiqueNewPoint.setVisibility(View.VISIBLE);
        else
            boutiqueNewPoint.setVisibility(View.GONE);
    }
}
