/*
 * Shows the article tab of search. Before a search it shows an idle panel with the saved history
 * and hot queries from the server; after search(keywords) it pages article results into a
 * pull-to-refresh list. search resets the page to 1, records the keyword in the persisted history
 * and calls loadData, whose response handler passes the JSON res object to processResult.
 * processResult fills or extends the adapter and advances mPageNum. Pull-to-refresh restarts at
 * page 1, and reaching the last row requests the next page for the same keyword. History and hot
 * queries are stored through Persist as JSON array strings and rebuilt into tag views whenever
 * they change.
 */
package com.garvenor.android.search.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.search.adapter.ArticleListAdapter;
import com.garvenor.android.search.interfaces.SearchMainPageDelegate;
import com.garvenor.android.search.network.HttpManagerForSearch;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.FixGridLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A search tab page driven by its SearchMainPageDelegate: it asks the delegate to hide the
 * keyboard on scroll and to start a search when a tag is tapped.
 */
public class ArticleResultFragment extends BaseSearchItemPage implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.article_result_lv)
    PullToRefreshListView mResultLv;

    @BindView(R.id.search_article_init_panel_layout)
    View mInitPanel;
    @BindView(R.id.search_article_hot_query_layout)
    FixGridLayout mHotQueryFixLayout;
    @BindView(R.id.search_history_layout)
    FixGridLayout mHistoryFixLayout;
    @BindView(R.id.gift_empty_result_layout)
    View mEmptyResultLayout;
    @BindView(R.id.progressbar)
    ImageView progressbar;

    private ArticleListAdapter mAdapter;

    /**
     * Next page to request. At 1 the next response replaces the list, and higher values append to
     * it; it is incremented only after a page yields at least one kept item.
     */
    private int mPageNum = 1;
    /**
     * Keyword of the current search, sent with every page request and handed to the adapter.
     */
    private String mCurrentKw;

    /**
     * Read from the "origin" argument in initView and passed on to the adapter.
     */
    private String mOrigin;

    /**
     * Handle of the results request in flight, or null when there is none; loadData uses it to
     * drop load-more calls and to cancel a stale request before a page-1 call.
     */
    private RequestHandle requestHandle;

    /**
     * Persist keys; both stored values are JSON array strings of query texts.
     */
    public static final String SEARCH_HOT_QUERIES = "search_hot_queries";
    public static final String SEARCH_HISTORY = "search_history";

    public ArticleResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_article_result, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; initView and every later
        // method depend on these fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    protected void initView() {
        // The progress image's background is the animation. Clearing the foreground drawable
        // leaves only the background showing, and the animation loops until the progressbar is
        // hidden.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        // getArguments() must be non-null here, so the fragment is expected to be created through
        // getInstance with a Bundle.
        mOrigin = getArguments().getString("origin");
        // The header row is added before setAdapter, which older ListView versions require for
        // header views.
        addHeaderView();

        mAdapter = new ArticleListAdapter(getActivity());
        mResultLv.setAdapter(mAdapter);
        mAdapter.origin = mOrigin;
        // mCurrentKw is still null on first creation; search() sets adapter.query again once a
        // keyword exists.
        mAdapter.query = mCurrentKw;
        mResultLv.setOnLastItemVisibleListener(this);
        mResultLv.setOnRefreshListener(this);
        // Any change of scroll state (start, fling or stop) hides the soft keyboard through the
        // delegate.
        mResultLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mMainPageDelegate != null) mMainPageDelegate.hideSoftInput();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Start in the idle state: the panel is visible with the saved history, and the hot
        // queries are refreshed from the server.
        showInitPanel(true);
        showHistory();
        loadHotQuerise();

        // If the main page is already showing results when this view is created, its current
        // keywords are searched again so the tab does not stay on the idle panel.
        if (mMainPageDelegate != null && mMainPageDelegate.getState() == SearchMainPageDelegate.SearchState.Result)
            this.search(mMainPageDelegate.getKeywords());
    }

    /**
     * Inserts a 6dp strip in the border color as the first list row, which spaces the results from
     * the top.
     */
    private void addHeaderView() {
        View view = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 6));
        view.setBackgroundColor(getResources().getColor(R.color.search_border_color));
        view.setLayoutParams(lp);
        mResultLv.getRefreshableView().addHeaderView(view);
    }

    /**
     * Fetches hot queries only when online. On a SUCCESS state with a hot_queries array, it caches
     * the array string under SEARCH_HOT_QUERIES and redraws the tags; failures only log, so the
     * last cached list stays.
     */
    private void loadHotQuerise() {
        if (!NetUtil.isNetworkAvailable(getActivity())) return;

        HttpManagerForSearch.getHotQueries(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                // The callback can arrive after the fragment has detached, so it stops before
                // touching any views.
                if (getActivity() == null) return;
                try {
                    JSONObject root = new JSONObject(responseString);
                    if (!"SUCCESS".equals(root.optString("state"))) return;
                    JSONArray hotQueries = root.optJSONArray("hot_queries");
                    if (hotQueries == null) return;
                    Persist.set(SEARCH_HOT_QUERIES, hotQueries.toString());
                    showHotQueries();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (requestHandle != null) {
            if (mPageNum != 1) return;
            requestHandle.cancel(true);
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            if (mResultLv != null) {
                mResultLv.onRefreshComplete();
            }
            progressbar.setVisibility(View.GONE);
            return;
        }

        // Hides any earlier no-result view; processResult shows it again if page 1 comes back
        // empty.
        mEmptyResultLayout.setVisibility(View.GONE);
        requestHandle = HttpManagerForSearch.getNormalSearch(getActivity(), mCurrentKw, "search", mPageNum, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                if (mResultLv != null) {
                    mResultLv.onRefreshComplete();
                    progressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) return;
                if (mResultLv != null) {
                    mResultLv.onRefreshComplete();
                    progressbar.setVisibility(View.GONE);
                }

                try {
                    JSONObject root = new JSONObject(responseString);
                    if (!"SUCCESS".equals(root.optString("state"))) return;
                    JSONObject res = root.optJSONObject("res");
                    if (res == null) return;
                    processResult(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestHandle = null;
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (requestHandle != null && requestHandle.isCancelled()) {
                    requestHandle = null;
                }
            }
        });
    }

    /**
     * Resolves the ids array into item objects: each entry's type names a map inside res, and its
     * id is a key in that map. Example:
     * {"ids":[{"type":"article","id":"7"}],"article":{"7":{...}}} yields the object found under
     * article, then 7. When there are no ids, page 1 shows the empty layout and later pages simply
     * stop with mPageNum unchanged.
     */
    private void processResult(JSONObject res) {
        if (res == null) {
            if (mPageNum == 1) {
                showNoResult();
            }
            return;
        }

        JSONArray ids = res.optJSONArray("ids");
        if (ids == null || ids.length() <= 0) {
            if (mPageNum == 1) {
                showNoResult();
            }
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject id = ids.optJSONObject(i);
            // Entries with a missing link at any step (no id, empty type, no map for the type, no
            // object for the id) are skipped instead of failing the page.
            if (id == null) continue;
            if (!id.has("id")) continue;

            String type = id.optString("type");
            if (TextUtils.isEmpty(type)) continue;
            JSONObject sourceObj = res.optJSONObject(type);
            if (sourceObj == null) continue;
            JSONObject obj = sourceObj.optJSONObject(id.optString("id"));
            if (obj == null) continue;
            // only keep items whose act_type is one of the supported kinds
            String act_type = obj.optString("act_type");
            // The check is a substring test against this pipe-joined string, not an exact lookup
            // in a set.
            String s = "article|zdm_link|zdm_ec|dd_ec|topic|link|native";
            if (!s.contains(act_type)) continue;
            list.add(obj);
        }
        // If every entry was filtered out, nothing changes and mPageNum does not advance, so the
        // next load-more asks for the same page again.
        if (list.size() <= 0) return;

        // Page 1 replaces the adapter contents (new search or refresh); later pages extend them.
        if (mPageNum == 1) {
            mAdapter.setData(list);
        } else {
            mAdapter.append(list);
        }
        mResultLv.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();

        // The page advances only after a page was shown, so the next onLastItemVisible requests
        // the following page.
        mPageNum++;
    }

    private void showNoResult() {
        mEmptyResultLayout.setVisibility(View.VISIBLE);
        mResultLv.setVisibility(View.GONE);
    }

    /**
     * initView reads "origin" from these arguments.
     */
    public static ArticleResultFragment getInstance(Bundle args) {
        ArticleResultFragment frg = new ArticleResultFragment();
        if (args != null) frg.setArguments(args);
        return frg;
    }

    @OnClick({R.id.search_hot_queries_refresh_btn, R.id.search_history_clear_btn})
    void onOperationClick(View view) {
        // Refresh draws a new random pick from the cached hot queries without a network call.
        // Clear stores an empty string, which showHistory reads as an empty array.
        switch (view.getId()) {
            case R.id.search_hot_queries_refresh_btn:
                showHotQueries();
                break;

            case R.id.search_history_clear_btn:
                Persist.set(SEARCH_HISTORY, "");
                showHistory();
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // The bottom was reached, so the next page is loaded; loadData ignores this while a
        // request is still pending.
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1 with the current keyword, so a successful response replaces the list.
        mPageNum = 1;
        loadData();
    }

    /**
     * Moves keywords to the front of the persisted history and drops any earlier copy. Example:
     * history ["a","b","c"] with keywords "b" becomes ["b","a","c"]. The stored list is never
     * trimmed; showHistory draws only the first ten entries.
     */
    private void saveHistory(String keywords) {
        if (TextUtils.isEmpty(keywords)) return;

        String historyStr = Persist.getString(SEARCH_HISTORY, "");
        try {
            JSONArray historyArray;
            if (TextUtils.isEmpty(historyStr)) {
                historyArray = new JSONArray();
            } else {
                historyArray = new JSONArray(historyStr);
            }
            JSONArray resultArray = new JSONArray();
            resultArray.put(keywords);
            for (int i = 0; i < historyArray.length(); i++) {
                String str = historyArray.optString(i);
                if (keywords.equals(str)) continue;
                resultArray.put(str);
            }

            Persist.set(SEARCH_HISTORY, resultArray.toString());
            showHistory();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the history tags from the persisted array, newest first, and each tag asks the
     * delegate to search its text. Stored JSON that fails to parse is logged and leaves the layout
     * as it was, because the views are removed only after parsing.
     */
    private void showHistory() {
        String historyStr = Persist.getString(SEARCH_HISTORY, "");
        try {
            JSONArray historyArray;
            if (TextUtils.isEmpty(historyStr)) {
                historyArray = new JSONArray();
            } else {
                historyArray = new JSONArray(historyStr);
            }

            mHistoryFixLayout.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            // i <= 9 caps the tags at ten (indices 0 to 9).
            for (int i = 0; i < historyArray.length() && i <= 9; i++) {
                final String historyItem = historyArray.optString(i);
                View view = inflater.inflate(R.layout.item_search_history_name, null);
                TextView tv = ButterKnife.findById(view, R.id.search_history_name_tv);
                tv.setText(historyItem);
                mHistoryFixLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMainPageDelegate != null) mMainPageDelegate.toSearch(historyItem);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the hot-query tags from a random pick of the cached array. With nothing cached,
     * getRandomHot returns null and the layout is left empty.
     */
    private void showHotQueries() {
        if (getActivity() == null) return;
        String hotQueriesStr = Persist.getString(SEARCH_HOT_QUERIES, "");
        try {
            JSONArray hotQueriesArray;
            if (TextUtils.isEmpty(hotQueriesStr)) {
                hotQueriesArray = new JSONArray();
            } else {
                hotQueriesArray = new JSONArray(hotQueriesStr);
            }

            mHotQueryFixLayout.removeAllViews();
            List<String> list = getRandomHot(hotQueriesArray);
            if (list == null) return;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < list.size(); i++) {
                final String historyItem = list.get(i);
                View view = inflater.inflate(R.layout.item_search_history_name, null);
                TextView tv = ButterKnife.findById(view, R.id.search_history_name_tv);
                tv.setText(historyItem);
                mHotQueryFixLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMainPageDelegate != null) mMainPageDelegate.toSearch(historyItem);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // picks up to 6 distinct random entries from the hot queries
    private List<String> getRandomHot(JSONArray hotQueriesArray) {
        List<String> list = new ArrayList<>();
        if (hotQueriesArray == null) return null;
        int length = hotQueriesArray.length();
        if (length <= 0) return null;
        // Distinct values are counted first, so the sampling loop knows when every distinct value
        // has been drawn. Example: ["x","x","y"] has two distinct values, so the loop stops
        // holding x and y in random order. A null or empty array returns null.
        List<String> distinct = new ArrayList<>();
        for (int j = 0; j < length; j++) {
            String s = hotQueriesArray.optString(j);
            if (!distinct.contains(s)) distinct.add(s);
        }
        // Integer.MAX_VALUE only serves as an open bound; the loop ends through the two size
        // checks below.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            String str = hotQueriesArray.optString((int) (Math.random() * length));
            if (!list.contains(str)) {
                list.add(str);
            }
            if (list.size() >= 6) break;
            if (list.size() >= distinct.size()) break;
        }
        return list;
    }

    @Override
    public void search(String keywords) {
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(keywords)) return;
        mCurrentKw = keywords;
        this.mPageNum = 1;
        progressbar.setVisibility(View.VISIBLE);
        mResultLv.setVisibility(View.GONE);
        mAdapter.query = mCurrentKw;
        showInitPanel(false);
        saveHistory(keywords);

        loadData();
    }

    @Override
    public void showInitPanel(boolean visible) {
        // Does nothing once the fragment has detached from its activity.
        if (getActivity() == null) return;
        mInitPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
