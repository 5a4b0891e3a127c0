/*
 * Connects ShareDialog's annotated fields and click handlers to views in its layout, and undoes
 * that on unbind. The constructor finds each id under the dialog's decor view, assigns the three
 * view fields on the dialog, and wraps every handler in a DebouncingOnClickListener. The clickable
 * views are kept here so unbind can remove their listeners. The lookups require setContentView to
 * have run first, and unbind may be called only once.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewInBrowserBtnView;
  private View cancelBtnView;
  private View maskView;
  private View shareWechatBtnView;
  private View sharePengyouquanBtnView;
  private View shareMessageBtnView;
  private View shareWeiboBtnView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the decor view as the search root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing. The description string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.view_in_browser_btn, "field 'viewInBrowserBtn' and method 'onViewInBrowserClick'");
    // Checks that the found view is a TextView before storing it in the dialog's field.
    target.viewInBrowserBtn = Utils.castView(view, R.id.view_in_browser_btn, "field 'viewInBrowserBtn'", TextView.class);
    viewInBrowserBtnView = view;
    // The debouncing listener ignores further clicks on any such view until its re-enable runnable
    // runs on the main thread, so a double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewInBrowserClick();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.share_title_text, "field 'titleText'", TextView.class);
    target.scoreRuleTv = Utils.findRequiredView(source, R.id.share_score_rule_tv, "field 'scoreRuleTv'");
    // cancel_btn and mask both go to onCancelClick, passing the view that was clicked.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask, "method 'onCancelClick'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_btn, "method 'onShareWechatClick'");
    shareWechatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWechatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pengyouquan_btn, "method 'onShareWeixinCircleClick'");
    sharePengyouquanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWeixinCircleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_message_btn, "method 'onShareMessageClick'");
    shareMessageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo_btn, "method 'onShareWeiboClick'");
    shareWeiboBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWeiboClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields and the stored listeners drops the references between the views,
    // this binding and the dialog.
    target.viewInBrowserBtn = null;
    target.titleText = null;
    target.scoreRuleTv = null;

    viewInBrowserBtnView.setOnClickListener(null);
    viewInBrowserBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    shareWechatBtnView.setOnClickListener(null);
    shareWechatBtnView = null;
    sharePengyouquanBtnView.setOnClickListener(null);
    sharePengyouquanBtnView = null;
    shareMessageBtnView.setOnClickListener(null);
    shareMessageBtnView = null;
    shareWeiboBtnView.setOnClickListener(null);
    shareWeiboBtnView = null;
  }
}
