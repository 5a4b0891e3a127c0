/*
 * Base for the home-page module views, where each subclass is inflated from a layout, bound with
 * ButterKnife and filled from one JSON module. buildModelView reads the module's "key", inflates
 * the matching layout, casts its root to this type and calls setData before returning it. The
 * final onFinishInflate fixes the order bind-then-initView for every subclass.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenor.android.R;

import org.json.JSONObject;

public abstract class HomeBaseModelView extends LinearLayout {

    public HomeBaseModelView(Context context) {
        super(context);
    }

    public HomeBaseModelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBaseModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Declared final so a subclass cannot skip the binding. initView runs only after ButterKnife
     * has filled the bound fields, so it can use them.
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    protected abstract void initView();

    public abstract void setData(JSONObject data);




    /**
     * Returns null for null input or an unrecognised key. Each mapped layout's root must be a
     * HomeBaseModelView subclass, or the cast throws ClassCastException. Inflating with a null
     * root means the root's layout_ attributes are not applied, so whoever adds the view must
     * supply its layout params.
     */
    public static HomeBaseModelView buildModelView(Context context, JSONObject homeData) {
       if(homeData == null || context == null) {
           return null;
       }
        String type = homeData.optString("key");
        LayoutInflater inflater = LayoutInflater.from(context);
        HomeBaseModelView homeBaseModelView = null;
       if("meta".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_today_article, null);
       } else if("active".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_today_active, null);
       } else if("pingce_report".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_eval_report, null);
       } else if("zhuanlan".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_diao_topic, null);
       } else if("zdm".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_worthbuy, null);
       } else if("ec_goods".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_shopmall, null);
       } else if("experience".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_community, null);
       } else if("category".equals(type)) {
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_category, null);
       } else if("hot_topic".equals(type)){
           homeBaseModelView = (HomeBaseModelView)inflater.inflate(R.layout.layout_new_home_hot_community, null);
       }
        if(homeBaseModelView != null) {
            homeBaseModelView.setData(homeData);
        }
        return homeBaseModelView;
    }

    /**
     * Does nothing here; a subclass may override it to receive the parent's scroll deltas.
     */
    public void onParentScroll(int dx, int dy) {

    }


}
