/*
 * Renders one tool card in a topic detail page: setData fills a thumbnail, title and brand from a
 * TopicGood. It rewrites the image URL when the card sits in a list, and enables a full-screen
 * photo viewer when the card is a tool detail. The public flags isList and isGoodDetail are read
 * inside setData, so they must be set before it is called. An optional change button is shown
 * through setShowChange and forwards its taps to a listener supplied by the host. showSubTitle
 * toggles a separate header title row.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 文章详情页 工具头视图
 */
public class TopicDetailPageGoodView extends LinearLayout {
    @BindView(R.id.topic_good_pic_iv)
    ImageView picIv;
    @BindView(R.id.topic_good_title_tv)
    TextView titleTv;
    @BindView(R.id.topic_good_brank_tv)
    TextView brankTv;
    @BindView(R.id.topic_good_to_change_tv)
    TextView toChangeTv;
    @BindView(R.id.topic_all_title_tv)
    TextView mTitleTv;
    @BindView(R.id.topic_good_pic_count_tv)
    TextView mPicCountTv;
    @BindView(R.id.topic_all_page_header_title_layout)
    View mTitleLayout;

    /**
     * Last item passed to setData; showPics reads its thumb array when the picture is tapped.
     */
    private TopicGood mGood;
    /*点击更换 点击监听器*/
    private View.OnClickListener onToChangeClickListener;
    //是否显示更换按钮
    private boolean isShowChange = false;

    public boolean isList = false;
    //是否为工具详情
    public boolean isGoodDetail = false;

    public TopicDetailPageGoodView(Context context) {
        super(context);
    }

    public TopicDetailPageGoodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailPageGoodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must run here, after the child views exist; until then every @BindView field is
        // null and setData would fail on them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {


    }

    public void setData(TopicGood goodObj) {
        mGood = goodObj;
        if (goodObj != null) {
            JSONArray pics = goodObj.thumb;
            String picUrl = "";
            // Only the first thumbnail is displayed, and the counter starts at it, so three thumbs
            // give "1/3". With no thumbs picUrl stays empty and the counter text is left as it
            // was.
            if (pics != null && pics.length() > 0) {
                picUrl = pics.optString(0);
                mPicCountTv.setText("1" + "/" + pics.length());
            }
            // The rewrite depends on which image host the address contains; an alimmdn address
            // that already carries an "@" suffix is left as it is, so a second suffix is never
            // appended.
            if (isList) {
                //如果是在列表中展示，修改为对应的图片样式
                if (picUrl.contains("alimmdn")) {
                    if (!picUrl.contains("@")) {
                        picUrl += "@350w_1e_1c";
                    }
                } else if (picUrl.contains("oss.garvenor")) {
                    picUrl += "?x-oss-process=style/topicMutableImg";
                }
            }

            // In detail mode the counter is shown and tapping the picture opens all thumbnails in
            // the viewer, starting at the first.
            if (isGoodDetail) {
                //工具详情页 图片可以预览
                mPicCountTv.setVisibility(VISIBLE);

                picIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPics();
                    }
                });
            } else {
                //不是工具详情页 图片不可预览，不显示图片数量
                mPicCountTv.setVisibility(GONE);
            }

            // An empty URL, which is the case when there are no thumbs, falls back to the bundled
            // default tool image instead of calling the loader.
            if (TextUtils.isEmpty(picUrl)) {
                picIv.setImageResource(R.drawable.bg_default_activities_tool);
            } else {
                ImageLoader.getInstance().displayImage(picUrl, picIv, ImageManager.getToolImageOptions());
            }

            titleTv.setText(goodObj.title);
            brankTv.setText(goodObj.brand);
        }
    }

    @OnClick(R.id.topic_good_to_change_tv)
    void onChangeClick(View v) {
        if (onToChangeClickListener != null) {
            onToChangeClickListener.onClick(v);
        }
    }

    /**
     * Every thumb entry is copied as a string, since the viewer takes a list; it receives the
     * stored URLs, not the list-style rewritten one.
     */
    private void showPics() {
        if (mGood != null && mGood.thumb != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < mGood.thumb.length(); i++) {
                list.add(mGood.thumb.optString(i));
            }
            PhotoViewerActivity.show(getContext(), list, 0);
        }
    }

    public boolean isShowChange() {
        return isShowChange;
    }

    /**
     * A null or empty subtitle hides the whole title row; the text is still set either way.
     */
    public void showSubTitle(String subTitle) {

        if (!TextUtils.isEmpty(subTitle)) {
            mTitleLayout.setVisibility(VISIBLE);
        } else {
            mTitleLayout.setVisibility(GONE);
        }
        mTitleTv.setText(subTitle);
    }

    /**
     * Stores the flag read by isShowChange and shows or hides the change button to match it.
     */
    public void setShowChange(boolean showChange) {
        isShowChange = showChange;

        if (showChange) {
            toChangeTv.setVisibility(VISIBLE);
        } else {
            toChangeTv.setVisibility(GONE);
        }
    }

    public View.OnClickListener getOnToChangeClickListener() {
        return onToChangeClickListener;
    }

    public void setOnToChangeClickListener(OnClickListener onToChangeClickListener) {
        this.onToChangeClickListener = onToChangeClickListener;
    }
}
