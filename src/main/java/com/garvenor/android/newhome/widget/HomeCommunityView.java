/*
 * Renders a home-page module from a JSON object: a title and subtitle, one featured topic with its
 * cover and name, and its experience entries laid out two per row. setData fills fields that the
 * binding class injects, so binding has to happen before setData is called. setData also stores
 * the topic object, and the cover click handler later reads its "tid" to open the topic page. A
 * second click target logs an operation event and broadcasts an intent with message_type 3,
 * channel_type 3 and sub_tab "1" for some receiver outside this view.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCommunityView extends HomeBaseModelView {
    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.topic_cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.topic_name_tv)
    TextView mNameTv;
    @BindView(R.id.topic_top_experience_layout)
    LinearLayout mTopExpLayout;

    /**
     * Context kept from whichever constructor ran; used to inflate rows and to send the broadcast.
     */
    private Context mContext;
    private JSONObject mCommunityData;
    /**
     * Topic object from the most recent setData; onCoverClick reads its "tid", so it expects
     * setData to have run first.
     */
    private JSONObject mTopicObj;

    public HomeCommunityView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeCommunityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeCommunityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void setData(JSONObject data) {
        // Null data hides the whole module and returns before any field is touched, leaving
        // earlier content in place.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        mTitleTv.setText(data.optString("title"));
        mSubTitleTv.setText(data.optString("desc"));

        JSONObject contentObject = data.optJSONObject("data");
        mTopicObj = contentObject.optJSONObject("topic");
        mNameTv.setText(mTopicObj.optString("title"));
        ImageLoader.getInstance().displayImage(mTopicObj.optString("thumb_image_url"), mCoverIv, ImageManager.getToolImageOptions());

        JSONArray expArray = contentObject.optJSONArray("ex_list");
        // Clearing first keeps repeated setData calls from stacking old rows under new ones.
        mTopExpLayout.removeAllViews();
        if (expArray == null || expArray.length() <= 0) {
            mTopExpLayout.setVisibility(GONE);
        } else {
            mTopExpLayout.setVisibility(VISIBLE);
            // group the experiences two per row
            JSONArray array = null;
            // Worked example with 5 entries: i=0 starts group [0]; i=2 emits [0,1] and starts [2];
            // i=4 emits [2,3] and starts [4]; after the loop [4] is emitted. Rows therefore hold
            // pairs, and the final row may hold one entry.
            for (int i = 0; i < expArray.length(); i++) {
                // An even index closes the previous pair, adding it as a non-last row, and then
                // opens a new pair.
                if (i % 2 == 0) {
                    if (array != null) {
                        View itemView = createItemView(array, false);
                        if (itemView != null) {
                            mTopExpLayout.addView(itemView);
                        }
                    }
                    array = new JSONArray();
                }
                array.put(expArray.optJSONObject(i));
            }
            // The pair still open after the loop becomes the row flagged as last.
            if (array != null || array.length() > 0) {
                View itemView = createItemView(array, true);
                if (itemView != null) {
                    mTopExpLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Inflates the row layout and casts its root to HomeCommunityItemView, so that layout's root
     * must be of that type. The row receives its one or two entries and the last-row flag.
     */
    private View createItemView(JSONArray mArray, boolean isLast) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_community, null);
        HomeCommunityItemView itemLayout = (HomeCommunityItemView) itemView;
        itemLayout.setData(mArray);
        itemLayout.setLastItem(isLast);
        return itemView;
    }

    /**
     * Opens the topic page with the stored topic id and the "v4_home_topic" source tag, then
     * applies the activity entry animation.
     */
    @OnClick(R.id.topic_cover_iv)
    void onCoverClick(){
        TopicMainNewActivity.show(getContext(), mTopicObj.optString("tid"), "v4_home_topic");
        ViewUtil.setActivityInAnim(getContext());
    }

    /**
     * Records the tap as "all_experience" under "v4_homeClicked". If building the log object
     * throws, the log is skipped but the broadcast below is still sent.
     */
    @OnClick(R.id.to_all_layout)
    void onToAllClick() {
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("type", "all_experience");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HomeEvalReportView sends the same action and extras except sub_tab "0", so the receiver
        // tells the two modules apart by sub_tab.
        Intent intent = new Intent();
        intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
        intent.putExtra("message_type", 3);
        intent.putExtra("channel_type", 3);
        Bundle bundle = new Bundle();
        bundle.putString("sub_tab", "1");
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
