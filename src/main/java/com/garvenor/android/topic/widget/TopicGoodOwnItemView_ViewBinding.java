/*
 * Connects the two @BindView fields of TopicGoodOwnItemView to its layout. The constructor looks
 * up the image and title views by id and assigns them, and unbind sets them back to null. The
 * one-argument constructor searches the view's own hierarchy.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicGoodOwnItemView_ViewBinding implements Unbinder {
  private TopicGoodOwnItemView target;

  @UiThread
  public TopicGoodOwnItemView_ViewBinding(TopicGoodOwnItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicGoodOwnItemView_ViewBinding(TopicGoodOwnItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.mGoodPicIv = Utils.findRequiredViewAsType(source, R.id.topic_good_own_pic_iv, "field 'mGoodPicIv'", ImageView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_good_own_title_tv, "field 'mGoodTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicGoodOwnItemView target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodPicIv = null;
    target.mGoodTitleTv = null;
  }
}
