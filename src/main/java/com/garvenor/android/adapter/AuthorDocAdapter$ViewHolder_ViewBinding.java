/*
 * Looks up the three views of an author-document row by id and assigns them to the row holder's
 * fields, then clears them again on unbind. The constructor fails if any of the three ids is
 * absent from the row view.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class AuthorDocAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuthorDocAdapter.ViewHolder target;

  @UiThread
  public AuthorDocAdapter$ViewHolder_ViewBinding(AuthorDocAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.doc_name_tv, "field 'nameTv'", TextView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.author_doc_cover_iv, "field 'coverIv'", ImageView.class);
    target.readCountTv = Utils.findRequiredViewAsType(source, R.id.doc_read_count_tv, "field 'readCountTv'", TextView.class);
  }

  /**
   * Only one unbind is allowed: the target reference is cleared first, so a second call throws
   * instead of nulling the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuthorDocAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.coverIv = null;
    target.readCountTv = null;
  }
}
