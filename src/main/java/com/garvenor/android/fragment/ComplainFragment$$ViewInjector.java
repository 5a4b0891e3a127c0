/*
 * Binds ComplainFragment's views and handlers from a root view. inject looks up each required view
 * by id, casts it to the field's type where needed, and attaches click and text listeners that
 * call back into the fragment; reset clears the view fields again. The description strings only
 * appear in the error raised when a view is missing.
 */
package com.garvenor.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

public class ComplainFragment$$ViewInjector<T extends ComplainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // commitBtn is a plain View field, so no cast is needed; the debouncing listener collapses
    // rapid repeated taps before they reach onCommitClick.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    target.contentLayout = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.content_image_view, "field 'contentImage'");
    target.contentImage = finder.castView(view, R.id.content_image_view, "field 'contentImage'");
    view = finder.findRequiredView(source, R.id.content_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.content_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.complain_edit, "field 'complainEdit' and method 'onTextChanged'");
    target.complainEdit = finder.castView(view, R.id.complain_edit, "field 'complainEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.mail_edit, "field 'mailEdit' and method 'onTextChanged'");
    target.mailEdit = finder.castView(view, R.id.mail_edit, "field 'mailEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    // The back button is bound only to a method, so it gets no field and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.commitBtn = null;
    target.contentLayout = null;
    target.contentImage = null;
    target.titleText = null;
    target.complainEdit = null;
    target.mailEdit = null;
  }
}
