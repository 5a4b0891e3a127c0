/*
 * Binds CommunitySkuArticleItem's six view fields by looking each id up in a source view, and
 * writes null back to them in unbind; ButterKnife.bind(this) in the item's onFinishInflate is what
 * creates it.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class CommunitySkuArticleItem_ViewBinding implements Unbinder {
  private CommunitySkuArticleItem target;

  @UiThread
  public CommunitySkuArticleItem_ViewBinding(CommunitySkuArticleItem target) {
    // The item is both the target and the root searched for child ids.
    this(target, target);
  }

  @UiThread
  public CommunitySkuArticleItem_ViewBinding(CommunitySkuArticleItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_good_article_cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_good_article_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSummaryTv = Utils.findRequiredViewAsType(source, R.id.topic_good_article_summary_tv, "field 'mSummaryTv'", TextView.class);
    target.mFavoCountTv = Utils.findRequiredViewAsType(source, R.id.topic_good_article_favo_count_tv, "field 'mFavoCountTv'", TextView.class);
    target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.topic_ggod_article_author_photo_iv, "field 'mPhotoIv'", ImageView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_good_article_bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunitySkuArticleItem target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mTitleTv = null;
    target.mSummaryTv = null;
    target.mFavoCountTv = null;
    target.mPhotoIv = null;
    target.mBottomLine = null;
  }
}
