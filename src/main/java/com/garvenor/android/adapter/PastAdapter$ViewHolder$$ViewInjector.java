/*
 * Binds the views of one past-week row to a PastAdapter.ViewHolder. inject looks up each required
 * view by id in the source and assigns the image and month fields. It attaches a debounced click
 * listener to each of the seven day layouts, forwarding to onItem1Click through onItem7Click, and
 * fills three seven-element lists with the day labels, titles and layouts in day order. reset
 * nulls the view fields again but leaves the click listeners attached to the views. The entry
 * point is ButterKnife.inject, called from the ViewHolder constructor.
 */
package com.garvenor.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

/**
 * T is bounded by ViewHolder, so any holder subclass can reuse this injector.
 */
public class PastAdapter$ViewHolder$$ViewInjector<T extends PastAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listeners capture it; source is the row view
   * passed by the ViewHolder constructor, and the quoted descriptions only feed the error raised
   * when a required id is missing from the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_image_view, "field 'image'");
    // castView casts the found view to the field's declared type, ImageView here and TextView for
    // monthText.
    target.image = finder.castView(view, R.id.week_image_view, "field 'image'");
    view = finder.findRequiredView(source, R.id.month_text, "field 'monthText'");
    target.monthText = finder.castView(view, R.id.month_text, "field 'monthText'");
    // The same day_N_layout views are looked up again for titleLayout below, so each layout is
    // both a click target and a member of that list.
    view = finder.findRequiredView(source, R.id.day_1_layout, "method 'onItem1Click'");
    // The debouncing listener filters repeated clicks before doClick runs, and the view argument
    // is ignored because each listener already knows its day.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_2_layout, "method 'onItem2Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_3_layout, "method 'onItem3Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem3Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_4_layout, "method 'onItem4Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem4Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_5_layout, "method 'onItem5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_6_layout, "method 'onItem6Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem6Click();
      }
    });
    view = finder.findRequiredView(source, R.id.day_7_layout, "method 'onItem7Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItem7Click();
      }
    });
    // listOf keeps argument order, so dayText.get(0) is day_1_day and index i lines up with
    // contents.get(i) in ViewHolder.setData.
    target.dayText = ButterKnife.Finder.listOf(
      finder.<TextView>findRequiredView(source, R.id.day_1_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_2_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_3_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_4_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_5_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_6_day, "field 'dayText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_7_day, "field 'dayText'"));
    target.titleText = ButterKnife.Finder.listOf(
      finder.<TextView>findRequiredView(source, R.id.day_1_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_2_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_3_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_4_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_5_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_6_title, "field 'titleText'"), 
      finder.<TextView>findRequiredView(source, R.id.day_7_title, "field 'titleText'"));
    // These are the seven views that carry the click listeners set above.
    target.titleLayout = ButterKnife.Finder.listOf(
      finder.<View>findRequiredView(source, R.id.day_1_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_2_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_3_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_4_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_5_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_6_layout, "field 'titleLayout'"), 
      finder.<View>findRequiredView(source, R.id.day_7_layout, "field 'titleLayout'"));
  }

  /**
   * Only fields are cleared; the listeners added in inject stay on the views and still reference
   * the target.
   */
  @Override public void reset(T target) {
    target.image = null;
    target.monthText = null;
    target.dayText = null;
    target.titleText = null;
    target.titleLayout = null;
  }
}
