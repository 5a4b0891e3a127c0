/*
 * Shows one category tab of a feed of goods, keeping a list view with slide-out rows and a grid
 * view in step and making only one of them visible. Network loads go through getOrderFromWeb,
 * whose response is parsed on a worker thread that rewrites the local store and then messages
 * showDataViewHandler. The handler shows a refresh tip, notifies the refresh listener and calls
 * showNextDatas, which queries the store for this category on another worker thread and posts the
 * rows back as message 3 to fill both adapters. The static isOtherLoading flag is shared by every
 * instance, so while any request runs, loadData in any instance does nothing. The scroll listener
 * and the arguments must be set before the view is created, because initView reads both.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.androiddevelop.cycleviewpager.lib.BannerInfo;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.adapter.WorthBuyingAdapter;
import com.garvenor.android.adapter.WorthBuyingGridAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.MetaWorthBuyDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;
import com.loopj.android.http.RequestHandle;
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
 * Handles the list view's refresh and last-item callbacks itself; the grid view's pull refresh
 * uses a separate anonymous listener that takes the same steps.
 */
public class WorthBuyingFragmentItem extends BaseTabFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Its background must be an AnimationDrawable, because initView casts it and starts it
     * looping.
     */
    @BindView(R.id.progressbar)
    ImageView progressbar;

    @BindView(R.id.worth_buying_list)
    PullToRefreshSlideExpandableListView listView;

    @BindView(R.id.worth_buying_grid)
    PullToRefreshListView gridListView;


    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.refresh_tips_tv)
    TextView refreshTipsTv;

    private RequestHandle mRequestHandler;

    WorthBuyingAdapter listAdapter;
    WorthBuyingGridAdapter gridAdapter;
    /**
     * The adapter of the view now shown. It is chosen together with currentView in initView and
     * changePreviewMode.
     */
    EAdapter adapter;
    /**
     * Either listView or gridListView. The handler and the failure paths complete the refresh on
     * this view.
     */
    PullToRefreshBase currentView;

    private JSONArray localSlideDatas;
    private JSONArray localOrderDatas;


    private String categoryIds;
    private boolean isClicking = false;
    private int nextFetchedIdx = 0;
    private boolean isViewCreated = false;
    /**
     * Shared by all instances. It is set when a request starts and cleared in onFailure and
     * onFinish, so loadData skips the network in every tab until then.
     */
    public static boolean isOtherLoading = false;

    //新数据量
    private int newDataCount = 0;
    /**
     * Set by either pull listener so that a result with zero new items still shows a tip once.
     * Message 5 clears it after showing the tip.
     */
    private boolean isPullRefresh = false;
    /**
     * Item index to restore when switching modes, computed from the first visible row of the view
     * being left.
     */
    private int currentTopIndex = 0;

    private CycleViewPager headerBannerView;
    private OnFragmentItemRefreshListener refreshListener;
    private AbsListView.OnScrollListener onScrollListener;

    /**
     * Built with the default constructor, so it runs on the looper of the thread that constructs
     * the fragment. The worker threads in parserResponse and showNextDatas use it to get back to
     * that thread before touching views. After any message it hides the progress image and
     * completes the refresh on currentView.
     */
    private Handler showDataViewHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    if (newDataCount > 0) {
                        listView.getRefreshableView().collapse();
                        gridAdapter.collapse();
                    }
                    listAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    gridAdapter.notifyDataSetChanged();
                    break;
                // Sent only when diff reports new items for this category, and always followed by
                // message 5. Such a result therefore reloads local data and notifies the listener
                // from both cases.
                case 2:
                    showNextDatas();
                    if (refreshListener != null) {
                        refreshListener.onRefresh(newDataCount > 0);
                    }
                    break;

                // msg.obj is the flat item list from showNextDatas. Both adapters are cleared and
                // given the same list, so switching modes needs no new query. Rows are collapsed
                // only when the last response reported new items.
                case 3:
                    if(msg.obj == null)return;
                    listAdapter.setData(null);
                    listAdapter.setData((List) msg.obj);
                    gridAdapter.setData(null);
                    gridAdapter.setData((List) msg.obj);
                    if (newDataCount > 0) {
                        listView.getRefreshableView().collapse();
                        gridAdapter.collapse();
                    }
                    listAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                    L.d("show data finish, tabId: " + categoryIds);
                    break;

                // Sent after every parsed response, whether it succeeded or not. The tip shows
                // when there are new items, or on a pull refresh with none, where
                // getRefreshTipText picks a random message. isPullRefresh is then cleared, so
                // later automatic loads with no news stay silent.
                case 5:
                    if (getActivity() == null) return;
                    if ((newDataCount == 0 && isPullRefresh) || newDataCount > 0) {
                        isPullRefresh = false;
                        refreshTipsTv.setVisibility(View.VISIBLE);
                        refreshTipsTv.setText(getRefreshTipText());
                        // Hides the tip after 1.3 seconds. The null check covers the case where
                        // the view reference is gone by then.
                        refreshTipsTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshTipsTv == null) return;
                                refreshTipsTv.setVisibility(View.GONE);
                            }
                        }, 1300);
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh(newDataCount > 0);
                    }
                    showNextDatas();
                    break;

            }
            if (listView != null) {
                if(progressbar!=null) progressbar.setVisibility(View.GONE);
                currentView.onRefreshComplete();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worth_buying_item, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    /**
     * Marks the view as ready so that onPageStart may start network loads, and fills the adapters
     * from the local store right away.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
        isViewCreated = true;
        loadDataFromLocal();
    }


    /**
     * Hides the empty view when the list already has rows. It refreshes from the network only
     * after onViewCreated has run.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();

        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }

        if (isViewCreated) {
            loadData();
        }

    }

    /**
     * Reloads from the local store only when the new data came from the network; false is ignored.
     */
    public void onNewData(boolean isNetData) {
        if (isNetData) {
            loadDataFromLocal();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires arguments holding category_ids, which newInstance sets only when it is given a
     * bundle. Pull-to-refresh starts disabled on both views.
     */
    private void initView() {
        categoryIds = getArguments().getString("category_ids");
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullRefresh = true;
                nextFetchedIdx = 0;
                loadData();
            }
        });

        gridListView.setOnLastItemVisibleListener(this);
        gridListView.getRefreshableView().setSelector(new ColorDrawable(0));
        gridListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The animation is the image view's background. Clearing the foreground image keeps the
        // animation visible, and it loops until the view is hidden.
        AnimationDrawable anim = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        anim.setOneShot(false);
        anim.start();


        listAdapter = new WorthBuyingAdapter();
        listAdapter.categoryId = categoryIds;
        listView.setAdapter(listAdapter);
        gridAdapter = new WorthBuyingGridAdapter();
        gridAdapter.categoryId = categoryIds;
        gridListView.setAdapter(gridAdapter);


        // A stored "grid" starts the tab in grid mode; any other value, including none, starts it
        // in list mode.
        String isList = Persist.getLastWorthBuyMode();

        if ("grid".equals(isList)) {
            currentView = gridListView;
            adapter = gridAdapter;
            listView.setVisibility(View.GONE);
            gridListView.setVisibility(View.VISIBLE);
        } else {
            currentView = listView;
            adapter = listAdapter;
            listView.setVisibility(View.VISIBLE);
            gridListView.setVisibility(View.GONE);
        }
        // On expand, the arrow view's tag holds position minus one; on collapse the tag is reset
        // to -1. Each event also toggles the row's separator and arrow and logs the entry id
        // together with the category.
        listView.getRefreshableView().setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View view, int position) {
                View parent = (View) view.getParent();
                View lineView = parent.findViewById(R.id.item_worth_line_v);
                View arrowView = parent.findViewById(R.id.item_worth_arrow_iv);
                arrowView.setTag(position - 1);
                if (lineView != null) {
                    lineView.setVisibility(View.GONE);
                }
                if (arrowView != null) {
                    arrowView.setVisibility(View.VISIBLE);
                }
                MetaWorthBuy metaWorthBuy = listAdapter.getItem(position);
                AppLogStat.saveOperationLog(getActivity(), "点击展开cell 当前Tab:" + categoryIds + " 商品id:" + metaWorthBuy.getEntry_id(), getClass().getName());
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("category", categoryIds);
                    if (metaWorthBuy != null) {
                        eventData.put("entryid", metaWorthBuy.getEntry_id());
                    }
                    eventData.put("origin", "feed");
                    eventData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", eventData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCollapse(View view, int position) {
                View parent = (View) view.getParent();
                View lineView = parent.findViewById(R.id.item_worth_line_v);
                View arrowView = parent.findViewById(R.id.item_worth_arrow_iv);
                arrowView.setTag(-1);
                if (lineView != null) {
                    lineView.setVisibility(View.VISIBLE);
                }
                if (arrowView != null) {
                    arrowView.setVisibility(View.GONE);
                }
                MetaWorthBuy metaWorthBuy = listAdapter.getItem(position);
                AppLogStat.saveOperationLog(getActivity(), "点击关闭cell 当前Tab:" + categoryIds + " 商品id:" + metaWorthBuy.getEntry_id(), getClass().getName());
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("category", categoryIds);
                    if (metaWorthBuy != null) {
                        eventData.put("entryid", metaWorthBuy.getEntry_id());
                    }
                    eventData.put("origin", "feed");
                    eventData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", eventData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Installs whatever listener was set through setOnScrollListener before onCreateView; a
        // listener set later is not attached here.
        gridListView.getRefreshableView().setOnScrollListener(onScrollListener);
        listView.getRefreshableView().setOnScrollListener(onScrollListener);


    }

    /**
     * When the first visible row is past 30, the view jumps to row 15 first, so the smooth scroll
     * covers at most 15 rows. For example, from row 120 it jumps to 15 and then glides to 0.
     */
    @Override
    public void goTop() {
        if (currentView != null && currentView.getRefreshableView() != null) {
            AbsListView listView = (AbsListView) currentView.getRefreshableView();
            if (listView.getFirstVisiblePosition() > 30) {
                listView.setSelection(15);
            }
            listView.smoothScrollToPosition(0);
        }
    }


    @Override
    public void loadData() {
        if (!isOtherLoading) {
            getOrderFromWeb();
        }
    }


    /**
     * Returns at once while a previous request from this fragment is unfinished. It resets
     * newDataCount and shows the progress image only when the list has no rows yet.
     */
    private void getOrderFromWeb() {
        L.d("item load data, tabId: " + categoryIds);
        if (mRequestHandler != null && !mRequestHandler.isFinished()) return;
        newDataCount = 0;
        emptyView.setVisibility(View.GONE);
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }


        // The request carries the online_version stored from the last successful response.
        long lastOnlineVersion = Persist.getLatestWorthBuying();

        // With no network, the progress and refresh state are ended here, because no response will
        // arrive to end them.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            currentView.onRefreshComplete();
        } else {
            // Set before the request so other tabs skip loading. Both onFailure and onFinish clear
            // it.
            isOtherLoading = true;
            AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_fetch", null);
            mRequestHandler = HttpManager.getWorthBuying(getActivity(), lastOnlineVersion, false, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    loadDataFail();
                    isOtherLoading = false;
                    L.d("onFailure, tabId: " + categoryIds);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    parserResponse(responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    L.d("onFinish, tabId: " + categoryIds);
                    isOtherLoading = false;
                }
            });
        }
    }

    /**
     * Formats the count into the tip string; when the count is zero it picks a random entry of the
     * no-result array instead. Math.random() is below 1, so the index stays in range: with 4 tips
     * and a draw of 0.6 it gives (int) 2.4 = 2.
     */
    private String getRefreshTipText() {
        String tip = getString(R.string.worth_buy_refresh_tip, newDataCount);
        if (newDataCount == 0) {
            String[] tips = getResources().getStringArray(R.array.worth_buy_refresh_noresult_tips);
            int randomIdx = (int) (Math.random() * tips.length);
            tip = tips[randomIdx];
        }
        return tip;
    }

    /**
     * Parses and stores on a new thread and reports back only through showDataViewHandler.
     * Success, a failed state and bad JSON all end with message 5.
     */
    private void parserResponse(final String responseString) {
        L.d(responseString);
        new Thread() {
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    L.e("**********************************"+" 开始处理数据");
                    JSONObject jsonObj = new JSONObject(responseString);
                    L.e("**********************************"+" 构建JSON 完成，用时："+(System.currentTimeMillis()-startTime)+"毫秒");

                    String jobState = jsonObj.optString("state");

                    if ("SUCCESS".equals(jobState)) {
                        // Saves the version for the next request; a missing field stores 0.
                        Persist.setLatestWorthBuying(jsonObj.optLong("online_version"));
                        JSONArray goodsArray = new JSONArray();

                        if (jsonObj.has("all_goods"))
                            goodsArray = jsonObj.optJSONArray("all_goods");
                        L.e("********************************** 读取JSON中good数据完成，用时："+(System.currentTimeMillis()-startTime)+"毫秒");
                        JSONObject diff = new JSONObject();
                        // diff maps category ids to new-item counts. With diff {"12": 3} and
                        // categoryIds "12", the count is 3, which leads to messages 2 and 5. A
                        // missing key gives 0 and only message 5.
                        if (jsonObj.has("diff")) {
                            diff = jsonObj.optJSONObject("diff");
                            if (diff != null)
                                newDataCount = diff.optInt(categoryIds);
                        }

                        // An empty or missing all_goods leaves the stored items as they are.
                        // Otherwise all stored items, for every category, are removed before the
                        // new array is parsed in.
                        if (goodsArray.length() > 0) {
                            MetaWorthBuyDaoManager.removeAllMetas(getActivity());
                            L.e("**********************************"+" 清空老数据数据完成，用时："+(System.currentTimeMillis()-startTime)+"毫秒");
                            AllParser.parserMetaWorthBuies(getActivity(), jsonObj.optJSONArray("all_goods"));

                        }

                        // Stores the raw buoy value as a string. The shared flag on
                        // WorthBuyingFragmentOld is set only when buoy is a non-empty array.
                        WorthBuyingFragmentOld.isHasBouyLayout = false;
                        Persist.set("worth_buy_buoy_flag",  jsonObj.optString("buoy"));
                        if (jsonObj.has("buoy") && jsonObj.optJSONArray("buoy").length() > 0) {
                            WorthBuyingFragmentOld.isHasBouyLayout = true;
                        }
                        if (newDataCount > 0) {
                            showDataViewHandler.sendEmptyMessage(2);
                        }


                        showDataViewHandler.sendEmptyMessage(5);
                        L.e("********************************** 处理数据完成，用时："+(System.currentTimeMillis()-startTime)+"毫秒");
                        L.d("process data finish, tabId: " + categoryIds);

                    } else {
                        // loadDataFail touches views, so it is posted to the handler's thread.
                        showDataViewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadDataFail();
                            }
                        });
                        showDataViewHandler.sendEmptyMessage(5);
                        L.d("loadDataFail, tabId: " + categoryIds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDataViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataFail();
                        }
                    });
                    showDataViewHandler.sendEmptyMessage(5);
                    L.d("loadDataFail JSONException, tabId: " + categoryIds);
                }
            }
        }.start();

    }

    private void loadDataFromLocal() {
        showNextDatas();
    }

    /**
     * Shows the empty view only when listView holds no rows. If rows are already shown, a failed
     * load leaves them in place.
     */
    private void loadDataFail() {
        if (listView == null) return;
        if (ViewUtil.isEmpty(listView)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                if(progressbar != null)progressbar.setVisibility(View.GONE);
                currentView.onRefreshComplete();
            }
        }
    }

    /**
     * Queries this category's items on a new thread and posts them as message 3. An empty result
     * sends nothing, so whatever the adapters hold stays.
     */
    private void showNextDatas() {
        new Thread() {
            public void run() {
                long startTime = System.currentTimeMillis();
                L.e("********************************** 开始查询本地数据");
                List<MetaWorthBuy> data = MetaWorthBuyDaoManager.getMetaByTag(getActivity(), categoryIds);
                L.d("query data finish, tabId" + categoryIds + ", data size :" + data.size());
                L.e("********************************** 查询本地数据完成，用时："+(System.currentTimeMillis()-startTime)+"毫秒");
                if (data == null || data.size() <= 0) {

                } else {
                    Message message = new Message();
                    message.obj = data;
                    message.what = 3;
                    showDataViewHandler.sendMessage(message);
                }

            }
        }.start();
    }


    /**
     * Drops the old table on a new thread and does nothing once the fragment is detached.
     */
    private void dropOldTable() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (getActivity() == null) return;
                MetaWorthBuyDaoManager.dropOldTable(getActivity());
            }
        }.start();

    }

    /**
     * Reads the stored mode: "list" shows the list, while any other value, or none, shows the
     * grid. The first visible position of the view being left becomes currentTopIndex for the new
     * view. The adapters are refilled from the store if the new view's adapter is empty, and the
     * new view is shown scrolled to that index.
     */
    public void changePreviewMode() {
        Stat.onEvent(getActivity(), "worthBuyChangeMode");
        // 1.是否是list模式
        String isList = Persist.getLastWorthBuyMode();
        if (!TextUtils.isEmpty(isList)) {
            if ("list".equals(isList)) {
                isList = "true";
            } else {
                isList = "false";
            }
        }
        if ("true".equals(isList)) {
            currentView = listView;
            adapter = listAdapter;
            getGridFirstVisibalePositionForList();
            Stat.onEvent(getActivity(), "v3_WorthBuyChannelByList");
        } else {
            currentView = gridListView;
            adapter = gridAdapter;
            int position = listView.getRefreshableView().getFirstVisiblePosition();

            getGridFirstVisibalePositionFor(position);
            Stat.onEvent(getActivity(), "v3_WorthBuyChannelByPic");
        }


        if (adapter.getData() == null || adapter.getData().size() == 0) {
            nextFetchedIdx = 0;
            showNextDatas();
        }
        listView.setVisibility(View.GONE);
        gridListView.setVisibility(View.GONE);
        currentView.setVisibility(View.VISIBLE);
        ((AbsListView) currentView.getRefreshableView()).setSelection(currentTopIndex);
    }

    /**
     * Grid data is a list of rows, each a list of items. This adds up the sizes of the rows above
     * the first visible one: with rows of 2, 2 and 2 items and row 2 first visible, the list
     * starts at item 4. Empty grid data leaves currentTopIndex unchanged.
     */
    private void getGridFirstVisibalePositionForList() {

        if (gridAdapter != null) {
            int position = gridListView.getRefreshableView().getFirstVisiblePosition();
            List<Object> data = gridAdapter.getData();
            int index = 0;
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        break;
                    }
                    List worthBuies = (List) data.get(i);
                    index += worthBuies.size();
                }
                currentTopIndex = index;
            }
        }
    }

    /**
     * Finds the first grid row whose starting item is at or past the list's first visible item and
     * stores that row index plus one. With rows of 2, 2 and 2 and item 3 first visible, the starts
     * 0 and 2 are below 3, and start 4 at i = 2 stops the loop, giving 3; with item 0 it gives 1.
     * If no row start reaches the item, currentTopIndex keeps its old value.
     */
    private void getGridFirstVisibalePositionFor(int position1) {
        if (gridAdapter != null) {
            List<Object> data = gridAdapter.getData();
            int index = 0;
            if (data != null && data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {
                    if (index >= position1) {
                        currentTopIndex = i + 1;
                        break;
                    }
                    List worthBuies = (List) data.get(i);
                    index += worthBuies.size();
                }


            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onLastItemVisible() {


    }

    /**
     * Pull refresh for the list: flags a pull so message 5 always shows a tip, and logs the fetch
     * and the event. It then goes through loadData, which skips the request while another tab is
     * loading.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        isPullRefresh = true;
        nextFetchedIdx = 0;
        JSONObject eventData = new JSONObject();
        AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_fetch", null);
        Stat.onEvent(getActivity(), "worthBuyDropDownClick", "值得买下拉点击次数");
        loadData();
    }

    /**
     * Builds banner entries from the stored items that match localSlideDatas and returns early
     * when none match. Clicking a banner opens DetailActivity with its url and logs a page view.
     * The banner is filled only when headerBannerView is set, but the current adapter is refreshed
     * either way.
     */
    private void showHeaderView() {
        if (localSlideDatas != null && localSlideDatas.length() > 0) {
            List<Meta> slideMetas = MetaDaoManager.getMetaByCidsForWorth(getActivity(), localSlideDatas);
            if (slideMetas == null || slideMetas.size() <= 0)
                return;
            List<BannerInfo> infos = new ArrayList<BannerInfo>();
            for (Meta meta : slideMetas) {
                BannerInfo info = new BannerInfo();
                info.content = meta.getTitle();
                info.id = meta.getCid().toString();
                info.type = meta.getCtype().toString();
                info.url = meta.getUrl();
                info.image = meta.getCover_image_url();
                infos.add(info);
            }
            if (headerBannerView != null) {
                headerBannerView.setData(infos, new CycleViewPager.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(BannerInfo info, int position, View imageView) {
                        DetailActivity.show(getActivity(), info.url);
                        Map<String, String> options = new HashMap<>();
                        options.put("from", "WorthBuying_banner");
                        Stat.onEvent(getActivity(), "v2_pageView", options);
                    }
                });
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Arguments are attached only for a non-null bundle; initView needs them to hold category_ids.
     */
    public static WorthBuyingFragmentItem newInstance(Bundle bundle) {
        WorthBuyingFragmentItem fragment = new WorthBuyingFragmentItem();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Told after each parsed response whether diff reported new items for this category.
     */
    public interface OnFragmentItemRefreshListener {
        public void onRefresh(boolean needRefresh);
    }

    public OnFragmentItemRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(OnFragmentItemRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    /**
     * Must be called before onCreateView, because initView attaches the listener to both views
     * only once.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
