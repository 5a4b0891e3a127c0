/*
 * Connects BindPhoneNumFragment to its inflated layout. The constructor looks up each required
 * view in source and stores it in the fragment's fields. It also attaches debounced click
 * listeners: the get-code and commit views forward to onOperationClick, and the back button
 * forwards to onBackBtnClick. The three clickable views are also kept here so that unbind can
 * detach their listeners. unbind is meant to run once after construction; it nulls the fragment's
 * view fields and listeners, and a second call throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class BindPhoneNumFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null here marks bindings that
   * were already cleared.
   */
  private BindPhoneNumFragment target;

  /**
   * Held only so unbind can remove the listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View view2131230930;

  private View view2131230927;

  private View view2131230894;

  @UiThread
  public BindPhoneNumFragment_ViewBinding(final BindPhoneNumFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the view or it has the wrong type, and the quoted
    // description names the field in that error.
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_tips_tv, "field 'mTipsTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleTv'", TextView.class);
    target.mNumberEditLayout = Utils.findRequiredView(source, R.id.bind_phone_number_edit_layout, "field 'mNumberEditLayout'");
    target.mNumberEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_et, "field 'mNumberEt'", EditText.class);
    target.mNumberCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_code_et, "field 'mNumberCodeEt'", EditText.class);
    // One lookup serves both the field and the click binding, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.bind_phone_number_get_code_tv, "field 'mGetCodeTv' and method 'onOperationClick'");
    target.mGetCodeTv = Utils.castView(view, R.id.bind_phone_number_get_code_tv, "field 'mGetCodeTv'", TextView.class);
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_number_commit_tv, "field 'mCommitTv' and method 'onOperationClick'");
    target.mCommitTv = Utils.castView(view, R.id.bind_phone_number_commit_tv, "field 'mCommitTv'", TextView.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
    // The back button is bound for clicks only, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any later call fails at the check above.
    this.target = null;

    target.mTipsTv = null;
    target.mTitleTv = null;
    target.mNumberEditLayout = null;
    target.mNumberEt = null;
    target.mNumberCodeEt = null;
    target.mGetCodeTv = null;
    target.mCommitTv = null;

    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
