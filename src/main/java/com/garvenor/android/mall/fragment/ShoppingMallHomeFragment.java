/*
 * Shows the mall home page as a vertical stack of model views built from a JSON array, with a
 * looping loading animation, pull-to-refresh and an empty state. loadHomeData fetches the array,
 * processData folds several entries into one 'special' entry, and the result is persisted.
 * showData renders only from that persisted copy, so offline, failed and successful loads reach
 * the same render path. Rendering a 'benefit' entry triggers loadHomeBenefitData, which needs the
 * view just registered in mModelViewHashMap and caches its own list for showBenefitsData.
 * getMallRepoint runs beside each load and briefly shows a tip about new content.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.widget.MallHomeBaseModelView;
import com.garvenor.android.mall.widget.MallHomeBenefit;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallHomeFragment extends BaseTabFragment {

    /**
     * Persist key for the processed home array. showData reads only this copy, so it is what gets
     * rendered both online and offline.
     */
    public static final String MALL_HOME_DATA_KEY = "mall_home_data_key";
    /**
     * Persist key for the cached benefit_list array that showBenefitsData renders.
     */
    public static final String MALL_HOME_BENEFIT_DATA_KEY = "mall_home_benefit_data_key";

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentSv;
    @BindView(R.id.home_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.to_all_mall_goods_layout)
    View mToAllGoodLayout;
    @BindView(R.id.refresh_tips_tv)
    TextView mRefreshTopsTv;

    /**
     * Notified only after a fresh, non-empty home array has been saved; never called for cached or
     * failed loads.
     */
    private ShoppingMallFragmentItem.OnFragmentItemRefreshListener refreshListener;

    /**
     * In-flight benefit request, kept so showData can cancel it before starting another one.
     */
    private RequestHandle mHomeBenefitHandle = null;

    /**
     * Rendered model views keyed by their entry key and rebuilt on every showData. The benefit
     * methods look up the 'benefit' view here, so they do nothing until a render has added one.
     */
    private Map<String, MallHomeBaseModelView> mModelViewHashMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping_mall_home, container, false);
        // Binding has to come before initView, which uses the bound views at once.
        ButterKnife.bind(this, rootView);
        // 初始化视图
        initView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    /**
     * 重新获取layout ，重新数据
     */
    @Override
    public void reloadData() {
        // Refreshes both the home content and the new-content tip; the benefit list follows only
        // when the re-render finds a 'benefit' entry.
        loadHomeData();
        getMallRepoint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // 初始动画
        AnimationDrawable loading = (AnimationDrawable) progressbar.getBackground();
        // The progress view's background must be an AnimationDrawable or the cast above fails.
        // Clearing the image drawable leaves only the animated background visible, and
        // setOneShot(false) makes it loop until the view is hidden.
        progressbar.setImageDrawable(null);
        loading.setOneShot(false);
        loading.start();

        // 下拉刷新监听
        mContentSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadHomeData();
                getMallRepoint();
            }
        });


        // The layout is emptied so that loadHomeData treats this as a first load and keeps the
        // spinner showing.
        mContentLayout.removeAllViews();
        progressbar.setVisibility(View.VISIBLE);
        loadHomeData();
        getMallRepoint();
    }

    @OnClick(R.id.re_search_btn)
    void onReloadClick() {
        // The retry button reloads only the home content; the new-content tip is not requested
        // again.
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadHomeData();
    }


    private void loadHomeData() {
        emptyView.setVisibility(View.GONE);
        // With content already on screen, a pull-to-refresh keeps that content visible instead of
        // covering it with the spinner.
        if (mContentLayout.getChildCount() <= 0) {
            progressbar.setVisibility(View.VISIBLE);
        }
        // 如果网络是断开的,则直接显示缓存
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            // Offline, the refresh indicator is stopped and the last persisted array is rendered;
            // if nothing was ever cached, showData falls through to the empty state.
            progressbar.setVisibility(View.GONE);
            mContentSv.onRefreshComplete();
            showData();
            return;
        }

        HttpManagerForMall.getMallHomeData(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The reply can arrive after the fragment has left its activity or after unbind
                // has nulled the views, and these checks skip all UI work in either case.
                if (getActivity() == null) return;
                if (progressbar != null) {
                    mContentSv.onRefreshComplete();
                    progressbar.setVisibility(View.GONE);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) return;
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                    mContentSv.onRefreshComplete();
                    if (!TextUtils.isEmpty(responseString)) {
                        // Views are cleared before parsing. If parsing fails or the merged array
                        // comes out empty, the cached content is shown again, and the cache is left
                        // unchanged.
                        mContentLayout.removeAllViews();
                        try {
                            JSONArray jsonArray = new JSONArray(responseString);
                            JSONArray jsonData = processData(jsonArray);
                            if (jsonData != null && jsonData.length() > 0) {
                                Persist.set(MALL_HOME_DATA_KEY, jsonData.toString());

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showData();
                                    }
                                });
                                if (refreshListener != null) {
                                    refreshListener.onRefresh();
                                }

                            } else {
                                showData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showData();
                        }
                    } else {
                        // An empty body is handled like a failure: the cached array is rendered
                        // again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });

                    }
                }
            }
        });
    }

    private void loadDataFail() {
        // The empty view appears only when nothing is rendered, so stale content stays on screen
        // after a failed refresh.
        if (mContentLayout.getChildCount() <= 0) {
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showData() {
        // Rendering always starts from the persisted copy rather than from a reply, which gives
        // online and offline loads one path.
        String strJson = Persist.getString(MALL_HOME_DATA_KEY, "");
        if (TextUtils.isEmpty(strJson)) {
            // 显示错误
            loadDataFail();
            return;
        }

        try {
            // The views and the key map are cleared first, so each call is a full rebuild. A
            // JSONException partway through leaves only the views added up to that point.
            mContentLayout.removeAllViews();
            JSONArray jsonObject = new JSONArray(strJson);

            mModelViewHashMap.clear();
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject jsonObject1 = jsonObject.optJSONObject(i);
                String key = jsonObject1.optString("key");
                // The factory picks the view type from the entry. A null result adds nothing and
                // leaves the key unmapped. For a repeated key both views are added, but the map
                // keeps the later one.
                MallHomeBaseModelView modelVIew = MallHomeBaseModelView.buildModelView(getActivity(), jsonObject1);
                if (modelVIew != null) {
                    mContentLayout.addView(modelVIew);
                    mModelViewHashMap.put(key, modelVIew);
                }
                // Set on every pass, so the all-goods entry becomes visible as soon as the array
                // has one entry, even if no view was built.
                mToAllGoodLayout.setVisibility(View.VISIBLE);

                if ("benefit".equals(key)) {
                    // A benefit request that is still running is cancelled, so two replies cannot
                    // both update the new benefit view. The new request starts only after the
                    // benefit view was mapped above, and loadHomeBenefitData depends on that.
                    if (mHomeBenefitHandle != null && !mHomeBenefitHandle.isFinished()) {
                        mHomeBenefitHandle.cancel(true);
                        mHomeBenefitHandle = null;
                    }
                    loadHomeBenefitData();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Folds every entry whose key occurs in the pipe-joined list into one object with key
     * 'special', stored under each entry's own key, and keeps all other entries in order. For
     * example [banner, hot_sell, benefit, new_sell] becomes [banner, special{hot_sell, new_sell},
     * benefit]. Returns null only for null input.
     */
    private JSONArray processData(JSONArray jsonArray) {
        if (jsonArray == null) return null;
        JSONArray jsonArray1 = new JSONArray();
        try {
            JSONObject jsonObjMerge = new JSONObject();
            jsonObjMerge.put("key", "special");

            boolean added = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                String key = jsonObj.optString("key");
                if ("hot_sell|new_sell|score|pc".contains(key)) {
                    if (!added) {
                        // The merge object is inserted when the first matching entry is met, which
                        // fixes its position. Later puts still reach it because the array holds
                        // the same object.
                        jsonArray1.put(jsonObjMerge);
                        added = true;
                    }
                    // A second entry with the same key overwrites the first inside the merge
                    // object.
                    jsonObjMerge.put(key, jsonObj);

                } else {
                    jsonArray1.put(jsonObj);
                }

            }
        } catch (JSONException e) {
            // On a JSONException the array built so far is returned.
            e.printStackTrace();
        }
        return jsonArray1;
    }

    /**
     * 加载权益的数据
     */
    private void loadHomeBenefitData() {
        // Requires a render that added a 'benefit' view; otherwise nothing is loaded.
        final MallHomeBaseModelView modelVIew = mModelViewHashMap.get("benefit");
        if (modelVIew == null) return;
        // When no user is logged in, the benefits section is hidden and nothing is requested.
        if (!LoginManager.isLogin()) {
            modelVIew.setVisibility(View.GONE);
            return;
        }

        // Offline, the last cached benefit list is shown, or the section is hidden if there is
        // none.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showBenefitsData();
            return;
        }
        // The handle is stored so that a later showData can cancel this request.
        mHomeBenefitHandle = HttpManagerForMall.getHomeBenefitList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request changes nothing, so the view keeps whatever it showed before.
                L.d(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt returns 0 when errcode is missing, so a reply without it counts as
                    // success.
                    if (jsonObject.optInt("errcode") == 0) {
                        // 加载成功
                    } else {
                        modelVIew.setVisibility(View.GONE);
                    }
                    // Even after a non-zero errcode has hidden the view, any benefit_list in the
                    // reply is still cached and applied; nothing in this method makes the view
                    // visible again.
                    JSONArray jsonArray = jsonObject.optJSONArray("benefit_list");
                    if (jsonArray != null) {
                        Persist.set(MALL_HOME_BENEFIT_DATA_KEY, jsonArray.toString());
                    }

                    showBenefitsData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void showBenefitsData() {
        // The 'benefit' view must be a MallHomeBenefit for the cast below. A missing or unparsable
        // cache hides the section.
        final MallHomeBaseModelView modelVIew = mModelViewHashMap.get("benefit");
        if (modelVIew == null) return;
        String strJson = Persist.getString(MALL_HOME_BENEFIT_DATA_KEY, "");
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONArray jsonArray = new JSONArray(strJson);
                ((MallHomeBenefit) modelVIew).setBenefitData(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                modelVIew.setVisibility(View.GONE);
            }

        } else {
            modelVIew.setVisibility(View.GONE);
        }
    }


    /**
     * 获取新动态的红点数
     */
    private void getMallRepoint() {
        // Offline, no tip is requested and the stored time stays as it was.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        HttpManagerForMall.checkMallHomeNew(getActivity(), false, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any non-zero errcode leaves both the tip and the stored time untouched.
                    if (jsonObject.optInt("errcode") != 0) return;

                    JSONObject newJson = jsonObject.optJSONObject("new");
                    if (newJson != null) {
                        int active = newJson.optInt("active");
                        int subject = newJson.optInt("subject");
                        int goods = newJson.optInt("goods");

                        // At most one tip appears, chosen in order: active, then subject, then
                        // goods. For active=0, subject=2, goods=5, the new-topic tip is shown.
                        if (active > 0) {
                            mRefreshTopsTv.setText("有新活动上线了");
                            mRefreshTopsTv.setVisibility(View.VISIBLE);
                        } else if (subject > 0) {
                            mRefreshTopsTv.setText("已有新的专题推荐，上滑查看");
                            mRefreshTopsTv.setVisibility(View.VISIBLE);
                        } else if (goods > 0) {
                            mRefreshTopsTv.setText("已有新商品上架，上滑查看");
                            mRefreshTopsTv.setVisibility(View.VISIBLE);
                        }

                        // The hide is scheduled 3000 ms later whenever a 'new' object exists, even
                        // when no count was positive and no tip was shown.
                        App.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshTopsTv.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }

                    // 保存最新的时间
                    long nTime = jsonObject.optLong("time");
                    // The server time is saved even when there is no 'new' object; optLong gives 0
                    // if the field is missing.
                    Persist.set("mall_home_new_last_time", nTime);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /***
     * 到顶部
     */
    @Override
    public void goTop() {
        // The scroll view is null after unbind, and the call is skipped in that case.
        if (mContentSv != null) {
            mContentSv.smoothScrollTo(0);
        }
    }

    @OnClick(R.id.to_all_mall_goods_layout)
    void onToAllGoodsClick() {
        Bundle bundle = new Bundle();

        // Builds the goods page's tab list from the cached categories, with an 'all' entry
        // prepended whose id and parentid are "0". For cached [A, B] the bundle gets [All, A, B].
        String catJsonStr = Persist.getString("home_category_data_key", "");
        if (!TextUtils.isEmpty(catJsonStr)) {
            try {
                JSONArray array = new JSONArray(catJsonStr);
                JSONArray array1 = new JSONArray();
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", "0");
                jsonObj.put("parentid", "0");
                jsonObj.put("title", "全部");

                array1.put(0, jsonObj);
                for (int i = 0; i < array.length(); i++) {
                    array1.put(array.optJSONObject(i));
                }

                catJsonStr = array1.toString();
            } catch (JSONException e) {
                // If the cache cannot be parsed, the original string is passed on unchanged; with
                // no cache at all, an empty string is passed.
                e.printStackTrace();
            }

        }

        bundle.putString("tab_list", catJsonStr);
        bundle.putString("title", "全部商品");

        bundle.putString("from", "ec_all_goods");
        IOCFragmentActivity.showFragment(getActivity(), MallGoodsListFragment.class, bundle);
    }

    public static ShoppingMallHomeFragment newInstance(Bundle args) {
        ShoppingMallHomeFragment categoryListFragmentForTab = new ShoppingMallHomeFragment();

        // Arguments are attached only when given, so a null bundle leaves the fragment with none.
        if (args != null)
            categoryListFragmentForTab.setArguments(args);
        return categoryListFragmentForTab;
    }

    public ShoppingMallFragmentItem.OnFragmentItemRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(ShoppingMallFragmentItem.OnFragmentItemRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result re-runs the benefit load, which checks login and network again; other
        // result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            loadHomeBenefitData();
        }
    }
}
