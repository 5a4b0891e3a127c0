/*
 * Connects ShareContentFragment to its layout. It fills the four view fields and sends commit and
 * back clicks to onCommitClick and onBackBtnClick. It also forwards every text change in the share
 * editor to onTextChanged. The views with listeners and the text watcher are kept here so unbind
 * can detach them; unbind runs once and throws if called again.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ShareContentFragment_ViewBinding implements Unbinder {
  private ShareContentFragment target;

  private View commitBtnView;

  /**
   * Kept because removeTextChangedListener needs the exact watcher instance that was added.
   */
  private TextWatcher shareEditTextWatcher;

  private View shareEditView;

  private View backBtnView;

  @UiThread
  public ShareContentFragment_ViewBinding(final ShareContentFragment target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // commitBtn is both stored in the fragment and given a debounced click listener, so it appears
    // among the fragment fields and the listener fields.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = view;
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_content_edit, "field 'shareEdit' and method 'onTextChanged'");
    target.shareEdit = Utils.castView(view, R.id.share_content_edit, "field 'shareEdit'", EditText.class);
    shareEditView = view;
    // Only onTextChanged forwards to the fragment; the before and after callbacks are empty, so
    // each edit reaches the fragment once.
    shareEditTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(shareEditTextWatcher);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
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
    ShareContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw above instead of touching views that are
    // already released.
    this.target = null;

    target.titleText = null;
    target.commitBtn = null;
    target.shareEdit = null;
    target.imageView = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    ((TextView) shareEditView).removeTextChangedListener(shareEditTextWatcher);
    shareEditTextWatcher = null;
    // The watcher was removed from the editor just above, before either reference is dropped.
    shareEditView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
