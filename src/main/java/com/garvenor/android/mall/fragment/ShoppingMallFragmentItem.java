/*
 * Shows one tab of shopping-mall goods in a pull-to-refresh list. It first shows a JSON reply
 * cached under a per-tab key, then fetches from the network 500 ms later. getGoodsFromWeb sends
 * pageNum with each request. parserResponse keeps the reply and caches page 1, then showNextDatas
 * parses the goods on a worker thread and sends them to the handler. The handler replaces the list
 * on page 1 and appends on later pages, so pageNum must be right before each request: onRefresh
 * resets it to 1, onLastItemVisible increments it, and failures step it back.
 */
package com.garvenor.android.mall.fragment;

import android.graphics.drawable.AnimationDrawable;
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

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.ShoppingGoodsGridAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.widget.ShoppingMallGoodsHeaderView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallFragmentItem extends BaseTabFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener
{
    /**
     * Key for the server time stored from each reply's "time" field and sent with the next
     * request. It does not include tabId, so every tab shares one value.
     */
    private final static String MALL_FRAGMENT_ITEM_DATA_LAST_TIME = "mall_onoffline_last_time";
    private boolean isClicking = false;
    @BindView(R.id.shopping_mall_list)
    PullToRefreshListView listView;
    ShoppingGoodsGridAdapter listAdapter;
    private ShoppingMallGoodsHeaderView headerView;
    /**
     * Starts at 1. The handler treats any value above 1 as a page to append.
     */
    private int pageNum = 1;
    /**
     * Read from the "tab_id" argument. It is part of the cache key and the request, and only tab
     * "0" shows the header.
     */
    private String tabId;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.empty_view)
    View emptyView;
    private boolean isViewCreated = false;
    /**
     * The latest reply, from the cache or the network. showNextDatas reads it on a worker thread.
     */
    private JSONObject mallHomeDatas;
    @BindView(R.id.refresh_tips_tv)
    TextView refreshTipsTv;
    private OnFragmentItemRefreshListener refreshListener;
    private boolean isPullRefresh = false;
    /**
     * Blocks a second next-page request while one is running. It is cleared in onFinish or when
     * the network is unavailable.
     */
    private boolean isLoadingMore = false;
    /**
     * Created with the fragment on the main thread, so handleMessage can touch views. msg.obj
     * carries the parsed List of Good.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // The page is judged by pageNum when the message arrives. For example, pageNum 2 means
            // the goods are appended.
            boolean isFirstPage = true;
            if(pageNum > 1)
                isFirstPage = false;
            List<Good> goodList = (List<Good>) msg.obj;
            if(null ==  goodList)
                return;
            listView.setVisibility(View.VISIBLE);
            if(isFirstPage)
            {
                // The header is filled from the whole reply, and only on tab "0".
                if(null != headerView && "0".equals(tabId))
                {
                    headerView.show(mallHomeDatas);
                }
                // On page 1 the adapter's data is replaced rather than appended, so a refresh
                // drops the pages loaded earlier.
                listAdapter.setData(null);
                listAdapter.setData((List) goodList);
            }
            else
            {
                listAdapter.append(goodList);
            }
            listAdapter.notifyDataSetChanged();
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shopping_mall_item, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        L.d("");
        isViewCreated = true;
        // Cached data shows at once. The network load waits 500 ms on a new main-thread Handler.
        pageNum = 1;
        loadDataFromLocal();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadData();
            }
        }, 500l);

    }

    public interface OnFragmentItemRefreshListener
    {
        public void onRefresh();
    }
    @Override
    public void onPageStart()
    {
        super.onPageStart();
        // When the tab becomes visible and the list already has items, a leftover empty view is
        // hidden.
        if(null != emptyView && !ViewUtil.isEmpty(listView))
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void reloadData()
    {
        loadData();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    private void initView()
    {
        // Arguments must have been set through newInstance with a non-null bundle, because tab_id
        // is read from them here.
        tabId = getArguments().getString("tab_id");
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The background must be an AnimationDrawable. Clearing the image drawable leaves the
        // background animation visible, and setOneShot(false) makes it loop.
        AnimationDrawable anim = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        anim.setOneShot(false);
        anim.start();

        // The header is added before the adapter is set, which older ListView versions require.
        addHeaderView();
        listAdapter = new ShoppingGoodsGridAdapter();
        listAdapter.from = "shopGo";
        listAdapter.from_id = tabId;
        listView.setAdapter(listAdapter);
        // Stays hidden until the handler receives the first goods.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void goTop()
    {
        AbsListView actualListView = listView.getRefreshableView();
        // When the list is more than 30 rows down, it first jumps to row 15 so the smooth scroll
        // is short. For example, from row 200 it jumps to 15, then scrolls to 0.
        if(actualListView.getFirstVisiblePosition() > 30)
        {
            actualListView.setSelection(15);
        }
        actualListView.smoothScrollToPosition(0);
    }

    public static ShoppingMallFragmentItem newInstance(Bundle bundle)
    {
        ShoppingMallFragmentItem fragment = new ShoppingMallFragmentItem();
        if(null != bundle)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    @Override
    public void loadData()
    {
        // Scrolls to the top when data is already shown, then requests the current pageNum, which
        // is not reset here.
        if(mallHomeDatas != null && mallHomeDatas.length() > 0)
        {
            listView.getRefreshableView().setSelection(0);
        }
        getGoodsFromWeb();
    }

    private void getGoodsFromWeb()
    {
        emptyView.setVisibility(View.GONE);
        // The spinner appears only when the list has no items, so loading more does not cover
        // existing rows.
        if(ViewUtil.isEmpty(listView))
            progressbar.setVisibility(View.VISIBLE);
        if(!NetUtil.isNetworkAvailable(getActivity()))
        {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            // Offline, the increment from onLastItemVisible is undone, so the next try asks for
            // the same page. For example, pageNum 3 becomes 2.
            if(pageNum > 1)
                pageNum--;
            isLoadingMore = false;
            progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
            return;
        }
        // Sends the page number, 20, the stored server time (default "0") and the tab id.
        HttpManagerForMall.getHomeGoodsList(getActivity(), pageNum, 20, Persist.getString(MALL_FRAGMENT_ITEM_DATA_LAST_TIME, "0"), tabId, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // Replies that arrive after the fragment has left its activity are dropped.
                if(getActivity() == null)
                    return;
                loadDataFail();
                L.d("ssssssssssss");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                if(getActivity() == null)
                    return;
                parserResponse(responseString);
            }
            @Override
            public void onFinish()
            {
                super.onFinish();
                isLoadingMore = false;
                L.d("**********************************");
                if(null != progressbar)
                    progressbar.setVisibility(View.GONE);
                if(null != listView)
                    listView.onRefreshComplete();
            }
        });

    }

    private void parserResponse(String response)
    {
        L.d(response);
        try
        {
            JSONObject json = new JSONObject(response);
            // A nonzero errcode counts as a failure. A missing errcode reads as 0, so it counts as
            // success.
            if(json.optInt("errcode")!=0)
            {
                loadDataFail();
                L.d("ssssssssssss");
                return;
            }
            // Only page 1 is cached, so a cold start shows the first page again.
            if(pageNum == 1)
            {
                Persist.set("home_goods_data_key_" + tabId, json.toString());
            }
            mallHomeDatas = json;
            Persist.set(MALL_FRAGMENT_ITEM_DATA_LAST_TIME, json.optString("time"));

            int newCount = json.optInt("new_goods_count");
            // A positive new_goods_count shows a tip with the count for 3 seconds. If the tip view
            // is gone, the method returns before the goods are shown.
            if(newCount > 0)
            {
                if(null == refreshTipsTv)
                    return;
                refreshTipsTv.setVisibility(View.VISIBLE);
                refreshTipsTv.setText("发现了"+newCount+"个" + " 精品购");
                refreshTipsTv.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshTipsTv.setVisibility(View.GONE);
                    }
                }, 3000l);
            }
            showNextDatas();
            if(null != progressbar)
                progressbar.setVisibility(View.GONE);
            if(null != listView)
                listView.onRefreshComplete();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            loadDataFail();
            L.d("ssssssssssss");
        }
    }

    /**
     * Shows the cached page-1 reply for this tab. Only when nothing is cached, or the cache fails
     * to parse, and the device is offline, does the failure state appear.
     */
    private void loadDataFromLocal()
    {
        if(!TextUtils.isEmpty(Persist.getString("home_goods_data_key_" + tabId, "")))
        {
            try
            {
                mallHomeDatas = new JSONObject(Persist.getString("home_goods_data_key_" + tabId, ""));
                showNextDatas();
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                if(!NetUtil.isNetworkAvailable(getActivity()))
                {
                    loadDataFail();
                    L.d("ssssssssssss");
                }
            }
        }
        else
        {
            if(!NetUtil.isNetworkAvailable(getActivity()))
            {
                loadDataFail();
                L.d("ssssssssssss");
            }
        }
        // Clears the class-wide flag, which every instance shares.
        isOtherLoading = false;
    }

    /**
     * Steps pageNum back after a failed page. The empty view appears only when the list has no
     * items, so rows already loaded stay visible.
     */
    private void loadDataFail()
    {
        if(pageNum > 1)
            pageNum--;
        if(ViewUtil.isEmpty(listView))
        {
            if(null == emptyView)
                return;
            emptyView.setVisibility(View.VISIBLE);
            if(null != progressbar)
                progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }
    }

    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static boolean isOtherLoading = false;

    private void showNextDatas()
    {
        // Parsing runs off the UI thread, and the result returns through the handler. An empty
        // goods list shows the empty view when nothing is listed yet.
        new Thread()
        {
            @Override
            public void run()
            {
                if(null == mallHomeDatas || mallHomeDatas.length() <= 0)
                {
                    return;
                }
                // Falls back to "all_goods" when "goods_list" is missing or empty.
                JSONArray dataJson = mallHomeDatas.optJSONArray("goods_list");
                if(null == dataJson || dataJson.length() <= 0)
                    dataJson = mallHomeDatas.optJSONArray("all_goods");
                if(null == dataJson || dataJson.length() <= 0)
                {
                    showEmptyIfNoGoods();
                    return;
                }
                List<Good> goodList = new ArrayList<Good>();
                // Fills goodList with Good objects built from the array items.
                JsonParser.setJson2Obj(goodList, dataJson, Good.class);
                if(null == goodList || goodList.size() <= 0)
                {
                    showEmptyIfNoGoods();
                    return;
                }
                // Carries the list to the handler, so the adapter is updated on the main thread.
                Message m = new Message();
                m.obj = goodList;
                handler.sendMessage(m);
            };
        }.start();
    }

    @Override
    public void onLastItemVisible()
    {
        // Each time the last item becomes visible, the next page is requested, unless one is
        // already loading.
        if(isLoadingMore)
            return;
        isLoadingMore = true;
        // For example, pageNum 1 becomes 2, and that page is requested.
        pageNum++;
        getGoodsFromWeb();
    }

    private void showEmptyIfNoGoods()
    {
        // Posted to the main-thread handler because loadDataFail changes views, and this is called
        // from the parsing thread.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadDataFail();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // A pull refresh restarts at page 1, then tells the listener after the request has
        // started.
        isPullRefresh = true;
        pageNum = 1;
        getGoodsFromWeb();
        if(null != refreshListener)
            refreshListener.onRefresh();
    }

    private void addHeaderView()
    {
        // Inflated with a null parent, so the list supplies the layout parameters when the header
        // is added.
        headerView = (ShoppingMallGoodsHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_mall_home_header, null);
        listView.getRefreshableView().addHeaderView(headerView);
    }

    private void addFooterView()
    {
        // A blank 50 dp spacer, converted to pixels for the current screen density.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 50)));
        listView.getRefreshableView().addFooterView(footerView);
    }

    public OnFragmentItemRefreshListener getRefreshListener()
    {
        return refreshListener;
    }

    public void setRefreshListener(OnFragmentItemRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
}
