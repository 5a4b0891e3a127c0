/*
 * Shows a panel that slides up from the bottom, lists the items of a JSON array as one row per
 * object, and logs both the panel opening and each row expansion. show() stores the log source and
 * extra data, slides the content in, then rebuilds the rows through setData and createItemView.
 * hide() slides the content out, and the animation listener sets the view GONE when that ends. Row
 * click listeners and onExpandListener share mLastExpandView, so expanding one row collapses the
 * previous one. After a click expands a row, scrollToExpandView brings that row into view.
 */
package com.garvenor.android.widget.detail;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBuyListView extends FrameLayout{

    private Context mContext;

    private JSONObject mLogExt;
    /**
     * Each row gets a copy of this in createItemView, so assign it before calling show().
     */
    public JSONArray mLogChian;
    /**
     * Each row gets a copy of this, and it also builds the A/B key when a row expands. Assign it
     * before show(). When non-empty it must parse as a decimal long.
     */
    public String currentId;

    private String mFrom;

    @BindView(R.id.detail_buy_content_layout)
    View mContentLayout;

    @BindView(R.id.detail_buy_list_layout)
    LinearLayout mListLayout;

    @BindView(R.id.buy_list_content_sv)
    ScrollView mContentSv;

    /**
     * The row last expanded or clicked. It is collapsed when another row opens, and it is the
     * target for scrolling.
     */
    private DetailBuyListItemView mLastExpandView;

    private Animation showAnimation;
    private Animation hideAnimation;

    public DetailBuyListView(Context context) {
        super(context);
        mContext = context;
    }

    public DetailBuyListView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public DetailBuyListView(Context context, AttributeSet attrs, int style){
        super(context, attrs, style);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields must be bound here, once the children are inflated, because show() and hide()
        // animate mContentLayout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.out_to_bottom);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only completes here, after the slide-out ends, so the panel stays visible
                // while it animates.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A tap on the panel itself, outside any child that consumes the click, dismisses it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    private void setData(final JSONArray listArray){
        // Null or empty input leaves the previous rows in place, because removeAllViews comes
        // after this check.
        if (listArray == null || listArray.length() <= 0){
            return;
        }
        boolean expand = false;
        if (listArray.length() == 1){ //如果列表里面只有1条数据，直接展开。
            expand = true;
        }
        // Each show() replaces the previous rows rather than adding to them.
        mListLayout.removeAllViews();
        for (int i=0;i<listArray.length();i++){
            final JSONObject object = listArray.optJSONObject(i);
            final DetailBuyListItemView itemView = createItemView(object, expand);
            if (itemView == null) {
                continue;
            }
            // mFrom and mLogExt were set by show() before it called setData, which is why show
            // assigns them first.
            itemView.from = mFrom;
            itemView.logExt = mLogExt;
            // A lone row is created already expanded and gets no click listener here.
            if (expand == false){
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses the previously open row so that at most one stays open.
                        // Clicking the same row again just toggles it.
                        if (mLastExpandView != null && mLastExpandView != itemView){
                            mLastExpandView.expand(false);
                        }
                        itemView.expand(!itemView.isExpand());
                        mLastExpandView = itemView;
                        if (itemView.isExpand()) {
                            // The 100 ms delay lets the row's new height and position be laid out
                            // before scrollToExpandView reads them.
                            App.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToExpandView();
                                }
                            }, 100);
                            // Both log calls run only when the click leaves the row expanded, not
                            // when it collapses it.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("from", mFrom);
                                json.put("ext", mLogExt);
                                json.put("sid", object.optString("id"));
                                AppLogStat.saveOperationLogData(getContext(), "sku_dialog_item_expand", json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject json = AppLogStat.getBaseLogData(mContext);
                                json.put("action", "navigate");
                                json.put("method", "log");
                                json.put("value", "Buy");
                                String siteUrl = "https://c.garvenor.com/view/app/sku/" + object.optString("id");
                                json.put("self", siteUrl);
                                json.put("type", "Buy");
                                String abContent = "";
                                if (!TextUtils.isEmpty(currentId)){
                                    // Packs the id into both halves of a long. For currentId "3",
                                    // (3 << 32) + 3 = 12884901891, which gives the key
                                    // "ab_12884901891_content".
                                    long abid = ((long) Long.parseLong(currentId) << 32) + Long.parseLong(currentId);
                                    String abKey = "ab_" + abid + "_content";
                                    abContent = Const.getABName(null, abKey);
                                }
                                // ab_content is added only when a non-empty name was found for the
                                // key.
                                if (!TextUtils.isEmpty(abContent)){
                                    json.put("ab_content", abContent);
                                }
                                AppLogStat.sendOpertionLog(mContext, null, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            if (itemView != null) {
                mListLayout.addView(itemView);
            }
        }
    }

    private void scrollToExpandView(){
        if (mLastExpandView != null) {
            Rect rect = new Rect();
            mContentSv.getHitRect(rect);
            int height = rect.height();
            int top = mLastExpandView.getTop();
            int rowHeight = mLastExpandView.getHeight();
            // Scrolls only when the row lies partly outside the visible window, which runs from
            // getScrollY() to getScrollY() + height.
            if (top < mContentSv.getScrollY() || top + rowHeight > mContentSv.getScrollY() + height) {
                if (top < mContentSv.getScrollY()) { //顶部看不全
                    mContentSv.smoothScrollTo(0, top);
                } else if ((mContentSv.getScrollY() + rowHeight > mContentSv.getScrollY() + height)) {//底部的item看不全
                    mContentSv.smoothScrollTo(0, top);
                } else {
                    // Aligns the row's bottom with the viewport's bottom. With height 800,
                    // rowHeight 300, top 1200 and scrollY 500, it scrolls to 1200 - 500 = 700,
                    // showing 700 to 1500.
                    mContentSv.smoothScrollTo(
                            0,
                            top
                                    - (rect.height() - rowHeight));//展示全部
                }
            }
        }
    }

    /**
     * Returns null for a null or empty object, and setData then skips that entry.
     */
    private DetailBuyListItemView createItemView(JSONObject object, boolean expand){
        if (object == null || object.length() <= 0){
            return null;
        }
        DetailBuyListItemView view = (DetailBuyListItemView) LayoutInflater.from(mContext).inflate(R.layout.item_detail_buy_list, null);
        // The log fields are copied before the row's setData runs, so the row already has them
        // when it binds its data.
        view.mLogChian = this.mLogChian;
        view.currentId = this.currentId;
        if (view != null){
            view.setOnExpandListener(onExpandListener);
            view.setData(object, expand);
        }
        return view;
    }

    /**
     * Given to every row. When a row reports that it expanded, this collapses the other open row
     * and records the new one, sharing mLastExpandView with the click listeners.
     */
    private View.OnClickListener onExpandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mLastExpandView != null && mLastExpandView != v){
                mLastExpandView.expand(false);
            }
            mLastExpandView = (DetailBuyListItemView)v;
        }
    };


    /**
     * The panel is made visible and starts animating before the rows are built. mLogExt and mFrom
     * must be set before setData, because each row copies them.
     */
    public void show(JSONArray listData, String from, JSONObject ext){
        setVisibility(View.VISIBLE);
        mContentLayout.startAnimation(showAnimation);
        mLogExt = ext;
        mFrom = from;
        setData(listData);
        try {
            JSONObject json = new JSONObject();
            json.put("from", from);
            json.put("ext", ext);
            // The open is logged even when listData was null or empty and no rows were built.
            AppLogStat.saveOperationLogData(getContext(), "sku_dialog_open", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single object in a one-element array, so its row always shows expanded. A null
     * object does nothing, not even showing the panel.
     */
    public void show(JSONObject listData, String from, JSONObject ext){
        if (listData != null){
            JSONArray listArray = new JSONArray();
            listArray.put(listData);
            show(listArray, from, ext);
        }
    }

    /**
     * Only starts the slide-out; the view becomes GONE in the listener set up in initView.
     */
    public void hide(){
        mContentLayout.startAnimation(hideAnimation);
    }
}
