/*
 * Shows a home module listing columns. Each row has the author's avatar and name, a cover, a title
 * and an optional summary; the title is either assembled from a JSON array or picked as an A/B
 * variant. initView shows a guide tip until the persisted flag "new_home_first_show_topic" is
 * written false, which happens when the tip itself or any row's author area is tapped. setData
 * rebuilds the list through createItemView, which takes its titles from getTitle. Rows open the
 * author detail fragment or the article detail page, and the bottom button opens the full column
 * list.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.newhome.fragment.DiaoTopicDetailFragment;
import com.garvenor.android.newhome.fragment.DiaoTopicListFragment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.Persist;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 新版首页 答主专栏
 */

public class HomeDiaoTopicView extends HomeBaseModelView {
    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.topic_list_layout)
    LinearLayout mTopicListLayout;
    /**
     * Guide tip whose visibility follows the persisted flag shared by initView and every row's
     * author click.
     */
    @BindView(R.id.new_home_topic_guide_tips_layout)
    View mGuideTipsLayout;

    private Context mContext;
    private JSONObject mTopicesData;

    public HomeDiaoTopicView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeDiaoTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeDiaoTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initView() {
        // The default of true shows the tip until a tap writes false.
        if (Persist.getBoolean("new_home_first_show_topic", true)) {
            mGuideTipsLayout.setVisibility(VISIBLE);
        } else {
            mGuideTipsLayout.setVisibility(GONE);
        }
        // Tapping the tip hides it and persists false, so later initView calls keep it hidden.
        mGuideTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideTipsLayout.setVisibility(GONE);
                Persist.set("new_home_first_show_topic", false);
            }
        });
    }

    @Override
    public void setData(JSONObject data) {
        // Null data hides the module and leaves any earlier rows and fields untouched.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        mTopicesData = data;

        mTitleTv.setText(data.optString("title"));
        mSubTitleTv.setText(data.optString("desc"));

        JSONArray jsonArray = data.optJSONArray("data");
        // Rows are cleared before rebuilding so repeated setData calls don't accumulate rows.
        mTopicListLayout.removeAllViews();
        // A missing or empty "data" array hides the whole module, not just the list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            setVisibility(GONE);
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Null array entries make createItemView return null, and those entries are
                // skipped.
                View itemView = createItemView(jsonArray.optJSONObject(i));
                if (itemView != null) {
                    mTopicListLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Builds one column row from a topic object. A null topic returns null, which setData skips.
     */
    private View createItemView(final JSONObject topic) {
        if (topic == null) {
            return null;
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_diao_topic, null);
        ImageView mUserPhotoIv = (ImageView) ButterKnife.findById(itemView, R.id.user_photo_iv);
        TextView mNameTv = (TextView) ButterKnife.findById(itemView, R.id.user_name_tv);
        ImageView mCoverIv = (ImageView) ButterKnife.findById(itemView, R.id.topic_img_iv);
        TextView mTopicTitleTv = (TextView) ButterKnife.findById(itemView, R.id.topic_title_tv);
        TextView mSubTitleTv = (TextView) ButterKnife.findById(itemView, R.id.topic_sub_title_tv);
        View userInfoLayout = ButterKnife.findById(itemView, R.id.user_info_layout);

        JSONObject authorObj = topic.optJSONObject("author");
        // With no author, the avatar and name are made INVISIBLE, so they keep their space and the
        // row layout does not shift.
        if (authorObj == null) {
            mUserPhotoIv.setVisibility(INVISIBLE);
            mNameTv.setVisibility(INVISIBLE);
        } else {
            mUserPhotoIv.setVisibility(VISIBLE);
            mNameTv.setVisibility(VISIBLE);

            mNameTv.setText(authorObj.optString("name"));
            String authorPics = authorObj.optString("pic");
            // Picture URLs containing "alimmdn" get a fixed suffix appended and are loaded as is,
            // without the circle-cropping listener.
            if (authorPics.contains("alimmdn")) {
                authorPics = authorPics + "@600-1ci.png";
                ImageLoader.getInstance().displayImage(authorPics, mUserPhotoIv, ImageManager.getUserPhotoOptions());
            } else {
                if (!authorPics.startsWith("http://") && !authorPics.startsWith("https://")) {
                    authorPics = "https://c.example/cms/images/" + authorPics;
                }
                ImageLoader.getInstance().displayImage(authorPics, mUserPhotoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded bitmap is redrawn as a circle whose radius is half its width.
                        if (loadedImage != null) {
                            mUserPhotoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

                    }
                });
            }
        }
        // The cover URL is resolved through ImageManager.getAriticleImgUrl before loading.
        ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext, topic.optString("cover_image_url")), mCoverIv, ImageManager.getToolImageOptions());

        // May be an A/B variant title; see getTitle.
        String title = getTitle(topic);

        // the title may be a JSON array of parts; for ctype 3 the last part is left out
        try {
            // A title that is not a JSON array throws here and is shown unchanged. Example with
            // ["A","B","C"]: ctype 3 gives "A B", any other ctype gives "A B C".
            JSONArray array = new JSONArray(title);
            String s = "";
            // For ctype 3 the loop stops one element early. A one-element array then yields an
            // empty title.
            if (topic.optInt("ctype") == 3) {
                for (int i = 0; i < array.length() - 1; i++) {
                    s += array.optString(i);
                    if (i < array.length() - 2) {
                        s += " ";
                    }
                }
            } else {
                for (int i = 0; i < array.length(); i++) {
                    s += array.optString(i);
                    if (i < array.length() - 1) {
                        s += " ";
                    }
                }
            }
            title = s;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTopicTitleTv.setText(title);

        String summary = topic.optString("summary");
        mSubTitleTv.setText(topic.optString("summary"));

        // Without a summary, the title takes exactly two lines and the summary view is hidden;
        // with one, the title is held to one line and the summary is shown.
        if (TextUtils.isEmpty(summary)){
            mTopicTitleTv.setMaxLines(2);
            mTopicTitleTv.setMinLines(2);
            mSubTitleTv.setVisibility(GONE);
        }else {
            mTopicTitleTv.setMaxLines(1);
            mTopicTitleTv.setMinLines(1);
            mSubTitleTv.setVisibility(VISIBLE);
        }

        // The author area always puts "author_source" into the bundle, but opens
        // DiaoTopicDetailFragment only when an author object exists. Either way it dismisses the
        // guide tip and persists false.
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("author_source", topic.optString("source"));

                JSONObject authorObj = topic.optJSONObject("author");
                if (authorObj != null) {
                    bundle.putString("author_pic", authorObj.optString("pic"));
                    bundle.putString("author_name", authorObj.optString("name"));
                    IOCFragmentActivity.showFragment(mContext, DiaoTopicDetailFragment.class, bundle);
                }
                mGuideTipsLayout.setVisibility(GONE);
                Persist.set("new_home_first_show_topic", false);
            }
        });

        // A tap on the row opens the article detail page with the topic's "nid" and a JSON extra
        // whose from_type is "v4_home_zhuanlan".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新版首页 添加埋点
                JSONObject object = new JSONObject();
                try {
                    object.put("from_type", "v4_home_zhuanlan");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NewDetailActivity.show(mContext, topic.optString("nid"), object.toString());
            }
        });

        return itemView;
    }

    /**
     * Logs "all_zhuanlan_button" under "v4_homeClicked", then opens the column list fragment with
     * no arguments. A logging failure does not stop the navigation.
     */
    @OnClick(R.id.to_all_topic_layout)
    void onAllClick() {
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("type", "all_zhuanlan_button");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOCFragmentActivity.showFragment(mContext, DiaoTopicListFragment.class, null);
    }

    /**
     * Returns the plain "title" unless "test" holds a JSON object with a non-empty "title" object
     * keyed by variant names. In that case Const.getABName chooses one of those names using the
     * tag "ab_<cid>_title" (cid "12" gives "ab_12_title"), and that variant's text is returned. A
     * null object returns "". Invalid "test" JSON, a missing "title" key or an empty chosen name
     * all fall back to the plain "title".
     */
    private String getTitle(JSONObject object) {
        if (object == null) {
            return "";
        }
        if (!TextUtils.isEmpty(object.optString("test"))) {
            try {
                JSONObject testJson = new JSONObject(object.optString("test"));
                if (testJson.has("title")) {
                    JSONObject titleJson = testJson.optJSONObject("title");
                    // org.json's names() returns null for an empty object, so both checks guard
                    // the same empty case.
                    if (titleJson == null || titleJson.names() == null || titleJson.names().length() <= 0) {
                        return object.optString("title");
                    }
                    String tag = "ab_" + object.optString("cid") + "_title";
                    String abName = Const.getABName(titleJson.names(), tag);
                    if (!TextUtils.isEmpty(abName)) {
                        return titleJson.optString(abName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.optString("title");
    }
}
