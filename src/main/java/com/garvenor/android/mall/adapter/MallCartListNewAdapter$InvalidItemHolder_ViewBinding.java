/*
 * Binds the picture, title and spec views of an invalid-goods row to the holder's fields by id;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. No click listeners are
 * set here, so unbind only nulls the three fields and rejects a second call with
 * IllegalStateException.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallCartListNewAdapter$InvalidItemHolder_ViewBinding implements Unbinder {
  private MallCartListNewAdapter.InvalidItemHolder target;

  @UiThread
  public MallCartListNewAdapter$InvalidItemHolder_ViewBinding(MallCartListNewAdapter.InvalidItemHolder target, View source) {
    this.target = target;

    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.cart_good_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cart_good_title, "field 'mTitleTv'", TextView.class);
    target.mSpecTv = Utils.findRequiredViewAsType(source, R.id.cart_good_spec_tv, "field 'mSpecTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartListNewAdapter.InvalidItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mPicIv = null;
    target.mTitleTv = null;
    target.mSpecTv = null;
  }
}
