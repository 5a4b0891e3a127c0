/*
 * A list fragment that fills a SubListView with 200 placeholder question rows and lets one
 * registered OnListViewScrollListener watch, and also steer, its touches and scrolling. initView
 * runs from onViewCreated, after onCreateView has bound mContentListView. It adds three hooks:
 * touches go to the listener with the current first position and top offset, and the listener's
 * answer decides whether the touch is consumed; scroll updates send the position and offset; item
 * clicks are only logged.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.SubListView;

import java.util.ArrayList;
import java.util.List;

public class TopicMainItemNewFragment extends BaseFragment {

    @BindView(R.id.content_list_view)
    SubListView mContentListView;
    /**
     * May be null; touch handling then returns false, and scroll updates are dropped.
     */
    private OnListViewScrollListener onListViewScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_main_item_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The adapter ignores the item objects, so only the count of 200 matters.
        List<Object> mDatas = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            mDatas.add(new Object());
        }

        EAdapter<Object> adapter = new EAdapter<Object>() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(TopicMainItemNewFragment.this.getContext());
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_topic_question, null);
                }
                return convertView;
            }

        };
        adapter.setData(mDatas);
        mContentListView.setAdapter(adapter);

        // Touches are consumed only when a listener exists and its onTouch returns true; otherwise
        // the list handles them.
        mContentListView.setOnListTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean doTouch = false;
                if(onListViewScrollListener!=null){
                    int top = 0;
                    // When the list has no children, the offset sent stays 0.
                    View firstView = mContentListView.getChildAt(0);
                    if(firstView!=null){
                        top = firstView.getTop();
                    }
                    doTouch = onListViewScrollListener.onTouch(v,event,mContentListView.getFirstVisiblePosition(),top);
                }
                return doTouch;
            }
        });

        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             * 滚动回调
             *
             * @param view             listview当前对象
             * @param firstVisibleItem 第一个可见的索引
             * @param visibleItemCount 可视的item数量
             * @param totalItemCount   总的数量
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isHeaderView is only logged here; every non-zero first position sends child 0's
                // getTop(). First position 3 with top -40 sends (this, 3, 0, -40), while position
                // 0 or no child sends all zeros.
                int top = 0;
                View firstView = mContentListView.getChildAt(0);
                if (firstView != null && firstVisibleItem != 0) {
                    boolean isHeaderView = firstView.getId() == R.id.listview;
                    top = firstView.getTop();

                    L.d("isHeaderView： " + isHeaderView + " firstItemPosition：" + firstVisibleItem );
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollListener(TopicMainItemNewFragment.this, firstVisibleItem, 0, top);
                    }
                } else {
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollListener(TopicMainItemNewFragment.this, 0, 0, 0);
                    }
                }

            }

        });
        // Clicks are logged and nothing else; the position counts any header views the list has.
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.d("onItemClick position: " + position);
            }
        });
    }

    /**
     * The null check makes this do nothing before binding or after unbind.
     */
    public void goTop() {
        if (mContentListView != null) {
            mContentListView.setSelection(0);
        }
    }


    /**
     * Arguments are set only for a non-null bundle.
     */
    public static TopicMainItemNewFragment newInstance(Bundle bundle) {
        TopicMainItemNewFragment fragment = new TopicMainItemNewFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) {
        this.onListViewScrollListener = onListViewScrollListener;
    }

    public OnListViewScrollListener getOnListViewScrollListener() {
        return onListViewScrollListener;
    }


    /**
     * onTouch's return value becomes the list's touch result; pCount is the first visible position
     * and pTop that row's top offset.
     */
    public interface OnListViewScrollListener {

        void onScrollListener(TopicMainItemNewFragment curView, int firstItemPosition, int headerViewsCount, int headerTop);

        void onPullScrollListener(int l, int t);

        boolean onTouch(View v, MotionEvent event, int pCount, int pTop);
    }

}
