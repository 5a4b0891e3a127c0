/*
 * Connects a HeaderHolder to the views in its header layout and removes that connection again. The
 * constructor finds each required view in the source view, casts it and stores it in the holder's
 * fields. It also attaches debounced click listeners that call the holder's onSortClick and
 * onLikeClicked, and keeps the two clicked views so unbind can detach those listeners later.
 * unbind is meant to run once after construction: it nulls the holder's view fields and removes
 * both listeners, and a second call throws IllegalStateException.
 */
package com.garvenor.android.newhome.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class DiaoTopicDetailFragment$HeaderHolder_ViewBinding implements Unbinder {
   private DiaoTopicDetailFragment.HeaderHolder target;
   /**
    * Kept only so unbind can remove the click listener from the sort label.
    */
   private View sortClickView;
   private View likeClickView;

   @UiThread
   public DiaoTopicDetailFragment$HeaderHolder_ViewBinding(final DiaoTopicDetailFragment.HeaderHolder target, View source) {
      this.target = target;
      target.mAuthorInfoTv = Utils.findRequiredViewAsType(source, R.id.author_info_tv, "field 'mAuthorInfoTv'", TextView.class);
      target.mArticleCountTv = Utils.findRequiredViewAsType(source, R.id.topic_article_count_tv, "field 'mArticleCountTv'", TextView.class);
      // One lookup serves both the mSortTv field and the sort click handler, so the view is found
      // once and then cast to TextView.
      View view = Utils.findRequiredView(source, R.id.topic_article_header_sort_tv, "field 'mSortTv' and method 'onSortClick'");
      target.mSortTv = Utils.castView(view, R.id.topic_article_header_sort_tv, "field 'mSortTv'", TextView.class);
      this.sortClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSortClick();
         }
      });
      target.mAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.author_photo_iv, "field 'mAuthorPhotoIv'", ImageView.class);
      target.mAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name_tv, "field 'mAuthorNameTv'", TextView.class);
      target.mAuthorSignTv = Utils.findRequiredViewAsType(source, R.id.author_sign_tv, "field 'mAuthorSignTv'", TextView.class);
      target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.author_like_count_tv, "field 'mLikeCountTv'", TextView.class);
      // The like icon has no field in the holder; it is looked up only so its clicks reach
      // onLikeClicked.
      view = Utils.findRequiredView(source, R.id.author_like_iv, "method 'onLikeClicked'");
      this.likeClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onLikeClicked();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      DiaoTopicDetailFragment.HeaderHolder target = this.target;
      // A null target means unbind already ran, because the first call clears it just below.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mAuthorInfoTv = null;
         target.mArticleCountTv = null;
         target.mSortTv = null;
         target.mAuthorPhotoIv = null;
         target.mAuthorNameTv = null;
         target.mAuthorSignTv = null;
         target.mLikeCountTv = null;
         // Listeners are removed before the references are dropped, so the views stop holding the
         // holder through the anonymous listeners that capture it.
         this.sortClickView.setOnClickListener(null);
         this.sortClickView = null;
         this.likeClickView.setOnClickListener(null);
         this.likeClickView = null;
      }
   }
}
