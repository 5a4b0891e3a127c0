/*
 * Links GiftGuangGuangFragment's slide panel, guide overlay, back button and favourites button to
 * its fields and click handlers when constructed. unbind undoes these links. Each clickable view
 * is also kept in its own field so that unbind can remove its listener later.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.zenravik.cardslide.CardSlidePanel;

public class GiftGuangGuangFragment_ViewBinding implements Unbinder {
  private GiftGuangGuangFragment target;

  private View view2131231572;

  private View view2131230894;

  private View view2131232395;

  @UiThread
  public GiftGuangGuangFragment_ViewBinding(final GiftGuangGuangFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.slidePanel = Utils.findRequiredViewAsType(source, R.id.image_slide_panel, "field 'slidePanel'", CardSlidePanel.class);
    // A single lookup serves both as the mGuideLayout field and as the click target for
    // onClickGuilde.
    view = Utils.findRequiredView(source, R.id.guanguang_guide_layout, "field 'mGuideLayout' and method 'onClickGuilde'");
    target.mGuideLayout = view;
    view2131231572 = view;
    // DebouncingOnClickListener passes rapid repeated taps on as a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuilde();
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
    view = Utils.findRequiredView(source, R.id.title_right_tv, "method 'onRightBtnClick'");
    view2131232395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftGuangGuangFragment target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidePanel = null;
    target.mGuideLayout = null;

    // After the fragment's fields are cleared, each stored view drops its listener, so no click
    // can reach the released fragment.
    view2131231572.setOnClickListener(null);
    view2131231572 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232395.setOnClickListener(null);
    view2131232395 = null;
  }
}
