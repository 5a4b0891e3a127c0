/*
 * Shows past daily article feeds in a pull-to-refresh list. loadDateIndex fetches the list of
 * dates, then loadNextDate fetches one day's feed at a time, moving on each time the last row
 * becomes visible. addDay turns a feed into a section row, an optional banner row and one row per
 * article, all appended to the list the adapter shares. Pulling to refresh reloads the index and,
 * once the index arrives, restarts the list from its first date. mDates, mNextDate and isLoading
 * are the state these calls share.
 */
package com.garvenor.android.newhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.newhome.adapter.ArticleDatePreviewAdapter;
import com.garvenor.android.newhome.model.ArticlePreviewItemModel;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Past daily articles: the date index ("datefeed") lists the days, newest first; each day's feed is
 * loaded in turn as the list reaches its end, under a date section.
 */
public class ArticleDatePreviewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.article_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * mDataList is given to the adapter once and changed in place afterwards, so each change must
     * be followed by notifyDataSetChanged.
     */
    private ArticleDatePreviewAdapter mAdapter;
    private List<ArticlePreviewItemModel> mDataList = new ArrayList<>();
    private JSONArray mDates;
    /**
     * Index into mDates of the next day to fetch. It moves past a day only once that day's feed
     * has loaded.
     */
    private int mNextDate = 0;
    /**
     * Keeps at most one day request in flight, so a repeated last-row callback doesn't request the
     * same day twice.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_date_preview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ArticleDatePreviewAdapter(getActivity());
        mAdapter.setData(mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        loadDateIndex();
    }

    @OnClick(R.id.btn_back)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void loadDateIndex() {
        // Offline: ends the refresh spinner and keeps whatever rows are already shown.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            showEmpty();
            return;
        }
        HttpManagerForNew.getArticlePreviewData(getActivity(), "datefeed", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // mListView is null when the fragment's view was torn down before the reply
                // arrived.
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                showEmpty();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                // The index may be a bare array of dates or an object whose "data" holds one. Any
                // other value leaves mDates null, and no day is loaded.
                mDates = null;
                try {
                    Object index = new JSONTokener(responseString).nextValue();
                    if (index instanceof JSONArray) {
                        mDates = (JSONArray) index;
                    } else if (index instanceof JSONObject) {
                        mDates = ((JSONObject) index).optJSONArray("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Old rows are cleared only after a new index arrives, so a failed refresh keeps
                // them.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mNextDate = 0;
                loadNextDate();
            }
        });
    }

    private void loadNextDate() {
        // With a null index, or with every date loaded, only the empty view is updated. While a
        // day is loading, this call is dropped; that request's callback calls back here if the
        // index changed in the meantime.
        if (isLoading || mDates == null || mNextDate >= mDates.length()) {
            showEmpty();
            return;
        }
        final String date = mDates.optString(mNextDate);
        // Remembers which index this request belongs to, so a reply that arrives after a refresh
        // has replaced mDates is discarded.
        final JSONArray dates = mDates;
        isLoading = true;
        // the feed file of a day is named by its date without dashes, e.g. 2017-01-01 -> 20170101
        HttpManagerForNew.getArticlePreviewData(getActivity(), date.replace("-", ""), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                isLoading = false;
                if (dates != mDates && mListView != null) {
                    loadNextDate();
                    return;
                }
                // The day failed under the current index, so mNextDate stays put and the same day
                // is requested again the next time the last row shows.
                showEmpty();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                isLoading = false;
                if (mListView == null)
                    return;
                // A refresh replaced the index while this day was loading. The reply is dropped,
                // and loading resumes on the new index from mNextDate, which the refresh reset to
                // 0.
                if (dates != mDates) {
                    loadNextDate();
                    return;
                }
                // Advanced before parsing, so a feed that can't be parsed is skipped rather than
                // fetched again.
                mNextDate++;
                addDay(date, responseString);
            }
        });
    }

    private void addDay(String date, String responseString) {
        JSONObject banner = null;
        JSONArray articles;
        try {
            // A day's feed may be a bare array of articles, or an object with an optional "banner"
            // object and a "data" array.
            Object feed = new JSONTokener(responseString).nextValue();
            if (feed instanceof JSONArray) {
                articles = (JSONArray) feed;
            } else if (feed instanceof JSONObject) {
                banner = ((JSONObject) feed).optJSONObject("banner");
                articles = ((JSONObject) feed).optJSONArray("data");
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The section row is added even when the day has no articles.
        ArticlePreviewItemModel section = new ArticlePreviewItemModel();
        section.type = "section";
        section.date = date;
        mDataList.add(section);
        if (banner != null) {
            ArticlePreviewItemModel item = new ArticlePreviewItemModel();
            item.type = "banner";
            item.date = date;
            item.data = banner;
            mDataList.add(item);
        }
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            if (article == null)
                continue;
            ArticlePreviewItemModel item = new ArticlePreviewItemModel();
            item.type = "article";
            item.date = date;
            item.data = article;
            mDataList.add(item);
        }
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        if (emptyView != null)
            emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDateIndex();
    }

    @Override
    public void onLastItemVisible() {
        loadNextDate();
    }
}
