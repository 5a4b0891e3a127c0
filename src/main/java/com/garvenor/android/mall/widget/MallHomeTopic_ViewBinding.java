/*
 * Wires MallHomeTopic to its layout. The constructor looks up four required views, assigns them to
 * the widget's fields, and routes taps on the see-all area to onToAllClick through a debouncing
 * listener. unbind undoes all of this and may be called only once.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallHomeTopic_ViewBinding implements Unbinder {
  private MallHomeTopic target;

  private View view2131232407;

  @UiThread
  public MallHomeTopic_ViewBinding(MallHomeTopic target) {
    // Uses the widget itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public MallHomeTopic_ViewBinding(final MallHomeTopic target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.topic_goods_layout, "field 'mGoodsLayout'", LinearLayout.class);
    target.mNewFlagTv = Utils.findRequiredViewAsType(source, R.id.topic_new_flat_tv, "field 'mNewFlagTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_all_layout, "method 'onToAllClick'");
    view2131232407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallHomeTopic target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mGoodsLayout = null;
    target.mNewFlagTv = null;

    // The click view is kept in a field so its listener can be removed here.
    view2131232407.setOnClickListener(null);
    view2131232407 = null;
  }
}
