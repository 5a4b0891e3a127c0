/*
 * Shows a paged, pull-to-refresh list of all topics, ten per request, and opens a topic's page
 * when its row is tapped. onViewCreated builds the list and starts loading page 1. The two list
 * callbacks request more pages, and each HTTP response shows or replaces rows in TopicAdapter.
 * mPageNum and isLoading are shared by the loader and both list callbacks, so only one request is
 * started from a scroll or refresh at a time. The progress image, the list and the no-network
 * layout act as three screen states, and exactly one of them is shown at a time.
 */
package com.garvenor.android.topic.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAllListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.topic_all_list_lv)
    PullToRefreshListView mListView;
    @BindView(R.id.progressbar)
    ImageView pragressBarImg;
    @BindView(R.id.empty_view)
    View mNoNetWorkLayout;

    /**
     * Created in initView, so the response handlers can only run after initView has set it.
     */
    private TopicAdapter mAdapter;
    /**
     * This is the page the next request asks for. It starts at 1 and rises by one only after a
     * page that yields at least one topic.
     */
    private int mPageNum = 1;
    /**
     * Set just before a request is sent and cleared in both response callbacks. onLastItemVisible
     * and onRefresh ignore events while it is true.
     */
    private boolean isLoading = false;
    /**
     * Covers are cached in memory and on disk, kept at their original size, and show the default
     * activity background while loading and when loading fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_topic_all_list_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loadDataFromWeb, because the response handler uses mAdapter,
        // which initView creates.
        initView();
        loadDataFromWeb();
        AppLogStat.saveOperationLogData(getActivity(), "topic_channel_all_topic", null);
    }

    @OnClick(value = R.id.re_search_btn)
    void onReLoadClick() {
        // Goes back to the loading state before retrying, so the empty view disappears at once and
        // the progress animation runs until the response chooses the next state.
        mListView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        loadDataFromWeb();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void initView() {
        // The progress image must have an AnimationDrawable as its background, or this cast
        // throws. Clearing the foreground drawable lets the looping animation show through.
        AnimationDrawable animationDrawable = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        addHeaderView();
        mAdapter = new TopicAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        // The list stays hidden behind the progress animation until the first response calls
        // showSuccess or showNoNetFail.
        mListView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);
    }

    private void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_topic_all_list_header, null);
        mListView.getRefreshableView().addHeaderView(view);
    }

    private void showNoNetFail() {
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
    }

    private void showSuccess() {
        mNoNetWorkLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        pragressBarImg.setVisibility(View.GONE);
    }

    /**
     * 从服务端获取话题数据
     */
    private void loadDataFromWeb() {
        // With no network, no request is sent, isLoading stays false and the no-network layout
        // replaces whatever was on screen.
        if(!NetUtil.isNetworkAvailable(getActivity())) {
            showNoNetFail();
            return;
        }

        isLoading = true;
        // The request asks for page mPageNum with a page size of 10. The handler reads mPageNum
        // again when the response arrives, so the page is not fixed when the request is sent.
        HttpManagerForTopic.getAllTopic(getActivity(), mPageNum, 10, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                isLoading = false;
                // unbind sets mListView to null, so a response that arrives after the bindings are
                // cleared is dropped before it touches any view.
                if (mListView == null) {
                    return;
                }

                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // Any failed request switches the screen to the no-network layout and hides rows
                // that were already loaded.
                showNoNetFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                L.d(responseStr);
                isLoading = false;
                if (mListView == null) {
                    return;
                }

                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // The list is shown before the body is checked, so a response whose state is not
                // SUCCESS or that has no rows still leaves the list visible, with its previous
                // content.
                showSuccess();
                try {
                    JSONObject resObj = new JSONObject(responseStr);
                    // In each early return below mPageNum stays unchanged, so the next scroll to
                    // the end asks for the same page again.
                    if (!"SUCCESS".equals(resObj.optString("state"))) {
                        return;
                    }

                    JSONArray array = resObj.optJSONArray("res");
                    if(array == null || array.length() <= 0) {
                        return;
                    }

                    List<Topic> list = new ArrayList<>();
                    JsonParser.setJson2Obj(list, array, Topic.class);
                    if(list.size() > 0) {
                        // Page 1 replaces the adapter's data, as after a pull-to-refresh, and any
                        // later page is added to the end. For example, page 1 shows rows 1–10, and
                        // when the last row becomes visible page 2 adds rows 11–20 and mPageNum
                        // becomes 3.
                        if(mPageNum == 1)
                            mAdapter.setData(list);
                        else
                            mAdapter.append(list);

                        mAdapter.notifyDataSetChanged();
                        mPageNum++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLastItemVisible() {
        // Because of this guard, reaching the end while a page is still loading does not start a
        // second request for the same page.
        if (isLoading){
            return;
        }
        loadDataFromWeb();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isLoading){
            return;
        }
        // A refresh starts again from page 1, and its response replaces the rows instead of
        // appending to them. During a load the refresh is ignored, so mPageNum is not reset.
        mPageNum = 1;
        loadDataFromWeb();
    }

    /**
     * Holds one topic as public fields with matching accessors. The rows read title,
     * experience_count, cover and id directly.
     */
    public static class Topic {
        public int id;
        public int status;
        public String parenttype;
        public int parentid;
        public long create;
        public long lastmod;
        public String title;
        public String cover;
        public String desc;
        public int author;
        public int experience_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getParenttype() {
            return parenttype;
        }

        public void setParenttype(String parenttype) {
            this.parenttype = parenttype;
        }

        public int getParentid() {
            return parentid;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public long getCreate() {
            return create;
        }

        public void setCreate(long create) {
            this.create = create;
        }

        public long getLastmod() {
            return lastmod;
        }

        public void setLastmod(long lastmod) {
            this.lastmod = lastmod;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getExperience_count() {
            return experience_count;
        }

        public void setExperience_count(int experience_count) {
            this.experience_count = experience_count;
        }
    }

    /**
     * Holds the views of one row. It is attached to the row as its tag so that recycled rows can
     * reuse it.
     */
    class ViewHolder {
        @BindView(R.id.topic_item_cover_iv)
        ImageView mCoverIv;
        @BindView(R.id.topic_item_name_tv)
        TextView mNameTv;
        @BindView(R.id.topic_item_exps_count_tv)
        TextView mExpsCountTv;
        private View mContentView;
        private Topic mTopic;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mContentView = view;
        }

        public void setData(Topic topic) {
            mTopic = topic;
            // A null topic leaves the row showing whatever it last displayed, including its old
            // click listener.
            if(mTopic == null) {
                return;
            }

            mNameTv.setText(mTopic.title);
            // A count of 3 shows as "3个评测". A count of 0 or less hides the text with INVISIBLE,
            // which keeps its space in the row layout.
            if(mTopic.experience_count > 0) {
                mExpsCountTv.setText(mTopic.experience_count + "个评测");
                mExpsCountTv.setVisibility(View.VISIBLE);
            } else {
                mExpsCountTv.setVisibility(View.INVISIBLE);
            }

            String coverUrl = mTopic.cover;
            // A style-processing query is appended only to a non-empty URL that contains that host
            // fragment. Other URLs are loaded unchanged.
            if(!TextUtils.isEmpty(coverUrl) && coverUrl.contains("oss.example")) {
                coverUrl += "?x-oss-process=style/topicSingleImg";
            }
            ImageLoader.getInstance().displayImage(coverUrl, mCoverIv, options);
            // The listener is replaced each time the row is bound, and it reads mTopic when
            // clicked, so a recycled row always opens the topic it currently shows, passing its id
            // as a string and "list" as the source.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicMainNewActivity.show(getActivity(), mTopic.id + "", "list");
                    ViewUtil.setActivityInAnim(getContext());
                }
            });
        }
    }

    class TopicAdapter extends EAdapter<Topic> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A new row is inflated and given its holder only when there is no convertView.
            // Otherwise the holder stored in the recycled row's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_topic_all_list_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Topic topic = (Topic) getItem(position);
            vh.setData(topic);
            return convertView;
        }
    }
}
