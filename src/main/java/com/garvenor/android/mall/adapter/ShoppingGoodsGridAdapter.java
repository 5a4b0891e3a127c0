/*
 * Feeds a grid in which each adapter item is a row of up to two goods, drawn by one
 * ShoppingMallGoodItemView. setData splits a flat list into pairs, and append first completes a
 * half-filled last row and then pairs the rest. Both store the rows through the parent's setData.
 * getView hands each row list, with the shared from, from_id and refer values, to the item view.
 */
package com.garvenor.android.mall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.widget.ShoppingMallGoodItemView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoodsGridAdapter extends EAdapter<Object> {


    /**
     * These values are copied onto every item view in getView, so they must be set before the grid
     * is drawn.
     */
    public String from;
    public String from_id;
    public String refer;

    public ShoppingGoodsGridAdapter() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ShoppingMallGoodItemView itemView;
        if (convertView == null) {
            // The layout root must be a ShoppingMallGoodItemView or the cast fails; it is inflated
            // without a parent.
            itemView = (ShoppingMallGoodItemView) inflater
                    .inflate(R.layout.layout_mall_good_item_view, null);
        }else{
            itemView = (ShoppingMallGoodItemView) convertView;
        }
        itemView.from = from;
        itemView.from_id = from_id;
        itemView.refer = refer;
        // Each item is the one- or two-element list built by setData or append.
        itemView.setGoods((List) getItem(position), position);

        return itemView;

    }

    // Groups the flat list into rows of two items
    @Override
    public void setData(List<Object> list) {

        List<Object> tempList;
        if (list != null) {
            tempList = new ArrayList<Object>();
            List<Object> itemList = new ArrayList<Object>();
            for (int i = 0; i < list.size(); i++) {
                // Even indexes open a new row; for example, items a to e become [[a,b],[c,d],[e]].
                if (i % 2 == 0) {
                    itemList = new ArrayList<Object>();
                    tempList.add(itemList);
                    itemList.add(list.get(i));
                } else {
                    itemList.add(list.get(i));
                }
            }

            // A null list is passed on to the parent unchanged.
            list = tempList;
        }


        super.setData(list);
    }

    // Fills up the last row first, then appends the rest in rows of two
    @Override
    public void append(List<Object> list) {

        List<Object> tempList;
        if (list != null && list.size() > 0) {
            // The stored rows are extended in place.
            tempList = getData();
            if (tempList == null) {
                tempList = new ArrayList<Object>();
            }
            // If the last row holds a single item, the first new item completes it; for example,
            // rows [[a,b],[c]] plus d, e, f become [[a,b],[c,d],[e,f]].
            List<Object> itemList = tempList.isEmpty() ? new ArrayList<Object>()
                    : (List<Object>) tempList.get(tempList.size()-1);
            int begin = 0;
            if (itemList.size()==1){
                itemList.add(list.get(0));
                begin = 1;
            }

            // newIndex starts at 0 whatever begin is, so pairing restarts on a fresh row after the
            // half row has been filled.
            int newIndex=0;
            for (int i = begin; i < list.size(); i++) {
                if (newIndex % 2 == 0) {
                    itemList = new ArrayList<Object>();
                    tempList.add(itemList);
                }
                itemList.add(list.get(i));
                newIndex++;
            }

            list = tempList;
        }

        super.setData(list);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class ViewHolder {

        ShoppingMallGoodItemView itemView;

    }

}
