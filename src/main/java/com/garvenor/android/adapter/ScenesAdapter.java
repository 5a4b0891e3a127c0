/*
 * Lists scenes as rows with a cover image, a title built from the scene's meta and a new badge;
 * tapping a row marks the scene, hides the badge and opens its detail screen. Rows are reused
 * through a ViewHolder kept in the row's tag, so every call either fills each view or clears it,
 * and stale content from a recycled row never remains.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.Scenes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenesAdapter extends BaseAdapter {

    private List<Scenes> scenesList;

    private Context context;

    public ScenesAdapter(Context context, List<Scenes> scenesList) {
        this.context = context;
        this.scenesList = scenesList;
    }

    /**
     * Replaces the list without notifying the view; the caller must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void setData(List<Scenes> scenesList) {
        this.scenesList = scenesList;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scenes_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Scenes scenes = getItem(i);
        // A scene without meta gets a cleared row with no click
        // listener.
        if (scenes != null && scenes.getMeta() != null && holder != null) {
            Meta meta = scenes.getMeta();
            ImageLoader.getInstance().displayImage(meta.getCover_image_url(), holder.picIv);
            // The meta title is held as a JSON array string whose elements are joined; for ctype 3
            // the last element is dropped. For example, ["A","B","C"] gives "ABC", or "AB" for
            // ctype 3. Text that is not a JSON array is shown as it is.
            String titleStr = "";
            if (!TextUtils.isEmpty(meta.getTitle())) {
                JSONArray array = null;
                try {
                    array = new JSONArray(meta.getTitle());
                    int size = array.length();
                    if (meta.getCtype() == 3) {
                        size = array.length() - 1;
                    }
                    for (int m = 0; m < size; m += 1) {
                        titleStr += array.optString(m);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    titleStr = meta.getTitle();
                }
            }

            holder.titleTv.setText(titleStr);

            if (scenes.isHasNew()) {
                holder.newLayout.setVisibility(View.VISIBLE);
            } else {
                holder.newLayout.setVisibility(View.GONE);
            }

            // Captured so that the click hides the badge of this particular row.
            final View newLayout = holder.newLayout;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scenes != null) {
                        // updateLast runs on the scene before the badge is hidden and the detail
                        // screen is opened for the scene's cid.
                        scenes.updateLast();
                        newLayout.setVisibility(View.GONE);
                        DetailActivity.show(context, scenes.getCid().longValue());
                    }
                }
            });
        } else if (holder != null) {
            // Cancelling the pending load stops an image meant for an earlier row from landing on
            // this recycled view.
            ImageLoader.getInstance().cancelDisplayTask(holder.picIv);
            holder.picIv.setImageDrawable(null);
            holder.titleTv.setText("");
            holder.newLayout.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
        return view;
    }

    @Override
    public int getCount() {
        return scenesList == null ? 0 : scenesList.size();
    }

    @Override
    public Scenes getItem(int i) {
        // A null list gives a null item, which getView treats as a row to clear.
        return scenesList == null ? null : scenesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    class ViewHolder {
        @BindView(R.id.main_pic_iv)
        ImageView picIv;
        @BindView(R.id.new_layout)
        View newLayout;
        @BindView(R.id.title_tv)
        TextView titleTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
