/*
 * Builds the home tab from a JSON array of sections that is fetched from the server, saved in
 * Persist and then redrawn from that saved copy, so offline starts and failed requests fall back
 * to the last good response. showData adds one HomeBaseModelView per section to the content layout
 * and records it in mModelViewHashMap. A section keyed "ec_goods" or "zdm" starts its own request,
 * whose result is saved under its own key and pushed into that section's view. A section keyed
 * "category" fills the side filter. The initial view setup, pull-to-refresh and the reload button
 * all enter through loadHomeData.
 */
package com.garvenor.android.newhome.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.newhome.widget.HomeBaseModelView;
import com.garvenor.android.newhome.widget.HomeCategoryFilterView;
import com.garvenor.android.newhome.widget.HomeShopMallView;
import com.garvenor.android.newhome.widget.HomeWorthBuyView;
import com.garvenor.android.search.activity.NewSearvhActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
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

public class DiaoHomeFragment extends BaseTabFragment {

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentSv;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.home_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.home_category_filter_layout)
    HomeCategoryFilterView mCategoryFilterView;
    @BindView(R.id.home_category_btn)
    View mCategoryBtn;

    @BindView(R.id.home_page_end_tv)
    View mEndTv;

    /**
     * These handles let a later showData cancel an unfinished goods or zdm request before it
     * starts a new one, so two callbacks do not both write into the same section.
     */
    private RequestHandle mHomeGoodsHandle = null;
    private RequestHandle mHomeZdmHandle = null;

    private boolean isClicking = false;

    /**
     * Keyed by each section's "key" string and rebuilt on every showData. A duplicate key replaces
     * the earlier map entry, but both views stay in the layout.
     */
    private Map<String, HomeBaseModelView> mModelViewHashMap = new HashMap<>();

    /**
     * Persist key for the whole sections array. The two keys below hold the goods list and the zdm
     * list apart from it.
     */
    public static final String NEW_HOME_DATA_KEY = "new_home_data_key";

    public static final String NEW_HOME_GOODS_DATA_KEY  = "new_home_goods_data_key";
    public static final String NEW_HOME_ZDM_DATA_KEY    = "new_home_zdm_data_key";

    /**
     * Arguments are attached only when a bundle is given, so getArguments() stays null otherwise.
     */
    public static DiaoHomeFragment newInstance(Bundle bundle){
        DiaoHomeFragment fragment = new DiaoHomeFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diao_home_new, container, false);
        // Binding must come before initView, because initView and loadHomeData use the bound views
        // straight away.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        // The loading spinner is the view's background, which must be an AnimationDrawable or this
        // cast throws. The image is cleared so the background shows, and one-shot is turned off so
        // it loops until hidden.
        AnimationDrawable d = (AnimationDrawable)progressbar.getBackground();
        progressbar.setImageDrawable(null);
        d.setOneShot(false);
        d.start();

        if(mCategoryFilterView != null){
            // When the filter hides, animCategoryBtn(90) turns the button from -90 back to 0
            // degrees, undoing the -90 applied in onCategoryClick.
            mCategoryFilterView.setOnFilterHideListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animCategoryBtn(90);
                }
            });
        }

        // setting refresh listener
        mContentSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadHomeData();
            }
        });

        // The layout is emptied before the first load, so loadHomeData sees zero children and
        // keeps the spinner showing.
        mContentLayout.removeAllViews();
        progressbar.setVisibility(View.VISIBLE);

        loadHomeData();

        // Passes every scroll offset to each section view still in the map, so sections can react
        // to their position. An empty map returns early.
        mContentSv.getRefreshableView().setOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                if (mModelViewHashMap.size() <= 0) {
                    return;
                }
                // Map entries are skipped when their view has no context.
                for (String key : mModelViewHashMap.keySet()) {
                    HomeBaseModelView modelView = mModelViewHashMap.get(key);
                    if (modelView != null && modelView.getContext() != null) {
                        modelView.onParentScroll(l, t);
                    }
                }
            }
        });
    }

    @OnClick(R.id.home_btn_search_input)
    public void onSearchInputClick(View view){
        // The click is logged as an operation event before the search screen opens with origin
        // "mainFeed".
        JSONObject logObj = new JSONObject();
        try {
            logObj.put("type", "search_clicked");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), NewSearvhActivity.class);
        intent.putExtra("origin", "mainFeed");
        startActivity(intent);
        ViewUtil.setActivityInAnim(getActivity());
    }

    /**
     * Toggles the filter. Only the opening branch rotates the button (0 to -90) and logs the
     * click; the hiding branch does neither itself.
     */
    @OnClick(R.id.home_category_btn)
    void onCategoryClick(){
        if(mCategoryFilterView != null){
            if(mCategoryFilterView.getVisibility() != View.VISIBLE){
                mCategoryFilterView.show();
                animCategoryBtn(-90);

                JSONObject logObj = new JSONObject();
                try {
                    logObj.put("type", "left_category_botton");
                    AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                mCategoryFilterView.hide();
            }
        }
    }

    @Override
    public void goTop() {
        super.goTop();
        // The null check covers calls that arrive before the view is bound.
        if(mContentSv != null){
            mContentSv.smoothScrollTo(0);
        }
    }

    @OnClick(R.id.reload_btn)
    void onReloadClick(){
        // The empty view is hidden and the spinner shown before the request starts; loadHomeData
        // hides the empty view again, which is harmless.
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadHomeData();
    }

    /**
     * A negative angle rotates from 0 to that angle, and a positive angle rotates from its
     * negative back to 0. For example, -90 animates 0 to -90, and 90 animates -90 to 0. The update
     * listener also sets the rotation on each frame.
     */
    private void animCategoryBtn(float degrees){
        float fromDg = 0, toDg = 0;
        if(degrees < 0){
            fromDg = 0;
            toDg = degrees;
        }else{
            fromDg = -degrees;
            toDg = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCategoryBtn, "rotation", fromDg, toDg);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCategoryBtn.setRotation(value);
            }
        });
        animator.start();
    }

    private void loadHomeData() {
        emptyView.setVisibility(View.GONE);
        // The spinner appears only over an empty layout, so a pull-to-refresh over existing
        // sections does not cover them.
        if(mContentLayout.getChildCount() <= 0){
            progressbar.setVisibility(View.VISIBLE);
        }

        // With no network, the user sees a toast, the refresh gesture is ended and the page is
        // redrawn from the last saved sections.
        if(!NetUtil.isNetworkAvailable(getActivity())){
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            mContentSv.onRefreshComplete();
            showData();
            return;
        }

        HttpManagerForNew.getNewHomeData(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // A null activity means the fragment is detached, so no UI is touched.
                if(getActivity() == null){
                    return;
                }
                // The null check on the bound spinner guards UI work after the views are gone.
                if(progressbar != null){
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
                if(getActivity() == null){
                    return;
                }
                if(progressbar != null){
                    progressbar.setVisibility(View.GONE);
                    mContentSv.onRefreshComplete();
                    // An empty body leaves the saved copy unchanged and redraws from it.
                    if (TextUtils.isEmpty(responseString)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });
                        return;
                    }

                    mContentLayout.removeAllViews();
                    try {
                        // The response is parsed as a JSONArray before it is saved, so a payload
                        // that is not an array throws, leaves the cache unchanged and redraws
                        // from it.
                        Persist.set(NEW_HOME_DATA_KEY, new JSONArray(responseString).toString());

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                        // Here showData runs directly rather than through runOnUiThread, and reads
                        // the saved copy left unchanged by the failed parse.
                        showData();
                    }

                }
            }
        });
    }

    /**
     * Redraws every section from the saved array. An empty or missing copy goes to loadDataFail
     * instead, which shows the empty view only if nothing is on screen. A JSONException partway
     * through leaves the sections already added in place.
     */
    private void showData(){
        String dataStr = Persist.getString(NEW_HOME_DATA_KEY, "");

        if(TextUtils.isEmpty(dataStr)){
            loadDataFail();
            return;
        }
        try{
            mContentLayout.removeAllViews();
            JSONArray sectionJsonArray = new JSONArray(dataStr);
            mModelViewHashMap.clear();
            for(int i = 0; i < sectionJsonArray.length(); i++){
                JSONObject contentObj = sectionJsonArray.optJSONObject(i);
                String key = contentObj.optString("key");
                // A null view is neither added nor mapped, but the key checks below still run. For
                // "ec_goods" or "zdm" the sub-request then finds no view and returns early.
                HomeBaseModelView view = HomeBaseModelView.buildModelView(getActivity(), contentObj);
                if(view != null) {
                    mContentLayout.addView(view);
                    mModelViewHashMap.put(key, view);
                }

                // The old handle is copied into a final local and cancelled on a new thread. The
                // field can then be overwritten by loadMallData without the cancel reaching the
                // new request.
                if("ec_goods".equals(key)) {
                    if(mHomeGoodsHandle != null && !mHomeGoodsHandle.isFinished()){
                        // cancel the pending request, not the one started below
                        final RequestHandle oldGoodsHandle = mHomeGoodsHandle;
                        new Thread() { public void run() { oldGoodsHandle.cancel(true); } }.start();
                    }
                    loadMallData();
                }
                if("zdm".equals(key)){
                    if(mHomeZdmHandle != null && !mHomeZdmHandle.isFinished()){
                        final RequestHandle oldZdmHandle = mHomeZdmHandle;
                        new Thread() { public void run() { oldZdmHandle.cancel(true); } }.start();
                    }
                    loadZdmData();
                }
                if("category".equals(key)){
                    // The section's "data" array feeds the category filter; a missing array is
                    // passed on as null.
                    mCategoryFilterView.setData(contentObj.optJSONArray("data"));
                }

                // Set inside the loop, so the end marker appears only when the array has at least
                // one section.
                mEndTv.setVisibility(View.VISIBLE);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * With no network, the goods section is filled from the saved goods list. Otherwise the
     * returned handle is stored for cancellation by the next showData.
     */
    private void loadMallData(){
        if(!NetUtil.isNetworkAvailable(getActivity())){
            showGoodsData();
            return;
        }
        mHomeGoodsHandle = HttpManagerForMall.getHomeGoodsList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // A failed request hides the goods section outright; the saved goods list is not
                // used here.
                HomeBaseModelView modelView = mModelViewHashMap.get("ec_goods");
                if(modelView != null){
                    modelView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if(getActivity() == null){
                    return;
                }
                HomeBaseModelView modelView = mModelViewHashMap.get("ec_goods");
                if(modelView == null){
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // A missing errcode reads as 0 and counts as success. A non-zero code hides
                    // the section, but the array is still saved and shown, and showGoodsData never
                    // makes the view visible again.
                    if(obj.optInt("errcode") != 0){
                        modelView.setVisibility(View.GONE);
                    }
                    // Without "new_goods" the saved list is kept, and showGoodsData redraws the
                    // older copy.
                    JSONArray dataArray = obj.optJSONArray("new_goods");
                    if(dataArray != null){
                        Persist.set(NEW_HOME_GOODS_DATA_KEY, dataArray.toString());
                    }
                    showGoodsData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the goods section when there is no saved list or it does not parse. The cast expects
     * the "ec_goods" view to be a HomeShopMallView.
     */
    private void showGoodsData(){
        HomeBaseModelView modelView = mModelViewHashMap.get("ec_goods");
        if(modelView == null){
            return;
        }
        String jsonStr = Persist.getString(NEW_HOME_GOODS_DATA_KEY, "");
        if(TextUtils.isEmpty(jsonStr)){
            modelView.setVisibility(View.GONE);
            return ;
        }
        try {
            JSONArray dataArray = new JSONArray(jsonStr);
            ((HomeShopMallView)modelView).setGoodsData(dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
            modelView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed zdm request only logs, so the section keeps whatever it last showed.
     */
    private void loadZdmData(){
        if(!NetUtil.isNetworkAvailable(getActivity())){
            showZdmData();
            return ;
        }
        mHomeZdmHandle = HttpManagerForNew.getWorthBuyingForNewHome(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if(getActivity() == null){
                    return;
                }
                HomeBaseModelView modelView = mModelViewHashMap.get("zdm");
                if(modelView == null){
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // Any state other than exactly "SUCCESS", including a missing one, hides the
                    // section, though the array is still saved and drawn below.
                    if(!"SUCCESS".equals(obj.optString("state"))){
                        modelView.setVisibility(View.GONE);
                    }
                    JSONArray dataArray = obj.optJSONArray("all_goods");
                    if(dataArray != null){
                        Persist.set(NEW_HOME_ZDM_DATA_KEY, dataArray.toString());
                    }
                    showZdmData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors showGoodsData for the zdm section. The view must be a HomeWorthBuyView, and it is
     * hidden on an empty or unparsable saved list.
     */
    private void showZdmData(){
        String jsonStr = Persist.getString(NEW_HOME_ZDM_DATA_KEY, "");
        HomeBaseModelView modelView = mModelViewHashMap.get("zdm");
        if(modelView == null){
            return;
        }
        if(TextUtils.isEmpty(jsonStr)){
            modelView.setVisibility(View.GONE);
            return ;
        }
        try {
            JSONArray dataArray = new JSONArray(jsonStr);
            ((HomeWorthBuyView)modelView).setWorthBuyData(dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
            modelView.setVisibility(View.GONE);
        }
    }

    private void loadDataFail() {
        // Sections already on screen are left in place, so the empty view appears only when the
        // layout has no children.
        if (mContentLayout.getChildCount() <= 0) {
            if (null != emptyView) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
