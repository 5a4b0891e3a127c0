/*
 * Binds TipOffFragment's commit button, three text fields and back button, in the way
 * ButterKnife's generated bindings do. The name and email fields each get their own TextWatcher,
 * and both call the same onTextChanged. Debounced click listeners forward commit and back taps.
 * The experience field is bound as a field only. unbind nulls the fragment's fields, removes every
 * watcher and click listener it added, and refuses a second call.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TipOffFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind uses it to tell whether the bindings are already cleared.
   */
  private TipOffFragment target;

  /**
   * Each watched field's view and watcher are kept in pairs, so unbind can remove the exact
   * watcher from its own view.
   */
  private View viewGoodsNameEdit;

  private TextWatcher viewGoodsNameEditTextWatcher;

  private View viewMailEdit;

  private TextWatcher viewMailEditTextWatcher;

  private View viewCommitBtn;

  private View viewBackBtn;

  @UiThread
  public TipOffFragment_ViewBinding(final TipOffFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView fails with the given description when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = view;
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_name_edit, "field 'nameEdit' and method 'onTextChanged'");
    target.nameEdit = Utils.castView(view, R.id.goods_name_edit, "field 'nameEdit'", EditText.class);
    viewGoodsNameEdit = view;
    // Only onTextChanged forwards, so every keystroke in the name field re-checks both name and
    // email.
    viewGoodsNameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewGoodsNameEditTextWatcher);
    // The experience field has no watcher, so editing it never changes the commit button's state.
    target.experienceEdit = Utils.findRequiredViewAsType(source, R.id.goods_experience_edit, "field 'experienceEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mail_edit, "field 'mailEdit' and method 'onTextChanged'");
    target.mailEdit = Utils.castView(view, R.id.mail_edit, "field 'mailEdit'", EditText.class);
    viewMailEdit = view;
    // A separate watcher instance is used here, because each one must later be removed from the
    // view it was added to.
    viewMailEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewMailEditTextWatcher);
    // The back button has no field, only a click handler.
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
    TipOffFragment target = this.target;
    // Rejects a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled, so bound views used after unbind show up as null.
    target.commitBtn = null;
    target.nameEdit = null;
    target.experienceEdit = null;
    target.mailEdit = null;

    // Listeners and watchers are removed before their references are dropped, so none of these
    // views keeps calling into the fragment.
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    ((TextView) viewGoodsNameEdit).removeTextChangedListener(viewGoodsNameEditTextWatcher);
    viewGoodsNameEditTextWatcher = null;
    viewGoodsNameEdit = null;
    ((TextView) viewMailEdit).removeTextChangedListener(viewMailEditTextWatcher);
    viewMailEditTextWatcher = null;
    viewMailEdit = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
