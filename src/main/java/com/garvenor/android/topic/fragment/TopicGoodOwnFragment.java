/*
 * Shows the user's own goods as a two-per-row list under a count header, with an in-place search
 * over the same goods. onViewCreated calls initView, which builds both adapters and starts
 * loadOwnGoods. That response is parsed, split into rows by processData and also kept flat in
 * mGoodList for search. Focusing the search edit shows the cancel button, and search() filters
 * only while that button is visible. Cancel hides the search list and empties its results.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicGoodOwnItemView;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicGoodOwnFragment extends BaseFragment {
    @BindView(R.id.topic_good_own_lv)
    ListView mListView;
    //搜索edit
    @BindView(R.id.search_input_et)
    EditText mSearchGoodEdit;
    //清除按钮
    @BindView(R.id.search_kw_clear_iv)
    View mClearIv;
    //取消按钮
    @BindView(R.id.search_cancel_tv)
    View mCancelBtn;
    //搜索的结果列表
    @BindView(R.id.topic_good_own_search_lv)
    ListView mSearchListView;
    //搜索页面的input layout
    @BindView(R.id.search_input_layout)
    View mSearchInputLayout;
    //数据的适配器
    private GoodOwnAdapter mAdapter;
    //搜索数据适配器
    private GoodOwnSearchAdapter mSearchAdapter;
    /**
     * The count label lives in the list header, so addHeaderView finds it by id instead of binding
     * it with the other views.
     */
    private TextView mCountTv;
    /**
     * Rows for the main list, rebuilt by processData; each inner list holds one or two goods.
     */
    private List<List<TopicGood>> mDataList;
    /**
     * Flat list from the last non-empty load, filtered by search(); it stays null until such a
     * load, so searching earlier gives no results.
     */
    private List<TopicGood> mGoodList;
    //搜索数据
    private List<TopicGood> mSearchDataList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_good_own, container, false);
        // Binding must happen here, because initView, reached from onViewCreated, uses the bound
        // fields.
        ButterKnife.bind(this,v);
        return v;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        // Hides the keyboard before leaving so it is not left open.
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // mDataList must exist before the adapter is attached, since getCount reads its size.
        mDataList = new ArrayList<>();
        // The header is added before setAdapter, the order older platform ListViews require; the
        // ListView then wraps the adapter, so adapter positions do not count the header.
        addHeaderView();
        mAdapter = new GoodOwnAdapter();
        mSearchAdapter = new GoodOwnSearchAdapter();
        mListView.setAdapter(mAdapter);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchAdapter.setData(mSearchDataList);
        loadOwnGoods();
        // Both lists share one listener, so dragging either of them hides the keyboard.
        mListView.setOnScrollListener(onScrollListener);
        mSearchListView.setOnScrollListener(onScrollListener);
        //搜索
        mSearchGoodEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, but search() returns at once unless the cancel button
                // is visible.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the edit holds text.
                if (!TextUtils.isEmpty(s)) {
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                }
            }
        });
        mSearchGoodEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: the cancel button must be made visible before
                // the search() call below, or that call would return early. Any text still in the
                // edit is filtered right away.
                if (!hasFocus) {
                    //隐藏键盘
                    DisplayUtil.hideSoftInput(mSearchGoodEdit);
                } else {
                    mCancelBtn.setVisibility(View.VISIBLE);
                    mSearchListView.setVisibility(View.VISIBLE);
                    search();
                }
            }
        });
    }

    @OnClick(R.id.search_input_et)
    void onSearchEditClick() {

    }
    //清除搜索
    @OnClick(R.id.search_cancel_tv)
    void onCancelBtnClick() {
        //隐藏键盘
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        // Cancel is hidden before the text is cleared, so the text change from setText runs
        // search() while it is GONE, and search() does nothing.
        mCancelBtn.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.GONE);
        mClearIv.setVisibility(View.GONE);
        mSearchGoodEdit.setText("");
        //获取焦点
        mSearchInputLayout.requestFocus();
        // Results are cleared here directly because the search() triggered by setText above
        // returned early.
        mSearchDataList.clear();
        mSearchAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search_kw_clear_iv)
    void onClearClick() {
        // Clearing the text runs search() with an empty keyword, which empties the results, and
        // afterTextChanged hides this icon; focus and keyboard stay on the edit for a new keyword.
        mSearchGoodEdit.setText("");
        mSearchGoodEdit.requestFocus();
        DisplayUtil.showSoftInput(mSearchGoodEdit);
    }

    private void addHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_good_own_header, null);
        mCountTv = ButterKnife.findById(view, R.id.topic_good_own_count_tv);
        // The count stays at zero unless a response with a non-empty res array arrives.
        mCountTv.setText("共有0个物件");
        mListView.addHeaderView(view);
    }
    
//并未处理分页
    private void loadOwnGoods() {
        // Without a connection only a toast is shown and no request is made.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManagerForTopic.getGoodList(getActivity(),new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                // A response can arrive after the bindings are released, which sets mListView to
                // null; this check drops it instead of touching released views.
                if (mListView == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only a result field equal to SUCCESS is accepted; a missing field reads as
                    // an empty string through optString and is dropped the same way.
                    if (!jsonObject.optString("result").equals("SUCCESS")) {
                        return;
                    }
                    // A missing or empty res array leaves the rows, the search source and the
                    // count unchanged.
                    JSONArray data = jsonObject.optJSONArray("res");
                    if (data != null && data.length() > 0) {
                        List<TopicGood> goods = new ArrayList<>();
                        JsonParser.setJson2Obj(goods, data, TopicGood.class);
                        // processData rebuilds the rows and stores the flat list for search, so it
                        // must run before notifyDataSetChanged.
                        processData(goods);
                        //刷新数据
                        mAdapter.notifyDataSetChanged();
                        //显示
                        mCountTv.setText("共有" + goods.size() + "物件");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the screen keeps its current data.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged; the list is left as it was.
                L.d(responseString);
            }
        });
    }

    //数据处理
    private void processData(List<TopicGood> goods) {
        // Empty input returns before touching any state, so the earlier rows and search source are
        // kept.
        if (goods == null || goods.size() <= 0) {
            return;
        }
        mGoodList = goods;
        mDataList.clear();
        List<TopicGood> rowData = null;
        // Pairs consecutive goods into rows, with an even index opening a new row: five goods give
        // rows [0,1], [2,3] and [4]. Index 0 is even, so rowData is set before the first add.
        for (int i = 0; i < goods.size(); i++) {
            if (i % 2 == 0) {
                rowData = new ArrayList<>();
                mDataList.add(rowData);
            }
            rowData.add(goods.get(i));
        }
    }

    //搜索
    private void search() {
        L.d("do search");
        // While the cancel button is GONE, before focus or after cancel, typing does not filter.
        if (mCancelBtn.getVisibility() == View.GONE) {
            return;
        }
        mSearchListView.setVisibility(View.VISIBLE);
        String keyWord = mSearchGoodEdit.getText().toString();
        // Old results are cleared first, so each call rebuilds the list from scratch.
        mSearchDataList.clear();
        // An empty keyword, or nothing loaded yet, gives an empty result list.
        if (TextUtils.isEmpty(keyWord) || mGoodList == null || mGoodList.size() <=0 ) {
            //无数据
            mSearchDataList.clear();
            mSearchAdapter.notifyDataSetChanged();
            return;
        }
        // Matching is a case-insensitive substring test on the title: the keyword Bag becomes bag
        // and matches the title Leather BAG. Goods with an empty title never match.
        keyWord = keyWord.toLowerCase();
        for (TopicGood good : mGoodList) {
            String title = good.title;
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            if (title.toLowerCase().contains(keyWord)) {
                mSearchDataList.add(good);
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    class GoodOwnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One list row per pair of goods, not per good; the ListView counts the header itself.
            return mDataList.size();
        }

        @Override
        public List<TopicGood> getItem(int position) {
            // Positions past the end return null, which ViewHolder.setData turns into a hidden
            // row.
            return position < mDataList.size() ? mDataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, so views are looked up only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_topic_good_own_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.setData(getItem(position));
            return convertView;
        }
    }

    /**
     * Holds one search result row; mContentView keeps the whole row so setData can attach the
     * click that opens the good's detail.
     */
    class SearchViewHolder {
        @BindView(R.id.content_image_view)
        ImageView image;
        @BindView(R.id.content_title_text)
        TextView title;
        @BindView(R.id.content_date_text)
        TextView date;
        private View mContentView;
        public SearchViewHolder(View view) {
            mContentView = view;
            ButterKnife.bind(this,view);
        }

        public void setData(final TopicGood topicGood) {
            // A null good leaves the row showing whatever it held before.
            if (topicGood == null) {
                return;
            }
            title.setText(topicGood.title);
            JSONArray thumb = topicGood.thumb;
            String imageUrl = "";
            // Only the first thumb entry is used; with no thumbs, or an empty first entry, the
            // default drawable is shown.
            if ((thumb != null &&  thumb.length() > 0)) {
                imageUrl = thumb.optString(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                image.setImageResource(R.drawable.bg_default_activities_tool);
            } else {
                // Images on the alimmdn host get a 300-wide resize suffix only when the URL does
                // not already carry an @ rule; oss.garvenor URLs always get a resize query.
                if (imageUrl.contains("alimmdn")) {
                    if (!imageUrl.contains("@")) {
                        imageUrl = imageUrl + "@300w_1e_1c";
                    }
                } else if (imageUrl.contains("oss.garvenor")) {
                    imageUrl = imageUrl + "?x-oss-process=image/resize,w_300";
                }
                ImageLoader.getInstance().displayImage(imageUrl,image,ImageManager.getToolImageOptions());
            }
            // The date view shows the good's brand.
            date.setText(topicGood.getBrand());
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicGood != null) {
                        // The detail screen receives the good as a parcelable under
                        // TopicGood_Object, with from set to own.
                        Bundle args = new Bundle();
                        args.putParcelable("TopicGood_Object", topicGood);
                        args.putString("from", "own");
                        IOCFragmentActivity.showFragment(getActivity(),TopicGoodDetailNewFragment.class,args);
                    }
                }
            });
        }
    }

    /**
     * Holds one two-column row of the main list, with one item widget per good in the pair.
     */
    class ViewHolder {
        @BindView(R.id.topic_left_item)
        TopicGoodOwnItemView mLeftItemView;
        @BindView(R.id.topic_right_item)
        TopicGoodOwnItemView mRightItemView;
        private View mContentView;
        public ViewHolder(View contentView) {
            mContentView = contentView;
            ButterKnife.bind(this,mContentView);
        }

        public void setData(List<TopicGood> topicGoods) {
            // A null or empty pair hides the whole row.
            if (topicGoods == null || topicGoods.size() <= 0) {
                mContentView.setVisibility(View.GONE);
                return;
            }
            if (topicGoods.size() > 0) {
                mLeftItemView.setVisibility(View.VISIBLE);
                mLeftItemView.setData(topicGoods.get(0));
            }
            // With only one good, the right cell is INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if (topicGoods.size() > 1) {
                mRightItemView.setData(topicGoods.get(1));
                mRightItemView.setVisibility(View.VISIBLE);
            } else {
                //占位
                mRightItemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Search results as a flat list, one good per row; the list is supplied through setData in
     * initView.
     */
    class GoodOwnSearchAdapter extends EAdapter<TopicGood> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            SearchViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorite_list, null);
                holder = new SearchViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder)convertView.getTag();
            }
            //填充数据
            holder.setData((TopicGood) getItem(position));
            return convertView;
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a finger-driven drag hides the keyboard; other scroll state changes leave it
            // alone.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                //隐藏键盘
                DisplayUtil.hideSoftInput(mSearchGoodEdit);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

}
