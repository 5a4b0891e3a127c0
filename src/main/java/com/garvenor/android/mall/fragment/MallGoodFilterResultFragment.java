/*
 * Shows the goods matching a category filter. onViewCreated binds views, builds the list adapter
 * and logs the category visit from the fragment arguments, then requests the goods over the
 * network. The arguments bundle supplies genreid, parentid and title; genreid is required, and a
 * blank or "0" parentid is replaced by genreid for the request. A parsed, non-empty goods_list
 * fills the adapter and shows the list. A network error, non-zero errcode, malformed JSON or empty
 * goods_list hides the list and shows the empty view.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品筛选结果的fragment
 */
public class MallGoodFilterResultFragment extends BaseTabFragment {

    /**
     * Bound by ButterKnife in onCreateView. These fields are package-visible because the generated
     * binding class assigns them directly.
     */
    @BindView(R.id.shopping_mall_list)
    ListView listView;
    /**
     * Created in initView, so it is null until onViewCreated has run.
     */
    ShoppingGoodsGridAdapter listAdapter;

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.detail_topbar_text)
    TextView mTitleTv;

    public static boolean isOtherLoading = false;
    private boolean isClicking = false;//标识在点击中

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_mall_good_filter_result, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.d("");
        // initView must come first, because the response handling started by loadData writes into
        // the adapter that initView creates.
        initView();

        loadData();
    }

    /**
     * When the page becomes visible again, the empty view is hidden if ViewUtil reports the list
     * is not empty, so a stale empty state does not cover goods already loaded.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();
        if (emptyView != null) {
            if (ViewUtil.isEmpty(listView) == false) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void initView() {
        listAdapter = new ShoppingGoodsGridAdapter();
        listView.setAdapter(listAdapter);

        // Tags the adapter with its source. refer below becomes a string such as
        // {"ext":{"generid":"12","parentid":"3"}} for genreid 12 and parentid 3.
        listAdapter.from = "category";

        // Requires arguments to be set. A blank title keeps whatever text the layout provides.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }

        try {
            Bundle bundle  = getArguments();
            JSONObject location = new JSONObject();
            JSONObject ext = new JSONObject();
            // The bundle key is genreid, while the JSON keys are category_id and generid. Both
            // objects get the raw parentid, before the "0" fallback applied in getGoodsFromWeb.
            String generid = bundle.getString("genreid");
            String parentid = bundle.getString("parentid");

            location.put("category_id", generid);
            location.put("parentid", parentid);
            ext.put("generid",generid);
            ext.put("parentid",parentid);

            JSONObject refer = new JSONObject();
            refer.put("ext",ext);
            listAdapter.refer = refer.toString();
            // Logged under ec_category with the location object. A JSONException from any earlier
            // put skips the refer assignment and this log.
            AppLogStat.saveOperationLogData(getActivity(),
                    "ec_category", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goTop() {
        // 位置超过30行时先跳到第15行，再平滑滚动到顶部
        if (listView.getFirstVisiblePosition() > 30) {
            listView.setSelection(15);
        }
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void loadData() {
        getGoodsFromWeb();
    }

    private void getGoodsFromWeb() {
        // Hidden before the network check, so an offline attempt shows only the toast and leaves
        // the list's visibility unchanged.
        emptyView.setVisibility(View.GONE);
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            return;
        }

        //商品数据
        Bundle bundle  = getArguments();

        String generid = bundle.getString("genreid");
        String parentid = bundle.getString("parentid");
        // Example: parentid "0" with genreid "57" sends 57 as both ids. The fallback runs before
        // the genreid check, so an empty genreid still stops the request below.
        if(TextUtils.isEmpty(parentid) || "0".equals(parentid)) {
            parentid = generid;
        }

        // Without a genreid there is nothing to query, so the empty view is shown and no request
        // is sent.
        if(TextUtils.isEmpty(generid)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        HttpManagerForMall.getGoodsDataFromFilter(getActivity(), generid, parentid, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The response can arrive after the fragment has left its activity. Returning here
                // keeps view updates from running on a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                loadDataFail();
                L.d("ssssssssssss");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                parserResponse(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                L.d("**********************************");
            }
        });

    }

    private void parserResponse(String responseString) {
        L.d(responseString);
        JSONObject obj;
        try {
            obj = new JSONObject(responseString);
            // optInt returns 0 when errcode is absent, so a body without errcode is treated as
            // success and goes on to goods_list.
            int errcode = obj.optInt("errcode");
            if (errcode != 0) {
                loadDataFail();
                L.d("ssssssssssss");
                return;
            }
            JSONArray array = obj.optJSONArray("goods_list");
            // 保存下列表数据
            List<Object> goods = new ArrayList<Object>();
            // Fills goods with Good objects parsed from the goods_list array.
            JsonParser.setJson2Obj(goods, array, Good.class);

            // An empty result counts as failure, so a category with no goods shows the empty view
            // rather than a blank list.
            if (goods.size() <= 0) {
                // 载入列表数据失败
                loadDataFail();
                return;
            }

            // On success, the adapter is updated and the list view is shown again in case an
            // earlier failure hid it.
            listView.setVisibility(View.VISIBLE);
            listAdapter.setData(goods);
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Malformed JSON also ends in the empty view.
            e.printStackTrace();
            loadDataFail();
            L.d("ssssssssssss");
        }
    }

    /**
     * Only visibility changes here; the adapter keeps whatever data it already had.
     */
    private void loadDataFail() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Callers must pass a non-null bundle containing genreid. initView and getGoodsFromWeb read
     * the arguments without a null check.
     */
    public static MallGoodFilterResultFragment newInstance(Bundle bundle) {
        MallGoodFilterResultFragment fragment = new MallGoodFilterResultFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
