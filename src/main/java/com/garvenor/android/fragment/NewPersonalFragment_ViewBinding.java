/*
 * Binds the personal-page views from an inflated layout into fields of a NewPersonalFragment and
 * routes clicks on nineteen views to the fragment's onTopOperationClick or onOtherClick handler.
 * The constructor looks up every view by resource id in one pass. It writes fifteen fragment
 * fields and attaches a debouncing click listener to each clickable view, keeping that view's
 * reference here. unbind reverses this: it nulls the fragment fields, detaches each stored
 * listener and drops the view references. It can succeed only once per binding instance.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class NewPersonalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind clears it, so null here means the
   * bindings were already released.
   */
  private NewPersonalFragment target;

  /**
   * Each view* field keeps a view that received a click listener, so unbind can detach exactly
   * those listeners without looking the views up again.
   */
  private View viewUserPhoto;

  private View viewUserName;

  private View viewCheckinBtn;

  private View viewUserScore;

  private View viewAbout;

  private View viewNoLoginPhoto;

  private View viewMyOwn;

  private View viewUserNameLayout;

  private View viewFeedback;

  private View viewSettings;

  private View viewInviteFriends;

  private View viewMyOrder;

  private View viewMallBenefit;

  private View viewCreditStore;

  private View viewScoreHelp;

  private View viewInviteCode;

  private View viewFavorite;

  private View viewMessage;

  private View viewNoLoginName;

  /**
   * Every lookup is required: a missing id makes the ButterKnife utility throw, and the quoted
   * description (field name, handler name or both) goes into that error message. Lookups run in a
   * fixed order, so the first missing view in this order is the one reported.
   */
  @UiThread
  public NewPersonalFragment_ViewBinding(final NewPersonalFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, covering its lookup, optional cast,
    // storage and listener setup.
    View view;
    target.mNoLoginLayout = Utils.findRequiredView(source, R.id.personal_no_login_layout, "field 'mNoLoginLayout'");
    target.mUserInfoLayout = Utils.findRequiredView(source, R.id.personal_userinfo_layout, "field 'mUserInfoLayout'");
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast to the field type. A view of the wrong class fails at the cast, with the field name in
    // the message.
    view = Utils.findRequiredView(source, R.id.personal_user_photo_iv, "field 'mUserPhotoIv' and method 'onTopOperationClick'");
    target.mUserPhotoIv = Utils.castView(view, R.id.personal_user_photo_iv, "field 'mUserPhotoIv'", ImageView.class);
    viewUserPhoto = view;
    // The anonymous listener captures the fragment, so the view keeps the fragment reachable until
    // unbind removes the listener. The debouncing base class filters rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_user_name_tv, "field 'mUserNameTv' and method 'onTopOperationClick'");
    target.mUserNameTv = Utils.castView(view, R.id.personal_user_name_tv, "field 'mUserNameTv'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_checkin_btn, "field 'mCheckinBtn' and method 'onTopOperationClick'");
    target.mCheckinBtn = Utils.castView(view, R.id.personal_checkin_btn, "field 'mCheckinBtn'", TextView.class);
    viewCheckinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_user_score_tv, "field 'mUserScoreTv' and method 'onTopOperationClick'");
    target.mUserScoreTv = Utils.castView(view, R.id.personal_user_score_tv, "field 'mUserScoreTv'", TextView.class);
    viewUserScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    // Display-only views are looked up and cast in one call. They get no listener, so no view
    // reference is kept for them.
    target.mUserSourceTv = Utils.findRequiredViewAsType(source, R.id.personal_user_source_tv, "field 'mUserSourceTv'", TextView.class);
    target.mCheckinDays = Utils.findRequiredViewAsType(source, R.id.personal_user_checkin_days, "field 'mCheckinDays'", TextView.class);
    target.mAppVersionTv = Utils.findRequiredViewAsType(source, R.id.personal_app_version_tv, "field 'mAppVersionTv'", TextView.class);
    target.mNopayOrdersCountTv = Utils.findRequiredViewAsType(source, R.id.personal_nopay_orders_count_tv, "field 'mNopayOrdersCountTv'", TextView.class);
    target.mRedPonitBenefitTv = Utils.findRequiredViewAsType(source, R.id.red_point_benefit_tv, "field 'mRedPonitBenefitTv'", TextView.class);
    target.mBenefitCountTv = Utils.findRequiredViewAsType(source, R.id.personal_benefit_count_tv, "field 'mBenefitCountTv'", TextView.class);
    target.mRedPointMessageTv = Utils.findRequiredViewAsType(source, R.id.red_point_message_tv, "field 'mRedPointMessageTv'", TextView.class);
    // Cast to TextView like the counters above, so the fragment field's type must accept a
    // TextView.
    target.mFeedbackPointIv = Utils.findRequiredViewAsType(source, R.id.personal_feedback_point, "field 'mFeedbackPointIv'", TextView.class);
    // Looked up as a plain View with no cast, like the two layouts at the top.
    target.mTopBarSpaceView = Utils.findRequiredView(source, R.id.personal_top_bar_space_view, "field 'mTopBarSpaceView'");
    // From here on the views are only click targets: the description names just the handler, and
    // no fragment field is written.
    view = Utils.findRequiredView(source, R.id.personal_feedback, "method 'onTopOperationClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_settings, "method 'onTopOperationClick'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_no_login_photo_iv, "method 'onTopOperationClick'");
    viewNoLoginPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_no_login_name_tv, "method 'onTopOperationClick'");
    viewNoLoginName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_user_name_layout, "method 'onTopOperationClick'");
    viewUserNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_score_help_tv, "method 'onTopOperationClick'");
    viewScoreHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopOperationClick(v);
      }
    });
    // These nine views go to onOtherClick rather than onTopOperationClick. The clicked view passed
    // to the handler is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.personal_my_order_layout, "method 'onOtherClick'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_mall_benefit_layout, "method 'onOtherClick'");
    viewMallBenefit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_credit_store_layout, "method 'onOtherClick'");
    viewCreditStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_my_own_layout, "method 'onOtherClick'");
    viewMyOwn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_favorite_layout, "method 'onOtherClick'");
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_message_layout, "method 'onOtherClick'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_invite_friends_layout, "method 'onOtherClick'");
    viewInviteFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_invite_code_layout, "method 'onOtherClick'");
    viewInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // Last binding. unbind detaches the listeners of all nineteen stored views, so a new clickable
    // view needs a field here and a matching release there.
    view = Utils.findRequiredView(source, R.id.personal_about_layout, "method 'onOtherClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
  }

  /**
   * Checks and clears target first, then nulls the fragment's view fields, then detaches the
   * listeners. A second call throws IllegalStateException, because target is null after the first
   * call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the fragment's fields are cleared
    // through this reference.
    NewPersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // After this the fragment no longer holds views from the released layout.
    target.mNoLoginLayout = null;
    target.mUserInfoLayout = null;
    target.mUserPhotoIv = null;
    target.mUserNameTv = null;
    target.mCheckinBtn = null;
    target.mUserScoreTv = null;
    target.mUserSourceTv = null;
    target.mCheckinDays = null;
    target.mAppVersionTv = null;
    target.mNopayOrdersCountTv = null;
    target.mRedPonitBenefitTv = null;
    target.mBenefitCountTv = null;
    target.mRedPointMessageTv = null;
    target.mFeedbackPointIv = null;
    target.mTopBarSpaceView = null;

    // Removing each listener breaks the link from the view to the fragment that the captured
    // target created. Nulling the field then drops this object's hold on the view. None of these
    // fields can be null here, because a constructed binding has set all nineteen.
    viewUserPhoto.setOnClickListener(null);
    viewUserPhoto = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewCheckinBtn.setOnClickListener(null);
    viewCheckinBtn = null;
    viewUserScore.setOnClickListener(null);
    viewUserScore = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewNoLoginPhoto.setOnClickListener(null);
    viewNoLoginPhoto = null;
    viewNoLoginName.setOnClickListener(null);
    viewNoLoginName = null;
    viewUserNameLayout.setOnClickListener(null);
    viewUserNameLayout = null;
    viewScoreHelp.setOnClickListener(null);
    viewScoreHelp = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewMallBenefit.setOnClickListener(null);
    viewMallBenefit = null;
    viewCreditStore.setOnClickListener(null);
    viewCreditStore = null;
    viewMyOwn.setOnClickListener(null);
    viewMyOwn = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;
    viewInviteCode.setOnClickListener(null);
    viewInviteCode = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
