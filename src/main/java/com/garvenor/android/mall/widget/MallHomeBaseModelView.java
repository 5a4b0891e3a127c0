/*
 * Common base for the mall home blocks. buildModelView picks a layout by a module's "key",
 * inflates it and hands the module's JSON to the subclass's setData. Binding is done in
 * onFinishInflate, so a subclass's views are found only for instances created from a layout.
 * initView runs once before any setData call made from buildModelView.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenor.android.R;

import org.json.JSONObject;

/**
 * Base for the mall home blocks; subclasses are created only through layout inflation, so binding
 * happens in onFinishInflate.
 */
public abstract class MallHomeBaseModelView extends LinearLayout {

    /**
     * Kept for subclasses, which use it to inflate rows and to open pages.
     */
    protected Context mContext;

    public MallHomeBaseModelView(Context context) {
        super(context);
        mContext = context;
    }

    public MallHomeBaseModelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MallHomeBaseModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Final so that a subclass can't skip the ButterKnife binding or the initView call; subclass
     * setup goes in initView instead.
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
     * Builds the block for one module of the mall home data by its "key"; returns null for a null
     * argument or an unknown key.
     */
    public static MallHomeBaseModelView buildModelView(Context context, JSONObject homeData) {
        if (homeData == null || context == null) {
            return null;
        }
        String type = homeData.optString("key");
        LayoutInflater inflater = LayoutInflater.from(context);
        MallHomeBaseModelView modelView = null;
        if ("special".equals(type)) {
            // With a null root, the layout params of the layout's root element are not applied
            // here.
            modelView = (MallHomeBaseModelView) inflater.inflate(R.layout.layout_mall_home_special, null);
        } else if ("active".equals(type)) {
            modelView = (MallHomeBaseModelView) inflater.inflate(R.layout.layout_mall_home_today_active, null);
        } else if ("article".equals(type)) {
            modelView = (MallHomeBaseModelView) inflater.inflate(R.layout.layout_mall_home_top_article, null);
        } else if ("subject".equals(type)) {
            modelView = (MallHomeBaseModelView) inflater.inflate(R.layout.layout_mall_home_topic, null);
        } else if ("benefit".equals(type)) {
            modelView = (MallHomeBaseModelView) inflater.inflate(R.layout.layout_mall_home_benefit, null);
        }
        // Inflation has finished at this point, so initView has already run and setData can use
        // the views it found.
        if (modelView != null) {
            modelView.setData(homeData);
        }
        return modelView;
    }
}
