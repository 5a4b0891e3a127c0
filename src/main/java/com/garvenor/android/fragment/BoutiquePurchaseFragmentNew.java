/*
 * Shows a grid of shop-feed items built from an order list. A cached order JSON from Persist is
 * rendered first, then a fresh one is fetched through MetaDaoManager and rendered the same way.
 * Rendering maps the order entries to Meta rows on a worker thread and hands them back through a
 * Handler to the adapter. The field localOrderDatas holds the current order JSON and feeds
 * rendering, the item status request sent through HttpManager, and the version stamp of the
 * tapped-item record kept in Persist under "meta_boutique_clicked". Taps open DetailActivity, log
 * a page-view event and are throttled to one per 1.5 seconds.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.adapter.BoutiquePurchaseNewAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiquePurchaseFragmentNew extends BaseTabFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<GridView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.boutique_purchase_list)
    PullToRefreshGridView listView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;

    private BoutiquePurchaseNewAdapter adapter;

    /**
     * Order JSON currently in use, read for its "order" array of objects with a "cid" and for its
     * numeric "version". The cache read and the web result both replace it, and it stays null
     * until one of them succeeds.
     */
    private JSONObject localOrderDatas;
    /**
     * True for 1.5 seconds after a tap passes the check in onItemClick; taps during that window
     * are ignored.
     */
    private boolean isClicking = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boutique_purchase_new, container, false);

        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache is rendered at once below, while the web load waits 200 ms and runs after this
        // method returns. Clearing localOrderDatas drops the order just rendered, and
        // getOrderFromWeb then reads the cache again before its request.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                localOrderDatas = null;
                loadData();
            }
        }, 200);

        loadDataFromLocal();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Hides the empty placeholder when the tab starts and the grid already has items.
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks again for item status on every resume, using whichever order JSON is loaded;
        // nothing is sent before one exists.
        loadMetaStatus();
    }

    private void initView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        adapter = new BoutiquePurchaseNewAdapter(getActivity());
        listView.setAdapter(adapter);

        //显示progressbar
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        // The animation frames are the view's background, so the foreground image is cleared to
        // keep it from covering them, and setOneShot(false) loops the animation until the view is
        // hidden.
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    public void loadData() {
        getOrderFromWeb();
    }

    private void getOrderFromWeb() {
        emptyView.setVisibility(View.GONE);
        // The spinner only appears over an empty grid, so a pull-to-refresh over existing items
        // shows just the pull header.
        if (ViewUtil.isEmpty(listView)) {
            //显示progressbar
            progressbar.setVisibility(View.VISIBLE);
        }

        // Cached orders are shown again before the request, so the grid has content even if the
        // network check below fails.
        loadDataFromLocal();

        // When offline, a toast is shown, both progress indicators stop, and whatever the cache
        // rendered stays on screen.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
            return;
        }

        // On success the steps run in this order: store the new order, bring the clicked-item
        // record to its version, request item status, then render.
        MetaDaoManager.getShopFeedMetas(getActivity(), false, new MetaDaoManager.OnGetMetasFromWebListener() {
            @Override
            public void onComplateOrder(JSONObject order_meta_json) {
                super.onComplateOrder(order_meta_json);
                //隐藏progressbar
                if (progressbar != null) {
                    // The views can be null here if the binding's unbind ran before this callback
                    // arrived.
                    progressbar.setVisibility(View.GONE);
                }

                localOrderDatas = order_meta_json;
                // Runs before rendering, so the stored click record matches this order's version
                // before any new tap is added to it.
                checkNewData();

                loadMetaStatus();

                showNextDatas();

                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // A failure leaves the grid unchanged; the empty view only appears if nothing is
                // shown.
                loadDataFail();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the spinner and pull header are cleared
                // either way.
                super.onFinish();
                //隐藏progressbar
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Keeps the stored record {"version", "click_cids"} in step with the order version. For
     * example, stored {"version":3,"click_cids":"|12|40"} with a new version 4 becomes
     * {"version":4,"click_cids":""}, while the same version is written back unchanged.
     */
    private void checkNewData() {
        if (localOrderDatas != null && localOrderDatas.length() > 0) {
            // optLong gives 0 when "version" is absent, and 0 is then compared like any other
            // version.
            long version = localOrderDatas.optLong("version");
            JSONObject oldJson = new JSONObject();
            String clicked = Persist.getString("meta_boutique_clicked", "");
            if (TextUtils.isEmpty(clicked)) {
                oldJson = new JSONObject();
                try {
                    oldJson.put("version", version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    oldJson = new JSONObject(clicked);
                    long old_version = oldJson.optLong("version");
                    if (version != old_version) {
                        oldJson.put("version", version);
                        oldJson.put("click_cids", "");
                    }
                } catch (JSONException e) {
                    // If the stored text is not valid JSON, the parse throws before oldJson is
                    // reassigned, so "{}" is written back.
                    e.printStackTrace();
                }
            }

            // The record is written on every call, even when nothing changed.
            Persist.set("meta_boutique_clicked", oldJson.toString());
        }
    }

    /**
     * Nothing happens when no cache exists; cached text that fails to parse is treated as a failed
     * load.
     */
    private void loadDataFromLocal() {
        if (!TextUtils.isEmpty(Persist.getShopFeedOrderDatas())) {
            try {
                String order_datas = Persist.getShopFeedOrderDatas();
                localOrderDatas = new JSONObject(order_datas);
                showNextDatas();
            } catch (JSONException e) {
                e.printStackTrace();
                loadDataFail();
            }
        }
    }

    private void loadDataFail() {
        // The empty view is shown only when the grid has no items, so a failed refresh keeps older
        // content visible.
        if (ViewUtil.isEmpty(listView) && emptyView != null) {
            //设置显示
            emptyView.setVisibility(View.VISIBLE);
        }

        //隐藏progressbar
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once for a null or empty order object. Otherwise each entry of "order" is copied
     * into order_infos in array order, and its cid is collected.
     */
    private void showNextDatas() {
        if (localOrderDatas == null || localOrderDatas.length() <= 0)
            return;

        JSONArray orders = localOrderDatas.optJSONArray("order");
        final JSONArray cidsec = new JSONArray();
        final JSONArray order_infos = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            long cid = order.optLong("cid");
            cidsec.put(cid);
            order_infos.put(order);
        }

        // load local metas off the main thread
        new Thread() {
            @Override
            public void run() {
                // getActivity() is called on the worker thread. The list is posted only when it is
                // non-empty, so an empty lookup leaves the previous grid content in place.
                List<Meta> metas = MetaDaoManager.getMetasByCidsForShopFeed(getActivity(), order_infos);

                if (metas != null && metas.size() > 0) {
                    Message msg = new Message();
                    msg.obj = metas;
                    // handleMessage runs on the looper the handler was created with, which is
                    // where the adapter is updated.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment. Each message carries a whole List<Meta> in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null) {
                List<Meta> metas = (List<Meta>) msg.obj;

                // The new metas replace the adapter's list rather than being merged into it.
                adapter.setData(null);
                adapter.setData(metas);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /*
     * get meta status from server
     */
    private void loadMetaStatus() {
        if (localOrderDatas != null && localOrderDatas.length() > 0) {
            JSONArray orders = localOrderDatas.optJSONArray("order");
            JSONArray meta_ids = new JSONArray();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.optJSONObject(i);
                long cid = order.optLong("cid");
                // Each id places the cid in both 32-bit halves: cid 5 gives (5 << 32) + 5 =
                // 21474836485.
                meta_ids.put((cid << 32) + cid);
            }

            // An empty order array sends no request.
            if (meta_ids.length() == 0)
                return;

            HttpManager.getMetaStatus(getActivity(), meta_ids, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    try {
                        L.d(responseString.toString());
                        JSONObject obj = new JSONObject(responseString);
                        String result = obj.optString("result");

                        // Only a "SUCCESS" result with a non-empty "res" object is stored.
                        if (!"SUCCESS".equals(result))
                            return;
                        JSONObject res_json = obj.optJSONObject("res");

                        if (res_json == null)
                            return;

                        JSONArray names = res_json.names();

                        if (names != null && names.length() > 0) {
                            // The whole res object replaces the stored status, and then the grid
                            // is redrawn.
                            Persist.set("boutique_purchase_meta_status", res_json.toString());

                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failures are only logged, and the stored status stays as it was.
                    L.d(responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-to-refresh reloads the whole feed, from the cache and then from the web.
        loadData();
    }

    /**
     * There is no further paging, so reaching the last item does nothing.
     */
    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lock is taken before the item is checked, so even a tap on an unavailable item
        // blocks other taps for 1.5 seconds.
        if (isClicking)
            return;
        isClicking = true;
        // App.handler releases the lock after 1500 ms, whatever the tap went on to do.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1500);

        Meta meta = adapter.getItem(position);
        if (meta != null) {
            JSONObject extInfo = meta.ext_info;
            if (extInfo != null) {
                // Items whose ext_info.data.available is false do nothing when tapped. Items
                // without "data" open like items without ext_info.
                JSONObject dataObj = extInfo.optJSONObject("data");
                if (dataObj != null && dataObj.optBoolean("available") == false)
                    return;
            }

            // record the clicked cid
            JSONObject oldJson = new JSONObject();
            // Appends "|cid" to click_cids. With nothing stored and version 4, tapping cid 12
            // stores {"version":4,"click_cids":"|12"}, and a later tap on 40 gives "|12|40".
            // Tapping the same cid twice appends it twice.
            String clicked = Persist.getString("meta_boutique_clicked", "");

            try {
                if (TextUtils.isEmpty(clicked)) {
                    // The version comes from the loaded order, which is the value checkNewData
                    // compares against.
                    oldJson.put("version", localOrderDatas.optLong("version"));
                } else {
                    oldJson = new JSONObject(clicked);
                }
                String old_click_cids = oldJson.optString("click_cids");
                oldJson.put("click_cids", old_click_cids + "|" + meta.getCid());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Persist.set("meta_boutique_clicked", oldJson.toString());

            // The detail screen opens before the event is logged.
            DetailActivity.show(getActivity(), meta.getCid());
            Map<String, String> params = new HashMap<>();
            params.put("from", "mainFeed");
            // ctype values 1 to 4 add a pageType; any other value logs the event with only "from".
            switch (meta.getCtype()) {
                case 1:
                    params.put("pageType", "Article");
                    break;
                case 2:
                    params.put("pageType", "Good");
                    break;
                case 3:
                    params.put("pageType", "Topic");
                    break;
                case 4:
                    params.put("pageType", "Campaign");
            }
            Stat.onEvent(getActivity(), "v3_pageView", params);
        }
    }

    @OnClick(R.id.search_input_layout)
    public void onSearchInputClick(View view) {
        // Logs the search bar event, then asks the host, which must be a MainActivity, to show its
        // search view.
        Map<String, String> params = new HashMap<>();
        params.put("searchBarLocation", "boutique_purichase");
        Stat.onEvent(getActivity(), "v2_searchBarView", params);
        ((MainActivity) getActivity()).setSearchView(true);
        // INVISIBLE keeps the button's space in the layout, whereas showSearchInput uses GONE,
        // which removes it.
        searchBtnTv.setVisibility(View.INVISIBLE);
    }

    public void showSearchInput() {
        searchBtnTv.setVisibility(View.GONE);
    }

    /**
     * A null Bundle leaves the fragment with no arguments.
     */
    public static BoutiquePurchaseFragmentNew newInstance(Bundle args) {
        BoutiquePurchaseFragmentNew fragment = new BoutiquePurchaseFragmentNew();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
