/*
 * Finds the goods container, both type views and the remark box in the inflated layout and stores
 * them in MallApplyForServiceFragment's fields. It then wires four clicks: back, return, exchange
 * and commit. The return and exchange views are both fields and click targets, and their listeners
 * pass the clicked view so onTypeClick can tell them apart by id. Each clicked view is held in its
 * own field so unbind can detach every listener. unbind clears target first, so a second call
 * throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallApplyForServiceFragment_ViewBinding implements Unbinder {
  private MallApplyForServiceFragment target;

  /**
   * The four click views, held only so unbind can remove their listeners.
   */
  private View view2131230900;

  private View view2131230901;

  private View view2131230902;

  private View view2131230903;

  @UiThread
  public MallApplyForServiceFragment_ViewBinding(final MallApplyForServiceFragment target, View source) {
    this.target = target;

    View view;
    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.cs_goods_layout, "field 'mGoodsLayout'", LinearLayout.class);
    target.mReturnTv = Utils.findRequiredViewAsType(source, R.id.cs_type_return_tv, "field 'mReturnTv'", TextView.class);
    target.mExchangeTv = Utils.findRequiredViewAsType(source, R.id.cs_type_exchange_tv, "field 'mExchangeTv'", TextView.class);
    target.mRemarkEt = Utils.findRequiredViewAsType(source, R.id.cs_remark_et, "field 'mRemarkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // Looked up again for the click even though the same id is already bound to mReturnTv, so both
    // lookups give the same view.
    view = Utils.findRequiredView(source, R.id.cs_type_return_tv, "method 'onTypeClick'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 gives onTypeClick the clicked view, whose id decides between return and
        // exchange.
        target.onTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cs_type_exchange_tv, "method 'onTypeClick'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cs_commit_tv, "method 'onCommitClick'");
    view2131230903 = view;
    // Debouncing drops a repeat tap before the listener re-enables itself; this works alongside
    // the fragment's own isCommitting guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallApplyForServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsLayout = null;
    target.mReturnTv = null;
    target.mExchangeTv = null;
    target.mRemarkEt = null;

    // Each listener captures target, so detaching them stops the views from holding the fragment.
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
  }
}
