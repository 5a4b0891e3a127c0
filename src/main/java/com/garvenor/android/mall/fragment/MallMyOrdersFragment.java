/*
 * Shows the user's orders as one tab per order status, with each tab backed by a
 * MallMyOrdersItemFragment in a ViewPager. After the view is created, loadOrderData fetches
 * tab_list and hands it to the tab bar. initFragment then builds the pages, or refreshes them if
 * the count is unchanged. Tab clicks and page swipes keep the tab bar, the pager and
 * mCurrentFragment in step. A data change in any tab, a returning pay or service screen, or the
 * order countdown broadcast makes the added tabs reload. The receiver is registered in onResume
 * and removed in onPause. The red dot reflects unread service messages.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.mall.adapter.MallOrderListAdapter;
import com.garvenor.android.mall.widget.MyOrdersTabBarView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallMyOrdersFragment extends BaseTabFragment {
    @BindView(R.id.my_orders_viewpager) ViewPager mOrdersViewPager;
    @BindView(R.id.orders_tabbar_layout) MyOrdersTabBarView mTabBarView;
    @BindView(R.id.contact_service_point) View mNewPointIv;
    /**
     * One page per tab_list entry, in the same order, so a tab position indexes both this list and
     * tab_list.
     */
    private ArrayList<MallMyOrdersItemFragment> mFragmentList = new ArrayList<>();
    private PagerAdapter mPagerAdapter;

    /**
     * Last response with errcode 0; it stays null until the first success.
     */
    private JSONObject mHomeData;
    /**
     * Request codes checked in onActivityResult to decide whether the tabs reload.
     */
    public static final int ORDERS_TO_PAY_CODE = 1;
    public static final int ORDERS_TO_ASK_SERVICE = 2;
    /**
     * mCurrentFragment is the page on screen, for goTop and the broadcast. mWithTimeFragment is
     * the tab whose o_status is 0; if several have that status, the last one wins.
     */
    private BaseTabFragment mCurrentFragment, mWithTimeFragment;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping keeps the tab bar highlight and mCurrentFragment matching the pager.
            mTabBarView.setCurrentItem(position);
            mCurrentFragment = mFragmentList.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_my_orders,container,false);
        ButterKnife.bind(this,view);
        Stat.onEvent(getActivity(), "ec_order_vistiCount");
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.contact_service_tv)
    void onCSClick(){
        LoginManager.openServiceIM(getActivity());
        Map<String,String> map = new HashMap<>();
        // The page name is sent as the class's simple name so the stat event can tell which screen
        // the contact tap came from.
        map.put("page", MallMyOrdersFragment.this.getClass().getSimpleName());
        Stat.onEvent(getActivity(), "ec_CSClick", map);
    }

    @Override
    public void refreshRedHot(boolean reaHotShow) {
        if (reaHotShow) {
            mNewPointIv.setVisibility(View.VISIBLE);
        } else {
            mNewPointIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in every onResume and unregistered in onPause, so broadcasts arrive only
        // while the screen is in front.
        registMessageReceiver();
        // The contact-service dot shows when the unread count is above zero.
        boolean isHaveNewMsg = LoginManager.getUnReadCount() > 0;
        refreshRedHot(isHaveNewMsg);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        initView();
    }

    private void initView(){
        mTabBarView.setOnTabItemClickListener(new MyOrdersTabBarView.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View view,int position,int watchTime) {
                // mFragmentList fills only after mHomeData is set, so this size check also keeps
                // mHomeData non-null below.
                if(mOrdersViewPager != null && position < mFragmentList.size()){
                    mOrdersViewPager.setCurrentItem(position);
                    mCurrentFragment = mFragmentList.get(position);

                    JSONArray tabListJsonArray = mHomeData.optJSONArray("tab_list");
                    if (tabListJsonArray == null || tabListJsonArray.length() <= 0)
                        return;

                    JSONObject jsonObject = tabListJsonArray.optJSONObject(position);
                    if (jsonObject != null) {
                        Map<String, String> event = new HashMap<>();
                        // The stat event reports the tab by its o_status_str label.
                        String order = jsonObject.optString("o_status_str");
                        event.put("tab", order);
                        Stat.onEvent(getActivity(),"ec_order",event);
                    }
                }
            }
        });
        loadOrderData();
    }

    private void initFragment(){
        JSONArray tabListJsonArray = mHomeData.optJSONArray("tab_list");

        if(tabListJsonArray == null || tabListJsonArray.length() <= 0)
            return;

        // Pages are rebuilt only when the tab count changes. For example, 4 tabs with 4 existing
        // pages skips the rebuild and only calls onPageStart on the added pages.
        if(tabListJsonArray.length() != mFragmentList.size()){
            mFragmentList.clear();
            for(int i = 0;i < tabListJsonArray.length();i++){
                JSONObject tabItemJsonObject = tabListJsonArray.optJSONObject(i);
                Bundle bundle = new Bundle();
                bundle.putInt("o_status",tabItemJsonObject.optInt("o_status"));
                MallMyOrdersItemFragment fragment = MallMyOrdersItemFragment.newInstance(bundle);
                // The status-0 tab is remembered so the countdown broadcast can reload it.
                if(tabItemJsonObject.optInt("o_status") == 0){
                    mWithTimeFragment = fragment;
                }
                mFragmentList.add(fragment);
                // A change in one tab reloads every added tab, so an order that moves between
                // statuses shows up everywhere.
                fragment.setOnDataChangeListener(new MallOrderListAdapter.OnDataChangeListener() {
                    @Override
                    public void onDataChange() {
                        if (mFragmentList != null) {
                            for (BaseTabFragment fragment : mFragmentList) {
                                if (fragment != null && fragment.isAdded()) {
                                    fragment.reloadData();
                                }
                            }
                        }
                    }
                });
            }

            mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(),mFragmentList);
            mOrdersViewPager.setAdapter(mPagerAdapter);
            mOrdersViewPager.setOnPageChangeListener(pageChangeListener);
            // After a rebuild, the pager starts on the first tab and mCurrentFragment is set to
            // match, since no page-change callback fires here.
            mOrdersViewPager.setCurrentItem(0);
            mCurrentFragment = mFragmentList.get(0);
        }else{
            for(MallMyOrdersItemFragment fragment:mFragmentList){
                if(fragment != null && fragment.isAdded())
                    fragment.onPageStart();
            }
        }

    }

    @Override
    public void goTop() {
        if(mCurrentFragment != null)
            mCurrentFragment.goTop();
    }

    private void loadOrderData(){
        if(!NetUtil.isNetworkAvailable(getActivity()))
            return;

        // The tab list is read from this response; the list arguments are passed as given.
        HttpManagerForMall.getMyOrderList(getActivity(), null, 1, 2, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i,Header[] headers,String responseString) {
                L.d(responseString);
                if(getActivity() == null)
                    return;
                try {
                    JSONObject json = new JSONObject(responseString);
                    int errcode = json.optInt("errcode");

                    // A nonzero errcode is ignored, so the tabs stay as they were.
                    if(errcode != 0){
                        return;
                    }

                    mHomeData = json;
                    if(mTabBarView != null)
                        mTabBarView.setData(json.optJSONArray("tab_list"));
                    initFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i,Header[] headers,String responseString,Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        boolean bl = false;
        // A return from the pay screen always reloads; a return from the service screen reloads
        // only on RESULT_OK.
        if(requestCode == ORDERS_TO_PAY_CODE){
            bl = true;
        }else if(requestCode == ORDERS_TO_ASK_SERVICE){
            if(resultCode == Activity.RESULT_OK)
                bl = true;
        }

        if(bl && mFragmentList != null){
            for(BaseTabFragment fragment:mFragmentList){
                if(fragment != null && fragment.isAdded()) {
                    fragment.reloadData();
                }
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the countdown tab is on screen, the user must confirm the dialog before it
            // reloads; otherwise, the tab reloads silently in the background.
            if (mCurrentFragment == mWithTimeFragment) {
                AlertDialog.showNoCancell(getActivity(), "您有待支付订单已超时取消", new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onApplyClick() {
                        if (mWithTimeFragment != null && mWithTimeFragment.isAdded()) {
                            mWithTimeFragment.reloadData();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            } else if(mWithTimeFragment != null && mWithTimeFragment.isAdded()) {
                mWithTimeFragment.reloadData();
            }
        }
    };

    private void registMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this countdown action is received.
        filter.addAction("com.garvenor.android.action.ORDER_COUNT_DOWN_TIMER");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    private void unRegistMessageReceiver() {
        if (null != broadcastReceiver) {
            try {
                // unregisterReceiver throws if the receiver is not registered, so that case is
                // caught here.
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //注销广播
        unRegistMessageReceiver();
    }
}
