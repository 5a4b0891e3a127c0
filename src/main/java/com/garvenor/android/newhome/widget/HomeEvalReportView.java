/*
 * Shows the evaluation-report home module: a title, a subtitle and a vertical list of report rows,
 * each with a cover, a title, a "key" text and an optional tag badge. setData rebuilds the rows
 * through createItemView and tells it which entry is last, so that row drops its divider. Tapping
 * a row opens the article detail page by "aid". The bottom button logs the tap and broadcasts the
 * same intent HomeCommunityView sends, except with sub_tab "0".
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 新版首页 测评报告
 */

public class HomeEvalReportView extends HomeBaseModelView {
    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.eval_reports_layout)
    LinearLayout mReportsLayout;

    /**
     * Context kept from whichever constructor ran; used for inflating, image URLs, navigation and
     * the broadcast.
     */
    private Context mContext;
    private JSONObject mReportsData;

    public HomeEvalReportView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeEvalReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeEvalReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void setData(JSONObject data) {
        // Null data hides the module and leaves earlier rows in place.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        mReportsData = data;

        mTitleTv.setText(data.optString("title"));
        mSubTitleTv.setText(data.optString("desc"));

        JSONArray jsonArray = data.optJSONArray("data");
        // Cleared first so repeated setData calls replace rows instead of appending.
        mReportsLayout.removeAllViews();
        // A missing or empty "data" array hides the whole module.
        if (jsonArray == null || jsonArray.length() <= 0) {
            setVisibility(GONE);
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // The last-row flag uses the raw array length. If the final entry is null it is
                // skipped, so with 3 entries and a null third, rows 0 and 1 both keep their
                // divider.
                View itemView = createItemView(object, i == jsonArray.length() - 1);
                if (itemView != null) {
                    mReportsLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Builds one report row. A null report returns null, and setData skips it.
     */
    private View createItemView(final JSONObject report, boolean isLast) {
        if (report == null) {
            return null;
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_eval_report, null);

        TextView newFlagTv = (TextView) ButterKnife.findById(itemView, R.id.report_new_flag_tv);
        ImageView coverIv = (ImageView) ButterKnife.findById(itemView, R.id.report_cover_iv);
        TextView titleTv = (TextView) ButterKnife.findById(itemView, R.id.report_title_tv);
        TextView tagTv = (TextView) ButterKnife.findById(itemView, R.id.report_tag_tv);
        View bottomLine = ButterKnife.findById(itemView, R.id.report_bottom_line);

        // Only the last row hides its bottom divider.
        if (isLast) {
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }

        // An empty "tag" hides the badge; otherwise the badge shows the tag text.
        String tag = report.optString("tag");
        if (TextUtils.isEmpty(tag)) {
            newFlagTv.setVisibility(GONE);
        } else {
            newFlagTv.setVisibility(VISIBLE);
            newFlagTv.setText(tag);
        }

        titleTv.setText(report.optString("title"));
        // The view named for the tag shows the report's "key" field; the "tag" field goes to the
        // badge above.
        tagTv.setText(report.optString("key"));

        // The cover URL is resolved through ImageManager.getAriticleImgUrl before loading.
        ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext, report.optString("thumb_image_url")), coverIv, ImageManager.getToolImageOptions());

        // A tap on the row opens the article detail page with "aid" and a JSON extra whose
        // from_type is "v4_home_pingce_report".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新版首页 添加埋点
                JSONObject object = new JSONObject();
                try {
                    object.put("from_type", "v4_home_pingce_report");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NewDetailActivity.show(mContext, report.optString("aid"), object.toString());
            }
        });
        return itemView;
    }

    /**
     * Logs "all_pingce_button" under "v4_homeClicked". A logging failure still lets the broadcast
     * go out, and the broadcast uses sub_tab "0", where HomeCommunityView uses "1".
     */
    @OnClick(R.id.to_all_report_layout)
    void onToMoreClick() {
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("type", "all_pingce_button");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
        intent.putExtra("message_type", 3);
        intent.putExtra("channel_type", 3);
        Bundle bundle = new Bundle();
        bundle.putString("sub_tab", "0");
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
