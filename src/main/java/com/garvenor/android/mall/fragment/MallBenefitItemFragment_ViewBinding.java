/*
 * Attaches the fragment's two annotated fields to the views with ids benefit_list and no_result_tv
 * under the given root, and sets them back to null on unbind.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallBenefitItemFragment_ViewBinding implements Unbinder {
  private MallBenefitItemFragment target;

  @UiThread
  public MallBenefitItemFragment_ViewBinding(MallBenefitItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the view is missing or has another type, and
    // names the field in the message.
    target.mBenefitListView = Utils.findRequiredViewAsType(source, R.id.benefit_list, "field 'mBenefitListView'", PullToRefreshListView.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'mNoResultTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallBenefitItemFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBenefitListView = null;
    target.mNoResultTv = null;
  }
}
