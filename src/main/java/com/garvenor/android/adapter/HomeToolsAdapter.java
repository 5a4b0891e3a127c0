/*
 * Builds a paged strip of tool tiles from a JSON array of arrays: each outer element becomes one
 * page, a four-column grid whose cells are the tool objects in that inner array. Each page is
 * created as a grid view, and that view is also returned as the page key, so destroyItem and
 * isViewFromObject work on the view itself. Tapping a tile reads its type and val fields and then
 * opens a detail screen, a search, a fragment, or sends an app broadcast. A check-in tap by a
 * logged-out user opens the login screen and starts a Timer poll that checks in once a login
 * appears and stores the day as a number.
 */
package com.garvenor.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.fragment.DiscoverMainFragment;
import com.garvenor.android.fragment.GiftFragment;
import com.garvenor.android.fragment.NewSearchFragment;
import com.garvenor.android.fragment.TimeMachineFragment;
import com.garvenor.android.topic.fragment.TopicAllListFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeToolsAdapter extends PagerAdapter {

    /**
     * Used for inflating views, reading resources, sending stats and launching screens; the poll's
     * window-focus test only runs when it is an Activity.
     */
    private Context mContext;
    /**
     * Holds the pages that are currently attached: instantiateItem adds each page and destroyItem
     * removes it.
     */
    private List<View> mViews;
    /**
     * Each element is expected to be a JSONArray of tool objects with the keys pic, text, type and
     * val, plus subtab for the EC tool.
     */
    private JSONArray mPagersArr;
    /**
     * Shared by every tile: images are cached in memory and on disk and are not scaled, and the
     * same default drawable shows while loading and on failure.
     */
    private DisplayImageOptions options;
    /**
     * One flag for every tile on every page, so a tap on any tile blocks taps on all tiles for
     * 1500 ms.
     */
    private boolean isClicking = false;
    /**
     * Holds at most one login poll, because checkLoginForCheckin cancels any earlier timer before
     * it creates a new one; the poll sets this back to null when it ends.
     */
    private Timer checkTimer =null;

    public HomeToolsAdapter(Context context,JSONArray pagers){
        this.mContext = context;
        this.mPagersArr = pagers;
        this.mViews = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_boutique_default)
                .showImageOnFail(R.drawable.bg_boutique_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public int getCount() {
        // A null array gives zero pages instead of failing.
        return mPagersArr==null?0:mPagersArr.length();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The page key is the grid view itself, so it is removed from the container and the list
        // directly.
        container.removeView((View) object);
        mViews.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // optJSONArray returns null when the element is missing or is not an array; ToolsAdapter
        // then reports zero cells, and the page is an empty grid.
        JSONArray tools = mPagersArr.optJSONArray(position);
        NoScrollGridView gridView = new NoScrollGridView(mContext);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(mContext.getResources().getColor(R.color.default_white));
        ToolsAdapter adapter = new ToolsAdapter(tools);
        gridView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        mViews.add(gridView);
        container.addView(gridView);
        // The same 12 dp bottom padding is set on the container each time a page is created, so
        // repeated calls leave it unchanged.
        container.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext,12));
        // Returning the grid itself as the key is what lets destroyItem cast the key back to a
        // View and lets isViewFromObject compare by identity.
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Supplies the cells of one page, with each cell showing one tool object from that page's
     * array.
     */
    private class ToolsAdapter extends BaseAdapter{

        private JSONArray tools;

        public ToolsAdapter(JSONArray tools){
            this.tools = tools;
        }

        @Override
        public int getCount() {
            return tools==null?0:tools.length();
        }

        @Override
        public Object getItem(int position) {
            return tools==null?null:tools.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so ids do not tell cells apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // its own listener bound to its own tool.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_hor_view,null);
            final JSONObject tool = tools.optJSONObject(position);
            final ImageView iv = (ImageView) view.findViewById(R.id.item_tool_iv);
            // Loads the tool's pic URL with the shared options; on completion the shown bitmap is
            // replaced by a copy with 10 dp rounded corners, and a null bitmap leaves the loader's
            // image in place.
            ImageLoader.getInstance().displayImage(tool.optString("pic"), iv, options,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(null!=bitmap){
                        iv.setImageBitmap(ImageUtil.toRoundCorner(bitmap, DisplayUtil.dip2px(mContext,10)));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

                }
            });
            TextView tv = (TextView) view.findViewById(R.id.item_tool_tv);
            tv.setText(tool.optString("text"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap within 1500 ms of the first does nothing; the runnable posted
                    // to App.handler resets the flag after that delay.
                    if(isClicking)
                        return;
                    Stat.onEvent(mContext, "v3_ToolBarClick", "小工具点击");
                    isClicking = true;
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicking = false;
                        }
                    },1500);
                    // optString gives an empty string for a missing key, so a tool without a type
                    // matches no branch and only the click stat above is recorded.
                    String type = tool.optString("type");
                    String val = tool.optString("val");
                    // For a link, val goes to DetailActivity together with the string form of
                    // {"from_type":"feed"}, and a page-view stat with from set to Home_tool
                    // follows.
                    if("link".equals(type)){
                        JSONObject fromObj = new JSONObject();
                        try {
                            fromObj.put("from_type", "feed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DetailActivity.show(mContext, val, fromObj.toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("from", "Home_tool");
                        Stat.onEvent(mContext, "v2_pageView", map);
                    }else if("search".equals(type)){
                        // For a search, val becomes the search keyword and the search type is
                        // fixed to home_tool.
                        Bundle nextBundle = new Bundle();
                        nextBundle.putString("search_keyword", val);
                        nextBundle.putString("search_type","home_tool");
                        IOCFragmentActivity.showFragment(mContext, NewSearchFragment.class, nextBundle);
                    }else if("native".equals(type)||"diaoyong".equals(type)){
                        // Sends the app broadcast with message_type 3 and channel_type 4 and no
                        // sub tab.
                        if("jingpingou".equals(val)){
                            Stat.onEvent(mContext, "shopGoView");
                            Intent intent = new Intent();
                            intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
                            intent.putExtra("message_type", 3);
                            intent.putExtra("channel_type", 4);
                            mContext.sendBroadcast(intent);
                        }else if("qiandao".equals(val)){
                            HashMap<String,String> map = new HashMap<String,String>();
                            map.put("from", "tool");
                            Stat.onEvent(mContext, "checkin",map);
                            // A logged-in user is checked in at once and sees the success dialog;
                            // otherwise the login screen opens and a poll is started to check in
                            // after the login.
                            if(LoginManager.isLogin()) {
                                JifenManager.checkin(mContext, "sign", "MainFeed", new JifenManager.JiFenOpertionHanlder() {
                                    @Override
                                    public void onOpertionSuccess(String resultObj) {
                                        super.onOpertionSuccess(resultObj);
                                        JifenManager.showCheckinSussceeDialog(mContext, resultObj);
                                    }
                                });
                            }else{
                                LoginManager.login(mContext);
                                checkLoginForCheckin();
                            }
                        }else if("timeTravel".equals(val)){//时光机
                            IOCFragmentActivity.showFragment(mContext, TimeMachineFragment.class,null);
                        }else if("giftSearch".equals(val)){//礼物指南
                            IOCFragmentActivity.showFragment(mContext, GiftFragment.class,null);
                        }else if("EC".equals(val)){
                            Intent intent = new Intent();
                            intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
                            intent.putExtra("message_type", 3);
                            intent.putExtra("channel_type", 4);
                            Bundle bundle = new Bundle();
                            bundle.putString("sub_tab", tool.optString("subtab"));
                            intent.putExtras(bundle);
                            mContext.sendBroadcast(intent);
                        }else if("topic".equals(val)){
                            IOCFragmentActivity.showFragment(mContext, TopicAllListFragment.class, null);
                        }else if("discover".equals(val)){
                            IOCFragmentActivity.showFragment(mContext, DiscoverMainFragment.class, null);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Polls every 2 s after a 1 s delay until a login is seen, then checks in once and stops the
     * timer. It also stops once the login screen has closed without a login.
     */
    private void checkLoginForCheckin(){
        // Cancelling any running poll first keeps only one timer alive, so repeated taps do not
        // stack polls.
        if(checkTimer!=null){
            checkTimer.cancel();
            checkTimer=null;
        }
        checkTimer = new Timer();
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread and posts the check to App.handler
                // with a further 1500 ms delay, so the first check comes about 2.5 s after the
                // call and later checks follow every 2 s.
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once logged in, the check-in runs; on success it shows the dialog and
                        // records the day. The timer is then cancelled so that no more ticks are
                        // scheduled.
                        if(LoginManager.isLogin()){
                            JifenManager.checkin(mContext, "sign", "MainFeed", new JifenManager.JiFenOpertionHanlder() {
                                @Override
                                public void onOpertionSuccess(String resultObj) {
                                    super.onOpertionSuccess(resultObj);
                                    JifenManager.showCheckinSussceeDialog(mContext, resultObj);
                                    setLocalCheckinDate();
                                }
                            });
                            if(checkTimer!=null){
                                checkTimer.cancel();
                                checkTimer = null;
                            }
                        }else if(mContext instanceof Activity && ((Activity) mContext).hasWindowFocus() && checkTimer!=null){
                            // The login screen has closed without a login, so the poll ends.
                            checkTimer.cancel();
                            checkTimer = null;
                        }
                    }
                },1500);

            }
        },1000,2000);
    }

    /**
     * Stores the check-in day as one number in GMT+8, computed as year * 10000 + month * 100 +
     * day. Calendar.MONTH counts from 0, hence the + 1: month 3 and day 7 add 300 + 7 = 307, so
     * the last four digits read 0307.
     */
    private void setLocalCheckinDate(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        long year = calendar.get(Calendar.YEAR);
        long month = calendar.get(Calendar.MONTH)+1;
        long day = calendar.get(Calendar.DAY_OF_MONTH);
        Persist.set("last_checkin_date", year * 10000 + month * 100 + day);
    }
}
