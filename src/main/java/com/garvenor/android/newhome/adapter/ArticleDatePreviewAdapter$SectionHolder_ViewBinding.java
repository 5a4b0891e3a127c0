/*
 * Finds the month and day labels of an ArticleDatePreviewAdapter.SectionHolder by id under the
 * given root view, and on unbind drops both references so the holder stops pointing at the row's
 * views.
 */
package com.garvenor.android.newhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ArticleDatePreviewAdapter$SectionHolder_ViewBinding implements Unbinder {
  private ArticleDatePreviewAdapter.SectionHolder target;

  @UiThread
  public ArticleDatePreviewAdapter$SectionHolder_ViewBinding(ArticleDatePreviewAdapter.SectionHolder target,
      View source) {
    this.target = target;

    target.mMonthTv = Utils.findRequiredViewAsType(source, R.id.article_date_month_tv, "field 'mMonthTv'", TextView.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.article_date_day_tv, "field 'mDayTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDatePreviewAdapter.SectionHolder target = this.target;
    // Because target is cleared before the fields, a repeated unbind throws here instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthTv = null;
    target.mDayTv = null;
  }
}
