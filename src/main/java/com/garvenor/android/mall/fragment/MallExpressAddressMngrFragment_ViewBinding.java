/*
 * Binds a MallExpressAddressMngrFragment to its inflated layout. The constructor looks up the
 * address list and the empty view into the fragment's fields, and wires the back and add-address
 * views to the fragment's click methods. unbind undoes each of those steps. The two clickable
 * views are kept in fields so unbind can detach their listeners, and unbind may run only once per
 * binding.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallExpressAddressMngrFragment_ViewBinding implements Unbinder {
  private MallExpressAddressMngrFragment target;

  /**
   * Held only so unbind can clear the back view's click listener.
   */
  private View view2131230900;

  private View view2131230901;

  @UiThread
  public MallExpressAddressMngrFragment_ViewBinding(final MallExpressAddressMngrFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if address_list is missing or is not a PullToRefreshListView;
    // the quoted text names the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mListView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    // DebouncingOnClickListener hands the click to doClick, which calls the fragment method with
    // no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_address_tv, "method 'onAddAddressClick'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallExpressAddressMngrFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
  }
}
