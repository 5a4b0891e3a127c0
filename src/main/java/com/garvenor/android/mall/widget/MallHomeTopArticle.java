/*
 * Lists top articles from the "data" array of the object given to setData, under a title and
 * description, with one inflated row per entry. Each row opens that article's detail screen by its
 * "aid". A separate "more" control, wired through the binding, opens the full article list
 * fragment.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.garvenor.android.mall.fragment.MallAllTopArticleFragment;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallHomeTopArticle extends MallHomeBaseModelView {

    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.top_article_layout)
    LinearLayout mArticleLayout;

    public MallHomeTopArticle(Context context) {
        super(context);
    }

    public MallHomeTopArticle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeTopArticle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void setData(JSONObject d) {
        // Null hides the widget and leaves the title fields as they were.
        if (d == null) {
            setVisibility(GONE);
            return;
        }
        mTitleTv.setText(d.optString("title"));
        mSubTitleTv.setText(d.optString("desc"));
        JSONArray articles = d.optJSONArray("data");
        // Old rows are removed only when there is something to show. An empty or missing array
        // just hides the widget, with its earlier rows still attached.
        if (articles != null && articles.length() > 0) {
            setVisibility(VISIBLE);
            mArticleLayout.removeAllViews();

            for (int i = 0; i < articles.length(); i++) {
                View v = createItemView(articles.optJSONObject(i));
                if (v != null) {
                    mArticleLayout.addView(v);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private View createItemView(JSONObject d) {
        // A null entry yields no row; itemData is final so the click listener below can capture
        // it.
        if (d == null) return null;
        final JSONObject itemData = d;
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mall_home_top_article, null);
        ImageView coverIv = (ImageView) ButterKnife.findById(v, R.id.article_cover_iv);
        TextView articleTitleTv = (TextView) ButterKnife.findById(v, R.id.article_title_tv);
        articleTitleTv.setText(itemData.optString("title"));
        // The cover URL is passed through ImageManager before loading rather than used as given.
        ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext, itemData.optString("cover_image_url")),
                coverIv, ImageManager.getToolImageOptions());
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // from_type marks the article channel for the detail screen. If adding it fails,
                // the error is only printed and the screen still opens.
                JSONObject fromObj = new JSONObject();
                try {
                    fromObj.put("from_type", "ec_channel_article");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NewDetailActivity.show(mContext, itemData.optString("aid"), fromObj.toString());
            }
        });
        return v;
    }

    /**
     * Called by the binding's debounced listener on to_more_article; it passes no arguments to the
     * fragment.
     */
    @OnClick(R.id.to_more_article)
    void onToMoreClick() {
        IOCFragmentActivity.showFragment(mContext, MallAllTopArticleFragment.class, null);
    }
}
