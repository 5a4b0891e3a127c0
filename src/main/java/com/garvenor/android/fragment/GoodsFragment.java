/*
 * Tab fragment that lists goods and a notice from the local store in a pull-to-refresh list.
 * loadData fills the adapter from the store and calls getAllContentFromWeb when the store is empty
 * or shouldLoadDataFromWeb agrees. A pull refresh fetches again, and onRefreshSuccess reloads the
 * first page, while reaching the last item appends the next page from the store. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, refreshes the notice when a message
 * arrives.
 */
package com.garvenor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.GoodsAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.NoticeDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.Notice;
import com.garvenor.android.data.model.SectionListItem;
import com.garvenor.android.util.L;
import com.garvenor.android.util.SafeUtil;
import com.garvenor.android.util.Stat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class GoodsFragment extends BaseTabFragment
    implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnLastItemVisibleListener {

  @InjectView(R.id.goods_list) PullToRefreshListView listView;

  /**
   * Created lazily by setNotice, setData or appendData, whichever runs first; only setData and
   * appendData attach it to the list.
   */
  private GoodsAdapter adapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here rather than in onCreateView so that it lives for the whole fragment and
    // matches the unregister in onDestroy.
    registMessageReceiver();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_goods, container, false);
    ButterKnife.inject(this, v);

    initView();

    return v;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so listView is bound before setData tries to attach the adapter.
    loadData();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    getActivity().unregisterReceiver(broadcastReceiver);
  }

  private void initView() {
    listView.setOnItemClickListener(this);
    listView.setOnRefreshListener(this);
    listView.setOnLastItemVisibleListener(this);
  }

  @Override public void loadData() {
    L.d("****-----------loadData-------------***");
    setNotice();
    List<Content> contentList;
    // With nothing shown, the first page is read from offset 0; otherwise the three-argument query
    // is also passed the shown count.
    if (adapter == null || adapter.getContentCount() == 0) {
      contentList = ContentDaoManager.getGoodsList(getActivity(), 0);
    } else {
      contentList = ContentDaoManager.getGoodsList(getActivity(), 0, adapter.getContentCount());
    }

    if (!SafeUtil.isEmpty(contentList)) {
      setData(contentList);
      // Cached content is shown at once, and the web is only hit when shouldLoadDataFromWeb says
      // so; an empty store always triggers the fetch.
      if (shouldLoadDataFromWeb()) {
        getAllContentFromWeb();
      }
    } else {
      getAllContentFromWeb();
    }
    getMessageFromWeb(getActivity());
  }

  /**
   * Can run before any list data is loaded, e.g. from the broadcast receiver; the adapter then
   * holds the notice until setData attaches it.
   */
  private void setNotice() {
    Notice notice = NoticeDaoManager.getCurrentNotice(getActivity());
    if (notice != null) {
      if (adapter == null) {
        adapter = new GoodsAdapter();
      }
      adapter.setNotice(notice);
      adapter.notifyDataSetChanged();
    }
  }

  private void setData(List<Content> list) {
    if (adapter == null) {
      adapter = new GoodsAdapter();
    }
    // The adapter is attached only once; later calls just swap its contents.
    if (listView != null && listView.getAdapter() == null) {
      listView.setAdapter(adapter);
    }
    adapter.setContentList(list);

    adapter.notifyDataSetChanged();
  }

  private void appendData(List<Content> list) {
    if (adapter == null) {
      adapter = new GoodsAdapter();
    }
    if (listView != null && listView.getAdapter() == null) {
      listView.setAdapter(adapter);
    }
    // Adds to the existing items instead of replacing them, so scroll paging keeps earlier pages.
    adapter.appendContentList(list);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position is shifted by the header views the pull-to-refresh list adds to its inner list
    // view before being passed to the adapter.
    SectionListItem<Object> item = (SectionListItem<Object>) adapter.getItem(
        position - listView.getRefreshableView().getHeaderViewsCount());
    // type 1: section header, type 3: good-thing tip
    if (item.type == 1) {
      return;
    }
    if (item.type == 3) {
      // Tip clicks do nothing until setOnGoodTipClick has supplied a listener.
      if (onGoodTipClick != null) {
        onGoodTipClick.onClick(view);
      }
      return;
    }
    // Remaining rows open the detail screen, by cid for a Content and by target URL for a Notice;
    // any other data type is ignored.
    Object object = item.data;
    if (object instanceof Content) {
      Stat.onEvent(getActivity(), "dv_goodthing");
      Content content = (Content) object;
      DetailActivity.show(getActivity(), content.getCid());
    } else if (object instanceof Notice) {
      Stat.onEvent(getActivity(), "dv_notice");
      Stat.onEvent(getActivity(), "notice_click", "notice click!");
      Notice notice = (Notice) object;
      DetailActivity.show(getActivity(), notice.getTargetUrl());
    }
  }

  @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    getAllContentFromWeb();
    getMessageFromWeb(getActivity());
  }

  @Override protected boolean onRefreshSuccess() {
    // Replaces the list with the first page, so pages appended by scrolling are dropped after a
    // refresh.
    List<Content> contentList = ContentDaoManager.getGoodsList(getActivity(), 0);
    setData(contentList);
    return super.onRefreshSuccess();
  }

  @Override protected void onRefreshComplete() {
    if (listView != null) {
      listView.onRefreshComplete();
    }
  }

  @Override public void onLastItemVisible() {
    // The shown count goes where loadData passes 0 for the first page, e.g. with 20 items shown
    // the list is read from 20.
    int count = adapter != null ? adapter.getContentCount() : 0;
    List<Content> list = ContentDaoManager.getGoodsList(getActivity(), count);
    appendData(list);
  }

  @Override public void goTop() {
    // Skips scrolling when no adapter is attached or the adapter is empty.
    if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) return;
    listView.getRefreshableView().setSelection(0);
  }

  //for message update
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      setNotice();
    }
  };

  private void registMessageReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.garvenor.android.RECIVED_MESSAGE");
    getActivity().registerReceiver(broadcastReceiver, filter);
  }

  public static GoodsFragment newInstance(Bundle arguments) {
    GoodsFragment fragment = new GoodsFragment();
    if (arguments != null) {
      fragment.setArguments(arguments);
    }
    return fragment;
  }

  private View.OnClickListener onGoodTipClick;

  public void setOnGoodTipClick(View.OnClickListener onClickListener) {
    this.onGoodTipClick = onClickListener;
  }

  public View.OnClickListener getOnGoodTipClick() {
    return onGoodTipClick;
  }
}
