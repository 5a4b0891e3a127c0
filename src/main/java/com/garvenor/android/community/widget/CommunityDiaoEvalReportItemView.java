/*
 * Shows one titled group of report entries: setData takes a JSON object whose "key" becomes the
 * title and whose "value" array feeds a grid through the inner ReportAdapter. onFinishInflate must
 * run first, because it binds mTitleTv and mGridView and creates the adapter that setData writes
 * into. Each grid cell loads its "pic" image with the shared options. On tap, a cell opens a
 * detail screen by "aid" or, failing that, by "url", and both screens get the same from_type
 * extra.
 */
package com.garvenor.android.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调评-评测报告 部分的ItemView
 */
public class CommunityDiaoEvalReportItemView extends LinearLayout {

    public CommunityDiaoEvalReportItemView(Context context) {
        super(context);
    }

    public CommunityDiaoEvalReportItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityDiaoEvalReportItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.item_title_tv)
    TextView mTitleTv;

    @BindView(R.id.item_grid_view)
    NoScrollGridView mGridView;

    private ReportAdapter mAdapter;
    /**
     * Shared by every grid cell. Images are cached in memory and on disk and shown at their own
     * scale (ImageScaleType.NONE), and bg_default_activities stands in while loading and after a
     * failed load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen before initView, which hands the adapter to mGridView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mAdapter = new ReportAdapter();
        mGridView.setAdapter(mAdapter);
    }

    /**
     * A null object is ignored. When "value" is missing or empty, the title still changes but the
     * adapter keeps its previous list, so old cells stay visible. Entries that are not JSON
     * objects come back from optJSONObject as null and are added as such.
     */
    public void setData(JSONObject object) {
        if (object == null) return;
        String key = object.optString("key");
        mTitleTv.setText(key);
        JSONArray jsonArray = object.optJSONArray("value");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<JSONObject> objects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                objects.add(itemObj);
            }
            if (objects.size() > 0) {
                mAdapter.setData(objects);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Grid adapter over the JSONObject list given by setData; getItem is cast back to JSONObject
     * for each cell.
     */
    class ReportAdapter extends EAdapter<JSONObject> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call and convertView is not used, so no state
            // carries over between cells.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_diao_eval_report_sub, null);
            TextView nameTv = (TextView) ButterKnife.findById(itemView, R.id.report_name_tv);
            ImageView coverIv = (ImageView) ButterKnife.findById(itemView, R.id.report_cover_iv);
            final JSONObject itemObj = (JSONObject) getItem(position);
            nameTv.setText(itemObj.optString("key"));
            String picUrl = itemObj.optString("pic");
            String newPicUrl;
            // The style suffix is appended only to URLs containing "oss.garvenor". Other URLs,
            // including an empty one, are passed on unchanged.
            if (!TextUtils.isEmpty(picUrl) && picUrl.contains("oss.garvenor")) {
                newPicUrl = picUrl + "?x-oss-process=style/topicMutableImg";
            } else {
                newPicUrl = picUrl;
            }
            ImageLoader.getInstance().displayImage(newPicUrl, coverIv, options);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping prefers "aid": a non-empty aid opens NewDetailActivity, otherwise a
                    // non-empty url opens DetailActivity, and with neither the tap does nothing.
                    String aid = itemObj.optString("aid");
                    String url = itemObj.optString("url");
                    if (!TextUtils.isEmpty(aid)) {
                        showDetailForId(aid);
                    } else if (!TextUtils.isEmpty(url)) {
                        showDetailForUrl(url);
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * Opens NewDetailActivity for the given id with a JSON string whose from_type is
     * "offical_evaluation". If put throws, the exception is only printed and the string sent is
     * "{}".
     */
    private void showDetailForId(String aid) {
        JSONObject object = new JSONObject();
        try {
            object.put("from_type", "offical_evaluation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NewDetailActivity.show(getContext(), aid, object.toString());

    }

    /**
     * Sends the same extra as showDetailForId, but opens the entry in DetailActivity by its url.
     */
    private void showDetailForUrl(String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("from_type", "offical_evaluation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DetailActivity.show(getContext(), url, object.toString());

    }
}
