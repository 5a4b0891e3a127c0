/*
 * Binds the four child views of an AuthorHeaderView to its annotated fields and clears them again
 * in unbind. Each lookup fails with an exception naming the field if its id is missing from source
 * or the view has the wrong type.
 */
package com.garvenor.android.widget.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class AuthorHeaderView_ViewBinding implements Unbinder {
  private AuthorHeaderView target;

  @UiThread
  public AuthorHeaderView_ViewBinding(AuthorHeaderView target) {
    // The header view itself serves as the search root for every id.
    this(target, target);
  }

  @UiThread
  public AuthorHeaderView_ViewBinding(AuthorHeaderView target, View source) {
    this.target = target;

    target.photoIv = Utils.findRequiredViewAsType(source, R.id.author_photo_iv, "field 'photoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.author_name_tv, "field 'nameTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.author_signature_tv, "field 'signatureTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.author_desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorHeaderView target = this.target;
    // unbind works once; a second call throws because target is set to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIv = null;
    target.nameTv = null;
    target.signatureTv = null;
    target.descTv = null;
  }
}
