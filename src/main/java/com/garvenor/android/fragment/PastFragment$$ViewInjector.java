/*
 * Binds PastFragment's list and progress bar to its fields and attaches debouncing click listeners
 * that pass taps on the back and today views to the fragment's handlers. findRequiredView and
 * castView fail with the quoted description when an id is missing or the view has the wrong type.
 * reset clears only the two fields, because the two button views are never stored.
 */
package com.garvenor.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

public class PastFragment$$ViewInjector<T extends PastFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.past_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.past_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    // The back button view is not kept; only its listener holds a reference to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.today_btn, "method 'onTodayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTodayClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.progressBar = null;
  }
}
