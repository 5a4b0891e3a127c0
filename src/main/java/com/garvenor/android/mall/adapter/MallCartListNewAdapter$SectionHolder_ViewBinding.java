/*
 * Binds a cart section header: the tag, name, action button and top divider go into holder fields,
 * while the action button and the checkbox get debounced click listeners that call onGoBuyClick
 * and onCheckBoxClick. The clicked checkbox view is passed on so the holder can forward it to the
 * adapter's check listener. unbind clears the fields and the listeners, and throws if it is called
 * twice.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallCartListNewAdapter$SectionHolder_ViewBinding implements Unbinder {
  private MallCartListNewAdapter.SectionHolder target;

  private View goBuyView;

  private View checkBoxView;

  @UiThread
  public MallCartListNewAdapter$SectionHolder_ViewBinding(final MallCartListNewAdapter.SectionHolder target, View source) {
    this.target = target;

    View view;
    // mTagTv is typed as a plain View, so no cast is needed.
    target.mTagTv = Utils.findRequiredView(source, R.id.benefit_tag_tv, "field 'mTagTv'");
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.benefit_name_tv, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_buy_tv, "field 'mGoBuyTv' and method 'onGoBuyClick'");
    target.mGoBuyTv = Utils.castView(view, R.id.go_buy_tv, "field 'mGoBuyTv'", TextView.class);
    goBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBuyClick();
      }
    });
    target.mTopLineV = Utils.findRequiredView(source, R.id.section_top_line_v, "field 'mTopLineV'");
    // Only the listener is bound for the checkbox; SectionHolder fills its own mCheckboxIv from
    // the same id.
    view = Utils.findRequiredView(source, R.id.cart_good_checkbox_iv, "method 'onCheckBoxClick'");
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartListNewAdapter.SectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagTv = null;
    target.mNameTv = null;
    target.mGoBuyTv = null;
    target.mTopLineV = null;

    // Listeners are removed through the saved references because the target's fields are already
    // null at this point.
    goBuyView.setOnClickListener(null);
    goBuyView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}
