/*
 * Shows top goods by reusing GoodsAdapter.ViewHolder on its own row layout. getView marks the
 * holder as a top good and sets a placeholder image before calling setData. After setData it hides
 * the favourite, triangle and triggleText views and sets a two-line minimum for the title, so
 * these settings hold whatever setData did.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.R;
import com.garvenor.android.data.model.Content;

public class TopGoodsAdapter extends EAdapter<Content> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		GoodsAdapter.ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_top_goods_list, parent, false);
			viewHolder = new GoodsAdapter.ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsAdapter.ViewHolder) convertView.getTag();
		}
		// Set on every bind, for new and recycled holders alike, before setData runs.
		viewHolder.isTopGood = true;
		// Resetting to recommend_good_back first means a recycled row starts from that drawable,
		// not the previous item's picture.
		viewHolder.image.setImageResource(R.drawable.recommend_good_back);
		viewHolder.setData(context, getItem(position));
		// These changes follow setData so they override any visibility or line settings it
		// applies.
		viewHolder.favoriteView.setVisibility(View.GONE);
		viewHolder.title.setMinLines(2);
		viewHolder.triangleView.setVisibility(View.GONE);
		viewHolder.triggleText.setVisibility(View.GONE);
		return convertView;
	}

}
