/*
 * Wires a goods-row holder to its layout: the constructor finds the row container, the bottom line
 * and the three slot views by id and assigns them to the holder's fields. unbind clears all five
 * fields and the target reference, and a second call throws IllegalStateException.
 */
package com.garvenor.android.topic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicAllGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicAllGoodsAdapter.ViewHolder target;

  @UiThread
  public TopicAllGoodsAdapter$ViewHolder_ViewBinding(TopicAllGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.multiLayout = Utils.findRequiredViewAsType(source, R.id.topic_goods_multi_layout, "field 'multiLayout'", LinearLayout.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.topic_all_goods_bottom_line, "field 'bottomLine'");
    // These three slot views are the ones the holder later wraps, one sub-holder for each.
    target.itemView1 = Utils.findRequiredView(source, R.id.good_item_layout1, "field 'itemView1'");
    target.itemView2 = Utils.findRequiredView(source, R.id.good_item_layout2, "field 'itemView2'");
    target.itemView3 = Utils.findRequiredView(source, R.id.good_item_layout3, "field 'itemView3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAllGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiLayout = null;
    target.bottomLine = null;
    target.itemView1 = null;
    target.itemView2 = null;
    target.itemView3 = null;
  }
}
