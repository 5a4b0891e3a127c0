/*
 * Pages through the mall's top articles 20 at a time using HttpManagerForMall.getAllTopArticle.
 * mPageNum is the page the next request asks for. A pull resets it to 1, and reaching the last row
 * requests it as it stands, so both paths share loadArticles. Each response stops the pull
 * spinner; page 1 replaces the rows and later pages append to them. The empty view shows whenever
 * the adapter holds no rows.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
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
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All mall articles, paged; rows look like the mall home's article module and open the article.
 */
public class MallAllTopArticleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.article_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;

    private ArticleAdapter mAdapter;
    /**
     * The next page to request, starting at 1; it advances only after a page that returned rows.
     */
    private int mPageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_all_top_article, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ArticleAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        loadArticles();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void loadArticles() {
        // Offline, nothing is requested: the spinner stops and the empty view shows only if no
        // rows were loaded before.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        HttpManagerForMall.getAllTopArticle(getActivity(), mPageNum, 20, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                // The response may arrive after the fragment has left its activity; in that case
                // its views are not touched.
                if (getActivity() == null)
                    return;
                mListView.onRefreshComplete();
                emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only errcode 0 changes the rows. Any other code, or a body that is not JSON,
                    // keeps the current rows and only updates the empty view below.
                    if (jsonObject.optInt("errcode") == 0) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // Page 1 is a fresh load, so setData(null) runs before the append, and a
                        // pull shows the new first page instead of adding to the old rows.
                        if (mPageNum == 1) {
                            mAdapter.setData(null);
                        }
                        // A missing data array appends nothing.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            mAdapter.append(array.optJSONObject(i));
                        }
                        // For example, page 1 returns 20 rows, so mPageNum becomes 2 and the next
                        // scroll to the end asks for page 2. If page 2 comes back empty, mPageNum
                        // stays 2 and a later scroll asks for page 2 again.
                        if (array != null && array.length() > 0) {
                            mPageNum++;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starting again at page 1 makes the success handler replace the list instead of appending
        // to it.
        mPageNum = 1;
        loadArticles();
    }

    @Override
    public void onLastItemVisible() {
        // Requests mPageNum, which already points past the last page that returned rows.
        loadArticles();
    }

    /**
     * Renders each JSONObject row's title and its cover, which the shared ImageLoader loads from
     * the URL that ImageManager builds out of cover_image_url.
     */
    private class ArticleAdapter extends EAdapter<JSONObject> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated layout; only a null convertView is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mall_home_top_article, parent, false);
            }
            final JSONObject itemData = getItem(position);
            ImageView coverIv = ButterKnife.findById(convertView, R.id.article_cover_iv);
            TextView articleTitleTv = ButterKnife.findById(convertView, R.id.article_title_tv);
            articleTitleTv.setText(itemData.optString("title"));
            ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(getActivity(), itemData.optString("cover_image_url")),
                    coverIv, ImageManager.getToolImageOptions());
            // The listener is set on every bind, so a recycled row opens the article it now shows,
            // identified by aid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives from_type ec_channel_article as a JSON string.
                    JSONObject fromObj = new JSONObject();
                    try {
                        fromObj.put("from_type", "ec_channel_article");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NewDetailActivity.show(getActivity(), itemData.optString("aid"), fromObj.toString());
                }
            });
            return convertView;
        }
    }
}
