/*
 * Binds TipOffCommentFragment's commit button, text field and back button, in the way
 * ButterKnife's generated bindings do. Clicks are forwarded to onCommitClick and onBackBtnClick
 * through debounced listeners. Each text change on the field calls onTextChanged. unbind clears
 * the fragment's fields and removes every listener it added, and throws if called twice.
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

public class TipOffCommentFragment_ViewBinding implements Unbinder {
  private TipOffCommentFragment target;

  private View viewCommitBtn;

  private View viewContentEdit;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher viewContentEditTextWatcher;

  private View viewBackBtn;

  @UiThread
  public TipOffCommentFragment_ViewBinding(final TipOffCommentFragment target, View source) {
    this.target = target;

    View view;
    // The commit button is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = view;
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_edit, "field 'contentEdit' and method 'onTextChanged'");
    target.contentEdit = Utils.castView(view, R.id.content_edit, "field 'contentEdit'", EditText.class);
    viewContentEdit = view;
    // Only onTextChanged forwards; the before and after callbacks are empty. It also fires on
    // programmatic setText calls.
    viewContentEditTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewContentEditTextWatcher);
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
    TipOffCommentFragment target = this.target;
    // target is null only after an earlier unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commitBtn = null;
    target.contentEdit = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the fragment.
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    ((TextView) viewContentEdit).removeTextChangedListener(viewContentEditTextWatcher);
    viewContentEditTextWatcher = null;
    viewContentEdit = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
