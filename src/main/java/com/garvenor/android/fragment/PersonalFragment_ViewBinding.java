/*
 * Binds the personal-profile screen: it finds views in a root view, stores eleven of them in
 * PersonalFragment fields, and gives eighteen views a debounced click listener that calls the
 * fragment's single onClick(View) method. Because every click reaches the same handler, the
 * fragment has to tell the sources apart by the view it receives, for example by its id. Each
 * clickable view is also kept in its own View field, which is the only reference held for the
 * twelve views bound for their click alone. unbind uses those fields to detach the listeners and
 * may run only once after construction.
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
import com.garvenor.android.widget.CircleProgressView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means the bindings were already
   * released.
   */
  private PersonalFragment target;

  private View view2131231982;

  private View view2131232767;

  private View view2131232762;

  private View view2131232772;

  private View view2131232773;

  private View view2131232128;

  private View view2131231833;

  private View view2131231395;

  private View view2131232026;

  private View view2131230731;

  private View view2131232257;

  private View view2131231391;

  private View view2131231788;

  private View view2131230894;

  private View view2131231191;

  private View view2131231362;

  private View view2131231836;

  private View view2131231835;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.portrait_image_view, "field 'portraitImage' and method 'onClick'");
    target.portraitImage = Utils.castView(view, R.id.portrait_image_view, "field 'portraitImage'", ImageView.class);
    view2131231982 = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable it posted after
    // an earlier click on any debounced view has run, so a quick double tap on the portrait calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    view2131232767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_checkin_btn, "field 'userCheckinBtn' and method 'onClick'");
    target.userCheckinBtn = Utils.castView(view, R.id.user_checkin_btn, "field 'userCheckinBtn'", TextView.class);
    view2131232762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views such as the credit count get a fragment field but no listener and no View
    // field here, so unbind only nulls them on the fragment.
    target.userCreditCountTv = Utils.findRequiredViewAsType(source, R.id.user_credit_count_tv, "field 'userCreditCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_target_gift_iv, "field 'userTargetGiftIv' and method 'onClick'");
    target.userTargetGiftIv = Utils.castView(view, R.id.user_target_gift_iv, "field 'userTargetGiftIv'", ImageView.class);
    view2131232772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // user_target_gift_iv_1 is a different view from user_target_gift_iv and is stored as
    // userTargetGiftIvNone, yet clicks on both go to the same onClick, so only the passed view
    // distinguishes them.
    view = Utils.findRequiredView(source, R.id.user_target_gift_iv_1, "field 'userTargetGiftIvNone' and method 'onClick'");
    target.userTargetGiftIvNone = Utils.castView(view, R.id.user_target_gift_iv_1, "field 'userTargetGiftIvNone'", ImageView.class);
    view2131232773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.credit_progress_view, "field 'progressView'", CircleProgressView.class);
    view = Utils.findRequiredView(source, R.id.score_explain_tv, "field 'scoreExplainTv' and method 'onClick'");
    target.scoreExplainTv = Utils.castView(view, R.id.score_explain_tv, "field 'scoreExplainTv'", TextView.class);
    view2131232128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three point views are bound as plain View with no cast, so any View subclass in the
    // layout is accepted.
    target.msgNewFeedbackPoint = Utils.findRequiredView(source, R.id.settings_msg_feedback_point, "field 'msgNewFeedbackPoint'");
    target.invitationPoint = Utils.findRequiredView(source, R.id.settings_invitation_point, "field 'invitationPoint'");
    target.msgNewPoint = Utils.findRequiredView(source, R.id.settings_msg_point, "field 'msgNewPoint'");
    // From here on each view is bound for its click only: the description names just the method,
    // and the View field is the only handle kept for it.
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onClick'");
    view2131231395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_layout, "method 'onClick'");
    view2131232026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onClick'");
    view2131230731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onClick'");
    view2131232257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_layout, "method 'onClick'");
    view2131231391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
    view2131231788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_store_layout, "method 'onClick'");
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_invite_code_layout, "method 'onClick'");
    view2131231362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_orders_layout, "method 'onClick'");
    view2131231836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_benefit_layout, "method 'onClick'");
    view2131231833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_good_own_layout, "method 'onClick'");
    view2131231835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // Clearing target right after this check makes a second call throw, so each binding supports
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment no longer holds these views once the bindings are
    // released.
    target.portraitImage = null;
    target.userName = null;
    target.userCheckinBtn = null;
    target.userCreditCountTv = null;
    target.userTargetGiftIv = null;
    target.userTargetGiftIvNone = null;
    target.progressView = null;
    target.scoreExplainTv = null;
    target.msgNewFeedbackPoint = null;
    target.invitationPoint = null;
    target.msgNewPoint = null;

    // Each listener captures target, so setting it to null breaks the link from the view back to
    // the fragment before the View field itself is cleared. Each view is handled on its own, so
    // the order of these pairs has no effect.
    view2131231982.setOnClickListener(null);
    view2131231982 = null;
    view2131232767.setOnClickListener(null);
    view2131232767 = null;
    view2131232762.setOnClickListener(null);
    view2131232762 = null;
    view2131232772.setOnClickListener(null);
    view2131232772 = null;
    view2131232773.setOnClickListener(null);
    view2131232773 = null;
    view2131232128.setOnClickListener(null);
    view2131232128 = null;
    view2131231395.setOnClickListener(null);
    view2131231395 = null;
    view2131232026.setOnClickListener(null);
    view2131232026 = null;
    view2131230731.setOnClickListener(null);
    view2131230731 = null;
    view2131232257.setOnClickListener(null);
    view2131232257 = null;
    view2131231391.setOnClickListener(null);
    view2131231391 = null;
    view2131231788.setOnClickListener(null);
    view2131231788 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231362.setOnClickListener(null);
    view2131231362 = null;
    view2131231836.setOnClickListener(null);
    view2131231836 = null;
    view2131231833.setOnClickListener(null);
    view2131231833 = null;
    view2131231835.setOnClickListener(null);
    view2131231835 = null;
  }
}
