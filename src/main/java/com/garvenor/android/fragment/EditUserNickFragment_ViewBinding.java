/*
 * Connects EditUserNickFragment to its layout. The constructor finds the nick field and the commit
 * button by id and routes taps on the commit and back buttons to the fragment; unbind clears those
 * fields and listeners. The two view fields hold the clicked views so that unbind can detach them.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class EditUserNickFragment_ViewBinding implements Unbinder {
  private EditUserNickFragment target;

  private View view2131231136;

  private View view2131230894;

  @UiThread
  public EditUserNickFragment_ViewBinding(final EditUserNickFragment target, View source) {
    this.target = target;

    View view;
    target.userNickEt = Utils.findRequiredViewAsType(source, R.id.user_nick_et, "field 'userNickEt'", EditText.class);
    // One lookup serves both the commitBtn field and its click handler; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", TextView.class);
    view2131231136 = view;
    // Debounced, so a second tap that arrives before the re-enable post runs is dropped and only
    // one save starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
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
    EditUserNickFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNickEt = null;
    target.commitBtn = null;

    view2131231136.setOnClickListener(null);
    view2131231136 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
