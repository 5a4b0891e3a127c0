/*
 * Feeds a ListView of Meta items, picking a row layout and holder class from each item's ctype.
 * getView sends each position to a builder that either inflates a new row with a new holder or
 * reuses the holder tagged on convertView, then calls setData. ViewHolder.setData resolves and
 * sizes the cover image and loads it through Universal Image Loader with the adapter's shared
 * options, then calls the subclass's showData for the text fields. Titles come from getTitle,
 * which prefers an A/B value from the item's test JSON, and every holder subclass then parses that
 * value as a JSON array.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMetaAdapter extends EAdapter<Meta> {

    /**
     * Used for every inflation and for network and config lookups; only the blank row takes its
     * context from the parent instead.
     */
    private Context mContext;
    private DisplayImageOptions options;

    /**
     * The options are built once and shared by every row: images are cached in memory and on disk,
     * shown unscaled in ARGB_8888, with the background colour shown while a load runs.
     */
    public HomeMetaAdapter(Context ctx){
        this.mContext=ctx;

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.color.image_background_color)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * ListView needs this to cover every value getItemViewType returns, so every returned type
     * must stay within 0 to 19 or recycling breaks.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * The view type is the raw ctype (unknown ctypes share type 0, the empty view), so a recycled
     * convertView always carries the holder class of the same ctype.
     */
    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).getCtype().intValue();
        return (type < 0 || type >= getViewTypeCount()) ? 0 : type;
    }

    /**
     * Builds a comma-separated string of ctypes, appending one only when its text is not already
     * found in the string, passes it to L.d and returns the number of entries. Example: ctypes 1,
     * 2, 1 give "1,2," trimmed to "1,2", so 2; an empty adapter skips the loop and returns 1.
     */
    private int getTypeCount(){
        String typeStr=new String();
        for(int i=0;i<getCount();i++){
            Meta m=getItem(i);
            if(!typeStr.contains(m.getCtype()+"")){
                typeStr=typeStr+m.getCtype()+",";
            }
            if(i==getCount()-1){
                // drop the trailing comma
                typeStr=typeStr.substring(0,typeStr.length()-1);
            }
        }
        L.d("Meta Ctypes : "+typeStr);
        if(typeStr.length()<=0){
            return 1;
        }
        return typeStr.split(",").length;
    }

    /**
     * Dispatches on the raw ctype: 1 gets the long-document layout, 2 to 6 all share the goods
     * layout, 10 the new topic layout, and 0 or any other value a blank view. Since
     * getItemViewType keeps 2 to 6 as separate types, each recycles only rows built for its own
     * ctype, so a reused view's holder always matches the layout chosen here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Meta meta = getItem(position);
        int type = meta.getCtype().intValue();
        switch (type){
            case 0: //无套图
                return getNoneView(parent,convertView, meta, position);
            case 1:   //文章
                return getLongDocView(parent,convertView, meta, position);
            case 2:
                return getGoodsView(parent,convertView, meta, position);
            case 3:
                return getGoodsView(parent,convertView, meta, position);
            case 4:
                return getGoodsView(parent,convertView, meta, position);
            case 5:
                return getGoodsView(parent,convertView, meta, position);
            case 6:
                return getGoodsView(parent,convertView, meta, position);
            case 10:    //专题 页面
                return getTopicNewView(parent,convertView, meta, position);
            default:
                return getNoneView(parent, convertView, meta, position);
        }
    }

    /**
     * Returns a fresh empty View on every call and ignores convertView, so these rows are never
     * reused and show nothing.
     */
    private View getNoneView(ViewGroup parent, View convertView, Meta meta, int position){
        return new View(parent.getContext());
    }

    /**
     * Inflates with attachToRoot false because the ListView attaches the row itself; the holder is
     * kept in the view's tag so a recycled row skips the id lookups. The cast of the tag relies on
     * the ListView handing back only rows built here for the same view type.
     */
    private View getLongDocView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_longdoc, parent, false);
            holder = new LongDocHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is null only when a reused view carries no tag.
        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }

    /**
     * Same inflate-or-reuse steps with the goods layout; it serves ctypes 2 to 6, and GoodsHolder
     * changes the title for ctype 3.
     */
    private View getGoodsView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_goods, parent, false);
            holder = new GoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }

    /**
     * Same steps with the topic layout and a TopicHolder, which splits the title across two text
     * views.
     */
    private View getTopicView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_topic, parent, false);
            holder = new TopicHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }

    /**
     * Same steps with the new topic layout, used for ctype 10, whose holder also fills a
     * description.
     */
    private View getTopicNewView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_topic_new, parent, false);
            holder = new TopicNewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }

    private View getScenesView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_scenes, parent, false);
            holder = new ScenesHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }

    /**
     * Same steps with the advert layout but a plain ViewHolder, so only the image, its height and
     * the spacer are filled.
     */
    private View getAdvertView(ViewGroup parent, View convertView, Meta meta, int position){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_advert, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder!=null)holder.setData(meta, position);
        return convertView;
    }


    /**
     * Returns the A/B title when the test JSON has a non-empty "title" object and Const.getABName,
     * given that object's keys and a key built from the cid, returns a non-empty name; otherwise
     * returns meta.getTitle(), or an empty string for a null meta. Example: cid 12 gives the key
     * "ab_12_title".
     */
    private String getTitle(Meta meta){
        if(meta==null){
            return "";
        }
        String title="";
        if(!TextUtils.isEmpty(meta.getTest())){
            try {
                JSONObject json = new JSONObject(meta.getTest());
                if(json.has("title")){
                    JSONObject part = json.optJSONObject("title");
                    if(part != null && part.length()>0){
                        JSONArray names=part.names();
                        String abName= "ab_" + meta.getCid() + "_title";
                        abName= Const.getABName(names, abName);
                        if(!TextUtils.isEmpty(abName)){
                            // optString yields an empty string if the chosen key is absent, and
                            // that empty string is still returned.
                            title=part.optString(abName);
                            return title;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return meta.getTitle();
            }
        }
        return meta.getTitle();
    }

    /**
     * Base holder for every row layout: binds the cover image and bottom spacer, loads the image
     * in setData and leaves text fields to showData overrides.
     */
    class ViewHolder{
        @BindView(R.id.main_pic_iv)
        ImageView mainImgIv;

        @BindView(R.id.list_bottom_space_v)
        View bottomSpaceV;

        public ViewHolder(View v){
            // ButterKnife.bind finds the binding for this object's runtime class, so a subclass's
            // own fields are bound here too.
            ButterKnife.bind(this, v);
        }

        public void setData(final Meta meta, int position) {

            String imgUrl = meta.getCover_image_url();
            if(meta.getCtype().intValue()==4){
                imgUrl = meta.getCoverv3();
            }
            if(!TextUtils.isEmpty(imgUrl)){
                // Images on this host get a style suffix chosen by network type, replacing
                // anything from the first "@" on. Example: "a.jpg@!x" becomes "a.jpg@!wifiwebp" on
                // Wi-Fi and "a.jpg@!mwebp" otherwise.
                if(imgUrl.contains("alimmdn.com")){
                    String format = "@!mwebp";
                    if (NetUtil.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI){
                        format = "@!wifiwebp";
                    }
                    if(imgUrl.contains("@")){
                        imgUrl = imgUrl.substring(0, imgUrl.indexOf("@"));
                        imgUrl = imgUrl + format;
                    } else {
                        imgUrl = imgUrl + format;
                    }
                }
                // A path without an http or https scheme is made absolute with the configured
                // image prefix, after any suffix was added; an empty URL skips all of this.
                if(!(imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
                    imgUrl = AppConfig.getInstance(mContext).url_prefix.img_url_prefix + imgUrl;
                }
            }

            // Both branches are needed because rows are recycled: only the last position shows the
            // spacer, and a reused row must hide it again.
            if(position==getCount()-1){
                bottomSpaceV.setVisibility(View.VISIBLE);
            } else {
                bottomSpaceV.setVisibility(View.GONE);
            }

            int padding = 10; //dp
            // Uses the measured width, or the screen width before the first layout pass.
            // Example: 1080px minus 10dp (30px at 3x) is 1050px, so ctype 1 gets
            // 826px and others get 682px.
            int vWidth= (mainImgIv.getMeasuredWidth()>0 ? mainImgIv.getMeasuredWidth() : mContext.getResources().getDisplayMetrics().widthPixels)-DisplayUtil.dip2px(mContext, padding);
            if(meta.getCtype().intValue()==1){//文章
                mainImgIv.getLayoutParams().height=(int)(vWidth*0.7875f);
            } else if(meta.getCtype().intValue()!=10){ //专题 keeps its height
                mainImgIv.getLayoutParams().height=(int)(vWidth*.65f);
            }

            // Only onLoadingComplete does any work; failures and cancellations are not handled
            // here.
            ImageLoader.getInstance().displayImage(imgUrl, mainImgIv, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Ctype 1 bitmaps are cropped to the view's 0.7875 ratio. Example: an 800x1000
                    // image gives height 630 and is cut from y 370 down to its bottom edge; an
                    // image shorter than 630 stays as loaded.
                    if(meta.getCtype().intValue()==1){//文章
                        int width=loadedImage.getWidth();
                        int height=(int)(width*0.7875f);

                        int bHeight = loadedImage.getHeight();
                        if(bHeight<height){
                            return;
                        }
                        // keep the bottom part of the image
                        Bitmap b = Bitmap.createBitmap(loadedImage, 0, bHeight-height, width, height);
                        mainImgIv.setImageBitmap(b);
                    }
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

                }
            });

            // Runs after the image request is started, so subclasses fill their text while the
            // image may still be loading.
            showData(meta);
            L.d("coverv3: "+meta.getCoverv3());
            L.d("tag: "+meta.getTag());
        }

        /**
         * Does nothing by default, so the advert row shows only its image.
         */
        protected void showData(Meta meta){}
    }

    class LongDocHolder extends ViewHolder{
        @BindView(R.id.author_tv)
        TextView authorTv;

        @BindView(R.id.title_tv)
        TextView titleTv;

        @BindView(R.id.tag_tv)
        TextView tagTv;

        public LongDocHolder(View v) {
            super(v);
        }

        /**
         * The author JSON is parsed first, so if it is invalid the title join is skipped and the
         * raw title string is shown. Otherwise the title array is joined with newlines: ["A","B"]
         * becomes "A\nB".
         */
        @Override
        protected void showData(Meta meta) {
            String title=getTitle(meta);
            try {
                JSONObject authorObj = new JSONObject(meta.getAuthor());
                authorTv.setText(authorObj.optString("name"));

                JSONArray titleArray=new JSONArray(title);
                title="";
                for(int i=0;i<titleArray.length();i++){
                    title=title+titleArray.optString(i);
                    if(i<titleArray.length()-1){
                        title=title+"\n";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleTv.setText(title);
            // Visibility is set in both branches so a recycled row never keeps an earlier item's
            // tag.
            if(!TextUtils.isEmpty(meta.getTag())){
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(meta.getTag());
            } else {
                tagTv.setVisibility(View.GONE);
            }
        }
    }

    class GoodsHolder extends ViewHolder{
        @BindView(R.id.author_tv)
        TextView authorTv;

        @BindView(R.id.title_tv)
        TextView titleTv;

        @BindView(R.id.tag_tv)
        TextView tagTv;

        public GoodsHolder(View v) {
            super(v);
        }

        /**
         * Shows the author as "by | " plus the name and joins the title array with spaces, leaving
         * out the last element for ctype 3. Example: ["a","b","c"] gives "a b" for ctype 3 and "a
         * b c" otherwise; an author that fails to parse leaves the raw title string.
         */
        @Override
        protected void showData(Meta meta) {
            String title=getTitle(meta);
            try {
                JSONObject authorObj = new JSONObject(meta.getAuthor());
                authorTv.setText("by | "+authorObj.optString("name"));

                JSONArray titleArray=new JSONArray(title);
                title="";
                if(meta.getCtype().intValue()==3){
                    for(int i = 0; i< titleArray.length()-1; i++){
                        title=title+titleArray.optString(i);
                        // Testing i against length-2 keeps a trailing space off the last element
                        // that is kept.
                        if(i< titleArray.length()-2){
                            title=title+" ";
                        }
                    }
                } else {
                    for(int i=0;i<titleArray.length();i++){
                        title=title+titleArray.optString(i);
                        if(i<titleArray.length()-1){
                            title=title+" ";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleTv.setText(title);

            if(!TextUtils.isEmpty(meta.getTag())){
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(meta.getTag());
            } else {
                tagTv.setVisibility(View.GONE);
            }
        }
    }

    class TopicHolder extends ViewHolder{

        @BindView(R.id.title_s_tv)
        TextView titleSTv;

        @BindView(R.id.title_tv)
        TextView titleTv;

        public TopicHolder(View v) {
            super(v);
        }

        /**
         * Every title element but the last, joined with newlines, goes to titleTv and the last one
         * goes to titleSTv. Example: ["a","b","c"] shows "a\nb" and "c"; a one-element array
         * leaves titleTv empty and does not set titleSTv.
         */
        @Override
        protected void showData(Meta meta) {
            String title=getTitle(meta);
            try {
                JSONArray titleArray=new JSONArray(title);
                title="";
                for(int i = 0; i< titleArray.length()-1; i++){
                    title=title+titleArray.optString(i);
                    if(i< titleArray.length()-2){
                        title=title+"\n";
                    }
                }
                if(titleArray.length()>1){
                    String titleS=titleArray.optString(titleArray.length()-1);
                    titleSTv.setText(titleS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleTv.setText(title);
        }
    }

    class TopicNewHolder extends ViewHolder{

        @BindView(R.id.desc_tv)
        TextView descTv;


        @BindView(R.id.title_tv)
        TextView titleTv;

        @BindView(R.id.tag_tv)
        TextView tagTv;

        public TopicNewHolder(View v) {
            super(v);
        }

        /**
         * Joins the title array with spaces, then the description array with newlines; a null
         * description shows an empty string, and one that is not a JSON array is shown as it is.
         */
        @Override
        protected void showData(Meta meta) {
            String title=getTitle(meta);
            try {
                JSONArray titleArray=new JSONArray(title);
                title="";
                if(meta.getCtype().intValue()==3){
                    for(int i = 0; i< titleArray.length()-1; i++){
                        title=title+titleArray.optString(i);
                        if(i< titleArray.length()-2){
                            title=title+" ";
                        }
                    }
                } else {
                    for(int i=0;i<titleArray.length();i++){
                        title=title+titleArray.optString(i);
                        if(i<titleArray.length()-1){
                            title=title+" ";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleTv.setText(title);

            String desc="";
            try {
                if(meta.getDesc()!=null){
                    JSONArray descArray=new JSONArray(meta.getDesc());
                    for(int i=0;i<descArray.length();i++){
                        desc=desc+descArray.optString(i);
                        if(i<descArray.length()-1){
                            desc=desc+"\n";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                desc=meta.getDesc();
            }
            descTv.setText(desc);

            if(!TextUtils.isEmpty(meta.getTag())){
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(meta.getTag());
            } else {
                tagTv.setVisibility(View.GONE);
            }
        }
    }

    class ScenesHolder extends ViewHolder{

        @BindView(R.id.title_tv)
        TextView titleTv;

        public ScenesHolder(View v) {
            super(v);
        }

        /**
         * Concatenates the title array with no separator, dropping the last element for ctype 3:
         * ["a","b","c"] gives "ab" there and "abc" otherwise. An empty title is shown without
         * parsing, and one that is not a JSON array falls back to meta.getTitle() rather than the
         * A/B value.
         */
        @Override
        protected void showData(Meta meta) {
            String title=getTitle(meta);
            if(!TextUtils.isEmpty(title)){
                try {
                    JSONArray titleArray=new JSONArray(title);
                    title="";
                    int length=titleArray.length();
                    if(meta.getCtype().intValue()==3){
                        length=titleArray.length()-1;
                    }
                    for(int i=0;i<length;i++){
                        title=title+titleArray.optString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    title=meta.getTitle();
                }
            }
            titleTv.setText(title);
        }
    }
}
