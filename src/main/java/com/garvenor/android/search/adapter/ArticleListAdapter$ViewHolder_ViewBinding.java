/*
 * Connects a search-result row's child views to the fields of ArticleListAdapter.ViewHolder and
 * later releases them; ButterKnife.bind in the holder finds this class by its name, so the class
 * name must follow the holder's.
 */
package com.garvenor.android.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ArticleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.ViewHolder target;

  @UiThread
  public ArticleListAdapter$ViewHolder_ViewBinding(ArticleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and throws, with the quoted field name in the message, if
    // the view is missing or of another type; favoIv is taken as a plain View with no cast.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.meta_img_iv, "field 'imgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.meta_title_tv, "field 'titleTv'", TextView.class);
    target.kwordsTv = Utils.findRequiredViewAsType(source, R.id.meta_keywords_tv, "field 'kwordsTv'", TextView.class);
    target.favoIv = Utils.findRequiredView(source, R.id.meta_favo_iv, "field 'favoIv'");
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.titleTv = null;
    target.kwordsTv = null;
    target.favoIv = null;
    target.priceTv = null;
  }
}
