/*
 * Keeps a generic backing list for a BaseAdapter and lets subclasses replace it, extend it,
 * prepend to it and remove items from it. getCount and getItem treat a null list as empty.
 * notifyDataSetChanged runs directly on the main looper and otherwise posts the call through
 * App.handler, so it can be called from any thread.
 */
package com.garvenor.android.adapter;

import android.os.Looper;
import android.widget.BaseAdapter;

import com.garvenor.android.App;

import java.util.ArrayList;
import java.util.List;

public abstract class EAdapter<T> extends BaseAdapter {

    private List<T> datas;

    public void setData(final List<T> data) {
        this.datas = data;
    }

    /**
     * A null or empty array keeps the current list; otherwise the list is replaced by a new
     * ArrayList in array order.
     */
    public void setDataArray(final T[] data) {
        if (data != null && data.length > 0) {
            datas = new ArrayList<>();
            for (T aData : data) {
                datas.add(aData);
            }
        }
    }

    public void setData(final int index, T t) {
        this.datas.set(index, t);
    }

    public void append(final List<T> data) {
        if (this.datas == null) {
            this.datas = new ArrayList<T>();
        }
        this.datas.addAll(data);
    }

    public void append(final T data) {
        if (this.datas == null) {
            this.datas = new ArrayList<T>();
        }
        this.datas.add(data);
    }

    public void appendBefore(final T data) {
        List<T> toList = new ArrayList<>();
        toList.add(data);
        if (datas != null && datas.size() > 0) {
            toList.addAll(datas);
        }
        datas = toList;
    }

    /**
     * The list passed in becomes the backing list, with the current items added after its own, so
     * the caller's list is itself extended.
     */
    public void appendBefore(final List<T> data) {
        if (this.datas == null) {
            this.datas = data;
        } else {
            data.addAll(this.datas);
            this.datas = data;
        }
    }

    public void remove(final T data) {
        if (this.datas == null)
            return;
        this.datas.remove(data);
    }

    public List<T> getData() {
        return this.datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(final int position) {
        // Positions outside 0 to getCount()-1 return null rather than throwing.
        if (position < 0 || position >= getCount())
            return null;
        return datas.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyDataSetChanged();
        } else {
            App.handler.post(new Runnable() {
                @Override
                public void run() {
                    EAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }
}
