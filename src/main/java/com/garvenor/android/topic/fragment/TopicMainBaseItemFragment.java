/*
 * Shows a paged list of topic items of type T fetched from the server, along with an empty-state
 * text and a footer that shows either a loading view or a no-more view. Scroll and touch positions
 * are forwarded to an optional outside listener. After the views are bound, initView wires the
 * listeners and calls loadData for page 1. Scrolling to the end while idle calls
 * onLastItemVisible, which calls loadData for the next page. The scroll listener and the response
 * handler share mPageNum, isHasMore and isLoading. Subclasses supply the adapter, the model class,
 * the request path and the empty text.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.SubListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TopicMainBaseItemFragment<T> extends BaseFragment {

    /**
     * 内容区域ListView
     */
    @BindView(R.id.content_list_view)
    SubListView mContentListView;
    /**
     * 无数据时提示
     */
    @BindView(R.id.topic_no_result_tv)
    TextView mNoResultTv;

    /**
     * Created once in initView from getAdatpter(). Page 1 replaces its data and later pages append
     * to it.
     */
    private EAdapter<T> mAdatpter;
    /**
     * The page the next request asks for. It is incremented only after a response that yields
     * items, so a failed or empty response retries the same page.
     */
    private int mPageNum = 1;
    /**
     * Read from the arguments under "topic_id_key" and sent with every request.
     */
    private String mTid;

    /**
     * 是否还有更多 默认true
     */
    private boolean isHasMore = true;
    /**
     * 是否正在加载
     */
    private boolean isLoading = false;
    /**
     * 列表最后一个的索引
     */
    private int mLastIndex;
    /**
     * 列表数据总数
     */
    private int mTotalIndex;

    /**
     * ListView脚部加载部分布局
     */
    private View mFootLoadingLayout;
    /**
     * ListView脚步无数据部分布局
     */
    private View mFootNoResultTv;

    /**
     * Optional. Every use checks for null, so without a listener touches fall through to default
     * handling and scroll reports are dropped.
     */
    private OnListViewScrollListener onListViewScrollListener;//列表滑动监听

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_topic_main_item_new, container, false);
        // Must run before onViewCreated calls initView, which reads mContentListView and
        // mNoResultTv.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Order matters here: the footer views must exist before any response handler touches them,
     * and mTid must be read before loadData sends it. Arguments must already be set, since
     * getArguments() is dereferenced directly.
     */
    protected void initView() {
        // 设置无数据时提示内容
        String noResultText = getNoResultText();
        if (!TextUtils.isEmpty(noResultText)) {
            mNoResultTv.setText(noResultText);
        }
        // 添加脚部的布局到List中
        addFootView();
        // 设置Adapter
        mAdatpter = getAdatpter();
        mContentListView.setAdapter(mAdatpter);

        //获取上级传递过来的话题ID
        mTid = getArguments().getString("topic_id_key");


        //将列表的触摸事件转交给监听者
        mContentListView.setOnListTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Passes the first visible position and the first child's top (0 when the list has
                // no children). The listener's return value decides whether the touch is consumed.
                if (onListViewScrollListener != null) {
                    int top = 0;
                    View child = mContentListView.getChildAt(0);

                    if (child != null) {
                        top = child.getTop();
                    }

                    return onListViewScrollListener.onTouch(view, motionEvent, mContentListView.getFirstVisiblePosition(), top);
                }

                return false;
            }
        });

        //无数据提示也跟listview同步
        mNoResultTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The empty-state text reports the same list position, so the listener sees
                // consistent values whichever view is visible.
                if (onListViewScrollListener != null) {
                    int top = 0;
                    View child = mContentListView.getChildAt(0);

                    if (child != null) {
                        top = child.getTop();
                    }

                    return onListViewScrollListener.onTouch(view, motionEvent, mContentListView.getFirstVisiblePosition(), top);
                }
                return false;
            }
        });

        // The scroll callbacks record the visible range and request the next page when the end is
        // reached.
        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 判断是否已经滑动到列表的底部，即最后一个条目可见并且当前不是正在加载中
                if (mLastIndex == mTotalIndex && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !isLoading) {
                    // 滑动到底部加载更多
                    isLoading = true;
                    // isLoading is set just before this call so repeated idle states cannot start
                    // a second request. Every exit path of loadData and onLastItemVisible resets
                    // it.
                    onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                View child = mContentListView.getChildAt(0);

                // At the top or with no children, the listener gets zeros. The end-of-list indices
                // are not updated in this case.
                if (child == null || i == 0) {//mContentListView没有数据或者滑动到了顶部
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollListener(TopicMainBaseItemFragment.this,
                                0, 0, 0);
                    }

                } else {
                    // The listener receives the first visible position, 0, and this child's top
                    // offset.
                    int top = child.getTop();

                    //mContentListView有数据
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollListener(TopicMainBaseItemFragment.this,
                                i, 0, top);
                    }

                    // Example: first visible 5 with 6 visible gives mLastIndex 11. With a total
                    // count of 11 (footer included), an idle scroll state triggers a load.
                    mLastIndex = i + i1;
                    mTotalIndex = i2;
                }
            }
        });

        loadData();
    }

    /**
     * Starts over from page 1 so the response replaces the adapter data. The topic ID is re-read
     * in case the arguments changed.
     */
    public void reloadData() {
        mPageNum = 1;
        isHasMore = true;
        mTid = getArguments().getString("topic_id_key");
        loadData();
    }

    /**
     * 获取子类型Item的数据
     */
    private void loadData() {
        // Without a network or a request path no request is made. isLoading is cleared so a later
        // scroll can try again.
        if (!NetUtil.isNetworkAvailable(getActivity())) { isLoading = false; return; }
        if (TextUtils.isEmpty(getRequestPath())) { isLoading = false; return; }
        // Requests pages of 10 items. That same size is the threshold used below to decide whether
        // page 1 was the last page.
        HttpManagerForTopic.getTopicMainDetailData(getActivity(), getRequestPath(), mTid,
                mPageNum, 10, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Only the loading flag is reset. mPageNum stays, so the next end-of-list
                        // scroll repeats the same page.
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        L.d(responseString);
                        isLoading = false;

                        // The views may already have been cleared by unbind when a late response
                        // arrives, so the response is ignored then.
                        if (mContentListView == null) return;
                        try {
                            JSONObject obj = new JSONObject(responseString);
                            // Anything other than result "SUCCESS" with a non-empty res.data array
                            // that yields items is treated as no data.
                            if ("SUCCESS".equals(obj.optString("result"))) {
                                JSONObject dataObj = obj.optJSONObject("res");
                                if (dataObj != null) {
                                    JSONArray dataArray = dataObj.optJSONArray("data");
                                    if (dataArray != null && dataArray.length() > 0) {
                                        List<T> dataList = processData(dataArray);
                                        if (dataList != null && dataList.size() > 0) {
                                            mContentListView.setVisibility(View.VISIBLE);
                                            mNoResultTv.setVisibility(View.GONE);
                                            // 设置数据
                                            if (mPageNum == 1) {
                                                // Page 1 replaces whatever was shown, which lets
                                                // reloadData start over; later pages add to the end.
                                                mAdatpter.setData(dataList);
                                            } else {
                                                mAdatpter.append(dataList);
                                            }
                                            mAdatpter.notifyDataSetChanged();
                                            if (mPageNum == 1) {
                                                // Example: page 1 returning 7 items (fewer than 10)
                                                // means no further page, so the footer switches to
                                                // the no-more text at once.
                                                if (dataList.size() < 10) {
                                                    isHasMore = false;
                                                    mFootLoadingLayout.setVisibility(View.GONE);
                                                    mFootNoResultTv.setVisibility(View.VISIBLE);
                                                }
                                                //回到顶部
                                                goTop();
                                            }
                                            // Advanced only after items were shown, so the next
                                            // load asks for the following page.
                                            mPageNum++;
                                        } else {
                                            showNoResult();
                                        }
                                    } else {
                                        showNoResult();
                                    }
                                } else {
                                    showNoResult();
                                }
                            } else {
                                showNoResult();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged. isLoading was already cleared
                            // above, and the views keep their current state.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 获取子类型的数据,子类根据实际情况进行调整
     *
     * @return 处理之后的数据对象
     */
    protected List<T> processData(JSONArray dataArray) {
        // Fills a new list from the array using the class returned by getModeType(). Subclasses
        // may override this to build items another way.
        ArrayList<T> dataList = new ArrayList<T>();
        JsonParser.setJson2Obj(dataList, dataArray, getModeType());
        return dataList;
    }

    /**
     * @return 获取Adapter
     */
    protected abstract EAdapter<T> getAdatpter();

    /**
     * @return 获取需要填充的对象类型
     */
    protected abstract Class getModeType();

    /**
     * @return 获取请求服务器端地址
     */
    protected abstract String getRequestPath();

    /**
     * @return 获取这块内容无数据时的默认显示内容
     */
    protected abstract String getNoResultText();

    /**
     * 加载更多
     */
    private void onLastItemVisible() {
        L.d("滑到最底部了");

        // With no more pages, the loading flag is cleared so the footer keeps showing the no-more
        // text.
        if (!isHasMore) {
            isLoading = false;
            return;
        }
        //展示正在加载的提示
        mFootLoadingLayout.setVisibility(View.VISIBLE);
        //隐藏已经没有更多数据了的无数据本展示，以为是加载更多
        mFootNoResultTv.setVisibility(View.GONE);
        // 开始加载更多
        loadData();
    }

    /**
     * 展示无数据的信息
     */
    private void showNoResult() {
        // On page 1 nothing was ever shown, so the whole list is swapped for the empty-state text.
        // On later pages the existing items stay and only the footer changes.
        if (mPageNum == 1) {
            mContentListView.setVisibility(View.GONE);
            mNoResultTv.setVisibility(View.VISIBLE);
        } else {
            // 之前已经加载过一些数据了，显示没有更多了的提示，得先隐藏加载更多和显示无数据提示。
            isHasMore = false;
            mFootLoadingLayout.setVisibility(View.GONE);
            mFootNoResultTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给mListView添加脚部的加载更多和无数据的提示
     */
    private void addFootView() {

        // Inflated without a parent; the list supplies layout parameters when it adds the footer.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_pull_foot, null);

        // ListView脚部加载部分布局
        mFootLoadingLayout = ButterKnife.findById(footView, R.id.foot_loadding_layout);
        // ListView脚部无数据部分布局
        mFootNoResultTv = ButterKnife.findById(footView, R.id.foot_no_result_tv);

        // Added once in initView, before the adapter is set. The loading view is visible from the
        // start and the no-more view keeps its layout default.
        mContentListView.addFooterView(footView);
        mFootLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ListView回到顶部
     */
    public void goTop() {
        // Null check because this can be called before binding or after unbind.
        if (mContentListView != null) {
            mContentListView.setSelection(0);
        }
    }

    /**
     * 获取列表滑动监听
     */
    public OnListViewScrollListener getOnListViewScrollListener() {
        return onListViewScrollListener;
    }

    public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) {
        this.onListViewScrollListener = onListViewScrollListener;
    }

    //ListView滑动监听事件
    public interface OnListViewScrollListener {
        void onPullScrollListener(int firstVisibleItem, int top);

        /**
         * The fragment passes the first visible position as top, 0 as currentHeaderHeight, and the
         * first child's top as headerTranslationDis, or all zeros at the top.
         */
        void onScrollListener(TopicMainBaseItemFragment itemFragment, int top, int currentHeaderHeight, int headerTranslationDis);//列表滑动事件监听

        /**
         * Returning true consumes the touch on the list or on the empty-state text.
         */
        boolean onTouch(View view, MotionEvent event, int firstItemPositon, int top);//listview的触摸事件监听
    }
}
