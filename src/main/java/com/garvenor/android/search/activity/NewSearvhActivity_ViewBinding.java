/*
 * Connects NewSearvhActivity's annotated fields and click handlers to views in its layout, and
 * undoes this in unbind. The constructor looks up each view by id, casting where the field has a
 * narrower type. It installs debounced listeners that forward clicks to onOperationClick or
 * onBackBtnClick. The four clickable views are kept in fields so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.garvenor.android.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.search.widget.NewSearchTabbarView;

public class NewSearvhActivity_ViewBinding implements Unbinder {
  private NewSearvhActivity target;

  /**
   * Clickable views held only so unbind can detach their listeners.
   */
  private View view2131232183;
  private View view2131232157;
  private View view2131230894;
  private View view2131232188;

  @UiThread
  public NewSearvhActivity_ViewBinding(NewSearvhActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSearvhActivity_ViewBinding(final NewSearvhActivity target, View source) {
    this.target = target;

    View view;
    target.mTabBarView = Utils.findRequiredViewAsType(source, R.id.search_home_bar_view, "field 'mTabBarView'", NewSearchTabbarView.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.search_content_vp, "field 'mContentVp'", ViewPager.class);
    // The input box is both a bound field and a click source; findRequiredView fails when the id
    // is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.search_input_et, "field 'searchKeyWordEt' and method 'onOperationClick'");
    target.searchKeyWordEt = Utils.castView(view, R.id.search_input_et, "field 'searchKeyWordEt'", EditText.class);
    view2131232183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'cancelBtnTv' and method 'onOperationClick'");
    target.cancelBtnTv = Utils.castView(view, R.id.search_cancel_tv, "field 'cancelBtnTv'", TextView.class);
    view2131232157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtnClick'");
    target.backBtn = view;
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_kw_clear_iv, "field 'clearBtn' and method 'onOperationClick'");
    target.clearBtn = view;
    view2131232188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // Plain View fields need no cast, unlike the typed fields above.
    target.mInputLayout = Utils.findRequiredView(source, R.id.search_input_layout, "field 'mInputLayout'");
    target.mTopBar = Utils.findRequiredView(source, R.id.search_top_bar, "field 'mTopBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSearvhActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabBarView = null;
    target.mContentVp = null;
    target.searchKeyWordEt = null;
    target.cancelBtnTv = null;
    target.backBtn = null;
    target.clearBtn = null;
    target.mInputLayout = null;
    target.mTopBar = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131232183.setOnClickListener(null);
    view2131232183 = null;
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232188.setOnClickListener(null);
    view2131232188 = null;
  }
}
