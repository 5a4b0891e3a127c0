/*
 * Connects a HomeTodayArticleView to its fourteen child views and its "more" click handler, then
 * undoes both. The two-argument constructor finds each view by id under source and casts it where
 * the field is typed. It also attaches a debounced listener that forwards taps on the "more" label
 * to onToMoreClick. unbind nulls every field, detaches that listener and drops the target, and it
 * may run only once.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeTodayArticleView_ViewBinding implements Unbinder {
    private HomeTodayArticleView target;

    /**
     * Kept so unbind can remove the click listener after mToMoreTv has been nulled.
     */
    private View toMoreTvView;

    @UiThread
    public HomeTodayArticleView_ViewBinding(HomeTodayArticleView target) {
        // Binds against the view itself, so its layout must already be inflated.
        this(target, target);
    }

    @UiThread
    public HomeTodayArticleView_ViewBinding(final HomeTodayArticleView target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'",
                TextView.class);
        target.mDateMonthTv = Utils.findRequiredViewAsType(source, R.id.article_date_month_tv, "field 'mDateMonthTv'",
                TextView.class);
        target.mDateDayTv = Utils.findRequiredViewAsType(source, R.id.article_date_day_tv, "field 'mDateDayTv'",
                TextView.class);
        target.mArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'mArticleTitleTv'",
                TextView.class);
        target.mArticleSubTitleTv = Utils.findRequiredViewAsType(source, R.id.article_sub_title_tv,
                "field 'mArticleSubTitleTv'", TextView.class);
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.article_cover_iv, "field 'mCoverIv'",
                ImageView.class);
        target.mTagTv = Utils.findRequiredViewAsType(source, R.id.article_tag_tv, "field 'mTagTv'", TextView.class);
        target.mAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.article_author_photo_iv,
                "field 'mAuthorPhotoIv'", ImageView.class);
        target.mAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.article_author_name_tv, "field 'mAuthorNameTv'",
                TextView.class);
        target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.article_more_layout, "field 'mMoreLayout'",
                LinearLayout.class);
        // Untyped lookups: these fields are plain View, so no cast is needed.
        target.mFirstArticleLayout = Utils.findRequiredView(source, R.id.first_article_layout,
                "field 'mFirstArticleLayout'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.article_bottom_line_view, "field 'mBottomLine'");
        View view;
        // The description names both the field and the method, so a missing view reports which
        // binding needed it.
        view = Utils.findRequiredView(source, R.id.to_more_article_tv, "field 'mToMoreTv' and method 'onToMoreClick'");
        target.mToMoreTv = Utils.castView(view, R.id.to_more_article_tv, "field 'mToMoreTv'", TextView.class);
        toMoreTvView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
        // double tap opens the preview once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToMoreClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTodayArticleView target = this.target;
        // Calling unbind twice throws because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mDateMonthTv = null;
        target.mDateDayTv = null;
        target.mArticleTitleTv = null;
        target.mArticleSubTitleTv = null;
        target.mCoverIv = null;
        target.mTagTv = null;
        target.mAuthorPhotoIv = null;
        target.mAuthorNameTv = null;
        target.mMoreLayout = null;
        target.mFirstArticleLayout = null;
        target.mBottomLine = null;
        target.mToMoreTv = null;

        // Removes the listener, which still references the target, and then drops the stored view.
        toMoreTvView.setOnClickListener(null);
        toMoreTvView = null;
    }
}
