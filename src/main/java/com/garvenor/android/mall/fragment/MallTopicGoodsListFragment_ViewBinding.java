/*
 * Binds MallTopicGoodsListFragment to its layout. The constructor fills the title, list, empty
 * view, progress image and sub-title fields and sends back-button clicks to onBackBtnClick, and
 * unbind clears those fields and the click listener. Construction must come before the fragment's
 * onViewCreated, which writes the title texts and attaches the adapter through these fields.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallTopicGoodsListFragment_ViewBinding implements Unbinder {
  private MallTopicGoodsListFragment target;

  /**
   * Stored only so unbind can detach the listener.
   */
  private View view2131230900;

  @UiThread
  public MallTopicGoodsListFragment_ViewBinding(final MallTopicGoodsListFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.shopping_mall_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    // sub_title_tv must exist in the layout as a TextView; otherwise this lookup throws and names
    // mSubTitleTv in the error.
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallTopicGoodsListFragment target = this.target;
    // A second unbind throws here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the fragment even though the fields
    // are reset through the local copy.
    this.target = null;

    target.mTitleView = null;
    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.mSubTitleTv = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}
