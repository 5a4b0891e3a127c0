/*
 * Lists the meta gifts the user has liked and opens an article detail page when one is tapped.
 * After the layout is inflated and bound, initView reads the liked gifts from MetaGiftDaoManager,
 * hands them to MetaGiftAdapter and installs the item click listener. Positions map straight onto
 * mData because the list has no header. Each row shows a cover image through the Universal Image
 * Loader singleton, the title, and an author name read from a JSON string.
 */
package com.garvenor.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.MetaGiftDaoManager;
import com.garvenor.android.data.model.MetaGift;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display meta gifts which user has already liked.
 * See {@link MetaGiftDaoManager}
 */
public class GiftForLikeFragment extends IOCFragment {

      @BindView(R.id.gift_strategy_list_view)
      ListView mStrategyLv;

      private MetaGiftAdapter mAdapter;

      /**
       * Starts empty and is replaced in initView; the click listener reads from this field, not
       * from the adapter.
       */
      private List<MetaGift> mData = new ArrayList<MetaGift>();

      /**
       * Shared by every row: images are cached in memory and on disk and drawn unscaled in
       * ARGB_8888. The same default background stands in while an image loads and after a load
       * fails.
       */
      private DisplayImageOptions options = new DisplayImageOptions.Builder()
                  .resetViewBeforeLoading(false)
                  .cacheInMemory(true)
                  .cacheOnDisk(true)
                  .considerExifParams(true)
                  .imageScaleType(ImageScaleType.NONE)
                  .showImageOnLoading(R.drawable.bg_default_activities_tool)
                  .showImageOnFail(R.drawable.bg_default_activities_tool)
                  .bitmapConfig(Bitmap.Config.ARGB_8888)
                  .build();

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself. Binding here fills mStrategyLv before onViewCreated uses it.
            final View layout = inflater.inflate(R.layout.fragment_gift_strategy,
                        container, false);
            ButterKnife.bind(this, layout);
            return layout;
      }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initView();
      }

      private void initView() {

            // Read on the calling thread when the view is created; a null result leaves the
            // adapter without data, so the list shows nothing.
            mData = MetaGiftDaoManager.getMetaGiftForLike(getActivity());
            mAdapter = new MetaGiftAdapter();
            if (mData != null) {
                  mAdapter.setData(mData);
            }
            mStrategyLv.setAdapter(mAdapter);
            mStrategyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
                        // The position indexes mData directly; for example, the third row
                        // (position 2) opens the URL of mData.get(2).
                        Stat.onEvent(getActivity(), "favoArticleClickEvent");
                        MetaGift meta = mData.get(position);
                        DetailActivity.show(getActivity(), meta.getUrl());
                  }
            });
      }

      @OnClick(R.id.back_btn)
      void onBackBtnClick() {
            getActivity().onBackPressed();
      }

      class MetaGiftAdapter extends EAdapter<MetaGift> {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                  final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                  View row = convertView;
                  ViewHolder holder = null;
                  // Rows are recycled. A new row is inflated and its holder stored as the tag only
                  // when convertView is null; otherwise the holder is taken back from the tag.
                  if (row == null) {
                        // With a null parent, the layout_ attributes on the row's root in the XML
                        // are not applied.
                        row = inflater.inflate(R.layout.item_gift_meta_like, null);
                        holder = new ViewHolder(row);
                        row.setTag(holder);
                  } else {
                        holder = (ViewHolder) row.getTag();
                  }

                  MetaGift meta = (MetaGift) getItem(position);
                  // A null item leaves the recycled row's previous content in place.
                  if (meta != null) {
                        ImageLoader.getInstance().displayImage(
                                    meta.getCover_image_url(), holder.imgIv, options);
                        holder.titleTv.setText(meta.getTitle());
                        String author = meta.getAuthor();
                        // The author field holds a JSON object as text, and only its name key is
                        // shown. For example, {"name":"A"} shows A, and a missing name key shows
                        // an empty string.
                        if (!TextUtils.isEmpty(author)) {
                              try {
                                    JSONObject authorJo = new JSONObject(author);
                                    holder.authorTv.setText(authorJo
                                                .optString("name"));
                              } catch (JSONException e) {
                                    // A malformed author string is only logged; the row still
                                    // shows its image and title.
                                    e.printStackTrace();
                              }
                        }
                  }
                  return row;
            }

            /**
             * Keeps one row's views so getView avoids repeated lookups; the constructor fills them
             * through ButterKnife.
             */
            class ViewHolder {
                  @BindView(R.id.gift_img_iv)
                  ImageView imgIv;

                  @BindView(R.id.gift_title_tv)
                  TextView titleTv;

                  @BindView(R.id.author_tv)
                  TextView authorTv;

                  public ViewHolder(View view) {
                        ButterKnife.bind(this, view);
                  }
            }
      }
}
