/*
 * Connects TimeMachineResultActivity to its layout. The constructor finds each view under a root
 * view, stores it in the activity's fields, and sends save, again, share and back clicks to the
 * activity's handlers. It also keeps its own references to the four clickable views, so unbind can
 * remove their listeners after clearing every field it set. Bindings can be cleared once only; a
 * second unbind throws.
 */
package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.TimeMachineResultView;

public class TimeMachineResultActivity_ViewBinding implements Unbinder {
  private TimeMachineResultActivity target;

  private View view2131232377;

  private View view2131232369;

  private View view2131232381;

  private View view2131230894;

  @UiThread
  public TimeMachineResultActivity_ViewBinding(TimeMachineResultActivity target) {
    // When only the activity is given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeMachineResultActivity_ViewBinding(final TimeMachineResultActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field or method if the view is missing, so
    // a missing view fails at once and no field is left null.
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.time_machine_result_view, "field 'mResultView'", TimeMachineResultView.class);
    view = Utils.findRequiredView(source, R.id.time_machine_save_tv, "field 'mSaveTv' and method 'onBtnClick'");
    target.mSaveTv = Utils.castView(view, R.id.time_machine_save_tv, "field 'mSaveTv'", TextView.class);
    view2131232377 = view;
    // A debouncing listener ignores a click that arrives right after another, so a quick double
    // tap does not save or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_machine_again_tv, "field 'mAgainTv' and method 'onBtnClick'");
    target.mAgainTv = Utils.castView(view, R.id.time_machine_again_tv, "field 'mAgainTv'", TextView.class);
    view2131232369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_machine_share_tv, "field 'mShareTv' and method 'onBtnClick'");
    target.mShareTv = Utils.castView(view, R.id.time_machine_share_tv, "field 'mShareTv'", TextView.class);
    view2131232381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.mResultLayout = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.mResultQrcodeIv = Utils.findRequiredView(source, R.id.result_qrcode_iv, "field 'mResultQrcodeIv'");
    target.mResultModeInIv = Utils.findRequiredView(source, R.id.result_made_in_iv, "field 'mResultModeInIv'");
    // The back button only receives clicks, so no field stores it, and its handler is called
    // without the view.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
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
    TimeMachineResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail at the check above.
    this.target = null;

    target.mResultView = null;
    target.mSaveTv = null;
    target.mAgainTv = null;
    target.mShareTv = null;
    target.mResultLayout = null;
    target.mResultQrcodeIv = null;
    target.mResultModeInIv = null;

    // Each listener is removed before its stored view is dropped, so the view no longer refers to
    // the activity through the listener.
    view2131232377.setOnClickListener(null);
    view2131232377 = null;
    view2131232369.setOnClickListener(null);
    view2131232369 = null;
    view2131232381.setOnClickListener(null);
    view2131232381 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
