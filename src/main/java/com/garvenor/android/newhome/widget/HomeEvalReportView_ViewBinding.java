/*
 * Connects a HomeEvalReportView to its child views. The constructor finds the title, subtitle and
 * reports container by id and stores them in the target's fields. It also routes clicks on
 * to_all_report_layout to onToMoreClick. unbind may run only once; it nulls those fields and
 * detaches the listener.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeEvalReportView_ViewBinding implements Unbinder {
  private HomeEvalReportView target;

  private View view2131232420;

  @UiThread
  public HomeEvalReportView_ViewBinding(HomeEvalReportView target) {
    // Passing the view as its own source means every id is searched inside the view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public HomeEvalReportView_ViewBinding(final HomeEvalReportView target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mReportsLayout = Utils.findRequiredViewAsType(source, R.id.eval_reports_layout, "field 'mReportsLayout'", LinearLayout.class);
    // The view is kept in a field only so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.to_all_report_layout, "method 'onToMoreClick'");
    view2131232420 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps do
    // not each call onToMoreClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeEvalReportView target = this.target;
    // A second unbind fails here, before it reaches the already-nulled listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mReportsLayout = null;

    view2131232420.setOnClickListener(null);
    view2131232420 = null;
  }
}
