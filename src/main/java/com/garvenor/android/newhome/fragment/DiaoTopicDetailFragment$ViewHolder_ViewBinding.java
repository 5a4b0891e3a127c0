/*
 * Connects a list row's ViewHolder to its cover image, title and favourite-count views, and routes
 * debounced clicks on the row's info layout to onOperationClick, passing the clicked view along.
 * unbind clears those fields and the listener, and throws IllegalStateException if it is called a
 * second time.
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

public class DiaoTopicDetailFragment$ViewHolder_ViewBinding implements Unbinder {
   private DiaoTopicDetailFragment.ViewHolder target;
   private View operationClickView;

   @UiThread
   public DiaoTopicDetailFragment$ViewHolder_ViewBinding(final DiaoTopicDetailFragment.ViewHolder target, View source) {
      this.target = target;
      target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.article_cover_iv, "field 'mCoverIv'", ImageView.class);
      target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'mTitleTv'", TextView.class);
      target.mFavoCountTv = Utils.findRequiredViewAsType(source, R.id.article_favo_count_tv, "field 'mFavoCountTv'", TextView.class);
      // The info layout has no field in the holder; it is looked up only so its click can be
      // forwarded.
      View view = Utils.findRequiredView(source, R.id.article_info_layout, "method 'onOperationClick'");
      this.operationClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onOperationClick(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      DiaoTopicDetailFragment.ViewHolder target = this.target;
      // A null target means the bindings were already cleared by an earlier unbind.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mCoverIv = null;
         target.mTitleTv = null;
         target.mFavoCountTv = null;
         // Detaching the listener drops the view's reference to the holder captured by the
         // anonymous listener.
         this.operationClickView.setOnClickListener(null);
         this.operationClickView = null;
      }
   }
}
