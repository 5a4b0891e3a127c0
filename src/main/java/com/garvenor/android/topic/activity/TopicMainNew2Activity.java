/*
 * Hosts three TopicMainItemFragment pages in a ViewPager under a shared header that moves as the
 * visible page scrolls. initView creates the pages, tells each one its tab through the TAB_TYPE
 * bundle key, and gives all of them the same scroll listener. That listener shifts the header by
 * changing its top margin and reacts only to mCurrentFragment, which onPageSelected keeps in step
 * with the pager. It then pushes the resulting offset to the other pages through syncItemScroll,
 * so they line up when the user swipes to them.
 */
package com.garvenor.android.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.topic.fragment.TopicMainItemFragment;
import com.garvenor.android.util.L;

import java.util.ArrayList;
import java.util.List;

public class TopicMainNew2Activity extends SwipeBackActivity {

  @BindView(R.id.content_view_pager) ViewPager mContentVp;
  @BindView(R.id.tab_bar_layout) View mTabBarLayout;
  @BindView(R.id.content_header_view) View mHeaderView;

  private PagerAdapter mPagerAdapter;
  private List<TopicMainItemFragment> mFragments;
  private TopicMainItemFragment mCurrentFragment;
  /**
   * Bundle key under which each page receives one of the TAB_ values below. The key string is used
   * as it stands.
   */
  public static final String TAB_TYPE = "tob_type";
  public static final int TAB_TOP = 0;
  public static final int TAB_EXP = 1;
  public static final int TAB_ANSWER = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_topic_main_new);
    // Must follow setContentView, because binding looks up the @BindView ids in the layout just
    // set. It must also come before initView, which uses those fields.
    ButterKnife.bind(this);
    initView();
  }

  @OnClick(R.id.back_btn) void onBackBtnClick() {
    onBackPressed();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  private void initView() {
    mFragments = new ArrayList<>();
    Bundle bundle = new Bundle();
    bundle.putInt(TAB_TYPE, TAB_TOP);
    TopicMainItemFragment itemFragment1 = TopicMainItemFragment.newInstance(bundle);
    itemFragment1.setOnListViewScrollListener(mOnListViewScrollListener);
    mFragments.add(itemFragment1);
    Bundle bundle1 = new Bundle();
    bundle1.putInt(TAB_TYPE, TAB_EXP);
    TopicMainItemFragment itemFragment2 = TopicMainItemFragment.newInstance(bundle1);
    itemFragment2.setOnListViewScrollListener(mOnListViewScrollListener);
    mFragments.add(itemFragment2);
    Bundle bundle2 = new Bundle();
    bundle2.putInt(TAB_TYPE, TAB_ANSWER);
    TopicMainItemFragment itemFragment3 = TopicMainItemFragment.newInstance(bundle2);
    itemFragment3.setOnListViewScrollListener(mOnListViewScrollListener);
    mFragments.add(itemFragment3);
    // onPageSelected indexes this same list by pager position, which relies on the adapter keeping
    // the list's order.
    mPagerAdapter = new MallFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
    mContentVp.setAdapter(mPagerAdapter);
    mContentVp.addOnPageChangeListener(pageChangeListener);
    // With three pages, a limit of two keeps every page alive from any position, so the hidden
    // pages stay attached and can be kept in sync.
    mContentVp.setOffscreenPageLimit(2);
    // Page 0 is shown first, so until the first onPageSelected only its scroll events move the
    // header.
    mCurrentFragment = mFragments.get(0);
    mHeaderView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        L.d("mHeaderView onTouch:");
        // Returning false leaves the touch unconsumed, so the header's own touch handling still
        // runs.
        return false;
      }
    });
  }

  /**
   * Created as a field initializer, so it exists before onCreate calls initView and hands it to
   * each fragment.
   */
  private TopicMainItemFragment.OnListViewScrollListener mOnListViewScrollListener =
      new TopicMainItemFragment.OnListViewScrollListener() {
        @Override public void onPullScrollListener(int scrollX, int scrollY) {
          ((FrameLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin = -scrollY;
          mHeaderView.requestLayout();
        }

        @Override public void onScrollListener(TopicMainItemFragment topicMainItemFragment,
            int scrollX, int scrollY, int topMargin) {
          // Only the visible page drives the header; events from the other pages are ignored.
          if (topicMainItemFragment != mCurrentFragment) {
            return;
          }
          // Header can scroll up until only the tab bar remains visible
          int canScrollHeight =
              mHeaderView.getMeasuredHeight() - mTabBarLayout.getMeasuredHeight();
          // Example: a 600 px header and a 120 px tab bar give 480. A topMargin of -200 is applied
          // and synced to the other pages. A topMargin of -500 is clamped to -480, and the other
          // pages are not synced in that case.
          if (-topMargin < canScrollHeight) {
            ((FrameLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin =
                topMargin;
            mHeaderView.requestLayout();
            syncItemScroll(scrollX, topMargin);
          } else {
            ((FrameLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin =
                -canScrollHeight;
            mHeaderView.requestLayout();
          }
        }
      };

  /**
   * Sends every added page other than the current one back to its top and leaves the current page
   * as it is.
   */
  private void goTop() {
    for (TopicMainItemFragment itemFragment : mFragments) {
      if (itemFragment == mCurrentFragment) {
        continue;
      }
      if (itemFragment == null || !itemFragment.isAdded()) {
        continue;
      }
      itemFragment.goTop();
    }
  }

  /**
   * Also a field initializer, so it is ready before initView registers it.
   */
  private ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
          mCurrentFragment = mFragments.get(position);
          refreshTab(position);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      };

  /**
   * The second argument receives the header's top margin, not a list scroll offset. It is applied
   * to every added page except the current one, and pages not yet attached are skipped.
   */
  private void syncItemScroll(int scrollX, int scrollY) {
    for (TopicMainItemFragment itemFragment : mFragments) {
      if (itemFragment == mCurrentFragment) {
        continue;
      }
      if (itemFragment == null || !itemFragment.isAdded()) {
        continue;
      }
      itemFragment.syncScroll(scrollX, scrollY);
    }
  }

  private void refreshTab(int selectedCpsType) {
  }
}
