/*
 * Shows favourites read from the local table through FavoriteNewDaoManager and reads them again on
 * each resume once the adapter exists. A pull-down asks FavoriteNewDaoManager.loadFavorite to sync
 * only when a user is logged in. Its listener always stops the pull spinner, and on success it
 * reloads the local rows through showFavorites. The adapter built in onViewCreated is reused by
 * every reload, so showFavorites may run only after that point.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.FavoriteAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.FavoriteNewDaoManager;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.util.LoginManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The user's favourite articles from the local table; pulling down syncs them with the server first.
 */
public class FavoriteFragment extends IOCFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.favorite_list)
    PullToRefreshListView listView;
    @BindView(R.id.empty_view)
    View emptyView;

    private FavoriteAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FavoriteAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        showFavorites();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until onViewCreated has run, and showFavorites dereferences it, so
        // the reload waits for the view setup.
        if (adapter != null) {
            showFavorites();
        }
    }

    /**
     * Hands the whole local list to the adapter and shows the empty view when that list is null or
     * has no items, hiding it otherwise.
     */
    private void showFavorites() {
        List<FavoriteNew> list = FavoriteNewDaoManager.getFavoriteAllList(getActivity());
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a login there is nothing to sync, so the spinner stops at once and the rows on
        // screen stay as they are.
        if (!LoginManager.isLogin()) {
            listView.onRefreshComplete();
            return;
        }
        FavoriteNewDaoManager.loadFavorite(new FavoriteDaoManager.OnSyncListener() {
            @Override
            public void onSyncSuccess() {
                // The sync can finish after the fragment has left its activity or lost its views;
                // in that case nothing is touched.
                if (getActivity() == null || listView == null)
                    return;
                listView.onRefreshComplete();
                showFavorites();
            }

            @Override
            public void onSyncFailed() {
                // A failed sync only stops the spinner and keeps the rows already shown.
                if (listView != null)
                    listView.onRefreshComplete();
            }
        });
    }
}
