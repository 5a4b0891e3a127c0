/*
 * Shows the list of columns, fetched 20 per page, as rows with an author photo, name and intro.
 * onViewCreated starts with page 1, a pull-down refresh resets mPageNum to 1, and end-of-list
 * events fetch the page mPageNum names; all three go through loadTopicList. A successful reply on
 * page 1 replaces the rows, later pages add to them, and mPageNum moves on only when a page had
 * items. Rows with an author open that author's column page.
 */
package com.garvenor.android.newhome.fragment;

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
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.newhome.network.HttpManagerForNew;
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
 * All columns (zhuanlan), paged; a row opens the column's page.
 */
public class DiaoTopicListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.topic_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;

    private TopicAdapter mAdapter;
    /**
     * Page to request next, counting from 1.
     */
    private int mPageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diao_topic_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new TopicAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        loadTopicList();
    }

    @OnClick(R.id.btn_back)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void loadTopicList() {
        // Offline: stop any refresh spinner and show the empty view only if no rows are held.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        // The arguments are the page number and a page size of 20.
        HttpManagerForNew.getDiaoTopicList(getActivity(), mPageNum, 20, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // A null mListView means the bindings were cleared before the reply arrived, so
                // nothing is touched.
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject res = jsonObject.optJSONObject("res");
                    // Rows change only for result SUCCESS with a res object; an error result or an
                    // unparsable body leaves them as they were.
                    if ("SUCCESS".equals(jsonObject.optString("result")) && res != null) {
                        JSONArray array = res.optJSONArray("data");
                        // Example: after two pages of 20, mPageNum is 3. A pull-down sets it to 1,
                        // and the next reply swaps the 40 rows for the new first page.
                        if (mPageNum == 1) {
                            mAdapter.setData(null);
                        }
                        for (int i = 0; array != null && i < array.length(); i++) {
                            mAdapter.append(array.optJSONObject(i));
                        }
                        // An empty data array keeps mPageNum, so the next end-of-list event
                        // repeats the same page.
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
        mPageNum = 1;
        loadTopicList();
    }

    @Override
    public void onLastItemVisible() {
        loadTopicList();
    }

    private class TopicAdapter extends EAdapter<JSONObject> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_diao_topic_list, parent, false);
            }
            final JSONObject topic = getItem(position);
            ImageView photoIv = ButterKnife.findById(convertView, R.id.author_photo_iv);
            TextView nameTv = ButterKnife.findById(convertView, R.id.author_name_tv);
            TextView introTv = ButterKnife.findById(convertView, R.id.author_intro_tv);
            // Made final so the click listener below can read it; it decides both what the row
            // shows and whether the row reacts to taps.
            final JSONObject author = topic.optJSONObject("author");
            // With an author, the row shows the author's name, intro and photo. Without one, it
            // falls back to the topic's title and summary and loads no photo.
            if (author != null) {
                nameTv.setText(author.optString("name"));
                introTv.setText(author.optString("intro"));
                String pic = author.optString("pic");
                // Same pic handling as the article list: alimmdn pics get a fixed suffix, pics
                // without a scheme are prefixed with a fixed base address, and full URLs pass
                // through.
                if (pic.contains("alimmdn")) {
                    pic += "@600-1ci.png";
                } else if (!pic.startsWith("http://") && !pic.startsWith("https://")) {
                    pic = "https://c.garvenor.com/cms/diaodiao/" + pic;
                }
                ImageLoader.getInstance().displayImage(pic, photoIv, ImageManager.getUserPhotoOptions());
            } else {
                nameTv.setText(topic.optString("title"));
                introTv.setText(topic.optString("summary"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an author have nothing to open, so taps on them do nothing.
                    if (author == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("author_source", topic.optString("source"));
                    // author_pic is the pic exactly as received, not the adjusted address used for
                    // the row image.
                    bundle.putString("author_pic", author.optString("pic"));
                    bundle.putString("author_name", author.optString("name"));
                    IOCFragmentActivity.showFragment(getActivity(), DiaoTopicDetailFragment.class, bundle);
                }
            });
            return convertView;
        }
    }
}
