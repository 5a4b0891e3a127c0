/*
 * Looks up the title, delete link and top divider views of an invalid-goods section row by id and
 * stores them on the holder, and routes debounced clicks on the delete link to onDetailAllClick.
 * unbind reverses this by clearing the holder's view fields and the click listener; a second
 * unbind call throws IllegalStateException.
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

public class MallCartListNewAdapter$InValidSectionHolder_ViewBinding implements Unbinder {
  private MallCartListNewAdapter.InValidSectionHolder target;

  /**
   * Kept so unbind can detach the listener from the same view that received it, after the holder's
   * field has been nulled.
   */
  private View deleteView;

  @UiThread
  public MallCartListNewAdapter$InValidSectionHolder_ViewBinding(final MallCartListNewAdapter.InValidSectionHolder target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.invalid_title_tv, "field 'mTitleTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.invalid_delete_tv, "field 'mDeleteTv' and method 'onDetailAllClick'");
    target.mDeleteTv = Utils.castView(view, R.id.invalid_delete_tv, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailAllClick();
      }
    });
    target.mTopLineV = Utils.findRequiredView(source, R.id.section_top_line_v, "field 'mTopLineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartListNewAdapter.InValidSectionHolder target = this.target;
    // target doubles as the bound flag, and it is nulled first so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mDeleteTv = null;
    target.mTopLineV = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
