package com.garvenor.android.widget.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.util.WebViewJavascriptBridge;
import com.garvenor.android.widget.ScrollListenerView;
import com.garvenor.android.widget.VideoGifPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * detail 详情页展示容器，包括文章详情页、商品详情页的各种节点类型，
 * 获取 json 数据后，解析数据构建子 View ，首屏同步加载，其余异步分步加载
 */

public class NewDetailContentView extends LinearLayout implements ScrollListenerView.OnScrollChanged {

    /**
     * Both start as raw pixel values and are replaced in initView by 10dp converted to pixels.
     * margin is the top gap above images, quotes, iframes and players; padding is this view's side
     * and bottom padding and the top padding of paragraphs, lists and product placeholders.
     */
    private int margin =10,padding = 10; //默认子View 间隔 10dp，sku 、ul、ol 内间隔
    /**
     * Heading detection is a substring test against this string, so h1 through h7 match, and so
     * does any other type text that happens to occur inside it.
     */
    private String hTitleStr = "h1h2h3h4h5h6h7";
    /**
     * Starts at the display width from initView and is replaced by the measured width on every
     * onMeasure; image, iframe and player heights are all computed from this value minus twice
     * padding.
     */
    private int screenWidth = 0; //屏幕宽度
    private Context mContext;
    private JSONArray mDetailJson; //详情数据
    /**
     * Needed by anchor scrolling, the visibility checks in onScrollChanged, the hidden-height
     * getters and the float headers of collapsible sections, which are added to this scroll view's
     * parent.
     */
    private ScrollListenerView mParentSv; // 详情页滚动布局  滑动到锚点位置等滚动操作需要
    /**
     * Filled only in initView with dip text sizes for h1 to h4; getHView and the collapsible
     * headers read it, so a view that never went through onFinishInflate has an empty map here.
     */
    private Map<String,Integer> hFontSize = new HashMap<String, Integer>(); //H1-H4 字体大小
    /**
     * Keys carry a leading # added when the node is built, so lookups in gotoAnchor must pass the
     * id with its #, as in #intro; a node whose builder returned no view still gets an entry,
     * holding null.
     */
    private Map<String,View> anchorViews = new HashMap<String, View>(); //文章锚点 view ，key: 锚点id, Value : 当前id 对应 view
    /**
     * Each ExpandViewHolder adds itself in createView; onScrollChanged and the hidden-height
     * getters walk this list, and the selected state of a holder's headerLayout marks that section
     * as expanded.
     */
    private List<ExpandViewHolder> mExpandViewHolders = new ArrayList<ExpandViewHolder>(); // 文章折叠区 holder
    /**
     * Holder whose floating header is currently visible, or null; onScrollChanged hides that
     * header and clears this field once the scroll position leaves the section's range.
     */
    private ExpandViewHolder mLastShowExpandHolder = null; //最后显示 float header 的 ExpandViewHolder
    /**
     * Order follows the order in which saved images were built; each saved image container's tag
     * holds its index in this list, so the photo viewer opens at the tapped picture with the whole
     * list to swipe through.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>(); //图片url ，用于查看大图功能
    /**
     * One task per image container, in build order. The first three start loading as they are
     * built, later ones load when onScrollChanged finds their container visible, and any task
     * scrolled out of view drops its bitmap and image view.
     */
    private List<DownloadTask> taskList = new ArrayList<DownloadTask>(); //图片下载 task ，用于分步加载及释放图片
    /**
     * Kept so onDestory can stop and release each gif player; getVideoForGif is the only method
     * shown that adds to it.
     */
    private List<VideoGifPlayer> gifPlayerList = new ArrayList<VideoGifPlayer>(); //gif 视频播放器列表
    /**
     * Each DetailVideoPlayer built from a video node with a quality list is added here; show()
     * clears the list whenever content is rebuilt.
     */
    private List<DetailVideoPlayer> videoPlayers = new ArrayList<DetailVideoPlayer>(); //视频播放器列表
    /**
     * Id of the content being shown. Link handlers compare it with diaodiao ids to choose between
     * scrolling in place and opening a new screen, and logs parse it as a number for the combined
     * log id and the AB-test lookup.
     */
    private String currentId = ""; //当前 id 参数
    /**
     * Placeholder containers for product cards, in build order; onScrollChanged fills each with
     * its inflated card when visible and empties it when it leaves the screen.
     */
    private List<SkuViewHolder> skuViewHolders = new ArrayList<SkuViewHolder>(); //SKU array
    /**
     * Stack of the link views or text views whose tap caused an in-page jump; onBackPressed
     * scrolls back to the most recent one and removes it.
     */
    private List<View> mClickedAnchorViews = new ArrayList<View>(); // 锚点点击跳转记录， 返回时 返回这个记录的view
    /**
     * Called from a product card click with the card view as argument; set through
     * setOnSkuItemClickListener and may stay null.
     */
    private View.OnClickListener onSkuIteClickListener;//sku 点击响应回调
    /**
     * The click, anchor, fold and video logs copy every element except the last into their chain
     * field, so a chain of three entries sends the first two.
     */
    public JSONArray mLogChain; // 日志链，打开新详情页时以 toString() 传递
    public boolean isMallDetail = false; //判断是否为商品详情页， log 需要
    public String currentType ;// 文章类型，用于日志
    /**
     * Set after each node is built: true after img and p nodes, false after others. getImageView
     * reads it so that in product details an image directly following another image or a paragraph
     * gets no top margin.
     */
    private boolean mPreIsImg = false; //上一个节点是否为图片，用于设置商品详情页图片间隔
    /**
     * Images are cached in memory and on disk and drawn without scaling, with the background color
     * shown while loading; the gif path in DownloadTask depends on the disk cache to find the
     * downloaded file.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.color.image_background_color)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();//imageloader  option 默认配置
    private boolean isShowingTiny = false;


    public NewDetailContentView(Context context) {
        super(context);
        // Kept for building child views, resolving resources and colors, and starting other
        // screens from click handlers.
        mContext = context;
    }

    public NewDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NewDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Default sizes are set only from here, so the view is expected to be inflated from a layout;
     * with a code constructor alone, margin and padding stay at 10 raw pixels and the heading size
     * map stays empty.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 初始化默认参数
     */
    private void initView() {
        // At a density of 3 both become 30 pixels; all later layout math, such as image widths of
        // screenWidth minus 60, works in these pixel values.
        margin = DisplayUtil.dip2px(mContext, 10);
        padding = DisplayUtil.dip2px(mContext, 10);
        screenWidth = DisplayUtil.getScreenWidth(mContext);
        // No top padding, so the first child sits flush with the top edge; the side padding is why
        // image and player widths subtract padding twice.
        setPadding(padding, 0, padding, padding);
        setOrientation(VERTICAL);
        // Values are used as dip text sizes; h5 to h7 have no entry and fall back to the h4 size
        // in getHView.
        hFontSize.put("h1", 18);//初始化 h1 h2 h3 h4 字体大小
        hFontSize.put("h2", 16);
        hFontSize.put("h3", 14);
        hFontSize.put("h4", 12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width includes this view's own side padding, which is why every sizing
        // formula subtracts padding twice to get the content width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = getMeasuredWidth();
    }

    /**
     * 数据解析构建 子视图
     *  前 10 个节点直接生成 view ，其余节点由 AddViewsTask 分步加载
     */
    public void show(){

        // Everything tied to the previous content, including view lists, image tasks, anchors,
        // jump history and saved video progress, is reset before rebuilding, since these lists are
        // walked by position and would otherwise point at detached views.
        if (getChildCount()>0){//显示前移除所有子内容
            removeAllViews();
            mClickedAnchorViews.clear();
            anchorViews.clear();
            mImageUrls.clear();
            taskList.clear();
            skuViewHolders.clear();
            gifPlayerList.clear();
            mExpandViewHolders.clear();
            videoPlayers.clear();
            JCUtils.clearSavedProgress(mContext,null);
        }
        // With no data the view ends up empty and the method returns before any AsyncTask is
        // started.
        if (mDetailJson ==null || mDetailJson.length()==0){
            removeAllViews();
            mImageUrls.clear();
            taskList.clear();
            skuViewHolders.clear();
            gifPlayerList.clear();
            mExpandViewHolders.clear();
            mClickedAnchorViews.clear();
            videoPlayers.clear();
            JCUtils.clearSavedProgress(mContext,null);
            return;
        }
        // One task object serves both paths: its onProgressUpdate builds the first ten nodes
        // directly, then the same object runs in the background for the rest, so both paths share
        // one builder and one parentView.
        AddViewsTask mTask = new AddViewsTask();
        mTask.parentView = this;
        // Example: with 25 nodes, indices 0 to 9 are built here on the calling thread and
        // doInBackground publishes indices 10 to 24, so the on-screen order matches the data
        // order.
        for (int i =0; i<mDetailJson.length(); i++){
            if (i >= 10){
                break;
            }
            JSONObject obj = mDetailJson.optJSONObject(i);
            mTask.onProgressUpdate(obj);//首屏直接加载
        }
        // doInBackground skips the first ten indices itself; changing either limit without the
        // other would build some nodes twice or not at all.
        mTask.execute(mDetailJson);//后续所有view 分步加载，提高UI流畅性
    }

    /**
     * 解析一组节点数据，生成子 view 添加到 parentView （用于 blockquote 、div 及折叠区内容）
     * @param parentView
     * @param arrayData
     */
    private void getContentView(ViewGroup parentView,JSONArray arrayData){
        // Missing or empty arrays add nothing to parentView.
        if (arrayData == null || arrayData.length() <= 0) {
            return;
        }
        // Unlike the top-level dispatch in AddViewsTask, this one knows the text type and has no
        // expand_h branch, so collapsible sections are only built at top level and never inside
        // quotes, divs or other sections.
        for (int i = 0; i < arrayData.length(); i++) {
            // 查找子标签数据
            JSONObject jsonObj = arrayData.optJSONObject(i);
            String tagName = jsonObj.optString("type");
            View childView = null;

            if ("p".equals(tagName)) {
                childView = getPNodeView(jsonObj);
            } else if("img".equals(tagName)) {
                childView =  getImageView(jsonObj, true);
            } else if ("ol".equals(tagName)) {
                childView = getOlView(jsonObj);
            } else if ("ul".equals(tagName)) {
                childView = getUlView(jsonObj);
            }else if(hTitleStr.contains(tagName)) {
                // Reached only after the specific types above fail to match; see hTitleStr for how
                // the match works.
                childView = getHView(jsonObj.opt("value"), tagName);
            } else if ("blockquote".equals(tagName) || "div".equals(tagName)) {
                childView = getQuoteView(jsonObj, tagName);
            } else if ("lift".equals(tagName) || "lift2".equals(tagName)) {
                childView = getLiftView(jsonObj);
            } else if ("sku".equals(tagName)) {
                childView = getSkuView(jsonObj);
            } else if ("text".equals(tagName)) {
                childView =  getTextView(jsonObj.optString("value"));
            }else if ("xcx".equals(tagName)) {
                childView =  getXCXView(jsonObj);
            }else if ("iframe".equals(tagName)) {
                childView = getIframeView(jsonObj);
            }else if ("editorhead".equals(tagName) || "editorcontent".equals(tagName)) {
                childView = getLiftView(jsonObj);
            }else if ("video".equals(tagName)) {
                childView =  getVideoView(jsonObj,null);
            }
            // The anchor is stored even when no view was built, and gotoAnchor then finds a null
            // view and does nothing.
            if (jsonObj.has("anchor")){//include anchor view and save to map
                String anchor = jsonObj.optString("anchor");
                if (!TextUtils.isEmpty(anchor)) {
                    anchorViews.put("#"+anchor, childView);
                }
            }
            if (childView != null){//add new sub view
                parentView.addView(childView);
            }
            // p counts like img here, so in product details an image node that directly follows a
            // paragraph also gets no top margin.
            if ("img".equals(tagName) || "p".equals(tagName)){
                mPreIsImg = true;
            }else
                mPreIsImg = false;
        }
    }

    /**
     * Builds a vertical container for one paragraph. A string value becomes one text view; an
     * array of inline parts is merged into a span builder that is flushed into a text view
     * whenever an image, linked image or mini-program entry has to be placed between text runs, so
     * text and pictures keep their original order. Returns null when there is no value or the
     * string is blank.
     */
    private View getPNodeView(JSONObject mainObj){
        if (mainObj == null || mainObj.length() <= 0) {
            return null;
        }
        if (!mainObj.has("value")){
            return null;
        }
        LinearLayout parentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        parentLayout.setPadding(0,padding,0,0);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(layoutParams);
        Object valueObj = mainObj.opt("value");
        SpannableStringBuilder builder = null;
        TextView textView = getTextView();
        if (valueObj instanceof String){//process string value span
            // The cleaned text only decides whether the paragraph is blank; the original string is
            // what gets displayed.
            String str = proccessText(valueObj.toString());
            if (TextUtils.isEmpty(str))
                return null;
            textView.setText(valueObj.toString());
        }else if (valueObj instanceof JSONArray){
            JSONArray subValueArr= (JSONArray) valueObj;
            // A paragraph that starts with an image drops its top padding, leaving the gap to the
            // image container's own top margin.
            if (subValueArr.length()>0 && "img".equals(subValueArr.optJSONObject(0).optString("type"))){
                parentLayout.setPadding(0,0,0,0);
            }
            builder = new SpannableStringBuilder();
            for (int ii = 0; ii < subValueArr.length(); ii++) {
                JSONObject subObj = subValueArr.optJSONObject(ii);
                String subTypeName = subObj.optString("type");
                if ("text".equals(subTypeName)){
                    builder.append(subObj.optString("value"));
                }else if ("a".equals(subTypeName) || "ec".equals(subTypeName) || "meta".equals(subTypeName)){
                    // A link whose value is a string becomes a clickable span inside the running
                    // text; any other value is treated as a linked image and gets its own view.
                    if (subObj.opt("value") instanceof String){
                        CharSequence aCs = getASpan(subObj);
                        builder.append(aCs);
                    }else{
                        View aImgView = getAImage(subObj);
                        if (aImgView != null){
                            // Flushing before adding the image keeps the text that came before it
                            // above the image; a fresh text view then collects the text that
                            // follows.
                            if (!TextUtils.isEmpty(builder.toString().trim())){
                                textView.setText(builder);
                                parentLayout.addView(textView,layoutParams);
                                textView = getTextView();
                                builder.clear();
                            }

                            parentLayout.addView(aImgView);

                        }
                    }
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }else if ("span".equals(subTypeName) || "strong".equals(subTypeName) || "em".equals(subTypeName)){
                    // Inline styled runs are converted by getSpan, which recurses into nested
                    // parts and also applies a color from the style string.
                    CharSequence span = getSpan(subTypeName, subObj.opt("value"), subObj.optString("style"));
                    builder.append(span);
                }else if ("img".equals(subTypeName)){
                    // saveFlag true registers this picture in mImageUrls so tapping it opens the
                    // photo viewer.
                    View imgView = getImageView(subObj, true);
                    if (imgView != null){
                        // This flag affects the next image built, since getImageView already ran:
                        // it stays true after an image with no pending text before it, and is
                        // cleared when text had to be flushed first.
                        mPreIsImg = true;
                        if (!TextUtils.isEmpty(builder.toString().trim())){
                            textView.setText(builder);
                            parentLayout.addView(textView,layoutParams);
                            textView = getTextView();
                            builder.clear();
                            mPreIsImg = false;
                        }
                        parentLayout.addView(imgView);
                    }
                }else if ("xcx".equals(subTypeName)){
                    View imgView = getXCXView(subObj);
                    if (imgView != null){
                        if (!TextUtils.isEmpty(builder.toString().trim())){
                            textView.setText(builder);
                            parentLayout.addView(textView,layoutParams);
                            textView = getTextView();
                            builder.clear();
                        }
                        parentLayout.addView(imgView);
                    }
                }
                // Any other inline part breaks a run of images, so the next image gets its normal
                // top margin.
                if (!"img".equals(subTypeName))
                    mPreIsImg = false;
            }
            // Text left after the last image or link goes into the current text view, which is
            // attached below.
            if (!TextUtils.isEmpty(builder.toString().trim()))
                textView.setText(builder);
        }
        // The last text view is attached only if it holds text, so a paragraph made only of images
        // adds no empty line.
        if (!TextUtils.isEmpty(textView.getText())){
            parentLayout.addView(textView,layoutParams);
        }
        return parentLayout;
    }

    /**
     * 获取 blockquote , div 父view
     * @param mainObj
     * @param mainTag blockquote div
     * @return
     */
    private View getQuoteView(JSONObject mainObj, String mainTag){
        // Builds a shaded container for blockquote and div nodes: blockquote gets double side
        // padding plus bottom padding, div gets none. Array content goes through getContentView,
        // so a quote may hold lists, images or further quotes.
        if (mainObj==null || mainObj.length() <= 0) {
            return null;
        }
        if (!mainObj.has("value")){
            return null;
        }
        LinearLayout parentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        if (!"div".equals(mainTag))
            parentLayout.setPadding(padding*2,0,padding*2,padding);
        else
            parentLayout.setPadding(0,0,0,0);
        layoutParams.topMargin = margin;
        parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg_new));
        parentLayout.setLayoutParams(layoutParams);
        if (mainObj.has("value")){
            Object valueObj = mainObj.opt("value");
            if (valueObj instanceof String){//process string value span
                String str = proccessText(valueObj.toString());
                if (!TextUtils.isEmpty(str)){
                    TextView textView = getTextView();
                    textView.setText(valueObj.toString());
                    parentLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
                }
            }else{
                // getContentView may call back into this method for inner quotes, building nested
                // shaded blocks.
                JSONArray subValueArr= mainObj.optJSONArray("value");
                getContentView(parentLayout,subValueArr);
            }
        }
        return parentLayout;
    }

    /**
     * h1 - h6 数据view
     * @param valueObj
     * @param typeStr h 节点类型
     * @return
     */
    private View getHView(Object valueObj, String typeStr){
        if(valueObj == null)
            return null;
        // h1 and h2 are bold with a 5dp accent, other levels use 3dp. The header's top padding is
        // padding plus twice the accent; at density 3 that is 30 + 2*15 = 60 pixels for h2 and 30
        // + 2*9 = 48 pixels for h3.
        int textSize = 0,paddingfix=DisplayUtil.dip2px(mContext,3);
        boolean isBold = false;
        String simpleStr = "";
        SpannableStringBuilder spanBuilder = null;
        if ("h1".equals(typeStr) || "h2".equals(typeStr)){
            paddingfix = DisplayUtil.dip2px(mContext,5);
            isBold = true;
        }
       if (valueObj instanceof String){
           simpleStr = valueObj.toString();
       }else{//value is JSONArray
                // A non-string value is read as an array of inline parts; each part becomes a
                // span, so bold, color or links inside a heading are kept.
                JSONArray subValueArr= (JSONArray) valueObj;
                // An empty part list drops the heading entirely.
                if (subValueArr.length() <= 0){
                    return null;
                }
               spanBuilder = new SpannableStringBuilder();
               for (int ii=0; ii<subValueArr.length(); ii++){
                    JSONObject subObj = subValueArr.optJSONObject(ii);
                    String subTypeName = subObj.optString("type");
                    String styleStr = subObj.optString("style");
                    CharSequence span = getSpan(subTypeName, subObj.opt("value"),styleStr);
                    spanBuilder.append(span);
               }
        }
        // Types without a size put in initView use the h4 size.
        textSize = hFontSize.containsKey(typeStr) ? hFontSize.get(typeStr) : hFontSize.get("h4");
        TextView textView = getTextView();
        // The span text is used when it has content; otherwise the plain string is shown, which
        // stays empty for array values.
        if (spanBuilder !=null && !TextUtils.isEmpty(spanBuilder))
                textView.setText(spanBuilder);
        else
                textView.setText(simpleStr);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        if (isBold)
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, 0, 0);

        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.TOP);
        headerLayout.setPadding(0, padding+(paddingfix*2), 0, 0);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if ("h1".equals(typeStr)){
            headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,80)));
            headerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout h1Content = new LinearLayout(mContext);
            h1Content.setOrientation(LinearLayout.VERTICAL);
            h1Content.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            h1Content.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            h1Content.addView(textView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            View lineView = new View(mContext);
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,4));
            lineView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            lineParam.topMargin = DisplayUtil.dip2px(mContext,5);
            h1Content.addView(lineView,lineParam);
            headerLayout.addView(h1Content);
            return headerLayout;
        }
        // Other levels get a red vertical bar on the left whose width is the accent size, followed
        // by text that takes the remaining width through weight 1.
        ImageView tagImg = new ImageView(mContext);
        tagImg.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paddingfix,LayoutParams.MATCH_PARENT);
        params.rightMargin = DisplayUtil.dip2px(mContext,3);
        tagImg.setLayoutParams(params);
        headerLayout.addView(tagImg);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
        textParam.weight = 1;
        headerLayout.addView(textView,textParam);

        return headerLayout;
    }

    /**
     * 获取一组 image view
     * @param imgsJson
     * @param saveFlag
     * @return
     */
    private View[] getImageViews(JSONArray imgsJson,boolean saveFlag){
        // Returns one slot per input entry; slots whose entry built no view stay null, so callers
        // must skip nulls.
        if(imgsJson == null || imgsJson.length()<=0)
            return null;
        View[] views = new View[imgsJson.length()];
        for (int i=0; i<imgsJson.length(); i++){
            JSONObject imgObj = imgsJson.optJSONObject(i);
            View imgView = getImageView(imgObj,saveFlag);
            if (imgView != null)
                views[i] = imgView;
        }
        return  views;
    }

    /**
     * 获取单个 image view
     * @param imgObj
     * @param saveFlag true 保存并可查看大图
     * @return
     */
    private View getImageView(JSONObject imgObj, boolean saveFlag){
        // Builds a gray placeholder container plus a download task instead of loading the picture
        // directly, so onScrollChanged can later load pictures that come into view and release
        // those that leave it.
        if(imgObj == null || imgObj.length()<=0)
            return null;
        final LinearLayout linearLayout = new LinearLayout(mContext);//imageview parent
        LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The 100dp minimum gives an entry without width and height a visible box until the loaded
        // bitmap sets the real height.
        linearLayout.setMinimumHeight(DisplayUtil.dip2px(mContext, 100));
        if (isMallDetail && mPreIsImg){//商品详情页 图片之间间隔去掉 topmargin
            linearParams.topMargin = 0;
        }else
            linearParams.topMargin = margin;
        linearParams.gravity = Gravity.TOP;
        // view layoutparams define
        int width = imgObj.optInt("width");
        int height = imgObj.optInt("height");
        // Known dimensions reserve the final height up front: with screenWidth 1080, padding 30
        // and a 600 by 400 image, the height is (1080 - 60) * 400 / 600 = 680 pixels.
        if (width != 0 && height !=0){
            linearParams.height = (int) ((screenWidth - padding*2)*(height*1.0f/width));
        }
        String reqUrl = ImageManager.getImageUrl(imgObj.optString("url"));
        if (saveFlag){
            mImageUrls.add(reqUrl);
        }
        // With saveFlag true this is the new image's own index in mImageUrls; with false it is the
        // index of the last saved image, and getAImage and getXCXView, which pass false, replace
        // this click listener with their own.
        linearLayout.setTag(mImageUrls.size()-1);//imageview tag , imageview index when tap imagview
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewerActivity.show(mContext,mImageUrls, (int) linearLayout.getTag(), true);
            }
        });
        // The task holds the container, the final URL and a GifImageView that fills the container;
        // the image view is added to the container only when the task is started.
        DownloadTask task = new DownloadTask();
        task.parentView = linearLayout;
        task.url = reqUrl;
        task.imgView = new GifImageView(mContext);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        task.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        task.imgView.setLayoutParams(imgParams);
        taskList.add(task);//add task to taskList , can reload&release
        // Only the first three tasks start at once; later ones wait until onScrollChanged finds
        // their container inside the visible area.
        if (taskList.size() <= 3){
            getImageView(task);
        }
        linearLayout.setLayoutParams(linearParams);
        return linearLayout;
    }


    /**
     * 将 task 的 gif imageview 添加到父视图并开始加载
     * @return null
     */
    private GifImageView getImageView(DownloadTask task){
        // Re-attaches a task's image view to its container and starts loading; used at build time
        // and again by onScrollChanged after the container was emptied while off screen. Always
        // returns null.
        if (task == null)
            return null;
        // The image view is recreated if missing, so a task can always be restarted.
        if (task.imgView == null){
            task.imgView = new GifImageView(mContext);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            task.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            task.imgView.setLayoutParams(imgParams);
        }
        if (task.parentView != null){
            // Adding only to an empty container avoids a second copy of the image view when a
            // visible container is checked again.
            if(task.parentView.getChildCount()<=0){
                task.parentView.addView(task.imgView);
            }
            task.run();
        }
        return null;
    }
    /**
     * Looks only at the first three tasks in taskList and reruns those whose image has not been
     * shown yet.
     */
    private void startLoadImg() {
        if (taskList == null)
            return;
        int index = 1;
        for (DownloadTask task:taskList){
            if (index >3)
                break;
            if (!task.isShowImg)
                task.run();
            index++;
        }
    }


    /**
     * 获取 普通 TextView 通用属性修改
     * @return
     */
    private TextView getTextView(){
        // Every text block starts from this base: content color, 5dp top padding, 4dp extra line
        // spacing with a 1.2 multiplier, selectable text, and LinkMovementMethod so clickable
        // spans respond to taps.
        TextView textView = new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
        textView.setPadding(0, DisplayUtil.dip2px(mContext,5), 0, 0);
        textView.setTextIsSelectable(true);
        textView.setLineSpacing(DisplayUtil.dip2px(mContext, 4),1.2f);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * 获取 带值的 textview
     * @param value
     * @return
     */
    private TextView getTextView(String value){
        TextView textView = getTextView();
        textView.setText(value);
        return textView;
    }
    /**
     * <a><img></a> 获取 aImgView
     * @param aObj
     * @return
     */
    private View getAImage(final JSONObject aObj){
        // Builds a linked image for an a, ec or meta node whose value is an image object. The
        // picture is not added to the photo viewer list, and a tap routes by node type and, for
        // type a, by the scheme field.
        JSONObject imgObj = aObj.optJSONObject("value");
        // Cleared before building, so a linked image always keeps its top margin in product
        // details.
        mPreIsImg = false;
        final View itemView = getImageView(imgObj, false);//save A image view
        if (itemView == null)
            return null;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String aType = aObj.optString("type");
                if ("a".equals(aType)){//deal <a://value=img></a> click
                    //deal A URL click
                    String schema = aObj.optString("scheme");
                    // For http and https the url field holds the address without its scheme, so
                    // the scheme and :// are put back in front before opening it in
                    // DetailActivity.
                    if ("http".equals(schema) || "https".equals(schema)){//process url tag click
                        String urlStr = schema+"://"+aObj.optString("url");
                        DetailActivity.show(mContext,urlStr,mLogChain == null ? null : mLogChain.toString());
                        saveJumpLinkLog(schema, urlStr);
                    }else if ("anchor".equals(schema)){//anchor link url , get id from url and map of view to scroll to it
                        // The url of an anchor link is used unchanged as the map key, so it must
                        // already start with #, matching how anchorViews keys are built; nothing
                        // happens without a scroll view.
                        if (mParentSv != null){
                            String anchorID = aObj.optString("url");
                            gotoAnchor(anchorID);
                            mClickedAnchorViews.add(itemView);

                        }
                    }else if ("diaodiao".equals(schema)){
                        // The url is an id optionally followed by an anchor: 123#part2 splits into
                        // id 123 and anchor #part2. If the id equals currentId the page scrolls to
                        // the anchor and records the tapped view; otherwise a new detail screen
                        // opens with the full url and the current log chain.
                        String valueStr = aObj.optString("url");
                        if (!TextUtils.isEmpty(valueStr)){
                            String realID = "";
                            // indexOf greater than 0 means a value that starts with # is kept
                            // whole as the id.
                            if (valueStr.contains("#") && valueStr.indexOf("#")>0){
                                realID = valueStr.substring(valueStr.indexOf("#"));//get # anchor
                                valueStr = valueStr.substring(0, valueStr.indexOf("#"));//real id
                            }
                            if (valueStr.equals(currentId)){//同id 跳转
                                gotoAnchor(realID);
                                mClickedAnchorViews.add(itemView);
                            }else{
                                if (mLogChain == null)
                                    NewDetailActivity.show(mContext,aObj.optString("url"),null);
                                else
                                    NewDetailActivity.show(mContext,aObj.optString("url"),mLogChain.toString());
                                //save click detail log
                                saveClickLog(aObj.optString("url"));
                            }

                        }
                    }else if ("topic".equals(schema)){//话题跳转
                        String urlStr =aObj.optString("url");
                        if (!TextUtils.isEmpty(urlStr)){
                            TopicMainNewActivity.show(getContext(),urlStr, "article");
                            ViewUtil.setActivityInAnim(getContext());
                            saveJumpLinkLog(schema, urlStr);
                        }

                    }else if ("ec".equals(schema)){//good detail
                        // ec links open the product detail fragment with the url parsed as the
                        // product id; Integer.parseInt throws for a non-numeric url, and from
                        // tells whether the jump started in a product or an article.
                        String urlStr = aObj.optString("url");
                        if (!TextUtils.isEmpty(urlStr)) {
                            Bundle args = new Bundle();
                            Good good = new Good();
                            good.id = Integer.parseInt(urlStr);
                            args.putSerializable("goodObj", good);
                            if (isMallDetail)
                                args.putString("from", "SP");
                            else
                                args.putString("from", "article");
                            args.putString("from_id",currentId);

                            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, args);
                        }
                    }

                }else if ("ec".equals(aType)){//跳转商品详情页
                    // A node of type ec, rather than a, opens the product screen the same way the
                    // ec scheme does.
                    String urlStr = aObj.optString("url");
                    if (!TextUtils.isEmpty(urlStr)) {
                        Bundle args = new Bundle();
                        Good good = new Good();
                        good.id = Integer.parseInt(urlStr);
                        args.putSerializable("goodObj", good);
                        if (isMallDetail)
                            args.putString("from", "SP");
                        else
                            args.putString("from", "article");
                        args.putString("from_id",currentId);

                        IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, args);
                    }
                }else if ("meta".equals(aType)){ //meta 跳转新Detail
                    // meta nodes open a new detail screen with the url as its id and log the
                    // click; an empty url does nothing.
                    String metaValue = aObj.optString("url");
                    if (TextUtils.isEmpty(metaValue))
                        return;
                    if (mLogChain == null)
                        NewDetailActivity.show(mContext,aObj.optString("url"),null);
                    else
                        NewDetailActivity.show(mContext,aObj.optString("url"),mLogChain.toString());
                    //save click detail log
                    saveClickLog(aObj.optString("url"));
                }
            }
        });
        return itemView;
    }

    /**
     * 小程序图片入口 view ，点击打开微信小程序
     * @return
     */
    private View getXCXView(final JSONObject aObj){
        // Builds an image entry for a WeChat mini-program; a tap passes origin_id and path to
        // openWXXCX. Like linked images, it is not added to the photo viewer list.
        JSONObject imgObj = aObj.optJSONObject("value");
        mPreIsImg = false;
        final View itemView = getImageView(imgObj, false);
        if (itemView == null)
            return null;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String aType = aObj.optString("type");
                if ("xcx".equals(aType)){//process xcx
                    String username = aObj.optString("origin_id");
                    String path = aObj.optString("path");
                    openWXXCX(username,path);
                }
            }
        });
        return itemView;
    }

    /**
     * <a://value=String></a> 处理 textview span 内的A 超链情形 get span
     * @param aObj
     * @return
     */
    private SpannableString getASpan(final JSONObject aObj){
        // Returns null for non-string values, so callers use it only for text links. The whole
        // text becomes one clickable span with the same routing as getAImage, except that the view
        // recorded for back navigation is the text view holding the span.
        if (!(aObj.opt("value") instanceof String))
            return null;
        SpannableString span = new SpannableString("");
        if (aObj == null || aObj.length() <= 0)
            return span;
        span = new SpannableString(aObj.optString("value"));
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                String aType = aObj.optString("type");
                if ("a".equals(aType)){//deal <a://value=text></a> click
                    //deal A URL click
                    String schema = aObj.optString("scheme");
                    if ("http".equals(schema) || "https".equals(schema)){//process url tag click
                        String urlStr = schema+"://"+aObj.optString("url");
                        DetailActivity.show(mContext,urlStr,mLogChain == null ? null : mLogChain.toString());
                        saveJumpLinkLog(schema, urlStr);
                    }else if ("anchor".equals(schema)){//anchor link url , get id from url and map of view to scroll to it
                        if (mParentSv != null){
                            String anchorID = aObj.optString("url");
                            gotoAnchor(anchorID);
                            mClickedAnchorViews.add(widget);

                        }
                    }else if ("diaodiao".equals(schema)){//process diaodiao id jump at new detail activity or same id jump to position
                            String valueStr = aObj.optString("url");
                            if (!TextUtils.isEmpty(valueStr)){
                                String realID = "";
                                if (valueStr.contains("#") && valueStr.indexOf("#")>0){
                                    realID = valueStr.substring(valueStr.indexOf("#"));//get # anchor
                                    valueStr = valueStr.substring(0, valueStr.indexOf("#"));//real id
                                }
                               if (valueStr.equals(currentId)){//same id , move to position
                                   gotoAnchor(realID);
                                   mClickedAnchorViews.add(widget);
                               }else{
                                   if (mLogChain == null)
                                       NewDetailActivity.show(mContext,aObj.optString("url"),null);
                                   else
                                       NewDetailActivity.show(mContext,aObj.optString("url"),mLogChain.toString());
                                   //save click detail log
                                   saveClickLog(aObj.optString("url"));
                               }

                            }
                    }else if ("topic".equals(schema)){//话题跳转
                        String urlStr = aObj.optString("url");
                        if (!TextUtils.isEmpty(urlStr)){
                            TopicMainNewActivity.show(getContext(),urlStr, "article");
                            ViewUtil.setActivityInAnim(getContext());
                            saveJumpLinkLog(schema, urlStr);
                        }
                    }else if ("ec".equals(schema)) {//good detail
                        String urlStr = aObj.optString("url");
                        if (!TextUtils.isEmpty(urlStr)){
                            Bundle args = new Bundle();
                            Good good = new Good();
                            good.id = Integer.parseInt(urlStr);
                            args.putSerializable("goodObj", good);
                            if (isMallDetail)
                                args.putString("from", "SP");
                            else
                                args.putString("from", "article");
                            args.putString("from_id",currentId);

                            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, args);
                        }

                    }
                }else if ("ec".equals(aType)){//跳转商品详情页
                    String urlStr = aObj.optString("url");
                    if (!TextUtils.isEmpty(urlStr)){
                        Bundle args = new Bundle();
                        Good good = new Good();
                        good.id = Integer.parseInt(urlStr);
                        args.putSerializable("goodObj", good);
                        if (isMallDetail)
                            args.putString("from", "SP");
                        else
                            args.putString("from", "article");
                        args.putString("from_id",currentId);
                        IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, args);
                    }
                }else if ("meta".equals(aType)){ //meta 跳转新Detail
                    String metaValue = aObj.optString("url");
                    if (TextUtils.isEmpty(metaValue))
                        return;
                    if (mLogChain == null)
                        NewDetailActivity.show(mContext,aObj.optString("url"),null);
                    else
                        NewDetailActivity.show(mContext,aObj.optString("url"),mLogChain.toString());
                    //save click detail log
                    saveClickLog(aObj.optString("url"));
                }
            }
            // Links are drawn red and underlined whatever the surrounding text color.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.red));
                ds.setUnderlineText(true);
            }
        },0,span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 获取 lift textview
     * @param liftObj
     * @return
     */
    private TextView getLiftView(JSONObject liftObj){
        // Handles four caption styles: lift is gray italic and centered, lift2 gray at 12sp,
        // editorhead red, editorcontent the content color at 12sp; any other type yields an empty
        // text view.
        if (liftObj == null || liftObj.length() <= 0)
            return null;
        TextView liftView = getTextView();
        String tagName = liftObj.optString("type");
        Object valueObj = liftObj.opt("value");
        if ("lift".equals(tagName)){
            // The style string goes through getSpan, so the color must be written as color:
            // followed directly by a # value.
            CharSequence chSequence = getSpan("em",valueObj,"color:#a0a0a0");
            liftView.setText(chSequence);
            liftView.setGravity(Gravity.CENTER_HORIZONTAL);
        }else if ("lift2".equals(tagName)){
            CharSequence chSequence = getSpan("span",valueObj,"color:#a0a0a0");
            liftView.setText(chSequence);
            liftView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else if("editorhead".equals(tagName)){
            CharSequence chSequence = getSpan("span",valueObj,null);
            liftView.setText(chSequence);
            liftView .setTextColor(mContext.getResources().getColor(R.color.red));
        }else if ("editorcontent".equals(tagName)){
            CharSequence chSequence = getSpan("span",valueObj,null);
            liftView.setText(chSequence);
            liftView.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
            liftView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        return liftView;
    }

    /**
     * 获取 子节点 Span , 递归调用，子节点可能为 String ， JSONArray[JSONObject] 最底层为 String
     * @param subTypeName
     * @param valueObj
     * @param styleStr
     * @return
     */
    private Spannable getSpan(String subTypeName,Object valueObj,String styleStr){
        if (TextUtils.isEmpty(subTypeName))
            return new SpannableString("");
        if (valueObj == null)
            return new SpannableString("");
        // Strings get one span over their full length for u, del, em or strong, plus an optional
        // color. Arrays are built part by part, with a parts routed to getASpan, and the outer
        // type is then applied over the joined result, so a strong node containing an em part
        // yields bold italic text.
        Spannable spannable;
        CharacterStyle what = null;
        if (valueObj instanceof String){//底层 String span 设置
           spannable = new SpannableString(valueObj.toString());
           if ("u".equals(subTypeName)) {
              what = new UnderlineSpan();
           }else if ("span".equals(subTypeName)){//span and style
               what = null;
           }else if ("del".equals(subTypeName)){
              what =  new StrikethroughSpan();
           }else if ("em".equals(subTypeName)){
              what = new StyleSpan(Typeface.ITALIC);
           }else if ("strong".equals(subTypeName)){
               what = new StyleSpan(Typeface.BOLD);
           }else if ("text".equals(subTypeName)){
               what = null;
           }
           if (what != null)
              spannable.setSpan(what,0,spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           // Only the first declaration is read: color:#a0a0a0 splits into color and #a0a0a0 and
           // is applied. A space after the colon fails the # check, and a second declaration after
           // a semicolon is merged into the value, which makes parseColor throw so no color is
           // set.
           if (!TextUtils.isEmpty(styleStr)){
               String[] styleStrs = styleStr.split(":");
               if (styleStrs!=null && styleStrs.length>1){
                    String colorStr = styleStrs[1].replaceAll(";","");
                    if ("color".equals(styleStrs[0].trim())
                            && !TextUtils.isEmpty(colorStr)
                            && colorStr.startsWith("#")){
                        try {
                            int color= Color.parseColor(colorStr);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            spannable.setSpan(colorSpan,0,spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }

               }
           }
        }else {
            spannable = new SpannableStringBuilder();
            JSONArray jArray= (JSONArray) valueObj;
            if (jArray == null || jArray.length()<=0)
                return new SpannableString("");
            for (int j=0; j<jArray.length(); j++){
                JSONObject jSubObj = jArray.optJSONObject(j);
                String subTypeName1 = jSubObj.optString("type");
                if ("a".equals(subTypeName1)){//process a tag
                    CharSequence charSequence = getASpan(jSubObj);
                    ((SpannableStringBuilder) spannable).append(charSequence);
                }else{
                    CharSequence charSequence = getSpan(subTypeName1,jSubObj.opt("value"),jSubObj.optString("style"));
                    ((SpannableStringBuilder) spannable).append(charSequence);
                }
            }
            // The outer style covers the whole joined text, including spans already added by the
            // children.
            if ("u".equals(subTypeName)) {
                what = new UnderlineSpan();
            }else if ("span".equals(subTypeName)){//span and style
                what = null;
            }else if ("del".equals(subTypeName)){
                what =  new StrikethroughSpan();
            }else if ("em".equals(subTypeName)){
                what = new StyleSpan(Typeface.ITALIC);
            }else if ("strong".equals(subTypeName)){
                what = new StyleSpan(Typeface.BOLD);
            }
            if (what != null)
                spannable.setSpan(what,0,spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 获取 ul 布局父视图
     * @param ulObj
     * @return
     */
    private View getUlView(JSONObject ulObj){
        // Each list item becomes a horizontal row with a dot and a content column. A string item
        // is one text view; an array item is walked part by part, joining text, styled runs and
        // text links into one text view until a nested list or linked image starts a new block
        // below it.
        if (ulObj==null || ulObj.length() <= 0) {
            return null;
        }
        if (!ulObj.has("value")){
            return null;
        }
        LinearLayout parentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        parentLayout.setPadding(0,padding,0,0);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(layoutParams);
        if (ulObj.has("value")){
            JSONArray arrayValue = ulObj.optJSONArray("value");
            if (arrayValue == null || arrayValue.length()<=0)//check value
                return parentLayout;
            for (int i=0; i<arrayValue.length();i++){
                JSONObject liObj = arrayValue.optJSONObject(i);
                Object itemValue = liObj.opt("value");
                LinearLayout ulLayout = getUlLiView();
                if (itemValue instanceof String){
                    // Blank items still add a row showing only the dot, since the row is attached
                    // after this check.
                    String str = proccessText(itemValue.toString());
                    if (!TextUtils.isEmpty(str)){
                        TextView textView = getTextView();
                        textView.setText(itemValue.toString());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
                        textParams.weight = 1;
                        ulLayout.addView(textView,textParams);
                    }
                }else{
                    JSONArray itemArray = liObj.optJSONArray("value");
                    if (itemArray != null && itemArray.length()>0){
                        LinearLayout textLayout = new LinearLayout(mContext);
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
                        textLayout.setOrientation(LinearLayout.VERTICAL);
                        textParams.weight = 1;
                        ulLayout.addView(textLayout,textParams);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        TextView textView = null;
                        for (int j=0; j<itemArray.length(); j++){
                            JSONObject eleObj = itemArray.optJSONObject(j);
                            String eleTag = eleObj.optString("type");
                            // A new text view is created only when the builder is empty, so
                            // consecutive text parts share one view that is refreshed with the
                            // growing builder.
                            if ("text".equals(eleTag)){//only text , one textview
                                    String str = proccessText(eleObj.optString("value"));
                                    if (TextUtils.isEmpty(str))
                                        continue;
                                    if (builder.length() <= 0){
                                        textView = getTextView();
                                        textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        textLayout.addView(textView,textParams);
                                    }
                                    builder.append(eleObj.optString("value"));
                                if (textView != null)
                                    textView.setText(builder);
                            }else if ("ul".equals(eleTag)){
                                // Clearing the builder ends the current text block, so text after
                                // the nested list starts a new view below it.
                                builder.clear();
                                View ulView = getUlView(eleObj);
                                if (ulView!=null){
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                    // Nested lists and linked images are indented by twice the
                                    // margin, 60 pixels at density 3, and their own top padding is
                                    // removed so they sit directly under the text above.
                                    textParams.leftMargin = margin*2;
                                    ulView.setPadding(0,0,0,0);
                                    textLayout.addView(ulView,textParams);
                                }
                                textView = null;
                            }else if ("ol".equals(eleTag)){//sub ol view
                                builder.clear();
                                View olView = getOlView(eleObj);
                                if (olView!=null){
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                    textParams.leftMargin = margin*2;
                                    olView.setPadding(0,0,0,0);
                                    textLayout.addView(olView,textParams);
                                }
                                textView = null;
                            }else if ("a".equals(eleTag) || "ec".equals(eleTag) || "meta".equals(eleTag)){
                                if (eleObj.opt("value") instanceof String){
                                    if (builder.length()<=0){
                                        textView = getTextView();
                                        textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        textLayout.addView(textView,textParams);
                                    }
                                    CharSequence aCs = getASpan(eleObj);
                                    builder.append(aCs);
                                    if (textView != null){
                                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                                        textView.setText(builder);
                                    }
                                }else {
                                    builder.clear();
                                    View aImgView = getAImage(eleObj);
                                    if (aImgView!=null){
                                        textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                        textParams.leftMargin = margin*2;
                                        aImgView.setPadding(0,0,0,0);
                                        textLayout.addView(aImgView,textParams);
                                    }

                                    textView = null;
                                }
                            }else if ("strong".equals(eleTag)||"span".equals(eleTag)){
                                if (builder.length()<=0){
                                    textView = getTextView();
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    textLayout.addView(textView,textParams);
                                }
                                CharSequence subSpan = getSpan(eleTag, eleObj.opt("value"), eleObj.optString("style"));
                                builder.append(subSpan);
                                if (textView!=null)
                                    textView.setText(builder);
                            }else if ("xcx".equals(eleTag)){
                                // Mini-program entries go straight into the list container, ahead
                                // of this item's row, which is attached only after all of its
                                // parts are processed.
                                View imgView = getXCXView(eleObj);
                                if (imgView!=null){
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                    textParams.leftMargin = margin*2;
                                    imgView.setPadding(0,0,0,0);
                                    parentLayout.addView(imgView,textParams);
                                }
                            }
                        }
                    }
                }
                parentLayout.addView(ulLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return parentLayout;
    }

    /**
     * 返回 ul 系列 子 li 标签 view ，行头为圆点
     * @return
     */
    private LinearLayout getUlLiView(){
        // The row aligns to the top so the 5dp dot, pushed down 13dp, stays beside the first line
        // of a multi-line item.
        LinearLayout ulLayout = new LinearLayout(mContext);
        ulLayout.setOrientation(LinearLayout.HORIZONTAL);
        ulLayout.setGravity(Gravity.TOP);
        ulLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView ptImage = new ImageView(mContext);
        ptImage.setImageResource(R.drawable.icon_point_pre);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext,5), DisplayUtil.dip2px(mContext,5));
        params.topMargin = DisplayUtil.dip2px(mContext,13);
        params.rightMargin = DisplayUtil.dip2px(mContext,3);
        ptImage.setLayoutParams(params);
        ulLayout.addView(ptImage);
        return ulLayout;
    }

    /**
     * 获取 ol 条目 parent view
     * @param olObj
     * @return
     */
    private View getOlView(JSONObject olObj){
        // Items are numbered from their position in the array with a 、 suffix, so the third entry
        // shows 3、 even if an earlier entry was blank and skipped. Unlike ul, parts of array items
        // are added straight to the list container without a row wrapper.
        if (olObj==null || olObj.length() <= 0) {
            return null;
        }
        if (!olObj.has("value")){
            return null;
        }
        LinearLayout parentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        parentLayout.setPadding(0,padding,0,0);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(layoutParams);
        if (olObj.has("value")){
            JSONArray arrayValue = olObj.optJSONArray("value");
            if (arrayValue == null || arrayValue.length()<=0)//check value
                return parentLayout;
            for (int i=0; i<arrayValue.length();i++){
                JSONObject liObj = arrayValue.optJSONObject(i);
                Object itemValue = liObj.opt("value");
                if (itemValue instanceof String){
                    String str = proccessText(itemValue.toString());
                    if (TextUtils.isEmpty(str))
                        continue;
                    TextView textView = getTextView();
                    // A plain string item is one text view prefixed with its number.
                    textView.setText((i+1)+"、"+itemValue.toString());
                    parentLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }else{
                    JSONArray itemArray = liObj.optJSONArray("value");
                    if (itemArray == null || itemArray.length()<=0)
                        continue;
                    LinearLayout.LayoutParams textParams;
                    SpannableStringBuilder builder =new SpannableStringBuilder();
                    TextView textView = null;
                    for (int j=0; j<itemArray.length(); j++){
                        JSONObject eleObj = itemArray.optJSONObject(j);
                        String eleTag = eleObj.optString("type");
                        if ("text".equals(eleTag)){//only text , one textview
                            String str = proccessText(eleObj.optString("value"));
                            if (TextUtils.isEmpty(str))
                                continue;
                            if (builder.length() <= 0){
                                textView = getTextView();
                                textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                parentLayout.addView(textView,textParams);
                                // The number is written when a text view is started for an empty
                                // builder; after a linked image clears the builder, the next text
                                // part starts a new view with the number again.
                                builder.append((i+1)+"、");//add index
                            }
                            builder.append(eleObj.optString("value"));
                            if (textView != null)
                                textView.setText(builder);
                        }else if ("ul".equals(eleTag)){
                            View ulView = getUlView(eleObj);
                            if (ulView!=null){
                                textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                textParams.leftMargin = margin*2;
                                ulView.setPadding(0,0,0,0);
                                parentLayout.addView(ulView,textParams);
                            }
                        }else if ("ol".equals(eleTag)){//sub ol view
                            View olView = getOlView(eleObj);
                            if (olView!=null){
                                textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                textParams.leftMargin = margin*2;
                                olView.setPadding(0,0,0,0);
                                parentLayout.addView(olView,textParams);
                            }
                        }else if ("a".equals(eleTag) || "ec".equals(eleTag) || "meta".equals(eleTag)){
                            if (eleObj.opt("value") instanceof String){
                                // Text links do not write the number, so an item that starts with
                                // a link shows no prefix.
                                if (builder.length()<=0){
                                    textView = getTextView();
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    parentLayout.addView(textView,textParams);
                                }
                                CharSequence aCs = getASpan(eleObj);
                                builder.append(aCs);
                                if (textView != null){
                                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                                    textView.setText(builder);
                                }
                            }else {
                                builder.clear();
                                View aImgView = getAImage(eleObj);
                                if (aImgView!=null){
                                    textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                    textParams.leftMargin = margin*2;
                                    aImgView.setPadding(0,0,0,0);
                                    parentLayout.addView(aImgView,textParams);
                                }

                                textView = null;
                            }
                        }else if ("strong".equals(eleTag)||"span".equals(eleTag)){
                            if (builder.length()<=0){
                                textView = getTextView();
                                textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                parentLayout.addView(textView,textParams);
                                builder.append((i+1)+"、");
                            }
                            CharSequence subSpan = getSpan(eleTag, eleObj.opt("value"), eleObj.optString("style"));
                            builder.append(subSpan);
                            if (textView!=null)
                                textView.setText(builder);
                        }else if ("xcx".equals(eleTag)){
                            View imgView = getXCXView(eleObj);
                            if (imgView!=null){
                                textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                                textParams.leftMargin = margin*2;
                                imgView.setPadding(0,0,0,0);
                                parentLayout.addView(imgView,textParams);
                            }
                        }
                    }
                }
            }
        }
        return parentLayout;
    }

    /**
     * 获取 sku 视图 , sku 内容在滚动可见时由 SkuViewHolder 生成
     * @param skuObj
     * @return
     */
    private View getSkuView(JSONObject skuObj){
        // Only a fixed 105dp placeholder is built here; the card is inflated by
        // SkuViewHolder.getView when onScrollChanged finds the placeholder visible, and removed
        // again when it scrolls away.
        if (skuObj == null || skuObj.length() <= 0)
            return null;
        SkuViewHolder skuViewHolder = new SkuViewHolder();
        skuViewHolder.skuObj = skuObj;


        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,105));
        layout.setPadding(0,padding,0,0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        skuViewHolder.parentView = layout;
        skuViewHolders.add(skuViewHolder);

        return layout;
    }

    /**
     * 获取 iframe webview
     * @param iframeObj
     */
    private View getIframeView(JSONObject iframeObj){
        // Loads the value as a URL in a WebView sized to a 16:9 box of the content width: with
        // screenWidth 1080 and padding 30, (1080 - 60) * 0.5625 = 573 pixels.
        if (iframeObj == null || iframeObj.length() <= 0)
            return null;
        String value = iframeObj.optString("value");
        // optString turns an empty JSON array into the text [], so that value is treated as
        // missing.
        if (TextUtils.isEmpty(value) || value.equals("[]"))
            return  null;
        WebView mWebView = new WebView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.height = (int) ((screenWidth-2*padding)*0.5625f);
        params.topMargin = margin;
        mWebView.setLayoutParams(params);

        //工具类，可以方便设置WebSettings中的参数
        WebViewJavascriptBridge.setWebSettings(mContext, mWebView);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(value);

        return mWebView;
    }

    /**
     * 获取 单个 gif video view
     * @param vObj
     * @param imgUrl
     * @return
     */
    private View getVideoForGif(JSONObject vObj,String imgUrl){
        // Inflates a gif video player at the 16:9 content-width height and keeps it in
        // gifPlayerList so onDestory can stop and release it; the given url is stored on the
        // player as its current playing url.
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_player,null);
        VideoGifPlayer videoPlayer = (VideoGifPlayer) parentView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) ((screenWidth-2*padding)*0.5625f);
        layoutParams.topMargin = margin;
        parentView.setLayoutParams(layoutParams);
        videoPlayer.CURRENT_PLAYING_URL = imgUrl;
        gifPlayerList.add(videoPlayer);//保存 gif video player , 销毁时需要停止释放
        return videoPlayer;
    }

    /**
     * expand holder
     * @param jsonData
     * @return
     */
    private View getExpandView(JSONObject jsonData){
        // The holder builds its own views and registers itself in mExpandViewHolders; a null from
        // createView adds nothing.
        ExpandViewHolder holder = new ExpandViewHolder();
        View view = holder.createView(jsonData);
        return view;
    }

    /**
     * video view
     * @param videoObj
     * @param urlStr videoObj 为空时直接使用的 video url
     * @return
     */
    private View getVideoView(JSONObject videoObj, String urlStr){
        // Without a node, a bare player for urlStr is returned with no thumbnail handling, no
        // start listener and no entry in videoPlayers.
        if (videoObj == null){
            if (!TextUtils.isEmpty(urlStr)){
                DetailVideoPlayer videoPlayer = new DetailVideoPlayer(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                layoutParams.height = (int) ((screenWidth-2*padding)*0.5625f);
                layoutParams.topMargin = margin;
                videoPlayer.setLayoutParams(layoutParams);
                videoPlayer.setUp(urlStr, 1);
                return videoPlayer;
            }
            return null;
        }
        JSONArray jsonArray = videoObj.optJSONArray("value");//video quality list
        if(jsonArray == null || jsonArray.length() <=0)
            return null;
        DetailVideoPlayer videoPlayer = new DetailVideoPlayer(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) ((screenWidth-2*padding)*0.5625f);
        layoutParams.topMargin = margin;
        videoPlayer.setLayoutParams(layoutParams);
        String thumbUrl = videoObj.optString("poster");
        if (TextUtils.isEmpty(thumbUrl)){
            videoPlayer.thumbImageView.setVisibility(GONE);
        }else
            videoPlayer.setThumbImage(thumbUrl);
        JSONObject realVideo = null;//default video object
        // With several qualities, entries from index 1 on are compared and the one with the
        // largest size wins; sizes 100, 50, 80 select the entry of size 80. Index 0 is used only
        // when it is the sole entry.
        if (jsonArray.length() > 1){
            for (int i=1; i<jsonArray.length(); i++){
                JSONObject subObj = jsonArray.optJSONObject(i);
                if (realVideo == null){
                    realVideo = subObj;
                }else{
                    if (subObj.optLong("size") > realVideo.optLong("size"))
                        realVideo = subObj;
                }
            }
        }else
            realVideo = jsonArray.optJSONObject(0);
        if (realVideo == null)
            return null;
        videoPlayer.setVideoSize(realVideo.optLong("size"));
        final String playUrl = realVideo.optString("url");
        videoPlayer.setUp(playUrl, 1);
        // Each start or restart logs the content id, the action, the video url, the chain without
        // its last entry and AB-test fields, under a product or article event name.
        videoPlayer.setOnVideoOperationListener(new DetailVideoPlayer.OnVideoOperationListener() {
            @Override
            public void onStartVideo(boolean isRestart) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id",currentId);
                    jsonObject.put("action", isRestart?"restart":"start");
                    jsonObject.put("video", playUrl);
                    JSONArray newJsonArray = new JSONArray();
                    if (mLogChain!=null){
                        for(int i=0; i<mLogChain.length()-1;i++){
                            newJsonArray.put(mLogChain.opt(i));
                        }
                        if(newJsonArray.length()>0)
                            jsonObject.put("chain",newJsonArray);
                    }
                    putABTestForLog(jsonObject);
                    if (isMallDetail)
                        AppLogStat.saveOperationLogData(mContext, "native_good_detail_play_video", jsonObject);
                    else
                        AppLogStat.saveOperationLogData(mContext, "native_article_play_video", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompletion() {
            }
        });
        videoPlayers.add(videoPlayer);
        return videoPlayer;
    }

    /**
     * 处理文本内容(去掉首尾空白及 \n 字符)
     * @param text 原文本
     * @return 处理后的文本
     */
    private String proccessText(String text) {
        // Trims, removes every two-character backslash-n sequence (the regex matches a backslash
        // followed by n, not a line break), and trims again; a value holding only spaces and such
        // sequences becomes empty.
        if (TextUtils.isEmpty(text)) return "";
        text = text.trim();
        text = text.replaceAll("\\\\n", "");
        return text.trim();
    }

    /**
     * 带 collapse 的 h1/h2 节点转换为 expand_h 节点，其后直到下一个 h1/h2 之前的节点作为其子内容
     *
     * @param arrayData
     */
    private JSONArray proccessData(JSONArray arrayData){
        // Regroups top-level nodes for collapsible sections: an h1 or h2 with a non-empty collapse
        // field is retyped expand_h, its value is copied to text, and the nodes from it up to the
        // next h1 or h2 become its value. Example: p, h2 with collapse, p, img, h2, p becomes p,
        // expand_h, h2, p, where expand_h's value runs from that node through the img.
        if (arrayData == null)
            return arrayData;
        JSONArray newJsonArray = new JSONArray();
        JSONObject eHTag = null; //当前记录中的 expand 节点，遇到下一个 h 节点时加入结果
        JSONArray childValue = null; //child object value
        try {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject subObj = arrayData.optJSONObject(i);
                if (subObj != null) {
                    String subType = subObj.optString("type");
                    if ("h2".equals(subType) || "h1".equals(subType)){//h 节点结束上一个 expand 记录 或者 重新开启记录
                        // Reaching any h1 or h2 closes the open section, so sections never nest
                        // and a heading without collapse stays at top level.
                        if (eHTag !=null){//为 expand 节点记录所有子节点内容 , 且重置
                            eHTag.put("value",childValue); //expand 内容
                            newJsonArray.put(eHTag);
                            eHTag = null;
                            childValue = null;
                        }
                        String idStr = subObj.optString("collapse");//h.collapse
                        if (!TextUtils.isEmpty(idStr)){//expand
                            subObj.put("type","expand_h");
                            subObj.put("text",subObj.opt("value"));
                            eHTag = subObj;
                            childValue = new JSONArray(); //expand 默认隐藏的子节点内容
                        }
                    }
                    if (eHTag == null){
                        newJsonArray.put(subObj);
                    }else{
                        childValue.put(subObj); //为 Expand 节点内容
                    }


                }

            }
            // A section still open at the end takes all remaining nodes.
            if (eHTag != null){//最后一个 expand 节点
                eHTag.put("value",childValue);
                newJsonArray.put(eHTag);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return newJsonArray;
    }

    public JSONArray getmDetailJson() {
        return mDetailJson;
    }

    /**
     * 数据过滤 h  expand 处理
     * @param detailData
     */
    public void setmDetailJson(JSONArray detailData) {
        // Data is regrouped once here, so show() must be called after this setter for the change
        // to appear.
        this.mDetailJson = proccessData(detailData);
    }

    public ScrollListenerView getmParentSv() {
        return mParentSv;
    }

    public void setmParentSv(ScrollListenerView mParentSv) {
        this.mParentSv = mParentSv;
        // Registers this view for the scroll callbacks that drive lazy images, product cards and
        // float headers; passing null throws here.
        this.mParentSv.setOnScrollChanged(this);
    }

    /**
     * Looks up the anchor view by its #-prefixed key, scrolls to it and logs the jump twice: once
     * through sendOpertionLog keyed by the combined id, and once through saveAnchorLog. Unknown
     * anchors do nothing and log nothing.
     */
    public void gotoAnchor(String anchorId){
        if (!TextUtils.isEmpty(anchorId)){
            View anchorView = anchorViews.get(anchorId);//get view of anchorId
            if (anchorView == null)
                return;
            gotoAnchor(anchorView);
            try {
                JSONObject postParams = new JSONObject();
                postParams.put("action", "anchorClick");
                postParams.put("method", "log");
                postParams.put("value", anchorId);
                if (!TextUtils.isEmpty(currentId)){
                    long currentID = Long.parseLong(currentId);
                    // The log id repeats the content id in both 32-bit halves: for currentId 5, (5
                    // << 32) + 5 = 21474836485; currentId must be a decimal number here.
                    long realId = (currentID<<32)+currentID;
                    String abResult = Const.getABName(null, "ab_" + realId + "_content");
                    if (!TextUtils.isEmpty(abResult))  postParams.put("ab_content",abResult);
                    AppLogStat.sendOpertionLog(mContext, "" + realId, postParams);
                }
                saveAnchorLog(anchorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 滚动到锚点 view
     * @param anchorView
     */
    private void gotoAnchor(final View anchorView){
        // Scrolls so the view sits 30 pixels below the top edge. A view inside a collapsed section
        // first has its section expanded, and the scroll waits 100 ms so the newly shown content
        // is laid out before its top is measured.
        if (anchorView == null)
            return;
        //check content is expandview contained
        ExpandViewHolder eViewHolder = findExpandHolder(anchorView);
        if (eViewHolder == null){
            if(anchorView != null)
                mParentSv.smoothScrollTo(0,getViewTop(anchorView)-30);
        }else{
            eViewHolder.expand(true);
            //get new top position and scrollto
            App.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParentSv.smoothScrollTo(0,getViewTop(anchorView)-30);
                }
            },100);
        }
    }
    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * Runs on every scroll and also with zeros after a section collapses. It attaches or releases
     * images, attaches or removes product cards, and shows the floating header of an expanded
     * section whose content spans the top of the viewport.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (taskList!=null && taskList.size()>0){
            Rect scrollBounds = new Rect();
            for (DownloadTask task:taskList){
                // Containers not yet attached to the tree, such as nodes still queued in
                // AddViewsTask, are skipped.
                if (task.parentView == null ||  task.parentView.getParent() == null || mParentSv == null)
                    continue;
                    ViewGroup parentView = task.parentView;
                    parentView.getDrawingRect(scrollBounds);
                    mParentSv.getHitRect(scrollBounds);// scroll view
                    boolean isContain = parentView.getLocalVisibleRect(scrollBounds);
                    // A visible empty container gets its image view back and reloads, which can
                    // come from the image cache; a container out of view drops its bitmap and
                    // image view so memory is freed.
                    if(isContain){//parentview contains in scroll view
                        if(parentView.getChildCount() <=0){
                            getImageView(task);
                        }
                    }else{
                        //不可见时释放图片
                        if (isShown() && task.imgView!=null)
                           task.imgView.setImageBitmap(null);
                        task.parentView.removeAllViews();
                    }
            }
        }
        if (skuViewHolders!=null && skuViewHolders.size()>0){
            Rect scrollBounds = new Rect();
            for (SkuViewHolder holder:skuViewHolders){
                ViewGroup parentView = holder.parentView;
                if (parentView == null ||  parentView.getParent() == null || mParentSv == null)
                    continue;
                parentView.getDrawingRect(scrollBounds);
                mParentSv.getHitRect(scrollBounds);// scroll view
                boolean isContain = parentView.getLocalVisibleRect(scrollBounds);
                if(isContain){//parentview contains in scroll view
                    if(parentView.getChildCount() <=0){
                        parentView.addView(holder.getView());
                    }
                }else{
                      parentView.removeAllViews();
                }
            }
        }

        //expand check
        if (mExpandViewHolders != null && mExpandViewHolders.size()>0){
            // The header shown last is hidden once the scroll position is above the section's
            // content top or past its bottom minus the header height.
            if (mLastShowExpandHolder != null){
                ViewGroup headerView = mLastShowExpandHolder.headerLayout;
                ViewGroup contentView = mLastShowExpandHolder.contentLayout;
                if (mParentSv != null){
                    int scrolledY = mParentSv.getScrollY();
                    int minY = getViewTop(contentView);
                    int maxY = minY+contentView.getHeight()-headerView.getHeight();
                    if (minY > scrolledY || maxY < scrolledY){//不在范围内
                        mLastShowExpandHolder.floatContentLayout.setVisibility(View.GONE);
                        mLastShowExpandHolder = null;
                    }
                }
            }
            for (ExpandViewHolder holder : mExpandViewHolders){
                if (!holder.headerLayout.isSelected())
                    continue;
                ViewGroup headerView = holder.headerLayout;
                ViewGroup contentView = holder.contentLayout;
                if (mParentSv == null)
                    continue;
                int scrolledY = mParentSv.getScrollY();
                int minY = getViewTop(contentView);
                int maxY = minY+contentView.getHeight()-headerView.getHeight();
                // Example: content top 1000, height 2000 and header height 100 give a range of
                // 1000 to 2900, so a scroll position of 1500 shows this section's float header.
                if (minY < scrolledY && maxY > scrolledY){//在范围内
                    holder.floatContentLayout.setVisibility(View.VISIBLE);
                    mLastShowExpandHolder = holder;
                }
            }
        }
    }

    /**
     * 获取某个 view 相对滚动布局的 top 偏移量
     * @param childView
     * @return
     */
    private int getViewTop(View childView){
        // Adds each ancestor's top until the scroll view is reached, giving the offset within its
        // scrolled content; the view must be a descendant of mParentSv.
        int top = 0;
        if (childView != null){
            top = childView.getTop();
            if (childView.getParent() != mParentSv){
                top += getViewTop((View) childView.getParent());
            }
        }
        return top;
    }

    /**
     * Adds the AB-test fields for this article to a log entry; a currentId that is not a decimal
     * int skips them.
     */
    private void putABTestForLog(JSONObject json) {
        try {
            AppLogStat.getABTestForLog(json, Integer.parseInt(currentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * check view is in expandview
     * @param child
     * @return
     */
    private ExpandViewHolder findExpandHolder(View child){
        // Walks up the parents until it meets an ExpandView, whose tag createView set to its
        // holder; returns null when the chain ends at a non-View parent.
        if (child != null){
            if (child instanceof ExpandView){
                if (child.getTag() != null)
                    return (ExpandViewHolder) child.getTag();
            }else  if (child.getParent() instanceof View)
                return findExpandHolder((View) child.getParent());
        }
        return null;
    }

    /**
     * save click link log
     * @param clickedId
     */
    private void saveClickLog(String clickedId){
        // Records a jump to other content with the clicked url, the article type, the chain
        // without its last entry and AB-test fields, under a product or article event name.
        JSONObject mapData = new JSONObject();
        try {
            mapData.put("id", currentId);
            mapData.put("clicked_id", clickedId);
            mapData.put("article_type", currentType );
            JSONArray newJsonArray = new JSONArray();
            if (mLogChain!=null){
                for(int i=0; i<mLogChain.length()-1;i++){
                    newJsonArray.put(mLogChain.opt(i));
                }
                if(newJsonArray.length()>0)
                    mapData.put("chain", newJsonArray);
            }
            putABTestForLog(mapData);
            if (isMallDetail)
                AppLogStat.saveOperationLogData(mContext, "native_good_detail_in_detail_clicked", mapData);
            else
                AppLogStat.saveOperationLogData(mContext, "native_article_in_article_clicked", mapData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * save anchor click log
     * @param counter
     */
    private void saveAnchorLog(String counter){
        // Same fields as the click log with the anchor id as value, under the anchorClick event
        // names.
        JSONObject mapData = new JSONObject();
        try {
            mapData.put("id", currentId);
            mapData.put("value", counter);
            mapData.put("article_type", currentType );
            putABTestForLog(mapData);
            JSONArray newJsonArray = new JSONArray();
            if (mLogChain!=null){
                for(int i=0; i<mLogChain.length()-1;i++){
                    newJsonArray.put(mLogChain.opt(i));
                }
                if(newJsonArray.length()>0)
                    mapData.put("chain", newJsonArray);
            }
            if (isMallDetail)
                AppLogStat.saveOperationLogData(mContext, "native_good_detail_anchorClick", mapData);
            else
                AppLogStat.saveOperationLogData(mContext, "native_article_anchorClick", mapData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * save out link log
     * @param schema
     * @param value
     */
    private void saveJumpLinkLog(String schema , String value){
        // Unlike the click and anchor logs, no chain is attached.
        JSONObject mapData = new JSONObject();
        try {
            mapData.put("id", currentId);
            mapData.put("scheme", schema);
            mapData.put("url", value);
            putABTestForLog(mapData);
            mapData.put("article_type", currentType );
            if (isMallDetail)
                AppLogStat.saveOperationLogData(mContext, "native_good_detail_other_jump_link", mapData);
            else
                AppLogStat.saveOperationLogData(mContext, "native_article_other_jump_link", mapData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 小程序跳转
     */
    private void openWXXCX(String originId,String path) {
        // Launches the mini-program through the WeChat API and then logs the origin id, path and
        // whether it came from a product or an article; an empty origin id does nothing.
        if (TextUtils.isEmpty(originId))
            return;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId; // 小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 正式版

        api.sendReq(req);
        JSONObject jsonParams = new JSONObject();
        try{
            jsonParams.put("origin_id", originId);
            jsonParams.put("path",path);
            if (isMallDetail)
                jsonParams.put("from","good");
            else
                jsonParams.put("from", "article");
            AppLogStat.saveOperationLogData(mContext, "native_detail_open_wxxcx", jsonParams);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * set sku click listener
     * @param onskuItemClickListener
     */
    public void setOnSkuItemClickListener(OnClickListener onskuItemClickListener) {
        onSkuIteClickListener = onskuItemClickListener;
    }
    /**
     * 视图退出 销毁所有播放器及图片
     */
    public void onDestory(){
        // Releases the video library's players, stops and releases each gif player, and empties
        // every image container; the tasks stay in taskList, so a later scroll callback can load
        // them again.
        JCVideoPlayer.releaseAllVideos();
        if(gifPlayerList != null && gifPlayerList.size()>0){
            for (VideoGifPlayer player : gifPlayerList){
                player.stop();
                player.release();
            }
            gifPlayerList.clear();
        }
        if(taskList!=null && taskList.size()>0){
            for (DownloadTask task:taskList){
                if (task.imgView !=null)
                    task.imgView.setImageBitmap(null);
                if (task.parentView!=null)
                    task.parentView.removeAllViews();
            }
        }
    }

    /**
     * back press , 返回上一个点击的锚点位置
     * @return return back
     */
    public boolean onBackPressed(){
        // Returns true after scrolling back to the most recent jump source and removing it from
        // the stack; false means no jump is left to return to.
        if (mClickedAnchorViews.size()>0){
            View pView = mClickedAnchorViews.get(mClickedAnchorViews.size()-1);
            gotoAnchor(pView);
            mClickedAnchorViews.remove(pView);
            return  true;
        }
        return false;
    }
    /**
     * 页面停止时暂停正在播放的视频
     */
    public void onStop() {
        // Only a player in the playing state is paused; other states are left as they are.
        if( JCVideoPlayerManager.getCurrentJcvd() != null) {
            if (JCVideoPlayerManager.getCurrentJcvd().currentState == 2) {//播放中
                JCMediaManager.instance().mediaPlayer.pause();
            }
        }
    }

    /**
     * 获得滚动位置以上收起状态的折叠区内容高度
     * @return
     */
    public int getFocusTopHiddenHeight(){
        // Sums the natural height of each collapsed section body whose section starts above the
        // current scroll position, measured with ViewUtil.unDisplayViewSize and taking the second
        // entry as the height; needs mParentSv.
        if (mExpandViewHolders != null && mExpandViewHolders.size()>0){
            int expandViewHeight = 0;
            for (ExpandViewHolder holder:mExpandViewHolders){
                int top = mParentSv.getScrollY();//顶端高度
                if (getViewTop(holder.contentLayout) < top)
                    if (holder.itemContentLayout.getVisibility() == View.GONE) {
                        int[] itemSize = ViewUtil.unDisplayViewSize(holder.itemContentLayout);
                        if (itemSize!= null && itemSize.length>1)
                            expandViewHeight += itemSize[1];
                    }
            }
            return expandViewHeight;
        }
        return 0;
    }


    /**
     * 获取 所有 收起状态的折叠区内容高度
     * @return
     */
    public int getAllHiddenHeight(){
        // Same sum over every collapsed section, whatever its position.
        if (mExpandViewHolders != null && mExpandViewHolders.size()>0){
            int expandViewHeight = 0;
            for (ExpandViewHolder holder:mExpandViewHolders){
                if (holder.itemContentLayout.getVisibility() == View.GONE) {
                    int[] itemSize = ViewUtil.unDisplayViewSize(holder.itemContentLayout);
                    if (itemSize!= null && itemSize.length>1)
                        expandViewHeight += itemSize[1];
                }
            }
            return expandViewHeight;
        }
        return 0;
    }




    /**
     * 后台逐个分发节点数据，在主线程生成 view
     */
    private class AddViewsTask extends AsyncTask<JSONArray,JSONObject,Boolean>{
        /**
         * Container the built views are appended to; show() sets it to this view.
         */
        ViewGroup parentView;
        boolean isLoaded = false;
        /**
         * Only dispatches data: each non-null node from index 10 on is published to
         * onProgressUpdate on the main thread, where the views are built, and the thread sleeps 1
         * ms at indices divisible by 5, such as 10, 15 and 20.
         */
        @Override
        protected Boolean doInBackground(JSONArray... params) {
            if (params != null && params.length >0){
                JSONArray newArray = params[0];
                isLoaded = false;
                for (int i = 0; i < newArray.length(); i++) {
                    if (i<10){
                        continue;
                    }
                    JSONObject childJson = newArray.optJSONObject(i);
                    if (childJson != null)
                        publishProgress(childJson);
                    if (i%5 == 0){
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                isLoaded = true;
                return true;
            }
            return false;
        }


        /**
         * Same dispatch as getContentView plus expand_h for collapsible sections, but without the
         * text type; show() also calls this directly for the first ten nodes, so it must run on
         * the main thread.
         */
        @Override
        protected void onProgressUpdate(JSONObject... values) {
            super.onProgressUpdate(values);
            if (values ==null || values.length <= 0)
                return;
            JSONObject jsonObj = values[0];
            View childView = null;
            String tagName = jsonObj.optString("type");

            if ("p".equals(tagName)) {
                childView = getPNodeView(jsonObj);
            } else if("img".equals(tagName)) {
                childView =  getImageView(jsonObj, true);
            } else if ("ol".equals(tagName)) {
                childView = getOlView(jsonObj);
            } else if ("ul".equals(tagName)) {
                childView = getUlView(jsonObj);
            }else if(hTitleStr.contains(tagName)) {
                childView = getHView(jsonObj.opt("value"), tagName);
            } else if ("blockquote".equals(tagName) || "div".equals(tagName)) {
                childView = getQuoteView(jsonObj, tagName);
            } else if ("lift".equals(tagName) || "lift2".equals(tagName)) {
                childView = getLiftView(jsonObj);
            } else if ("sku".equals(tagName)) {
                childView = getSkuView(jsonObj);
            }else if ("iframe".equals(tagName)) {
                childView = getIframeView(jsonObj);
            }else if ("expand_h".equals(tagName)) {//expand func impl
                childView = getExpandView(jsonObj);
            }else if ("editorhead".equals(tagName) || "editorcontent".equals(tagName)) {
                childView = getLiftView(jsonObj);
            }else if ("video".equals(tagName)) {
                childView =  getVideoView(jsonObj,null);
            }else if ("xcx".equals(tagName)) {
                childView =  getXCXView(jsonObj);
            }

            // As in getContentView, anchors are stored under # plus their id.
            if (jsonObj.has("anchor")){//include anchor view and save to map
                String anchor = jsonObj.optString("anchor");
                if (!TextUtils.isEmpty(anchor)) {
                    anchorViews.put("#"+anchor, childView);
                }
            }
            if (childView != null){//add new sub view
                parentView.addView(childView);
            }
            if ("img".equals(tagName) || "p".equals(tagName)){
                mPreIsImg = true;
            }else
                mPreIsImg = false;
            if (isLoaded){
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },500);

            }
        }
    }
    /**
     * detail view 图片 / gif 加载 task
     */
    class DownloadTask implements Runnable{
        GifImageView imgView;//gif view
        /**
         * Set once a bitmap has arrived; startLoadImg uses it to skip tasks that are already
         * shown.
         */
        boolean isShowImg = false;
        byte[] imgData;
        Bitmap bitmap;
        ViewGroup parentView;
        String url;
        /**
         * Gifs are fetched with loadImage to learn their size and then played from the downloaded
         * file; other images are displayed straight into the view. Both paths resize the view and
         * its container to the bitmap's aspect ratio at content width.
         */
        @Override
        public void run() {
            if (imgView!=null && parentView != null){
                // Detection is by substring, so any URL containing .gif or .GIF anywhere takes the
                // gif path.
                if (url.contains(".gif") || url.contains(".GIF")){//.gif 特殊处理
                    ImageLoader.getInstance().loadImage(url,options,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null){
                                float rs = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
                                if (params == null)
                                    return;
                                params.height = (int) ((screenWidth - padding*2)*rs);
                                imgView.setLayoutParams(params);
                                View view1 = (View) imgView.getParent();
                                if (view1!= null && view1.getLayoutParams() != null){
                                    view1.getLayoutParams().height = params.height;
                                    view1.requestLayout();
                                }
                                // The gif plays from the file ImageLoader stored in its disk
                                // cache, which is why options enables cacheOnDisk.
                                imgView.setImageFile(ImageLoader.getInstance().getDiskCache().get(s));
                                isShowImg = true;
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingCompleteStream(String url, View view, InputStream in) {
                        }
                    });
                }else{
                    String reqUrl = url;
                    // For this image host a format suffix is picked by network type: a.jpg becomes
                    // a.jpg@!mwebp, or a.jpg@!wifiwebp on Wi-Fi, and an existing suffix such as
                    // a.jpg@200w is cut at @ and replaced.
                    if (reqUrl.contains("alimmdn.com")){
                        String urlSuffix = "@!mwebp";
                        if (NetUtil.getNetworkType(mContext) == 1)//wifi
                            urlSuffix = "@!wifiwebp";
                        if (!reqUrl.contains("@")){
                            reqUrl+=urlSuffix;
                        }else{
                            reqUrl = reqUrl.substring(0, reqUrl.indexOf("@"));
                            reqUrl+=urlSuffix;
                        }
                    }
                    // displayImage binds the download to imgView, so the listener's view argument
                    // is that image view, whose layout params are resized below.
                    ImageLoader.getInstance().displayImage(reqUrl, imgView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                            if (bitmap != null){
                                // Bitmaps taller than 8192 pixels are replaced by a copy from
                                // ImageUtil.scaleBitmap before display, and the aspect ratio below
                                // is taken from that copy.
                                if (bitmap.getHeight()>8192){
                                    bitmap = ImageUtil.scaleBitmap(bitmap,500,8000);
                                    imgView.setImageBitmap(bitmap);
                                }
                                isShowImg = true;
                                float rs = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                                if (params == null)
                                    return;
                                // Example: screenWidth 1080, padding 30 and a 1200 by 800 bitmap
                                // give (1080 - 60) * 800 / 1200 = 680 pixels, copied to the
                                // container so the placeholder matches the picture.
                                params.height = (int) ((screenWidth - padding*2)*rs);
                                view.setLayoutParams(params);
                                if (parentView != null){
                                    parentView.requestLayout();
                                    ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
                                    if (parentParams != null){
                                        parentParams.height = params.height;
                                        parentParams.width = params.width;
                                        parentView.setLayoutParams(parentParams);
                                        parentView.getParent().requestLayout();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingCompleteStream(String url, View view, InputStream in) {
                        }
                    });
                }
            }
        }
    }

    /**
     * sku view holder
     */
    class SkuViewHolder{
        JSONObject skuObj; //sku data object
        ViewGroup parentView; //sku view parent view
        View skuView;

        public View getView() {
            if (skuView == null){
                skuView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_sku,null);
                String name = skuObj.optString("title");
                String price = skuObj.optString("price");
                String img = skuObj.optString("image");
                TextView name_tv = (TextView) ButterKnife.findById(skuView,R.id.sku_name_tv);
                TextView price_tv = (TextView) ButterKnife.findById(skuView, R.id.sku_price_tv);
                ImageView image_iv = (ImageView) ButterKnife.findById(skuView,R.id.sku_image_iv);
                if(name_tv != null)
                    name_tv.setText(name);
                if(price_tv != null)
                    price_tv.setText(price);
                if(!TextUtils.isEmpty(img) && !img.contains("@")){
                    img += "@120w";
                }
                if(image_iv != null)
                    ImageLoader.getInstance().displayImage(img,image_iv);

                skuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String skuId = skuObj.optString("id");
                        if (!TextUtils.isEmpty("id") && onSkuIteClickListener != null)
                            onSkuIteClickListener.onClick(v);
                        try {
                            // The click log is sent only for articles with a non-empty currentId,
                            // keyed by the same doubled id as anchor logs, with the AB-test name
                            // added when one exists.
                            JSONObject jsonObject = AppLogStat.getBaseLogData(mContext);
                            jsonObject.put("action","click");
                            jsonObject.put("method","skufromarticle");
                            jsonObject.put("value","none");
                            jsonObject.put("self","https://content.example/view/app/?m=show&id="+currentId);
                            jsonObject.put("type","firstpage");
                            jsonObject.put("target", "//content.example/view/app/sku/"+skuId+".html");
                            jsonObject.put("clickon","DIV");
                            jsonObject.put("class", "articlecard bottomshadow revarticlecard");
                            if (!TextUtils.isEmpty(currentId)){
                                long currentID = Long.parseLong(currentId);
                                long realId = (currentID<<32)+currentID;
                                String abResult = Const.getABName(null, "ab_" + realId + "_content");
                                if (!TextUtils.isEmpty(abResult)) {
                                    jsonObject.put("ab_content",abResult);
                                }
                                if (!isMallDetail)
                                    AppLogStat.sendOpertionLog(mContext, "" + realId, jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                skuView.setTag(skuObj.toString());
            }

            return skuView;
        }
    }

    /**
     * expand view class; hold expand holder
     */
    class ExpandView extends LinearLayout{
        /**
         * findExpandHolder stops at an instance of this type and reads the holder from its tag.
         */
        public ExpandView(Context context) {
            super(context);
        }

        public ExpandView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    /**
     * create expand holder
     */
    class ExpandViewHolder{
        /**
         * Each control exists twice, once in the inline header and once in the float header, and
         * both copies are always set to the same selected state and label.
         */
        public ImageView rightArrowIv,floatRightArrowIv; //右箭头 ， 展开时 selected
        public TextView rightTv,floatRightTv; //展开 收起文字
        public LinearLayout headerLayout,floatHeaderLayout; //标题栏
        /**
         * Root ExpandView holding the header row, a divider shown while collapsed, and the body.
         */
        public LinearLayout contentLayout; //总体组合父容器
        public LinearLayout itemContentLayout; //折叠子节点
        /**
         * Float copy of the header, placed at the top of the scroll view's parent; onScrollChanged
         * toggles its visibility.
         */
        public LinearLayout floatContentLayout;
        private View lineView;//收起状态下标题下方的分隔线
        private OnClickListener expandClickListener = new OnClickListener() {//head child click , expand or collapse
            @Override
            public void onClick(View v) {
                // The inline arrow's selected state decides between collapsing and expanding; both
                // headers share this listener, so a tap on either updates both.
                if (rightArrowIv.isSelected()){//已展开，收起
                    itemContentLayout.setVisibility(View.GONE);
                    rightArrowIv.setSelected(false);
                    headerLayout.setSelected(false);
                    floatRightArrowIv.setSelected(false);
                    floatHeaderLayout.setSelected(false);
                    lineView.setVisibility(View.VISIBLE);
                    rightTv.setText("展开");
                    floatRightTv.setText("展开");

                    //check expand layout is out of screen ,need back content view
                    int top = getViewTop(contentLayout);
                    if (top < mParentSv.getScrollY()){
                        mParentSv.smoothScrollTo(0,top-10);
                    }
                    // After 200 ms onScrollChanged runs again, hiding a float header whose section
                    // is no longer in range after the collapse and any scroll back.
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {//check scroll body
                            onScrollChanged(0,0,0,0);
                        }
                    },200);
                    sendExpandLog(false);
                }else{//已收起，展开
                    itemContentLayout.setVisibility(View.VISIBLE);
                    rightArrowIv.setSelected(true);
                    headerLayout.setSelected(true);
                    floatRightArrowIv.setSelected(true);
                    floatHeaderLayout.setSelected(true);
                    lineView.setVisibility(View.GONE);
                    rightTv.setText("收起");
                    floatRightTv.setText("收起");
                    sendExpandLog(true);
                }
            }
        };

        /**
         * 返回 expand holder view contentlayout
         * @param jsonObject h data object , contains value[{h data object}..]
         * @return
         */
        public View createView(JSONObject jsonObject) {
            // Builds the inline header from the text field, a divider and the hidden body filled
            // through getContentView, then creates the float header and adds it hidden,
            // top-aligned, to mParentSv's parent; mParentSv must be set before this runs.
            if (jsonObject == null || jsonObject.length()<=0)
                return  null;
            // text holds the heading value copied there by proccessData; it may be a string or an
            // array of inline parts.
            Object valueObj = jsonObject.opt("text");
            String simpleStr = "";
            SpannableStringBuilder spanBuilder = null;
            if (valueObj instanceof String){
                simpleStr = valueObj.toString();
            }else {
                JSONArray subValueArr= (JSONArray) valueObj;
                if (subValueArr.length() <= 0){
                    return null;
                }
                spanBuilder = new SpannableStringBuilder();
                for (int ii=0; ii<subValueArr.length(); ii++) {
                    JSONObject subObj = subValueArr.optJSONObject(ii);
                    String subTypeName = subObj.optString("type");
                    String styleStr = subObj.optString("style");
                    CharSequence span = getSpan(subTypeName, subObj.opt("value"),styleStr);
                    spanBuilder.append(span);
                }
            }
            // Collapsible headers always use the h2 size and bold, whatever their heading level.
            int textSize = hFontSize.get("h2");
            contentLayout = new ExpandView(mContext);
            // findExpandHolder finds this holder through this tag.
            contentLayout.setTag(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setPadding(0, padding, 0, 0);

            headerLayout = new LinearLayout(mContext);//横向title layout ,用户点击展开收起
            headerLayout.setOrientation(LinearLayout.HORIZONTAL);
            headerLayout.setGravity(Gravity.CENTER_VERTICAL);
            headerLayout.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(headerLayout);

            ImageView tagImg = new ImageView(mContext);
            tagImg.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext,5),LayoutParams.MATCH_PARENT);
            params.rightMargin = DisplayUtil.dip2px(mContext,3);
            tagImg.setLayoutParams(params);
            headerLayout.addView(tagImg);

            TextView textView = getTextView();
            if (spanBuilder !=null && !TextUtils.isEmpty(spanBuilder))
                textView.setText(spanBuilder);
            else
                textView.setText(simpleStr);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
            textParam.weight = 1;
            headerLayout.addView(textView,textParam);


            rightArrowIv = new ImageView(mContext);
            rightArrowIv.setImageResource(R.drawable.btn_sku_expand_selector);
            int rightArrowPadding = DisplayUtil.dip2px(mContext,5);
            rightArrowIv.setPadding(rightArrowPadding, rightArrowPadding, rightArrowPadding, rightArrowPadding);
            headerLayout.addView(rightArrowIv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

            rightTv = new TextView(mContext);
            rightTv.setText("展开");
            headerLayout.addView(rightTv);

            lineView = new View(mContext);
            lineView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_white_color));
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParam.topMargin = DisplayUtil.dip2px(mContext, 10);
            contentLayout.addView(lineView,lineParam);//添加分隔线

            itemContentLayout = new LinearLayout(mContext);
            itemContentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(itemContentLayout);
            // Sections start collapsed, but the body's views are still built now, so their images
            // register tasks and their anchors register views right away.
            itemContentLayout.setVisibility(View.GONE);//默认不显示子节点内容

            rightArrowIv.setOnClickListener(expandClickListener);
            textView.setOnClickListener(expandClickListener);
            rightTv.setOnClickListener(expandClickListener);

            JSONArray childArray = jsonObject.optJSONArray("value");
            if (childArray!=null && childArray.length()>0)//add child views
                getContentView(itemContentLayout,childArray);
            View floatHeader = createFloatHeader(jsonObject);
            if (floatHeader != null){
                floatHeader.setVisibility(GONE);
                FrameLayout.LayoutParams floatHeaderParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                floatHeaderParams.gravity = Gravity.TOP;
                ((ViewGroup)mParentSv.getParent()).addView(floatHeader,floatHeaderParams);//添加到滚动布局父视图顶部
            }
            // Registered last, once the body and float header exist.
            mExpandViewHolders.add(this);
            return contentLayout;
        }

        /**
         * 创建顶部悬浮的 float header
         * @param jsonObject
         * @return
         */
        private View createFloatHeader(JSONObject jsonObject){
            // Repeats the header layout on a white background with side padding and a bottom line,
            // wiring its arrow, text and label to the same expandClickListener.
            if (jsonObject == null || jsonObject.length()<=0)
                return  null;
            Object valueObj = jsonObject.opt("text");
            String simpleStr = "";
            SpannableStringBuilder spanBuilder = null;
            if (valueObj instanceof String){
                simpleStr = valueObj.toString();
            }else {
                JSONArray subValueArr= (JSONArray) valueObj;
                if (subValueArr.length() <= 0){
                    return null;
                }
                spanBuilder = new SpannableStringBuilder();
                for (int ii=0; ii<subValueArr.length(); ii++) {
                    JSONObject subObj = subValueArr.optJSONObject(ii);
                    String subTypeName = subObj.optString("type");
                    String styleStr = subObj.optString("style");
                    CharSequence span = getSpan(subTypeName, subObj.opt("value"),styleStr);
                    spanBuilder.append(span);
                }
            }
            int textSize = hFontSize.get("h2");
            floatContentLayout = new LinearLayout(mContext);
            floatContentLayout.setOrientation(LinearLayout.VERTICAL);
            floatContentLayout.setPadding(0, padding, 0, 0);
            floatContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.default_white));

            floatHeaderLayout = new LinearLayout(mContext);//横向title layout ,用户点击展开收起
            floatHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
            floatHeaderLayout.setPadding(padding,0,padding,padding);
            floatHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
            floatHeaderLayout.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            floatContentLayout.addView(floatHeaderLayout);//添加至 float header

            ImageView tagImg = new ImageView(mContext);
            tagImg.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext,5),LayoutParams.MATCH_PARENT);
            params.rightMargin = DisplayUtil.dip2px(mContext,3);
            tagImg.setLayoutParams(params);
            floatHeaderLayout.addView(tagImg);

            TextView textView = getTextView();
            if (spanBuilder !=null && !TextUtils.isEmpty(spanBuilder))
                textView.setText(spanBuilder);
            else
                textView.setText(simpleStr);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
            textParam.weight = 1;
            floatHeaderLayout.addView(textView,textParam);


            floatRightArrowIv = new ImageView(mContext);
            floatRightArrowIv.setImageResource(R.drawable.btn_sku_expand_selector);
            int rightArrowPadding = DisplayUtil.dip2px(mContext,5);
            floatRightArrowIv.setPadding(rightArrowPadding, rightArrowPadding, rightArrowPadding, rightArrowPadding);
            floatHeaderLayout.addView(floatRightArrowIv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

            floatRightTv = new TextView(mContext);
            floatRightTv.setText("展开");
            floatHeaderLayout.addView(floatRightTv);

            View lineView = new View(mContext);
            lineView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_white_color));
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            floatContentLayout.addView(lineView,lineParam);//添加底部线

            floatRightArrowIv.setOnClickListener(expandClickListener);
            textView.setOnClickListener(expandClickListener);
            floatRightTv.setOnClickListener(expandClickListener);

            return floatContentLayout;
        }






        /**
         * 展开或收起折叠区
         */
        public void expand(boolean flag){
            // Same state change as the click listener; the code shown calls it only from
            // gotoAnchor, with true, to open the section holding an anchor.
            if (flag){//show
                itemContentLayout.setVisibility(View.VISIBLE);
                rightArrowIv.setSelected(true);
                headerLayout.setSelected(true);
                floatRightArrowIv.setSelected(true);
                floatHeaderLayout.setSelected(true);
                lineView.setVisibility(View.GONE);
                rightTv.setText("收起");
                floatRightTv.setText("收起");
                sendExpandLog(true);
            }else{
                itemContentLayout.setVisibility(View.GONE);
                rightArrowIv.setSelected(false);
                headerLayout.setSelected(false);
                floatRightArrowIv.setSelected(false);
                floatHeaderLayout.setSelected(false);
                lineView.setVisibility(View.VISIBLE);
                rightTv.setText("展开");
                floatRightTv.setText("展开");

                // Collapsing scrolls back to 10 pixels above the section top when that top is
                // above the viewport, then rechecks float headers after 200 ms.
                int top = getViewTop(contentLayout);
                if (top < mParentSv.getScrollY()){
                    mParentSv.smoothScrollTo(0,top-10);
                }
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {//check scroll body
                        onScrollChanged(0,0,0,0);
                    }
                },200);
                sendExpandLog(false);
            }
        }

        /**
         * 统计 detail中收起 展开日志
         */
        private void sendExpandLog(boolean isOpen){
            // Sends a SwitchFolding event through docExpandLog for articles with a non-empty
            // currentId, then saves an operation log with id, type, value, AB-test fields and the
            // chain without its last entry; the chain key is written again afterwards, so it is
            // present even when empty.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action","SwitchFolding");
                jsonObject.put("value",isOpen?"open":"collapse");
                jsonObject.put("method","log");
                jsonObject.put("isIOS",0);
                jsonObject.put("isClient",1);
                if (!TextUtils.isEmpty(currentId)){
                    long currentID = Long.parseLong(currentId);
                    long realId = (currentID<<32)+currentID;
                    if (!isMallDetail)
                        AppLogStat.docExpandLog(mContext,"" + realId,jsonObject);
                }
                JSONObject jsonObject1 = new JSONObject();

                jsonObject1.put("id",currentId);
                jsonObject1.put("article_type", currentType);
                jsonObject1.put("value", isOpen?"open":"collapse");
                putABTestForLog(jsonObject1);
                JSONArray chainJsons = new JSONArray();
                if (mLogChain!=null){//save log chain without current
                    for(int i=0; i<mLogChain.length()-1;i++){
                        chainJsons.put(mLogChain.opt(i));
                    }
                    if (chainJsons.length()>0)
                        jsonObject1.put("chain",chainJsons);
                }
                jsonObject1.put("chain",chainJsons);
                if (isMallDetail)
                    AppLogStat.saveOperationLogData(mContext, "native_good_detail_SwitchFolding", jsonObject1);
                else
                    AppLogStat.saveOperationLogData(mContext, "native_article_SwitchFolding", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
