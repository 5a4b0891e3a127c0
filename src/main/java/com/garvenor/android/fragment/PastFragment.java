/*
 * Lists past weeks read from the local ContentDaoManager store. loadData runs as soon as the views
 * are bound: stored weeks are shown at once; if there are none, the inherited getAllContentFromWeb
 * starts a fetch, and onRefreshSuccess later re-reads the store and shows the result. setData
 * creates a single PastAdapter and attaches it to the list only once.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.PastAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.WeekMeta;
import com.garvenor.android.util.SafeUtil;

import java.util.List;

public class PastFragment extends IOCFragment {
    @InjectView(R.id.progressbar)// 进度条
    ProgressBar progressBar;
    @InjectView(R.id.past_list)// 列表
    ListView listView;

    private PastAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_past, container, false);
        ButterKnife.inject(this, v);

        // Runs after inject, so progressBar and listView are non-null when loadData uses them.
        loadData();
        return v;
    }

    @Override
    public void loadData() {

        List<WeekMeta> weeks = ContentDaoManager.getWeekMetaList(getActivity());
        if (!SafeUtil.isEmpty(weeks)) {
            setData(weeks);
            progressBar.setVisibility(View.GONE);
        } else {
            // When nothing is stored, the spinner shows only if the list has no rows yet; rows
            // already shown stay visible during the fetch without it.
            if (adapter != null && adapter.getCount() > 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            getAllContentFromWeb();
        }
    }

    private void setData(final List<WeekMeta> weeks) {
        if (adapter == null) {
            adapter = new PastAdapter();
        }
        // The adapter is attached only once; later calls just replace the adapter's data.
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        // Loads the weeks and calls notifyDataSetChanged on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setWeekMetaList(getActivity(), weeks);
                adapter.notifyDataSetChanged();
            }
        });
    };

    @Override
    protected boolean onRefreshSuccess() {
        List<WeekMeta> weeks = ContentDaoManager.getWeekMetaList(getActivity());
        setData(weeks);
        return super.onRefreshSuccess();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.today_btn)
    void onTodayClick() {
        // Scrolls back to the first row, but only when the list has rows.
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            listView.setSelection(0);
        }
    }

}
