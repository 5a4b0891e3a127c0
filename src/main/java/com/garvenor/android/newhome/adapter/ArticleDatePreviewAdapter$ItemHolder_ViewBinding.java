/*
 * Wires an ArticleDatePreviewAdapter.ItemHolder to its row layout. The constructor finds six views
 * under the given root by id and assigns them to the holder's fields, and unbind clears those
 * fields along with the stored target. Utils.findRequiredViewAsType throws if an id is missing or
 * the view has another type. A layout lacking any of these ids therefore fails when the binding is
 * constructed, not later when data is bound.
 */
package com.garvenor.android.newhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ArticleDatePreviewAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ArticleDatePreviewAdapter.ItemHolder target;

  @UiThread
  public ArticleDatePreviewAdapter$ItemHolder_ViewBinding(ArticleDatePreviewAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.article_cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.article_tag_tv, "field 'mTagTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.article_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.article_author_photo_iv, "field 'mPhotoIv'", ImageView.class);
    target.mAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.article_author_name_tv, "field 'mAuthorNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDatePreviewAdapter.ItemHolder target = this.target;
    // Only one unbind per instance is allowed, because the first call sets target to null and a
    // second call then throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mTagTv = null;
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mPhotoIv = null;
    target.mAuthorNameTv = null;
  }
}
