/*
 * A pull-to-refresh list fragment that shows 200 placeholder rows below a blank 230dp header and
 * reports its scroll position to one registered OnListViewScrollListener. onCreateView binds
 * mContentListView, and onViewCreated then calls initView, so the adapter and listeners are
 * attached only once the list exists. Two sources feed the listener: the pull wrapper's offset
 * goes to onPullScrollListener, and the inner list's position goes to onScrollListener. goTop and
 * syncScroll let a caller move the inner list to a given position.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicMainItemFragment extends BaseFragment {

    /**
     * Set by TopicMainItemFragment_ViewBinding when ButterKnife.bind runs, and set back to null by
     * its unbind.
     */
    @BindView(R.id.content_list_view)
    PullToRefreshListView mContentListView;
    /**
     * May stay null; every callback checks it before forwarding, so the list works without a
     * listener.
     */
    private OnListViewScrollListener onListViewScrollListener;
    /**
     * Set to true on each finger-down on the inner list and set back to false by syncScroll.
     */
    private boolean isTouchScroll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_main_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // getView below never reads the items, so only the count of 200 matters: it fixes how many
        // rows the list has.
        List<Object> mDatas = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            mDatas.add(new Object());
        }

        EAdapter<Object> adapter = new EAdapter<Object>() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(TopicMainItemFragment.this.getContext());
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_topic_experience, null);
                }
                return convertView;
            }

        };
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        addHeaderView();
        adapter.setData(mDatas);
        mContentListView.setAdapter(adapter);
        // Forwards only the wrapper's vertical offset t; the horizontal argument sent on is always
        // 0.
        mContentListView.setOnPullScrollChangeListener(new ScrollListenerView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                L.d("mContentScrollView onScrollChange :" + t);
                if(onListViewScrollListener!=null){
                    onListViewScrollListener.onPullScrollListener(0,t);
                }
            }
        });
        mContentListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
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
                // Three outcomes, each with headerViewsCount 0: first visible position 0 or no
                // child sends top 0; a header as child 0 sends its getTop(); any other row sends
                // -Integer.MAX_VALUE. For example, with position 1 first and the header's top at
                // -150, the listener gets (this, 1, 0, -150).
                int top = 0;
                View firstView = mContentListView.getRefreshableView().getChildAt(0);
                if (firstView != null && firstVisibleItem != 0) {
                    // The id matches only the blank view made in addHeaderView, so this tells the
                    // header apart from ordinary rows.
                    boolean isHeaderView = firstView.getId() == R.id.listview;
                    top = firstView.getTop();
                    L.d("isHeaderView： " + isHeaderView + " firstItemPosition：" + firstVisibleItem );
                    if (isHeaderView) {
                        if (onListViewScrollListener != null) {
                            onListViewScrollListener.onScrollListener(TopicMainItemFragment.this, firstVisibleItem, 0, top);
                        }
                    } else {
                        if (onListViewScrollListener != null) {
                            // -Integer.MAX_VALUE goes out in place of a real offset when the
                            // header is no longer the first visible child.
                            onListViewScrollListener.onScrollListener(TopicMainItemFragment.this, firstVisibleItem, 0, -Integer.MAX_VALUE);
                        }
                    }
                } else {
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollListener(TopicMainItemFragment.this, firstVisibleItem, 0, 0);
                    }
                }

            }
        });
        // Returns false so the list still receives and scrolls on the touch; it only records that
        // the user touched.
        mContentListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    isTouchScroll = true;
                }
                return false;
            }
        });
    }

    /**
     * The null check lets this run before binding or after unbind without effect.
     */
    public void goTop() {
        if (mContentListView != null) {
            mContentListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * 滚动到记录的item以及距离顶部的距离
     *
     * @param headerViewsCount 要选中的item位置
     * @param headerTop        距离顶部的距离
     */
    public void syncScroll(int headerViewsCount, int headerTop) {
        // Unlike goTop, this has no null check, so it must only run while the view is bound.
        // setSelectionFromTop(1, -120) puts position 1 first with its top 120px above the list's
        // top.
        isTouchScroll = false;
        mContentListView.getRefreshableView().setSelectionFromTop(headerViewsCount, headerTop);
    }


    /**
     * A blank view, 230dp converted to pixels, whose R.id.listview id is the one onScroll checks.
     */
    private void addHeaderView() {
        View listview = new View(getContext());
        listview.setId(R.id.listview);
        listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 230)));
        mContentListView.getRefreshableView().addHeaderView(listview);
    }


    /**
     * Arguments are set only when a bundle is given; with null, getArguments stays unset.
     */
    public static TopicMainItemFragment newInstance(Bundle bundle) {
        TopicMainItemFragment fragment = new TopicMainItemFragment();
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
     * headerTop is either a pixel offset, 0, or -Integer.MAX_VALUE as traced in onScroll;
     * headerViewsCount is always 0 from this fragment.
     */
    public interface OnListViewScrollListener {

        void onScrollListener(TopicMainItemFragment curView, int firstItemPosition, int headerViewsCount, int headerTop);

        void onPullScrollListener(int l,int t);

    }

}
