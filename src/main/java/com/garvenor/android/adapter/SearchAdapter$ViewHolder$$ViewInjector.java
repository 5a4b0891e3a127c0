/*
 * Binds the image, title and date views of a search row into a SearchAdapter.ViewHolder by id;
 * reset sets those three fields back to null. It runs from ButterKnife.inject in the holder
 * constructor, and a missing id fails with the quoted field description.
 */
package com.garvenor.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;

public class SearchAdapter$ViewHolder$$ViewInjector<T extends SearchAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_image_view, "field 'image'");
    // castView casts to each field's declared type, ImageView or TextView.
    target.image = finder.castView(view, R.id.content_image_view, "field 'image'");
    view = finder.findRequiredView(source, R.id.content_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.content_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.content_date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.content_date_text, "field 'dateText'");
  }

  @Override public void reset(T target) {
    target.image = null;
    target.titleText = null;
    target.dateText = null;
  }
}
