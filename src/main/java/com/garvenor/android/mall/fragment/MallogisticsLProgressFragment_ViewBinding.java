/*
 * Wires MallogisticsLProgressFragment to its inflated layout. The constructor looks up the company
 * and number texts, the timeline container and the no-result text into the fragment's fields, and
 * sends back-button clicks to onBackBtnClick. unbind clears every field it set, along with the
 * listener. initView and showProgress write through these fields, so they depend on this binding
 * having run.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallogisticsLProgressFragment_ViewBinding implements Unbinder {
  private MallogisticsLProgressFragment target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131230894;

  @UiThread
  public MallogisticsLProgressFragment_ViewBinding(final MallogisticsLProgressFragment target, View source) {
    this.target = target;

    View view;
    target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.logistics_company_tv, "field 'mCompanyTv'", TextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.logistics_number_tv, "field 'mNumberTv'", TextView.class);
    // The container for timeline rows must be a LinearLayout, matching the field's type, or the
    // lookup throws.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.logistics_progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'mNoResultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    // The debouncing listener passes clicks to doClick, which calls the fragment's back handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallogisticsLProgressFragment target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyTv = null;
    target.mNumberTv = null;
    target.mProgressLayout = null;
    target.mNoResultTv = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
