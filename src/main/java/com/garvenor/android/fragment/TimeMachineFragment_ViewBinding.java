/*
 * Binds TimeMachineFragment's views and click handlers, in the way ButterKnife's generated
 * bindings do. The constructor looks up each required view by id under source, stores it in the
 * target's fields, and attaches debounced click listeners that call onRadioClick, onBtnClick or
 * onBackBtnClick. The views that get listeners are also kept here so unbind can detach them.
 * unbind may run only once, because a second call throws.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TimeMachineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to tell whether the bindings are
   * already cleared.
   */
  private TimeMachineFragment target;

  /**
   * This field and the three below keep the views that have listeners, so unbind can detach them
   * without another lookup.
   */
  private View viewSexFemale;

  private View viewSexMale;

  private View viewFirstSubmit;

  private View viewBackBtn;

  @UiThread
  public TimeMachineFragment_ViewBinding(final TimeMachineFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target, so one lookup serves both.
    View view;
    // findRequiredView fails with the given description when the id isn't found under source, so a
    // layout without this id breaks at bind time.
    target.mFirstPageLayout = Utils.findRequiredView(source, R.id.time_machine_first_page, "field 'mFirstPageLayout'");
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.time_machine_loading_layout, "field 'mLoadingLayout'");
    target.mInputTipTv = Utils.findRequiredViewAsType(source, R.id.time_machine_input_tip_tv, "field 'mInputTipTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.time_machine_name_et, "field 'mNameEt'", EditText.class);
    // The description names both the field and the method so a lookup failure points at both uses;
    // castView then checks the view is a RadioButton.
    view = Utils.findRequiredView(source, R.id.time_machine_sex_female, "field 'mFemaleRadio' and method 'onRadioClick'");
    target.mFemaleRadio = Utils.castView(view, R.id.time_machine_sex_female, "field 'mFemaleRadio'", RadioButton.class);
    viewSexFemale = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to the fragment with
    // the clicked view, which onRadioClick uses to tell the sexes apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_machine_sex_male, "field 'mMaleRadio' and method 'onRadioClick'");
    target.mMaleRadio = Utils.castView(view, R.id.time_machine_sex_male, "field 'mMaleRadio'", RadioButton.class);
    viewSexMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadioClick(v);
      }
    });
    // onBtnClick receives the view so its id check can run.
    view = Utils.findRequiredView(source, R.id.time_machine_first_submit_tv, "field 'mFirstSubmitTv' and method 'onBtnClick'");
    target.mFirstSubmitTv = Utils.castView(view, R.id.time_machine_first_submit_tv, "field 'mFirstSubmitTv'", TextView.class);
    viewFirstSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.time_machine_loading_tv, "field 'mLoadingTv'", TextView.class);
    // The back button is bound only to a method, so no target field is set for it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeMachineFragment target = this.target;
    // A second unbind lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the bindings count as cleared from this
    // point.
    this.target = null;

    target.mFirstPageLayout = null;
    target.mLoadingLayout = null;
    target.mInputTipTv = null;
    target.mNameEt = null;
    target.mFemaleRadio = null;
    target.mMaleRadio = null;
    target.mFirstSubmitTv = null;
    target.mLoadingTv = null;

    // Detaching each listener drops the views' references to the fragment through the anonymous
    // listeners.
    viewSexFemale.setOnClickListener(null);
    viewSexFemale = null;
    viewSexMale.setOnClickListener(null);
    viewSexMale = null;
    viewFirstSubmit.setOnClickListener(null);
    viewFirstSubmit = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
