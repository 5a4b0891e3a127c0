/*
 * Shows the player content list kept in ContentDaoManager in a pull-to-refresh list and opens an
 * item's detail page when it is tapped. onCreateView binds the views and sets the listeners, and
 * then onViewCreated calls loadData. loadData shows stored content first and fetches from the web
 * when nothing is stored or when shouldLoadDataFromWeb allows it. A pull also starts a fetch;
 * onRefreshSuccess then re-reads the store into the single PlayerAdapter, and onRefreshComplete
 * stops the list's refresh indicator.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.PlayerAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.util.L;
import com.garvenor.android.util.SafeUtil;
import com.garvenor.android.util.Stat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PlayerFragment extends BaseTabFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    @InjectView(R.id.player_list)
    PullToRefreshListView listView;// 下拉刷新列表

    private PlayerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.inject(this, v);
        // Listeners are set here, before onViewCreated loads data, so the first fetch can already
        // report completion to the list.
        initView();
        return v;
    }

    public static PlayerFragment newInstance(Bundle bundle) {
        PlayerFragment f = new PlayerFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        Stat.onEvent(getActivity(), "dv_experience");
        // The item is looked up through the list view, so header rows added by the pull-to-refresh
        // list do not offset it.
        Object item = adapterView.getItemAtPosition(position);
        // Positions that hold no Content, such as header rows, are ignored.
        if (!(item instanceof Content)) {
            return;
        }
        Content content = (Content) item;
        // Opens the detail page using the content's numeric id.
        DetailActivity.show(getActivity(), content.getCid().longValue());

    }

    private void initView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        L.d("loadData");
        List<Content> contents = ContentDaoManager.getPlayerList(getActivity());
        if (!SafeUtil.isEmpty(contents)) {
            setData(contents);
            // Stored rows are shown before the fetch, so the list is not empty while it runs.
            if (shouldLoadDataFromWeb()) {
                getAllContentFromWeb();
            }
        } else {
            // With nothing stored, the web fetch always runs, whatever shouldLoadDataFromWeb would
            // say.
            getAllContentFromWeb();
        }
    }

    private void setData(List<Content> contents) {
        if (adapter == null) {
            adapter = new PlayerAdapter();
        }
        // The adapter is set on the pull-to-refresh wrapper only once; later calls just replace
        // the adapter's data.
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        adapter.setData(contents);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getAllContentFromWeb();
    }

    @Override
    protected boolean onRefreshSuccess() {
        List<Content> contents = ContentDaoManager.getPlayerList(getActivity());
        setData(contents);
        return super.onRefreshSuccess();
    }

    @Override
    protected void onRefreshComplete() {
        // When listView is null there is no indicator to stop, so nothing is done.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @OnClick(R.id.personal_btn)
    void onPersonalBtnClick() {
        IOCFragmentActivity.showFragment(getActivity(), PersonalFragment.class,
                null);
    }

    @OnClick(R.id.topbar)
    void onTopbarClick() {
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            // The selection is set on the inner ListView returned by getRefreshableView, which
            // scrolls back to its first row.
            listView.getRefreshableView().setSelection(0);
        }

    }

}
