/*
 * Shows one author's topic page: a header with the author's profile, then a pull-to-refresh list
 * of that author's articles fetched from the server page by page. initView reads the source id,
 * photo URL and name from the fragment arguments and logs a view event. It then loads the avatar,
 * adds the header, installs DetailAdapter and the sort popup, and requests page 1. loadDetailData
 * shares mPageNum and mCurrentSort with the refresh, last-item and sort handlers: page 1 replaces
 * the list and fills the header, later pages append, and each page that arrives with items
 * advances mPageNum. The header also lets a logged-in user like the author, capped per day by a
 * counter kept in Persist.
 */
package com.garvenor.android.newhome.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaoTopicDetailFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.progressbar)
    ImageView progressbar;

    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Built in addHeaderView and null until then, which is why the sort and load callbacks check
     * it before use.
     */
    private HeaderHolder mHeaderHolder;

    @OnClick(R.id.btn_back)
    void onBackBtnClick(){
        getActivity().onBackPressed();
    }

    @BindView(R.id.article_list_view)
    PullToRefreshListView mListView;

    @BindView(R.id.author_photo_iv)
    ImageView mPhotoIv;

    @BindView(R.id.author_name_tv)
    TextView mNameTv;

    /**
     * Author id sent with every list request and logged when the page opens; while it is empty,
     * loadDetailData sends nothing.
     */
    private String mAuthorSource;

    /**
     * Next page to request, counting from 1; reset to 1 on refresh or sort change, and advanced
     * only after a page arrives with items.
     */
    private int mPageNum = 1;

    /**
     * Sort key sent to the server, either "time" or "fav"; it starts as "time", matching the time
     * option preselected in createSortPopup.
     */
    private String mCurrentSort = "time";

    /**
     * Dimming layer shown while the sort popup is open and hidden again by the popup's dismiss
     * listener.
     */
    @BindView(R.id.topic_detail_sort_popup_bg_layout)
    View mPopupBgLayout;

    private PopupWindow mSortPopup;

    private View mSortTimeTv;

    private View mSortFavoTv;

    private DetailAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diao_topic_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Puts the screen back into its loading state, with the list and error view hidden and the
     * spinner shown, then retries with the current page number.
     */
    @OnClick(R.id.reload_tv)
    void onReloadClick(){
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadDetailData();
    }

    private void initView() {
        // The spinner animation lives in the background; clearing the image leaves only the
        // looping background visible until a load finishes.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();


        // The arguments are expected to hold the author's source id, photo URL and display name.
        Bundle bundle = getArguments();
        mAuthorSource = bundle.getString("author_source");
        String photoUrl = bundle.getString("author_pic");
        String name = bundle.getString("author_name");
        mNameTv.setText(name);

        JSONObject jsonObject = new JSONObject();
        try {
            // The log entry carries the source id under "value" only when one is present;
            // otherwise an empty object is logged.
            if (!TextUtils.isEmpty(mAuthorSource)){
                jsonObject.put("value", mAuthorSource);
            }
            AppLogStat.saveOperationLogData(getContext(), "v4_zhuanlan_detail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // URLs containing "alimmdn" get a size suffix appended and are shown as loaded. Other URLs
        // without an http or https scheme are prefixed with a fixed CMS base path, then drawn as a
        // circle once loaded.
        if (photoUrl.contains("alimmdn")){
            photoUrl += "@600-1ci.png";
            ImageLoader.getInstance().displayImage(photoUrl, mPhotoIv, ImageManager.getUserPhotoOptions());
        }else{
            if (!photoUrl.startsWith("http://") && !photoUrl.startsWith("https://")){
                photoUrl = "https://c.garvenor.com/cms/diaodiao/" + photoUrl;
            }
            ImageLoader.getInstance().displayImage(photoUrl, mPhotoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The circle radius is half the bitmap width; for example, a 200-pixel-wide
                    // avatar is drawn with radius 100.
                    if (loadedImage != null)
                        mPhotoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

                }
            });
        }
        // On older platform versions ListView only accepts header views added before setAdapter,
        // so the header is added first.
        addHeaderView();

        mAdapter = new DetailAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);

        // The popup must exist before a tap on the header's sort label can show it.
        createSortPopup();
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadDetailData();
    }

    /**
     * Inflates the header layout, binds a HeaderHolder to it and inserts it above the articles in
     * the wrapped ListView; it returns early if the list view was not bound.
     */
    private void addHeaderView() {
        if (mListView == null){
            return;
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_diao_topic_detai_header, null);
        mHeaderHolder = new HeaderHolder(headerView);
        mListView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Builds the sort popup once. A non-null background, together with focusable and
     * outside-touchable, lets a tap outside close it, and every dismissal hides mPopupBgLayout.
     */
    private void createSortPopup(){
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_topic_detail_sort, null);
        mSortPopup = new PopupWindow(getActivity());
        mSortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setBackgroundDrawable(new BitmapDrawable());
        mSortPopup.setFocusable(true);
        mSortPopup.setOutsideTouchable(true);
        mSortPopup.setContentView(popupView);
        mSortTimeTv = ButterKnife.findById(popupView, R.id.topic_detail_sort_time_tv);
        mSortFavoTv = ButterKnife.findById(popupView, R.id.topic_detail_sort_favo_tv);
        // Time starts selected because mCurrentSort starts as "time".
        mSortTimeTv.setSelected(true);
        mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupBgLayout.setVisibility(View.GONE);
            }
        });

        mSortTimeTv.setOnClickListener(mSortClickListener);
        mSortFavoTv.setOnClickListener(mSortClickListener);
    }

    /**
     * Shared click listener for both sort options. Picking the option already active just closes
     * the popup; picking the other one updates the selection state, the header label and
     * mCurrentSort, then reloads from page 1.
     */
    private View.OnClickListener mSortClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            String sortTxt = "";

            switch (v.getId()){
                case R.id.topic_detail_sort_time_tv:
                    if ("time".equals(mCurrentSort)){
                        if (mSortPopup != null){
                            mSortPopup.dismiss();
                        }
                        return;
                    }
                    mSortTimeTv.setSelected(true);
                    mSortFavoTv.setSelected(false);
                    mCurrentSort = "time";
                    sortTxt = "按时间排序";
                    break;

                case R.id.topic_detail_sort_favo_tv:
                    if ("fav".equals(mCurrentSort)){
                        if (mSortPopup != null){
                            mSortPopup.dismiss();
                        }
                        return;
                    }
                    mSortTimeTv.setSelected(false);
                    mSortFavoTv.setSelected(true);
                    mCurrentSort = "fav";
                    sortTxt = "按收藏排序";
                    break;
            }

            // The header label shows the chosen sort's text; sortTxt stays empty only for a view
            // id matching neither case.
            if (mHeaderHolder != null){
                mHeaderHolder.mSortTv.setText(sortTxt);
            }

            if (mSortPopup != null){
                mSortPopup.dismiss();
            }
            // Resetting to page 1 makes the response replace the list instead of appending to it.
            mPageNum = 1;
            loadDetailData();
        }
    };

    /**
     * Fetches 10 articles for page mPageNum in mCurrentSort order. Without a network, only a
     * first-page load switches to the error view; a later page is silently skipped. Nothing is
     * sent while the source id is empty.
     */
    private void loadDetailData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            if (mPageNum == 1) {
                showFailView();
            }
            return;
        }
        if (TextUtils.isEmpty(mAuthorSource)){
            return;
        }
        HttpManagerForNew.getDiaoTopicDetail(getActivity(), mAuthorSource, mPageNum, 10, mCurrentSort, new TextHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // A null list view means the views are not bound, so the response is ignored.
                if (mListView == null){
                    return;
                }
                // Only a first-page failure replaces the list with the error view;
                // onRefreshComplete stops the pull-to-refresh indicator in either case.
                if (mPageNum == 1) {
                    showFailView();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null){
                    return;
                }
                // Any reply, even one that turns out unusable below, ends the refresh indicator
                // and reveals the list.
                mListView.onRefreshComplete();
                mListView.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    // Usable replies have result "SUCCESS" and a non-empty res.data array;
                    // anything else leaves the list unchanged and mPageNum where it was.
                    if (!"SUCCESS".equals(result)){
                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("res");
                    if (data == null || !data.has("data")){
                        return;
                    }
                    JSONArray detailArray = data.optJSONArray("data");

                    if (detailArray == null || detailArray.length() <= 0){
                        return;
                    }

                    List<JSONObject> dataList = convertList(detailArray);
                    if (dataList == null || dataList.size() <= 0){
                        return;
                    }

                    // Page 1 replaces the rows and fills the header from the same res object,
                    // which also carries the author fields; later pages are appended.
                    if (mPageNum == 1){
                        mAdapter.setData(dataList);
                        if (mHeaderHolder != null){
                            mHeaderHolder.setData(data);
                        }
                    }else{
                        mAdapter.append(dataList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // For example, once page 1 arrives mPageNum becomes 2, so the next scroll to
                    // the end asks for page 2; an empty page never advances it, so the same page
                    // is requested again next time.
                    mPageNum ++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when emptyView is bound; it hides the list and spinner and shows the reload view.
     */
    private void showFailView() {
        if(emptyView != null) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each array slot into a list with optJSONObject, so a slot that is not an object
     * becomes a null entry, which ViewHolder.setData returns early on. Returns null for a null or
     * empty array.
     */
    private List<JSONObject> convertList(JSONArray detailArray) {
        if (detailArray == null || detailArray.length() <= 0){
            return null;
        }

        List<JSONObject> list = new ArrayList<>();

        for (int i = 0; i < detailArray.length(); i++){
            list.add(detailArray.optJSONObject(i));
        }
        return list;
    }

    /**
     * Reaching the last row requests mPageNum, which was already advanced past the last page that
     * arrived.
     */
    @Override
    public void onLastItemVisible() {
        loadDetailData();
    }

    /**
     * Pull-to-refresh restarts at page 1, so the response replaces the list.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mPageNum = 1;
        loadDetailData();
    }

    // Uses the A/B test title variant when the article carries one, else the plain title.
    private String getTitle(JSONObject article) {
        if (article == null){
            return "";
        }
        // The "test" field is a JSON string whose "title" object maps variant names to titles. Its
        // names and a key built from cid (cid 42 gives "ab_42_title") go to Const.getABName, and a
        // non-empty result selects that variant. If no name comes back, or parsing fails, the
        // plain title is used.
        if (!TextUtils.isEmpty(article.optString("test"))){
            try {
                JSONObject testJson = new JSONObject(article.optString("test"));
                if (testJson.has("title")){
                    JSONObject titleJson = testJson.optJSONObject("title");
                    if (titleJson != null && titleJson.names() != null && titleJson.names().length() > 0){
                        String abName = Const.getABName(titleJson.names(), "ab_" + article.optString("cid") + "_title");
                        if (!TextUtils.isEmpty(abName)){
                            return titleJson.optString(abName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return article.optString("title");
    }

    /**
     * Reuses rows through the ViewHolder stored in each row's tag, so a recycled view is rebound
     * with the item at its new position.
     */
    class DetailAdapter extends EAdapter<JSONObject>{

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewHolder viewHolder;
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_diao_topic_detail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.setData((JSONObject)getItem(position));
            return convertView;
        }
    }

    /**
     * Shows one article in a row; mArticle remembers the bound article so a click opens the one
     * currently shown after recycling.
     */
    class ViewHolder{

        @BindView(R.id.article_cover_iv)
        ImageView mCoverIv;

        @BindView(R.id.article_title_tv)
        TextView mTitleTv;

        @BindView(R.id.article_favo_count_tv)
        TextView mFavoCountTv;

        private JSONObject mArticle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(JSONObject jsonObject) {
            mArticle = jsonObject;

            // A null entry, such as a non-object slot from convertList, returns before any view is
            // touched.
            if (mArticle == null){
                return;
            }
            String title = getTitle(mArticle);
            // The title is expected to be a JSON array of pieces joined with spaces, and for ctype
            // 3 the last piece is dropped. For example, ["A","B","C"] gives "A B" for ctype 3 and
            // "A B C" otherwise. If the title is not a JSON array, parsing fails and the raw
            // string is shown.
            try {
                JSONArray jsonArray = new JSONArray(title);
                String text = "";
                int ctype = mArticle.optInt("ctype");
                if (ctype == 3){
                    for (int i = 0; i < jsonArray.length() - 1; i++){
                        text += jsonArray.optString(i);
                        if(i < jsonArray.length() - 2){
                            text += " ";
                        }
                    }
                }else{
                    for (int i = 0; i < jsonArray.length(); i++){
                        text += jsonArray.optString(i);
                        if (i < jsonArray.length() - 1){
                            text += " ";
                        }
                    }
                }
                title = text;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mTitleTv.setText(title);

            // The count is shown as the raw "fav" string; optString yields an empty string when
            // the field is absent.
            mFavoCountTv.setText(mArticle.optString("fav"));

            ImageLoader.getInstance().displayImage(mArticle.optString("thumb_image_url"), mCoverIv, ImageManager.getToolImageOptions());
        }

        /**
         * Opens the article detail screen for this row's nid, tagging the visit with from_type
         * "feed".
         */
        @OnClick(R.id.article_info_layout)
        void onOperationClick(View view){
            JSONObject logJson = new JSONObject();

            try {
                logJson.put("from_type", "feed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NewDetailActivity.show(getActivity(), mArticle.optString("nid"), logJson.toString());
        }
    }

    /**
     * Holds the author header views: profile, article count, sort label and like counter.
     * mAuthorData keeps the res object from page 1 so the like request knows the author's source.
     */
    class HeaderHolder{

        View headerView;

        @BindView(R.id.author_info_tv)
        TextView mAuthorInfoTv;

        @BindView(R.id.topic_article_count_tv)
        TextView mArticleCountTv;

        @BindView(R.id.topic_article_header_sort_tv)
        TextView mSortTv;

        @BindView(R.id.author_photo_iv)
        ImageView mAuthorPhotoIv;

        @BindView(R.id.author_name_tv)
        TextView mAuthorNameTv;

        @BindView(R.id.author_sign_tv)
        TextView mAuthorSignTv;

        @BindView(R.id.author_like_count_tv)
        TextView mLikeCountTv;

        private JSONObject mAuthorData;

        public HeaderHolder(View header) {
            ButterKnife.bind(this, header);
            headerView = header;
        }

        public void setData(JSONObject data) {
            if (data == null){
                return;
            }

            mAuthorData = data;

            // The article count, photo and name all come from the res object of the first page.
            mArticleCountTv.setText("共" + mAuthorData.optString("data_count") + "篇文章");
            ImageManager.showUserPhoto(mAuthorData.optString("pic_url"), mAuthorPhotoIv);
            mAuthorNameTv.setText(mAuthorData.optString("author"));

            // Intro lines are joined with newlines, so ["x","y"] becomes "x\ny"; an absent or
            // empty intro leaves the text as it was.
            JSONArray introArray = mAuthorData.optJSONArray("intro");
            if (introArray != null && introArray.length() > 0){
                String text = "";
                for (int i = 0; i < introArray.length(); i++){
                    text += introArray.optString(i);
                    if (i < introArray.length() - 1){
                        text += "\n";
                    }
                }
                mAuthorInfoTv.setText(text);
            }
            mAuthorSignTv.setText(mAuthorData.optString("sign"));

            // The like line, with the count highlighted by an HTML font tag, shows only when
            // favo_count is above zero; optInt returns 0 for a missing field, which hides it.
            int favoCount = mAuthorData.optInt("favo_count");
            if (favoCount > 0){
                String text = "已获得<font color=\"#333333\"> " + favoCount + " </font>次喜欢";
                mLikeCountTv.setText(Html.fromHtml(text));
                mLikeCountTv.setVisibility(View.VISIBLE);
            }else{
                mLikeCountTv.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.topic_article_header_sort_tv)
        void onSortClick(){
            // The dimming layer is shown first and cleared by the popup's dismiss listener when it
            // closes.
            mPopupBgLayout.setVisibility(View.VISIBLE);
            if (mSortPopup != null){
                mSortPopup.showAsDropDown(mSortTv);
            }
        }

        @OnClick(R.id.author_like_iv)
        void onLikeClicked(){
            authorLikeClick();
        }

        /**
         * Without a network it returns quietly. Otherwise it vibrates for 50 ms, then either
         * starts login or, for a logged-in user, sends a like for the author in mAuthorData.
         */
        private void authorLikeClick() {

            if (!NetUtil.isNetworkAvailable(getActivity())){
                return;
            }

            GlobalUtil.vibrate(getActivity(), 50);

            if(!LoginManager.isLogin()) {
                LoginManager.login(getContext());
            }else {

                // The header has no author until page 1 arrives, so a like before that does
                // nothing.
                if (mAuthorData == null){
                    return;
                }
                // The daily counter is keyed by author source and today's date in yyyyMMdd form,
                // so it starts at 0 for each author each day; five counted likes block more for
                // that day.
                final int clickCount = Persist.getInt("detail_author_like_click_" + mAuthorData.optString("source") + "_" + Formater.format(new Date(), "yyyyMMdd"), 0);

                if(clickCount >= 5){
                    Toast.makeText(getActivity(), "每天最多可以喜欢5次哦", Toast.LENGTH_SHORT).show();
                    return;
                }

                HttpManagerForNew.operationAuthorLike(getActivity(), mAuthorData.optString("source"), "post", new TextHttpResponseHandler(){

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        L.d(responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String result = jsonObject.optString("result");
                            // Only a SUCCESS reply refreshes the like line from res.favo_count and
                            // bumps the counter; a failure changes nothing and is not counted.
                            if ("SUCCESS".equals(result)){

                                JSONObject resJson = jsonObject.optJSONObject("res");
                                int favCount = resJson.optInt("favo_count");

                                if (favCount > 0) {
                                    String text = "已获得<font color=\"#3334868\"> " + favCount + " </font>次喜欢";
                                    mLikeCountTv.setText(Html.fromHtml(text));
                                    mLikeCountTv.setVisibility(View.VISIBLE);
                                } else {
                                    mLikeCountTv.setVisibility(View.GONE);
                                }

                                // Stores the count read before the request plus one, so 2 becomes
                                // 3.
                                Persist.set("detail_author_like_click_" + mAuthorData.optString("source") + "_" + Formater.format(new Date(), "yyyyMMdd"), clickCount + 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
            }
        }
    }
}
