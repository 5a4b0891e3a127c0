/*
 * Binds the six views of one goods list row to a GoodsAdapter.ViewHolder. inject finds each
 * required view by id inside the row, casts it to the field's type and stores it, then routes
 * clicks on the favorite image to onFavoriteClick. reset clears all six fields. The holder's
 * constructor runs inject, so a holder has its views bound before setData uses them.
 */
package com.garvenor.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;
import com.garvenor.android.widget.TriangleView;

public class GoodsAdapter$ViewHolder$$ViewInjector<T extends GoodsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_image_view, "field 'image'");
        target.image = finder.castView(view, R.id.content_image_view, "field 'image'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.content_title_text, "field 'title'");
        target.title = finder.castView(view, R.id.content_title_text, "field 'title'");
        view = finder.findRequiredView(source, R.id.triggle_view, "field 'triangleView'");
        target.triangleView = finder.castView(view, R.id.triggle_view, "field 'triangleView'");
        view = finder.findRequiredView(source, R.id.triggle_text, "field 'triggleText'");
        target.triggleText = finder.castView(view, R.id.triggle_text, "field 'triggleText'");
        // The favorite image is both a stored field and a click target, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.content_favorite_image, "field 'favoriteView' and method 'onFavoriteClick'");
        target.favoriteView = finder.castView(view, R.id.content_favorite_image, "field 'favoriteView'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap leads to a single
        // login check.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onFavoriteClick();
                    }
                });
    }

    @Override public void reset(T target) {
        target.image = null;
        target.progressbar = null;
        target.title = null;
        target.triangleView = null;
        target.triggleText = null;
        target.favoriteView = null;
    }
}
