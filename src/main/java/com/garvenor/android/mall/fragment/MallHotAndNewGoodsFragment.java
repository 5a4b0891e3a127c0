/*
 * Shows a list of goods that is either the hot-selling ranking or the newest arrivals, depending
 * on the "type" argument. onCreateView binds the views and runs initView, which sets the title,
 * the adapter, the header and the loading animation. onViewCreated then calls loadData, which
 * issues the network request. The response is parsed into Good objects and fed to
 * ShoppingGoodsGridAdapter, and the header shows the server's update time. Pull-to-refresh resets
 * pageNum to 1 and fetches again, while isLoadding keeps two requests from overlapping.
 */
package com.garvenor.android.mall.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.ShoppingGoodsGridAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 热卖商品，和最新上架商品
 */

public class MallHotAndNewGoodsFragment extends BaseTabFragment implements OnItemClickListener, OnRefreshListener<ListView>{
    @BindView(R.id.detail_topbar_text) TextView mTitleView;
    @BindView(R.id.shopping_mall_list) PullToRefreshListView listView;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.progressbar) ImageView progressbar;
    ShoppingGoodsGridAdapter listAdapter;
    private static final String MALL_FRAGMENT_ITEM_DATA_LAST_TIME = "mall_onoffline_last_time";
    /**
     * Holds "hot" or "new" from the arguments; any other value falls through to a generic title
     * and an unknown stat id.
     */
    private String type ;// hot 热卖，new 最新商品
    private boolean isClicking = false;
    /**
     * parserResponse replaces the adapter data when this is at most 1 and appends otherwise;
     * onRefresh sets it back to 1.
     */
    private int pageNum = 1;
    private boolean isViewCreated = false;
    private boolean isPullRefresh = false;
    /**
     * Set just before a request is sent and cleared in onFinish; while it is true, getGoodsFromWeb
     * returns early and a second request is dropped.
     */
    private boolean isLoadding = false;
    private JSONObject mallHomeDatas;
    /**
     * Header text view created in addHeaderView, filled with update_time or hidden when that value
     * is empty.
     */
    private TextView mHeaderTitleTv;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_score_goods,container,false);
        // Binding must happen before initView, which reads the bound fields right away.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    /**
     * initView calls getString on getArguments(), so a Bundle carrying "type" must be passed; with
     * null args, getArguments() returns null there.
     */
    public static MallHotAndNewGoodsFragment newInstance(Bundle args){
        MallHotAndNewGoodsFragment fragment = new MallHotAndNewGoodsFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        L.d("");
        isViewCreated = true;
        loadData();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // When the page becomes visible and the list already has content, a leftover empty view
        // from an earlier failure is hidden.
        if(emptyView != null && !ViewUtil.isEmpty(listView)){
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {

    }

    private void initView(){
        type = getArguments().getString("type");
        listView.setOnRefreshListener(this);

        // The progress view's background must be an AnimationDrawable or this cast throws;
        // clearing the image lets the looping frames show through.
        AnimationDrawable anim = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        anim.setOneShot(false);
        anim.start();

        // 添加头部
        addHeaderView();
        listAdapter = new ShoppingGoodsGridAdapter();
        listView.setAdapter(listAdapter);
        // The list stays hidden until parserResponse receives at least one good.
        listView.setVisibility(View.GONE);
        String operateId = "";

        // type picks the title, the adapter's from tag and the stat id; in the fallback branch the
        // adapter's from is left unset.
        if("hot".equals(type)){
            mTitleView.setText("热销排行");
            listAdapter.from = "hot_sell";
            operateId = "ec_channel_hot_sell";
        }else if("new".equals(type)){
            mTitleView.setText("最近上新");
            listAdapter.from = "new_sell";
            operateId = "ec_channel_new_sell";
        }else{
            mTitleView.setText("商品列表");
            operateId = "ec_channel_unknown";
        }
        AppLogStat.saveOperationLogData(getActivity(),operateId,null);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void goTop() {
        AbsListView absListView = listView.getRefreshableView();

        // Smooth scrolling from deep in the list is slow, so first jump to row 15; for example,
        // from row 100 it jumps to 15 and then glides to 0. At row 30 or above, it only glides.
        if (absListView.getFirstVisiblePosition() > 30) {
            absListView.setSelection(15);
        }
        absListView.smoothScrollToPosition(0);
    }

    @Override
    public void loadData() {
        ListView lv= listView.getRefreshableView();
        // Resets the scroll position only when mallHomeDatas holds entries; the fetch runs either
        // way.
        if (mallHomeDatas != null && mallHomeDatas.length() > 0 ) {
            lv.setSelection(0);
        }
        getGoodsFromWeb();
    }

    private void getGoodsFromWeb(){
        emptyView.setVisibility(View.GONE);
        // The centre spinner shows only when the list is empty; with content on screen, the
        // pull-to-refresh indicator is the only feedback.
        if(ViewUtil.isEmpty(listView)){
            progressbar.setVisibility(View.VISIBLE);
        }

        // The network check comes before the isLoadding check, so going offline always ends the
        // refresh indicator even while a request is pending.
        if(!NetUtil.isNetworkAvailable(getActivity())){
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
            return;
        }

        if(isLoadding)
            return;

        isLoadding = true;

        HttpManagerForMall.getMallHotOrNewSellGoodsData(getActivity(),type,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i,Header[] headers,String responseString) {
                // A null activity means the fragment is detached, so no views are touched;
                // onFinish still runs and null-checks the views it uses.
                if(getActivity() == null)
                    return;

                parserResponse(responseString);
            }

            @Override
            public void onFailure(int i,Header[] headers,String s,Throwable throwable) {
                if(getActivity() == null)
                    return;

                loadDataFail();
                L.d("ssssssssssss");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the flag is always released and
                // the spinner and refresh state always end.
                isLoadding = false;
                L.d("**********************************");
                if(progressbar != null)
                    progressbar.setVisibility(View.GONE);
                if(listView != null)
                    listView.onRefreshComplete();
            }
        });
    }

    private void parserResponse(String responseString){
        L.d(responseString);
        try {
            JSONObject json = new JSONObject(responseString);
            // A missing errcode reads as 0 and counts as success.
            int errCode = json.optInt("errcode");

            if(errCode != 0){
                loadDataFail();
                L.d("ssssssssssss");
                return;
            }

            JSONObject data = json.optJSONObject("data");

            // With no data object, nothing changes on screen; onFinish still hides the spinner.
            if(data == null)
                return;

            String updateTime = data.optString("update_time");
            if (mHeaderTitleTv != null) {
                if (TextUtils.isEmpty(updateTime)) {
                    mHeaderTitleTv.setVisibility(View.GONE);
                } else {
                    mHeaderTitleTv.setVisibility(View.VISIBLE);
                    mHeaderTitleTv.setText(updateTime);
                }
            }

            JSONArray goodsListJsonArray = data.optJSONArray("goods_list");


            // An empty or missing goods_list leaves the previously shown items in place.
            if(goodsListJsonArray == null || goodsListJsonArray.length() <= 0)
                return;

            List<Object> list = new ArrayList<Object>();
            JsonParser.setJson2Obj(list, goodsListJsonArray, Good.class);

            if(list.size() <= 0)
                return;

            listView.setVisibility(View.VISIBLE);

            // For the first page the data is cleared and then replaced; later pages are appended
            // to what is shown.
            if(pageNum <= 1){
                listAdapter.setData(null);
                listAdapter.setData(list);
            }else{
                listAdapter.append(list);
            }

            listAdapter.notifyDataSetChanged();
            if(progressbar != null)
                progressbar.setVisibility(View.GONE);
            if(listView != null)
                listView.onRefreshComplete();
        } catch (JSONException e) {
            e.printStackTrace();
            loadDataFail();
            L.d("ssssssssssss");
        }
    }

    private void loadDataFail(){
        // The empty view appears only when nothing is listed; on failure, items already shown stay
        // visible.
        if (ViewUtil.isEmpty(listView) && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            if(progressbar != null)
                progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        isPullRefresh = true;
        pageNum = 1;
        getGoodsFromWeb();
    }

    private void addHeaderView() {
        // Inflated with no parent so the ListView supplies the header's layout params.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mall_hot_and_new_goods_header, null);
        mHeaderTitleTv = (TextView) header.findViewById(R.id.title_tv);
        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(header);
    }
}
