package com.garvenor.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base pager adapter holding a list of items, the ViewPager counterpart of EAdapter; subclasses
 * build the page views in instantiateItem.
 */
public abstract class EPagerAdapter<T> extends PagerAdapter {

    private List<T> datas;

    public void setData(List<T> data) {
        this.datas = data;
    }

    public T getItem(int position) {
        if (datas == null || position < 0 || position >= datas.size())
            return null;
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
