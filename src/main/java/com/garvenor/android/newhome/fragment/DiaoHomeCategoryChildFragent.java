/*
 * Shows the goods of one category as a pull-to-refresh list with a header row and a sort popup.
 * initView reads the category JSON and level from the arguments, builds the adapter and popup,
 * then calls loadCategoryData. The successful category reply is kept as header data and triggers
 * loadCategoryGoodData. That method fetches one page of ten goods in the current sort, and
 * getListData turns the page into adapter models, with a header model first on page one. mPageNum,
 * isLoading and mRequestSeq are shared by the paging, sort, refresh and reload paths, and
 * resetting mPageNum to 1 makes the next reply replace the list instead of appending to it.
 */
package com.garvenor.android.newhome.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.newhome.adapter.HomeCategoryGoodsAdapter;
import com.garvenor.android.newhome.network.HttpManagerForNew;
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

/**
 * Registered as its own refresh and last-item listener in initView, so pulling down reloads from
 * page one and reaching the bottom asks for the next page.
 */
public class DiaoHomeCategoryChildFragent extends BaseFragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.category_title_tv)
    TextView mTitleTv;
    @BindView(R.id.category_good_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.sort_popup_bg_layout)
    View mPopupBgLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;

    private HomeCategoryGoodsAdapter mAdapter;
    /**
     * Category parsed from the "category" argument; its "tid" keys both requests and its "name"
     * fills the title. It stays null if the argument is not valid JSON, and loadCategoryData then
     * ends without a request.
     */
    private JSONObject mParentCategory;
    /**
     * The "res" object of the category reply, used as the data of the page-one header model; each
     * goods reply writes its "sku_count" into it.
     */
    private JSONObject mHeaderData;
    /**
     * Next page to request, counting from 1; raised only after a page is shown, and reset to 1 by
     * a sort change and by refresh.
     */
    private int mPageNum = 1;
    /**
     * Sort key sent with the goods request: "complex", "price" or "price_desc", as set by
     * mSortClickListener.
     */
    private String mSortType = "complex";
    private View mSortComplex;
    private View mSortPriceDecs;
    private View mSortPriceAsc;
    private PopupWindow mSortPopup;
    /**
     * Level from the "level" argument; it is sent with the category request and given to the
     * adapter, and a value of 2 makes the page-one header model of type "head" rather than
     * "head_child".
     */
    private int mLevel = 2;
    /**
     * Lets only one goods request run at a time, so repeated last-item callbacks do not fetch the
     * same page twice; the latest request's callbacks clear it, and a sort change or refresh clears
     * it so the first page is requested at once.
     */
    private boolean isLoading = false;
    /**
     * Identifies the latest goods request; replies from older requests are ignored.
     */
    private int mRequestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diao_home_category_child, container, false);
        // Binding fills the @BindView fields and click handlers, which initView in onViewCreated
        // relies on.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(){
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
    @OnClick(R.id.re_search_btn)
     void  onReloadClick(){
        // Same visibility switch as at the end of initView, used by the empty view's retry button.
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadCategoryData();
    }
    private  void initView(){
        // The progress image's background must be an AnimationDrawable or this cast fails;
        // clearing the image drawable leaves the background animation visible, and
        // setOneShot(false) makes it loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        mAdapter = new HomeCategoryGoodsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The sort control sits in the adapter's rows; tapping it dims the page with
        // mPopupBgLayout and drops the popup below the tapped view, and the popup's dismiss
        // listener hides the dim layer again.
        mAdapter.setOnSortClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupBgLayout.setVisibility(View.VISIBLE);
                if (mSortPopup != null) {
                    mSortPopup.showAsDropDown(v);
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);

        // Arguments are required: a "category" JSON string and a "level" int; getInt gives 0 when
        // "level" is missing, which counts as not level 2.
        Bundle bundle = getArguments();
        String categoryStr = bundle.getString("category");
        try {
            mParentCategory = new JSONObject(categoryStr);
            mTitleTv.setText(mParentCategory.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createSortPopup();
        mLevel = bundle.getInt("level");
        mAdapter.category_level = mLevel;
        // Only the animated progress image is visible until the category reply decides between the
        // list and the empty view.
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadCategoryData();
    }

    /**
     * A background drawable together with focusable and outside-touchable lets a touch outside or
     * the back key dismiss the popup. The "complex" option starts selected to match the initial
     * mSortType.
     */
    private void createSortPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_category_good_sort, null);
        mSortPopup = new PopupWindow(getActivity());
        mSortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setBackgroundDrawable(new BitmapDrawable());
        mSortPopup.setFocusable(true);
        mSortPopup.setOutsideTouchable(true);
        mSortPopup.setContentView(view);
        mSortComplex = ButterKnife.findById(view, R.id.good_sort_complex_tv);
        mSortPriceDecs = ButterKnife.findById(view, R.id.good_sort_price_desc_tv);
        mSortPriceAsc = ButterKnife.findById(view, R.id.good_sort_price_asc_tv);
        mSortComplex.setSelected(true);

        mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupBgLayout.setVisibility(View.GONE);
            }
        });
        mSortComplex.setOnClickListener(mSortClickListener);
        mSortPriceDecs.setOnClickListener(mSortClickListener);
        mSortPriceAsc.setOnClickListener(mSortClickListener);
    }

    /**
     * Choosing the current sort only closes the popup; otherwise the listener marks the chosen
     * option, stores its key, passes its label to the adapter and reloads from page one. For
     * example, with mSortType "complex", tapping the ascending price option sets "price" and
     * requests page 1 again, whose reply replaces the list.
     */
    private View.OnClickListener mSortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sortStr = "";
            switch (v.getId()) {
                case R.id.good_sort_complex_tv:
                    if ("complex".equals(mSortType)) {
                        if (mSortPopup != null) {
                            mSortPopup.dismiss();
                        }
                        return;
                    }
                    mSortComplex.setSelected(true);
                    mSortPriceDecs.setSelected(false);
                    mSortPriceAsc.setSelected(false);
                    mSortType = "complex";
                    sortStr = "综合排序";
                    break;
                case R.id.good_sort_price_asc_tv:
                    if ("price".equals(mSortType)) {
                        if (mSortPopup != null) {
                            mSortPopup.dismiss();
                        }
                        return;
                    }
                    mSortComplex.setSelected(false);
                    mSortPriceDecs.setSelected(false);
                    mSortPriceAsc.setSelected(true);
                    mSortType = "price";
                    sortStr = "价格由低到高";
                    break;
                case R.id.good_sort_price_desc_tv:
                    if ("price_desc".equals(mSortType)) {
                        if (mSortPopup != null) {
                            mSortPopup.dismiss();
                        }
                        return;
                    }
                    mSortComplex.setSelected(false);
                    mSortPriceDecs.setSelected(true);
                    mSortPriceAsc.setSelected(false);
                    mSortType = "price_desc";
                    sortStr = "价格由高到低";
                    break;
                default:
                    break;
            }
            if (mAdapter != null) {
                mAdapter.setSortText(sortStr);
            }
            if (mSortPopup != null) {
                mSortPopup.dismiss();
            }
            // isLoading is cleared so a page still in flight does not block this request;
            // loadCategoryGoodData then takes a new sequence number, so the older reply is dropped
            // when it arrives.
            mPageNum = 1;
            isLoading = false;
            loadCategoryGoodData();
        }
    };

    /**
     * Fetches the header data for mLevel and the category "tid", then chains into the first goods
     * page. The early returns and both callbacks end the pull-to-refresh state whenever the views
     * can still be touched.
     */
    private void loadCategoryData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            showFailView();
            return;
        }
        if (mParentCategory == null) {
            mListView.onRefreshComplete();
            return;
        }
        HttpManagerForNew.getCategory(getActivity(), mLevel, mParentCategory.optString("tid"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response,Throwable e) {
                L.d(response);
                // A reply can arrive after the fragment is detached; getActivity() is then null
                // and the views are left alone.
                if (getActivity() == null) {
                    return;
                }
                showFailView();
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                // The list is shown as soon as a reply arrives, even when "result" is not
                // "SUCCESS" or "res" is missing, in which case no goods request follows.
                mListView.onRefreshComplete();
                mListView.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (!"SUCCESS".equals(object.optString("result"))) {
                        return;
                    }
                    JSONObject data = object.optJSONObject("res");
                    if (data == null) {
                        return;
                    }
                    // Stored before the goods request, since the page-one header model reads
                    // mHeaderData.
                    mHeaderData = data;
                    loadCategoryGoodData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showFailView(){
        // emptyView is null after unbind clears the bindings, so a late call then changes nothing.
        if(emptyView!=null){
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        }

    }

    /**
     * Requests page mPageNum, ten goods per page, in mSortType order. It returns without a request
     * when offline or while another goods request is pending; each request takes a new
     * mRequestSeq, and a reply whose seq is no longer current is ignored, leaving isLoading to the
     * newer request.
     */
    private void loadCategoryGoodData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int seq = ++mRequestSeq;
        HttpManagerForNew.getCategoryGood(getActivity(), mParentCategory.optString("tid"), mPageNum, 10, mSortType, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response,Throwable e) {
                L.d(response);
                if (seq != mRequestSeq) {
                    return;
                }
                // Failure keeps mPageNum, so the next last-item callback asks for the same page
                // again.
                isLoading = false;


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (seq != mRequestSeq) {
                    return;
                }
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (!"SUCCESS".equals(object.optString("result"))) {
                        return;
                    }
                    JSONObject data = object.optJSONObject("res");
                    if (data == null) {
                        return;
                    }
                    // The page-one header model refers to this same object, so it carries the
                    // "sku_count" from the latest goods reply.
                    if (mHeaderData != null) {
                        int count = data.optInt("sku_count");
                        mHeaderData.put("sku_count", count);
                    }
                    List<HomeCategoryGoodsAdapter.CategoryGoodListModel> list = getListData(data.optJSONArray("data"));
                    if (list == null) {
                        return;
                    }
                    // Page one replaces the adapter's data and later pages append, then mPageNum
                    // advances. At level 2, a first reply with 10 goods gives 11 models ("head"
                    // plus 10 "item") and mPageNum becomes 2; the next reply appends 10 "item"
                    // models and mPageNum becomes 3.
                    if (mPageNum == 1) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.append(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    mPageNum++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs before mPageNum is raised, so the header model is added only while page one is being
     * built. A null or empty array still yields that header model on page one, and an empty list
     * on later pages.
     */
    private List<HomeCategoryGoodsAdapter.CategoryGoodListModel> getListData(JSONArray sku) {
        List<HomeCategoryGoodsAdapter.CategoryGoodListModel> list = new ArrayList<HomeCategoryGoodsAdapter.CategoryGoodListModel>();
        HomeCategoryGoodsAdapter.CategoryGoodListModel headModel = new HomeCategoryGoodsAdapter.CategoryGoodListModel();
        if (mPageNum == 1) {
            if (mLevel == 2) {
                headModel.type = "head";
            } else {
                headModel.type = "head_child";
            }
            headModel.data = mHeaderData;
            list.add(headModel);
        }
        if (sku == null || sku.length() <= 0) {
            return list;
        }
        for (int i = 0; i < sku.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is kept
            // as the item's data.
            JSONObject data = sku.optJSONObject(i);
            HomeCategoryGoodsAdapter.CategoryGoodListModel model = new HomeCategoryGoodsAdapter.CategoryGoodListModel();
            model.type = "item";
            model.data = data;
            list.add(model);
        }
        return list;
    }

    @Override
    public void onLastItemVisible() {
        loadCategoryGoodData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets to page one and bumps mRequestSeq so a goods reply still in flight is ignored;
        // the chained category request then fetches fresh header data before the first page.
        mPageNum = 1;
        isLoading = false;
        mRequestSeq++;
        loadCategoryData();
    }
}
