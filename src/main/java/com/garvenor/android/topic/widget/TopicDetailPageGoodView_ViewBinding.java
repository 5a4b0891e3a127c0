/*
 * Wires TopicDetailPageGoodView's annotated fields to views found by id in the inflated layout,
 * and routes taps on the change button to its onChangeClick method. The one-argument constructor
 * uses the view itself as the search root. unbind releases every view reference and the click
 * listener.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicDetailPageGoodView_ViewBinding implements Unbinder {
  private TopicDetailPageGoodView target;

  private View toChangeView;

  @UiThread
  public TopicDetailPageGoodView_ViewBinding(TopicDetailPageGoodView target) {
    this(target, target);
  }

  @UiThread
  public TopicDetailPageGoodView_ViewBinding(final TopicDetailPageGoodView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all seven ids.
    target.picIv = Utils.findRequiredViewAsType(source, R.id.topic_good_pic_iv, "field 'picIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.topic_good_title_tv, "field 'titleTv'", TextView.class);
    target.brankTv = Utils.findRequiredViewAsType(source, R.id.topic_good_brank_tv, "field 'brankTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_good_to_change_tv, "field 'toChangeTv' and method 'onChangeClick'");
    target.toChangeTv = Utils.castView(view, R.id.topic_good_to_change_tv, "field 'toChangeTv'", TextView.class);
    // Kept so unbind can detach the listener after the target's fields have been nulled.
    toChangeView = view;
    // The debouncing listener drops taps that arrive too soon after one already being handled, so
    // a double tap does not run onChangeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeClick(clicked);
      }
    });
    target.mTitleLayout = Utils.findRequiredView(source, R.id.topic_all_page_header_title_layout, "field 'mTitleLayout'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_all_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPicCountTv = Utils.findRequiredViewAsType(source, R.id.topic_good_pic_count_tv, "field 'mPicCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailPageGoodView target = this.target;
    // Bindings can be cleared only once: the first call nulls target, so a second call lands here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIv = null;
    target.titleTv = null;
    target.brankTv = null;
    target.toChangeTv = null;
    target.mTitleLayout = null;
    target.mTitleTv = null;
    target.mPicCountTv = null;

    toChangeView.setOnClickListener(null);
    toChangeView = null;
  }
}
