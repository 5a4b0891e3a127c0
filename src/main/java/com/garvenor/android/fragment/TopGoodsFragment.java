/*
 * Shows top goods in a pull-to-refresh grid whose items open a detail screen. loadData reads the
 * goods list string held in GoodsMainFragment.topGoodList. When that string is non-empty, a worker
 * thread queries ContentDaoManager and posts the result to loadDataHandler, which fills the
 * adapter and ends the refresh on the handler's thread. A pull refresh asks HttpManager for fresh
 * top goods. On success it calls loadData again, and on failure it shows a toast and stops the
 * refresh.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.TopGoodsAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.util.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Stat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class TopGoodsFragment extends BaseTabFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<GridView>, PullToRefreshBase.OnLastItemVisibleListener {

    private static final String EXTRA_CATOGERY_URL = "http://c.catalog.example/view/cat_all.html";
    @InjectView(R.id.top_goods_list)
    PullToRefreshGridView gridView;
    private TopGoodsAdapter adapter;
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * fragment. That keeps adapter and grid updates off the worker thread in loadData.
     */
    private Handler loadDataHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the list that getTopGoodsList returned on the worker thread.
            List<Content> contents = (List<Content>) msg.obj;
            setData(contents);
            // The grid may have been released by the time the message arrives, so it is checked
            // first.
            if (gridView != null) {
                gridView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_goods, container, false);
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        // Needs gridView already injected. This fragment receives item clicks, pull refreshes and
        // last-item-visible events.
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(this);
    }

    /**
     * setData replaces the adapter's contents, while appendData adds to them. Both create the
     * adapter once and attach it only if the grid has none.
     */
    private void setData(List<Content> contents) {
        if (adapter == null) {
            adapter = new TopGoodsAdapter();
        }
        if (gridView != null && gridView.getAdapter() == null) {
            gridView.setAdapter(adapter);
        }
        adapter.setData(contents);
        adapter.notifyDataSetChanged();
    }

    private void appendData(List<Content> contents) {
        if (adapter == null) {
            adapter = new TopGoodsAdapter();
        }
        if (gridView != null && gridView.getAdapter() == null) {
            gridView.setAdapter(adapter);
        }
        adapter.append(contents);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Content data = adapter.getItem(position);
        // The event label joins a fixed prefix with the item's cid, so a cid of 42 logs
        // good_id:42.
        Stat.onEvent(getActivity(), "dv_recommend", "good_id:" + data.getCid());
        DetailActivity.show(getActivity(), data.getCid());
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The callback either reloads from the shared list or reports failure.
        HttpManager.getTopGoods(getActivity(), new GoodsMainFragment.ILoadTopGoods() {

            @Override
            public void onLoaded() {
                loadData();
            }

            @Override
            public void onFaild() {
                // On failure loadData never runs, so the grid's refresh state must be ended here.
                showRefreshFailedToast();
                if (gridView != null) {
                    gridView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected boolean onRefreshSuccess() {
        // Reads goods through getGoodsList with 0, not through the shared top goods list that
        // loadData uses. The return value comes from the base class.
        List<Content> contents = ContentDaoManager.getGoodsList(getActivity(), 0);
        setData(contents);
        return super.onRefreshSuccess();
    }

    @Override
    protected void onRefreshComplete() {
        if (gridView != null)
            gridView.onRefreshComplete();
    }

    @Override
    public void onLastItemVisible() {
        if (adapter != null) {
            adapter.getCount();
        }
    }

    @Override
    public void goTop() {
        // Scrolls to the first cell only when the grid has items.
        if (gridView.getAdapter() != null && gridView.getAdapter().getCount() > 0) {
            gridView.getRefreshableView().setSelection(0);
        }
    }

    public static TopGoodsFragment newInstance(Bundle bundle) {
        TopGoodsFragment f = new TopGoodsFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void loadData() {
        L.d("****-----------loadData-------------***");
        // When the list is empty or null, no message is sent, so the grid is neither updated nor
        // told from here that a refresh ended.
        if (!TextUtils.isEmpty(GoodsMainFragment.topGoodList)) {
            new Thread() {
                @Override
                public void run() {
                    List<Content> contents = ContentDaoManager.getTopGoodsList(getActivity(), GoodsMainFragment.topGoodList);
                    // The worker hands its result to the handler's thread through msg.obj instead
                    // of touching the adapter itself.
                    Message msg = new Message();
                    msg.obj = contents;
                    loadDataHandler.sendMessage(msg);
                }

            }.start();
        }
    }
}
