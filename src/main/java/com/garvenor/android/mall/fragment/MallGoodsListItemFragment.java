/*
 * Shows one tab's goods in a pull-to-refresh list with a sort header, loading pages through the
 * mall network API. initView reads the tab and parent ids, sets up the list, sort popup and
 * adapter, then calls loadGoodsData, which picks the request from the ids and the sort type and
 * sends it to responseHandler. The handler fills or extends the adapter and advances mPageNum, or
 * swaps the list for a failure or no-result panel. The sort popup, pull refresh, last-item and
 * reload paths all share isLoading and mPageNum, which decide whether a request starts and whether
 * its response replaces or appends.
 */
package com.garvenor.android.mall.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.ShoppingGoodsGridAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.widget.MallGoodsListSortPopup;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsListItemFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.goods_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.sort_popup_bg_layout)
    View mPopupBgLayout;

    @BindView(R.id.load_fail_iv)
    ImageView mLoadFailIv;
    @BindView(R.id.load_fail_tv)
    TextView mLoadFailTv;
    @BindView(R.id.no_result_tv)
    TextView mNoResultTv;
    @BindView(R.id.re_search_btn)
    ImageView mReLoadBtn;

    //Goods Adapter
    private ShoppingGoodsGridAdapter mAdapter;
    //页码
    private int mPageNum = 1;

    /**
     * Set when a request is sent and cleared by the response callbacks and onFinish; while it is
     * set, further loadGoodsData calls only end the refresh indicator.
     */
    private boolean isLoading = false;

    private String mTabid;
    private String mParentId;

    //分类页：默认按时间排序
    private String mSortType = "time";

    /**
     * Label inside the list header; the sort popup writes the chosen option's name into it.
     */
    private TextView mSortTextView;

    //popup
    private MallGoodsListSortPopup mSortPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_goods_list_item, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.re_search_btn)
    void onReloadClick() {
        // Hides both the list and the empty panel and shows the spinner before retrying; mPageNum
        // only advances on success, so the retry asks for the same page that failed.
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadGoodsData();
    }

    private void initView() {
        // The spinner's frames come from the view's background, which must be an AnimationDrawable
        // or the cast throws; clearing the image lets the background show, and setOneShot(false)
        // loops it.
        AnimationDrawable drawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        drawable.setOneShot(false);
        drawable.start();

        Bundle bundle = getArguments();
        mTabid = bundle.getString("tab_id");
        mParentId = bundle.getString("parent_id");

        // The header goes in before the adapter is set, since older ListView versions reject
        // headers added after setAdapter.
        addHeaderView();

        mAdapter = new ShoppingGoodsGridAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        mSortPopup = new MallGoodsListSortPopup(getActivity());

        mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupBgLayout.setVisibility(View.GONE);
            }
        });

        mSortPopup.setOnSortItemSelectedListener(new MallGoodsListSortPopup.OnSortItemSelectedListener() {
            @Override
            public void onSelected(String name, String sort) {
                mSortTextView.setText(name);
                mSortType = sort;
                // A new sort restarts at page 1, so its response replaces the list instead of
                // appending to it.
                mPageNum = 1;
                loadGoodsData();
            }
        });

        // Tab and parent both "0" mark the all-goods list, which gets its own adapter from value;
        // every other tab gets "category".
        if ("0".equals(mParentId) && "0".equals(mTabid)) {
            mAdapter.from = "ec_all_goods";
        } else {
            mAdapter.from = "category";
        }

        loadGoodsData();
    }

    private void addHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mall_goods_list_header, null);
        mSortTextView = (TextView) header.findViewById(R.id.category_good_sort_tv);
        mListView.getRefreshableView().addHeaderView(header);

        //商品筛选
        mSortTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupBgLayout.setVisibility(View.VISIBLE);

                AppLogStat.saveOperationLogData(getActivity(), "ec_category_filter", null);

                if (mSortPopup != null) {
                    mSortPopup.showAsDropDown(v);
                }
            }
        });
    }

    private void loadGoodsData() {
        // Offline on page 1 shows the failure panel; offline on a later page returns quietly,
        // leaving the loaded items in place.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            if (mPageNum == 1) {
                showFailView();
            }
            return;
        }

        // A call made during a request only stops the pull-to-refresh animation, so repeated
        // triggers never send overlapping requests.
        if (isLoading) {
            mListView.onRefreshComplete();
            return;
        }

        isLoading = true;

        // "price_desc" becomes sort "price" with order 1 and "price_asc" becomes sort "price" with
        // order 0; any other type goes through unchanged with order -1, so the default "time" is
        // sent as sort "time", order -1.
        String sort = mSortType;
        int order = -1;
        if ("price_desc".equals(mSortType)) {
            sort = "price";
            order = 1;
        }

        if ("price_asc".equals(mSortType)) {
            sort = "price";
            order = 0;
        }

        // The all-goods case asks for page mPageNum with 20 items; other tabs use the filter call,
        // which takes no page number.
        if ("0".equals(mParentId) && "0".equals(mTabid)) {
            HttpManagerForMall.getHomeGoodsList(getActivity(), mPageNum, 20, "0", "0", sort, order, responseHandler);
        } else {
            String cateFirstId = mParentId;
            // With parent "0" the tab id is sent in its place, so parent "0" with tab "12" sends
            // "12" for both ids.
            if ("0".equals(mParentId)) {
                cateFirstId = mTabid;
            }
            HttpManagerForMall.getGoodsDataFromFilter(getActivity(), mTabid, cateFirstId, sort, order , responseHandler);
        }

    }

    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            L.d(responseString);
            isLoading = false;

            // isLoading is already cleared, but a response that arrives after the fragment has
            // left its activity changes no views.
            if (getActivity() == null) {
                return;
            }

            mListView.onRefreshComplete();
            showFailView();
            L.d("ssssssssssss");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            L.d(responseString);

            isLoading = false;

            if (getActivity() == null) {
                return;
            }

            progressbar.setVisibility(View.GONE);
            mListView.onRefreshComplete();
            mListView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(responseString);

                // optInt gives 0 for a missing "errcode", so a body without it is treated as
                // success.
                int errCode = jsonObject.optInt("errcode");
                if (errCode != 0) {
                    showFailView();
                    L.d("ssssssssssss");
                    return;
                }
                // "goods_list" is tried first, and "new_goods" is read when it is missing or
                // empty.
                JSONArray goodsArray = jsonObject.optJSONArray("goods_list");

                if (goodsArray != null && goodsArray.length() > 0) {
                } else {
                    goodsArray = jsonObject.optJSONArray("new_goods");
                }

                // An empty result on page 1 shows the no-result panel; on a later page it just
                // ends, leaving the list and mPageNum as they are.
                if (goodsArray == null || goodsArray.length() <= 0) {
                    if (mPageNum == 1) {
                        showNoResultView();
                    }
                    return;
                }

                List<Object> goodsList = new ArrayList<>();
                // Zero parsed Good objects are handled the same way as an empty array.
                JsonParser.setJson2Obj(goodsList, goodsArray, Good.class);

                if (goodsList.size() <= 0) {
                    if (mPageNum == 1) {
                        showNoResultView();
                    }
                    return;
                }

                // Page 1 replaces the adapter's items, so refresh and re-sort drop earlier pages;
                // later pages append. Only a non-empty page advances mPageNum, so after pages 1
                // and 2 load it is 3.
                if (mPageNum == 1) {
                    mAdapter.setData(null);
                    mAdapter.setData(goodsList);
                } else {
                    mAdapter.append(goodsList);
                }
                mAdapter.notifyDataSetChanged();

                mPageNum++;
            } catch (JSONException e) {
                e.printStackTrace();

                showFailView();
                L.d("ssssssssssss");
            }
        }

        @Override
        public void onFinish() {
            // Runs after either callback, clearing isLoading and the spinners once more; the null
            // checks cover views already cleared by unbind.
            super.onFinish();
            isLoading = false;

            L.d("**********************************");
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }

            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    };

    private void showFailView() {
        // The null check skips the update after unbind. Both panels share emptyView and differ
        // only in their children: failure shows the icon, the message and the reload button.
        if (emptyView != null) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);

            mLoadFailIv.setVisibility(View.VISIBLE);
            mNoResultTv.setVisibility(View.GONE);
            mReLoadBtn.setVisibility(View.VISIBLE);
            mLoadFailTv.setVisibility(View.VISIBLE);
        }
    }

    private void showNoResultView() {
        if (emptyView != null) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);

            mLoadFailIv.setVisibility(View.GONE);
            mNoResultTv.setVisibility(View.VISIBLE);
            mReLoadBtn.setVisibility(View.GONE);
            mLoadFailTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull during a request keeps mPageNum, and loadGoodsData then only ends the refresh
        // animation.
        if (!isLoading) {
            mPageNum = 1;
        }
        loadGoodsData();
    }

    @Override
    public void onLastItemVisible() {
        // Reaching the end of the list loads the next page only for the all-goods tab; other tabs
        // load no further pages this way.
        if("0".equals(mParentId) && "0".equals(mTabid)){
            loadGoodsData();
        }
    }

    public static MallGoodsListItemFragment newInstance(Bundle bundle) {
        MallGoodsListItemFragment fragment = new MallGoodsListItemFragment();
        // The bundle should carry "tab_id" and "parent_id", which initView reads from the
        // arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
