/*
 * Builds the home screen header: an auto-rotating image banner and a paged grid of tool shortcuts,
 * both filled from JSON arrays passed to setData. Inflation binds the child views, sizes the
 * banner and tool pager from the screen width and builds the image options, so setData must come
 * after onFinishInflate. setData filters the tool entries and splits them into pages through
 * processor. showData then turns carousel entries into BannerInfo items and image views for the
 * CycleViewPager, and fills the tool pager and its page dots. A banner tap is routed by the type
 * and val of its JSON entry to a detail page, search, a broadcast or a fragment.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.androiddevelop.cycleviewpager.lib.BannerInfo;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.HomeToolsAdapter;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.fragment.DiscoverMainFragment;
import com.garvenor.android.fragment.GiftFragment;
import com.garvenor.android.fragment.NewSearchFragment;
import com.garvenor.android.fragment.TimeMachineFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaoHomeHeaderView extends LinearLayout {

    @BindView(R.id.layout_viewager_content)
    CycleViewPager mCycleViewPager;
    @BindView(R.id.home_horizontal_layout)
    LinearLayout mHorizontalLayout;
    @BindView(R.id.viewpager)
    ViewPager mToolbarPager;

    /**
     * One dot per tool page, rebuilt in showData and recoloured by setIndicator; null until a
     * non-empty tool list has been shown.
     */
    private ImageView[] indicators;
    @BindView(R.id.layout_tool_viewpager_indicator)
    LinearLayout mToolIndicatorLayout;

    /**
     * Banner image settings: cached in memory and on disk, unscaled, with a placeholder drawable
     * while loading; null until onFinishInflate, so getImageView must not run earlier.
     */
    private DisplayImageOptions options;

    /**
     * Raw carousel and tool arrays from setData; toolsPagesArr is the filtered tools split into
     * pages of at most eight, or null when the tool input is null or empty.
     */
    private JSONArray carouselObj,toolObj,toolsPagesArr;
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Allowed tool types; matching uses String.contains on this pipe-joined text, so it is a
     * substring test, not an exact token match.
     */
    private String toolTypes = "search|link|native|diaoyong|";
    /**
     * Allowed val values for native and diaoyong tools, tested with the same substring rule.
     */
    private String subToolTypes ="jingpingou|qiandao|timeTravel|giftSearch|EC|topic|discover";

    public DiaoHomeHeaderView(Context context) {
        super(context);
    }

    public DiaoHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiaoHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_banner_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    private void initView(){
        // Fills the annotated fields from this view's children through
        // DiaoHomeHeaderView_ViewBinding.
        ButterKnife.bind(this);
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        if(mCycleViewPager != null){
            mCycleViewPager.setCycle(true);
            mCycleViewPager.setWheel(true);
            // Auto-advance interval of 5000 ms; cycling and wheel mode are switched on above.
            mCycleViewPager.setTime(5000);
            mCycleViewPager.setIndicatorCenter();
            // Banner height follows screen width: a 1080 px wide screen gives (int)(1080 ×
            // 0.609375) = 658 px.
            int bannerHeight = (int) (screenWidth * 0.609375f);
            mCycleViewPager.getLayoutParams().height = bannerHeight;

        }
        if(mToolbarPager != null){
            // Half the width left after a 50 dp offset, plus 80 dp: if dip2px returns 150 and 240,
            // a 1080 px screen gives (1080 − 150) × 0.5 = 465, plus 240 = 705 px.
            int toolbarHeight =(int)((screenWidth - DisplayUtil.dip2px(getContext(),50))*0.5f)+ DisplayUtil.dip2px(getContext(),80);
            mToolbarPager.getLayoutParams().height = toolbarHeight;
        }
    }



    /**
     * Replaces both arrays and rebuilds both sections; call only after inflation, since showData
     * needs the bound views and the image options.
     */
    public void setData(JSONArray carouselObj, JSONArray toolObj) {
        this.carouselObj = carouselObj;
        this.toolObj = toolObj;
        this.toolsPagesArr = processor(toolObj);
        showData();
    }

    /**
     * Returns null for null or empty input; otherwise keeps the allowed tools in input order, and
     * native and diaoyong tools must also have an allowed val.
     */
    private JSONArray processor(JSONArray array){
        if(array==null||array.length()==0)return null;
        JSONArray toolArray = new JSONArray();
        for(int i=0;i<array.length();i++){
            JSONObject tool = array.optJSONObject(i);
            // Entries with an empty type are dropped; search and link types pass without any val
            // check.
            if(!TextUtils.isEmpty(tool.optString("type"))&&toolTypes.contains(tool.optString("type"))){
                if("native".equals(tool.optString("type"))||"diaoyong".equals(tool.optString("type"))){
                    if(subToolTypes.contains(tool.optString("val"))){
                        toolArray.put(tool);
                    }
                }else{
                    toolArray.put(tool);
                }
            }


        }

        // split the tools into pages of eight
        JSONArray toolsArr = new JSONArray();
        JSONArray innerArr = new JSONArray();
        for(int i=0;i<toolArray.length();i++){
            // A new page starts at every multiple of eight: 19 kept tools give pages of 8, 8 and
            // 3. Zero kept tools give an empty array, which showData treats like null.
            if(i%8==0){
                innerArr = new JSONArray();
                toolsArr.put(innerArr);
            }
            innerArr.put(toolArray.opt(i));
        }
        return toolsArr;
    }



    private void showData() {
        // A null or empty carousel leaves the banner as it was; old content is not cleared.
        if (carouselObj != null && carouselObj.length() > 0) {
            List<BannerInfo> list = new ArrayList<BannerInfo>();
            // Holds the source JSON of each banner that is actually built, in the same order as
            // list, so a click position maps back to its entry's type and val.
            final JSONArray shownObj = new JSONArray();

            for (int i = 0; i < carouselObj.length(); i++) {
                JSONObject obj = carouselObj.optJSONObject(i);
                if (obj == null) continue;
                // Entries with a cid are looked up in the local meta store and dropped when no
                // record exists; title, id, type, url and image then come from that record rather
                // than the JSON.
                if (obj.has("cid")) {
                    // 没有CID 是非Dia /Meta内容
                    long cid = carouselObj.optJSONObject(i).optLong("cid");


                    Meta meta = MetaDaoManager.getByCid(getContext(), cid);

                    if (meta != null) {
                        BannerInfo bannerInfo = new BannerInfo();
                        bannerInfo.content = meta.getTitle();
                        bannerInfo.id = meta.getCid().toString();
                        bannerInfo.type = meta.getCtype().toString();
                        bannerInfo.url = meta.getUrl();
                        bannerInfo.image = meta.getBanner();

                        list.add(bannerInfo);
                        shownObj.put(obj);
                    }
                }else {
                    // Entries without a cid are kept only when their type is native. Because of
                    // this, the link and search click branches fire only for entries resolved by
                    // cid.
                    String type = obj.optString("type");
                    if("native".equals(type)){
                        BannerInfo bannerInfo = new BannerInfo();
                        bannerInfo.content = obj.optString("title");
                        bannerInfo.type = type;
                        bannerInfo.image = obj.optString("cover_image");
                        list.add(bannerInfo);
                        shownObj.put(obj);
                    }
                }
            }
            // The view list has two more items than list; see getImageViews.
            mCycleViewPager.setData(getImageViews(list), list, new CycleViewPager.ImageCycleViewListener() {

                @Override
                public void onImageClick(BannerInfo info, int position, View imageView) {
                    // Taps that arrive within 1500 ms of an accepted tap are ignored; a delayed
                    // runnable on App.handler clears the flag.
                    if(isClicking)return;
                    Stat.onEvent(getContext(),"v3_BannerClick","Banner点击");
                    isClicking = true;
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicking = false;
                        }
                    }, 1500);
                    // Looks up the carousel entry that produced the banner at this position.
                    JSONObject obj = shownObj.optJSONObject(position);
                    String m = obj.optString("type");
                    String val = obj.optString("val");
                    // Link opens the detail page with the banner's own url, which is set only for
                    // cid-backed entries, and tags the request with a feed origin.
                    if ("link".equals(m)) {
                        JSONObject fromTypeObj = new JSONObject();
                        try {
                            fromTypeObj.put("from_type", "feed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DetailActivity.show(getContext(), info.url, fromTypeObj.toString());

                        Map<String, String> analy = new HashMap<>();
                        analy.put("from", "Home_banner");
                        Stat.onEvent(getContext(), "v2_pageView", analy);

                    } else if ("search".equals(m)) {
                        //跳转搜索界面
                        Bundle bundle = new Bundle();
                        // Search passes the entry's val as the keyword and marks the origin as
                        // home_carousel.
                        bundle.putString("search_keyword", val);
                        bundle.putString("search_type", "home_carousel");
                        IOCFragmentActivity.showFragment(getContext(), NewSearchFragment.class, bundle);

                    } else if ("native".equals(m)||"diaoyong".equals(m)) {
                        // A val that matches none of these branches does nothing beyond the click
                        // statistic already sent.
                        if ("jingpingou".equals(val)) {
                            Stat.onEvent(getContext(), "shopGoView");
                            Intent intent = new Intent();
                            // jingpingou and EC send the same broadcast with message_type 3 and
                            // channel_type 4; EC also adds the entry's subtab as sub_tab.
                            intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
                            intent.putExtra("message_type", 3);
                            intent.putExtra("channel_type", 4);
                            getContext().sendBroadcast(intent);
                        } else if ("timeTravel".equals(val)) {
                            IOCFragmentActivity.showFragment(getContext(), TimeMachineFragment.class, null);
                        } else if ("giftSearch".equals(val)) {
                            Stat.onEvent(getContext(), "GSFeedJumpFromTool");
                            IOCFragmentActivity.showFragment(getContext(), GiftFragment.class, null);
                        }else if("topic".equals(val)){
                            // Topic reads the topic id from the entry's tid field, then applies
                            // the activity enter animation.
                            TopicMainNewActivity.show(getContext(), obj.optString("tid"),"feed");
                            ViewUtil.setActivityInAnim(getContext());
                        }else if("EC".equals(val)){
                            Intent intent = new Intent();
                            intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
                            intent.putExtra("message_type", 3);
                            intent.putExtra("channel_type", 4);
                            Bundle bundle = new Bundle();
                            bundle.putString("sub_tab",obj.optString("subtab"));
                            intent.putExtras(bundle);
                            getContext().sendBroadcast(intent);
                        }else if("discover".equals(val)){
                            IOCFragmentActivity.showFragment(getContext(), DiscoverMainFragment.class, null);
                        }
                    }

                }
            });
        }

        // The tool section is rebuilt only when processor produced at least one page; otherwise
        // the pager keeps its old adapter.
        if(toolsPagesArr!=null&&toolsPagesArr.length()>0){
            indicators = new ImageView[toolsPagesArr.length()];
            mToolIndicatorLayout.removeAllViews();
            // With a single page the dots are hidden, but that one dot is still created and set
            // below.
            if(indicators.length<=1){
                mToolIndicatorLayout.setVisibility(GONE);
            }else{
                mToolIndicatorLayout.setVisibility(VISIBLE);
            }
            mToolbarPager.setAdapter(new HomeToolsAdapter(getContext(), toolsPagesArr));
            for (int i = 0; i < indicators.length; i++) {
                // Each dot is its own inflated layout: the whole view is added to the row, and
                // only its image_indicator child is kept in indicators.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
                mToolIndicatorLayout.addView(view);
            }

            mToolbarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    setIndicator(pos);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }
            });

            // Starts each rebuild with the first dot highlighted.
            setIndicator(0);

        }

    }

    /**
     * Resets every dot to gray, then highlights position if it is within the array; an
     * out-of-range position leaves all dots gray.
     */
    private void setIndicator(int position) {
        for (int j = 0; j < indicators.length; j++) {
            indicators[j].setBackgroundResource(R.drawable.icon_gray_point);
        }

        if(indicators.length>position) {
            indicators[position].setBackgroundResource(R.drawable.icon_point_pre);
        }
    }

    /**
     * Set by an accepted banner tap and cleared 1500 ms later; while it is true, banner taps
     * return early.
     */
    private boolean isClicking = false;

    /**
     * 装填图片
     */
    private List<ImageView> getImageViews(List<BannerInfo> infos) {
        // Returns n + 2 views for n banners: a copy of the last image, then all images in order,
        // then a copy of the first. For A, B, C the result is C, A, B, C, A; null or empty input
        // gives an empty list.
        List<ImageView> imageViews = new ArrayList<>();
        if (infos == null || infos.size() <= 0) return imageViews;
        ImageView imageView;

        // 将最后一个ImageView添加进来
        imageView = getImageView(infos.get(infos.size() - 1).image);

        imageViews.add(imageView);

        for (BannerInfo info : infos) {

            imageView = getImageView(info.image);

            imageViews.add(imageView);
        }
        // 将第一个ImageView添加进来

        imageView = getImageView(infos.get(0).image);

        imageViews.add(imageView);
        return imageViews;
    }

    /**
     * The root of view_cycle_banner must itself be an ImageView or the cast fails. The image is
     * requested only if the ImageLoader singleton was initialised; otherwise the view is returned
     * with no image requested.
     */
    private ImageView getImageView(String iconPath) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_banner, null);
        ImageView imageView = (ImageView)view;

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if(ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().displayImage(iconPath, imageView, options);
        }

        return imageView;
    }



}
