/*
 * Supplies an AdapterView with a list of dated article previews in three row kinds, chosen from
 * each model's type: date section headers, wide banner articles and regular articles. getView asks
 * getItemViewType for the kind, and a per-kind method then reuses or inflates the row and passes
 * the model to a holder kept in the view tag. Banner and regular rows share ItemHolder, which
 * fills the tag, title, subtitle, cover and author from the model's JSON and opens the article
 * detail screen on tap. A click guard shared by all rows ignores further taps for one second.
 */
package com.garvenor.android.newhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.newhome.model.ArticlePreviewItemModel;
import com.garvenor.android.util.AppUtils;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.sql.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDatePreviewAdapter extends EAdapter<ArticlePreviewItemModel> {
    private Context mContext;
    /**
     * Banner cover height in pixels, computed once from the screen width in the constructor.
     */
    private int mCoverH;

    public ArticleDatePreviewAdapter(Context context){
        this.mContext = context;
        // This is two thirds of the screen width minus 36 dp. For example, if the screen is 1080
        // px wide and dip2px returns 108, the height is (1080 - 108) * 0.6667 = 648.
        mCoverH = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,36)) * 0.666666667f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type and getViewTypeCount must agree, since a recycled convertView only comes back
        // for the same type; that is what keeps the holder casts in the helpers valid.
        int type = getItemViewType(position);
        if(type == 0){
            return getSectionView(position,convertView,parent);
        }else if (type == 1){
            return getBannerView(position,convertView,parent);
        }
        return getItemView(position,convertView,parent);
    }

    @Override
    public int getItemViewType(int position) {
        ArticlePreviewItemModel model = getItem(position);
        // Comparing from the literal side means a null type does not throw and falls through to
        // the regular kind 2.
        if("section".equals(model.type)){
            return 0;
        }
        if("banner".equals(model.type)){
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Section rows keep their SectionHolder as the view tag, so a recycled row skips the
     * ButterKnife lookups.
     */
    private View getSectionView(int position,View convertView, ViewGroup parent){
        View view;
        SectionHolder holder;
        if(convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_article_preview_section,null);
            holder = new SectionHolder(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (SectionHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return view;
    }

    private View getBannerView(int position, View convertView, ViewGroup parent){
        View view;
        ItemHolder holder;
        if(convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_article_preview_banner,null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ItemHolder) convertView.getTag();
        }
        // The height is set on every bind, new or recycled, so each banner cover uses mCoverH
        // whatever height the layout declares.
        holder.mCoverIv.getLayoutParams().height = mCoverH;
        holder.mCoverIv.requestLayout();
        holder.setData(getItem(position));
        return view;
    }

    private View getItemView(int position, View convertView, ViewGroup parent){
        View view;
        ItemHolder holder;
        if(convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_article_preview,null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ItemHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return view;
    }

    class SectionHolder{
        @BindView(R.id.article_date_month_tv)
        TextView mMonthTv;
        @BindView(R.id.article_date_day_tv)
        TextView mDayTv;

        public SectionHolder(View view){
            ButterKnife.bind(this,view);
        }

        public void setData(ArticlePreviewItemModel model){
            if(model == null){
                return;
            }
            // A date that does not parse as yyyy-MM-dd comes back as a null timestamp and shows
            // "--" in both labels; otherwise the day label gets the two-digit day of the month.
            Timestamp ts = AppUtils.parseTime(model.date,"yyyy-MM-dd");
            if(ts == null){
                mMonthTv.setText("--");
                mDayTv.setText("--");
            }else {
                mMonthTv.setText(AppUtils.getMonthSortStr(ts.getTime(), true));
                mDayTv.setText(AppUtils.formatDateTime(ts.getTime(), "dd"));
            }
        }
    }

    /**
     * Shared by banner and regular rows; it keeps the row's root view so that a click listener can
     * cover the whole row.
     */
    class ItemHolder{
        private View mContentView;
        @BindView(R.id.article_cover_iv)
        ImageView mCoverIv;
        @BindView(R.id.article_tag_tv)
        TextView mTagTv;
        @BindView(R.id.article_title_tv)
        TextView mTitleTv;
        @BindView(R.id.article_sub_title_tv)
        TextView mSubTitleTv;
        @BindView(R.id.article_author_photo_iv)
        ImageView mPhotoIv;
        @BindView(R.id.article_author_name_tv)
        TextView mAuthorNameTv;

        public ItemHolder(View contentView){
            ButterKnife.bind(this,contentView);
            mContentView = contentView;
        }

        /**
         * Each optional part sets its visibility in both branches, because a recycled row would
         * otherwise keep the state left by the article it showed before.
         */
        public void setData(final ArticlePreviewItemModel model){
            if(model == null){
                return;
            }
            final JSONObject data = model.data;
            String tag = data.optString("tag");
            if(TextUtils.isEmpty(tag)){
                mTagTv.setVisibility(View.GONE);
            }else{
                mTagTv.setText(tag);
                mTagTv.setVisibility(View.VISIBLE);
            }
            // getTitle may return either a plain string or the text of a JSON array.
            String title = getTitle(data);
            try {
                // the title may be a JSON array of parts; for ctype 3 the last part is left out
                JSONArray titleArray = new JSONArray(title);
                // This point is reached only when parsing succeeded. A plain title makes the
                // JSONArray constructor throw, so title keeps its original text and is shown
                // unchanged.
                title = "";
                // With ctype 3, ["A","B","C"] stops before the last element and gives "A B", while
                // any other ctype joins every part into "A B C". Under ctype 3 an array of one or
                // zero parts gives an empty title.
                if (data.optInt("ctype") == 3) {
                    for (int i =0;i < titleArray.length()-1;i++) {
                        title += titleArray.optString(i);
                        if (i < titleArray.length() -2) {
                            title += " ";
                        }
                    }
                } else {
                    for (int i =0;i < titleArray.length();i++) {
                        title += titleArray.optString(i);
                        if (i < titleArray.length() -1) {
                            title += " ";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTitleTv.setText(title);
            // The presence of the key decides, not its content, so an empty sub_title string still
            // makes the label visible.
            if(data.has("sub_title")){
                mSubTitleTv.setText(data.optString("sub_title"));
                mSubTitleTv.setVisibility(View.VISIBLE);
            }else{
                // Banners collapse a missing subtitle entirely, while regular rows use INVISIBLE
                // to keep its space so the row layout does not shift.
                if("banner".equals(model.type)){
                    mSubTitleTv.setVisibility(View.GONE);
                }else{
                    mSubTitleTv.setVisibility(View.INVISIBLE);
                }
            }
            // The cover URL is built from cover_image_url by ImageManager.getAriticleImgUrl; if
            // the key is missing, optString passes an empty string.
            ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext,data.optString("cover_image_url")),
                    mCoverIv, ImageManager.getToolImageOptions());

            // With no author object, both the photo and the name are hidden.
            JSONObject authorJson = data.optJSONObject("author");
            if(authorJson == null){
                mPhotoIv.setVisibility(View.GONE);
                mAuthorNameTv.setVisibility(View.GONE);
            }else{
                mPhotoIv.setVisibility(View.VISIBLE);
                mAuthorNameTv.setVisibility(View.VISIBLE);
                mAuthorNameTv.setText(authorJson.optString("name"));
                final String p = authorJson.optString("pic");
                // Photo URLs containing "alimmdn" get a fixed suffix and load without the circle
                // crop below. Any other URL is made absolute first.
                if (p.contains("alimmdn")) {
                    String userUrl = p + "@600-1ci.png";
                    ImageLoader.getInstance().displayImage(userUrl, mPhotoIv, ImageManager.getUserPhotoOptions());
                } else {
                    // A value without an http or https scheme is treated as a path under a fixed
                    // media base URL.
                    String newP = p.startsWith("http://") || p.startsWith("https://") ? p : "https://c.cdn.example/cms/media/" + p;
                    ImageLoader.getInstance().displayImage(newP, mPhotoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap is replaced by a circle whose radius is half the
                            // bitmap's width.
                            if (loadedImage != null) {
                                mPhotoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

                        }
                    });
                }
            }
            // A new listener is attached on each bind so that it captures this row's data,
            // replacing the listener from the row's previous article.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClicked belongs to the adapter, not the row, so a tap on any row blocks
                    // taps on every row until the flag is reset.
                    if(isClicked){
                        return;
                    }
                    JSONObject extras = new JSONObject();
                    try {
                        extras.put("from_type", "v4_date_feed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Opens the detail screen with the article's nid and an extras JSON string
                    // that carries from_type.
                    NewDetailActivity.show(mContext, data.optString("nid"), extras.toString());
                    // ignore repeated clicks for one second
                    isClicked = true;
                    // The reset is posted to App.handler, so the flag is cleared on that handler's
                    // thread after the delay.
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    },1000);
                }
            });
        }
    }

    /**
     * Click guard shared by every row of this adapter; the row click listener sets it and clears
     * it later.
     */
    private boolean isClicked = false;

    /**
     * Prefers a variant title. If the test field holds a JSON object whose title object is
     * non-empty, Const.getABName picks a key from that object's names using "ab_<cid>_title" (cid
     * 12 gives "ab_12_title"), and that key's value is returned. A null article gives an empty
     * string. A missing test field, a parse failure or an empty key falls back to the plain title
     * field.
     */
    private String getTitle(JSONObject article) {
        if (article == null) {
            return "";
        }
        if (!TextUtils.isEmpty(article.optString("test"))) {
            try {
                JSONObject testObj = new JSONObject(article.optString("test"));
                if(testObj.has("title")) {
                    JSONObject titleObj = testObj.optJSONObject("title");
                    if (titleObj != null && titleObj.length() > 0) {
                        String nameK = Const.getABName(titleObj.names(),"ab_" + article.optString("cid") + "_title");
                        if (!TextUtils.isEmpty(nameK)) {
                            return titleObj.optString(nameK);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return article.optString("title");
    }
}
