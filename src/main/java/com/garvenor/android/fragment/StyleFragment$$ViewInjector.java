/*
 * Binds a StyleFragment's views from a source. It finds the pager and the progress bar by id and
 * casts them into the target's fields. It then gives three buttons click listeners that call the
 * fragment's handlers. reset clears only the two view fields, so the listeners stay attached to
 * their views. findRequiredView fails when an id is absent, and the quoted description names the
 * field or method in that failure.
 */
package com.garvenor.android.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalViewPager;

public class StyleFragment$$ViewInjector<T extends StyleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.style_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.style_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    // The one local view is reused for each lookup. Each listener captures the final target and
    // forwards to it. DebouncingOnClickListener drops rapid repeat clicks, so a double tap does
    // not open the past screen twice.
    view = finder.findRequiredView(source, R.id.past_btn, "method 'onPastClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPastClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.personal_btn, "method 'onPersonalBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPersonalBtnClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.topbar, "method 'onTopbarClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTopbarClick();
        }
      }
    );
  }

  /**
   * Only the fields written by inject are nulled, so the fragment must check them for null once
   * its views are released.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.progressBar = null;
  }
}
