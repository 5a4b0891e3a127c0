/*
 * Connects a SettingsFragment to its inflated layout. The constructor looks up each required view
 * in the source view and casts it where the fragment field has a narrower type. It then stores the
 * view in the fragment's field and installs a listener that forwards the event to a fragment
 * method. Views that carry a listener are also kept in this object's own fields, so that unbind
 * can detach those listeners later. Construction runs on the UI thread before the fragment uses
 * its view fields, and unbind may run only once, leaving those fields null again.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set by the constructor and cleared by unbind, which treats null here as
   * proof that unbind already ran.
   */
  private SettingsFragment target;

  /**
   * This and the following View fields each hold a view that received a listener; they exist only
   * so unbind can remove that listener and are nulled there.
   */
  private View autoDownloadCheckView;

  private View greyPublishCheckView;

  private View taobaoQuickBuyCheckView;

  private View jdQuickBuyCheckView;

  private View kplLayoutView;

  private View tokenTvView;

  private View userRemindCheckinCbView;

  private View userAutoCheckinCbView;

  private View clearCacheLayoutView;

  private View bindPhoneNumberLayoutView;

  private View updateLayoutView;

  private View backBtnView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The text argument names the field and method in the error raised when the id is absent from
    // the layout, so a missing view aborts binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.settings_auto_download_check, "field 'autoDownloadCheck' and method 'onAutoDownloadClick'");
    // castView checks that the view really is a CheckBox, so a layout mismatch fails here with the
    // field name rather than later with a bare ClassCastException.
    target.autoDownloadCheck = Utils.castView(view, R.id.settings_auto_download_check, "field 'autoDownloadCheck'", CheckBox.class);
    autoDownloadCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onAutoDownloadClick(checked);
      }
    });
    target.cacheSizeText = Utils.findRequiredViewAsType(source, R.id.setting_cache_size_text, "field 'cacheSizeText'", TextView.class);
    target.newPoint = Utils.findRequiredViewAsType(source, R.id.settings_new_point, "field 'newPoint'", ImageView.class);
    target.newText = Utils.findRequiredViewAsType(source, R.id.settings_new_text, "field 'newText'", TextView.class);
    // No listener is attached to greyPublishLayout, so it is only stored in the fragment and has
    // no field of its own here.
    target.greyPublishLayout = Utils.findRequiredView(source, R.id.grey_publish_layout, "field 'greyPublishLayout'");
    view = Utils.findRequiredView(source, R.id.grey_publish_check, "field 'greyPublishCheck' and method 'onGreyPublishCheckedChanged'");
    target.greyPublishCheck = Utils.castView(view, R.id.grey_publish_check, "field 'greyPublishCheck'", CheckBox.class);
    greyPublishCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onGreyPublishCheckedChanged(checked);
      }
    });
    // Both quick-buy check boxes route to the same onThirdSdkSettings method, so the fragment
    // tells them apart by the button it receives.
    view = Utils.findRequiredView(source, R.id.settings_taobao_quick_buy, "field 'taobaoQuickBuyCheck' and method 'onThirdSdkSettings'");
    target.taobaoQuickBuyCheck = Utils.castView(view, R.id.settings_taobao_quick_buy, "field 'taobaoQuickBuyCheck'", CheckBox.class);
    taobaoQuickBuyCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam hands the changed button over as a CheckBox, matching the first parameter of
        // onThirdSdkSettings.
        target.onThirdSdkSettings(Utils.castParam(button, "onCheckedChanged", 0, "onThirdSdkSettings", 0, CheckBox.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_jd_quick_buy, "field 'jdQuickBuyCheck' and method 'onThirdSdkSettings'");
    target.jdQuickBuyCheck = Utils.castView(view, R.id.settings_jd_quick_buy, "field 'jdQuickBuyCheck'", CheckBox.class);
    jdQuickBuyCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onThirdSdkSettings(Utils.castParam(button, "onCheckedChanged", 0, "onThirdSdkSettings", 0, CheckBox.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_test_kpl_layout, "field 'kplLayout' and method 'onTest'");
    target.kplLayout = view;
    kplLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap runs onTest once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTest(v);
      }
    });
    target.tokenLayout = Utils.findRequiredView(source, R.id.device_token_layout, "field 'tokenLayout'");
    // The token text and the kpl layout both call onTest with the clicked view, so onTest receives
    // whichever of the two was pressed.
    view = Utils.findRequiredView(source, R.id.device_token_tv, "field 'tokenTv' and method 'onTest'");
    target.tokenTv = Utils.castView(view, R.id.device_token_tv, "field 'tokenTv'", TextView.class);
    tokenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_remind_checkin_cb, "field 'userRemindCheckinCb' and method 'onRemindChange'");
    // These views are bound as TextView and get click listeners, not checked-change listeners, so
    // any toggled state is kept by the fragment's handler.
    target.userRemindCheckinCb = Utils.castView(view, R.id.person_remind_checkin_cb, "field 'userRemindCheckinCb'", TextView.class);
    userRemindCheckinCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to TextView before it is passed, because onRemindChange takes a
        // TextView.
        target.onRemindChange(Utils.castParam(v, "doClick", 0, "onRemindChange", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.person_auto_checkin_cb, "field 'userAutoCheckinCb' and method 'onAutoCheckInChange'");
    target.userAutoCheckinCb = Utils.castView(view, R.id.person_auto_checkin_cb, "field 'userAutoCheckinCb'", TextView.class);
    userAutoCheckinCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoCheckInChange(Utils.castParam(v, "doClick", 0, "onAutoCheckInChange", 0, TextView.class));
      }
    });
    target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_tv, "field 'mPhoneNumberTv'", TextView.class);
    target.mBindPhoneTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_left_tv, "field 'mBindPhoneTv'", TextView.class);
    target.mPhoneNumberArrow = Utils.findRequiredView(source, R.id.bind_phone_number_arrow, "field 'mPhoneNumberArrow'");
    target.mTopbarSpaceView = Utils.findRequiredView(source, R.id.settings_top_bar_space_view, "field 'mTopbarSpaceView'");
    // This view is bound only for its click method: the fragment gets no field for it, and the
    // listener calls a method with no arguments.
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_layout, "method 'onClearCacheClick'");
    clearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_number_layout, "method 'onBindPhoneNubmerClick'");
    bindPhoneNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindPhoneNubmerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update_layout, "method 'onUpdateClick'");
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so that these bindings are also
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so the fragment's fields can still be cleared after
    // this.target is reset to null.
    SettingsFragment target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the old hierarchy be collected while the
    // fragment itself lives on.
    target.autoDownloadCheck = null;
    target.cacheSizeText = null;
    target.newPoint = null;
    target.newText = null;
    target.greyPublishLayout = null;
    target.greyPublishCheck = null;
    target.taobaoQuickBuyCheck = null;
    target.jdQuickBuyCheck = null;
    target.kplLayout = null;
    target.tokenLayout = null;
    target.tokenTv = null;
    target.userRemindCheckinCb = null;
    target.userAutoCheckinCb = null;
    target.mPhoneNumberTv = null;
    target.mBindPhoneTv = null;
    target.mPhoneNumberArrow = null;
    target.mTopbarSpaceView = null;

    ((CompoundButton) autoDownloadCheckView).setOnCheckedChangeListener(null);
    autoDownloadCheckView = null;
    ((CompoundButton) greyPublishCheckView).setOnCheckedChangeListener(null);
    greyPublishCheckView = null;
    ((CompoundButton) taobaoQuickBuyCheckView).setOnCheckedChangeListener(null);
    taobaoQuickBuyCheckView = null;
    ((CompoundButton) jdQuickBuyCheckView).setOnCheckedChangeListener(null);
    jdQuickBuyCheckView = null;
    kplLayoutView.setOnClickListener(null);
    kplLayoutView = null;
    tokenTvView.setOnClickListener(null);
    tokenTvView = null;
    userRemindCheckinCbView.setOnClickListener(null);
    userRemindCheckinCbView = null;
    userAutoCheckinCbView.setOnClickListener(null);
    userAutoCheckinCbView = null;
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    bindPhoneNumberLayoutView.setOnClickListener(null);
    bindPhoneNumberLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
