/*
 * Runs a live search over stored content. Each edit of the input box is trimmed and, when it
 * differs from the last query, passed to ContentDaoManager.fuzzyFind. The results go through
 * setData into a lazily created SearchAdapter. The keyword field ties these steps together: it
 * blocks repeat queries, is handed to the adapter and decides whether the empty view shows.
 * Tapping a result opens its detail screen, and a scroll coming to rest hides the keyboard. The
 * clear button resets the input and the cancel button leaves the screen.
 */
package com.garvenor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.garvenor.android.R;
import com.garvenor.android.adapter.SearchAdapter;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;

import java.util.List;

public class SearchActivity extends SwipeBackActivity {

    private static final String EXTRA_QUERY = "query";

    @InjectView(R.id.search_input)
    EditText searchEdit;

    @InjectView(R.id.search_list)
    ListView searchList;

    @InjectView(R.id.clear_btn)
    View clearBtn;
    @InjectView(R.id.empty_view)
    View emptyView;
    private SearchAdapter adapter;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView, because injection looks the views up in the inflated layout
        // and initView needs searchList.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden once a scroll comes to rest, not while the list is still
                // moving.
                if (scrollState == SCROLL_STATE_IDLE) {
                    DisplayUtil.hideSoftInput(searchEdit);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @OnClick(R.id.cancel_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.clear_btn)
    void onClearBtnClick() {
        // Emptying the text fires onTextChanaged through the injected watcher. That hides this
        // button and clears the list before the keyboard is shown again.
        searchEdit.setText("");
        DisplayUtil.showSoftInput(searchEdit);
    }

    @OnTextChanged(R.id.search_input)
    void onTextChanaged() {
        String text = searchEdit.getText().toString().trim();

        L.d(text);
        if (TextUtils.isEmpty(text)) {
            clearBtn.setVisibility(View.GONE);

            // Keyword becomes empty, so the next non-empty text always differs from it and
            // triggers a new query.
            keyword = text;
            setData(null);
        } else {
            clearBtn.setVisibility(View.VISIBLE);

            // Comparing trimmed text skips needless queries. For example, going from "tea" to "tea
            // " trims to the same keyword, so fuzzyFind is not called again.
            if (!text.equals(keyword)) {
                keyword = text;
                List<Content> list = ContentDaoManager.fuzzyFind(this, keyword);
                setData(list);
            }
        }
    }

    @OnItemClick(R.id.search_list)
    void onItemClick(int position) {
        Stat.onEvent(this, "dv_search");
        Content data = adapter.getItem(position);
        DetailActivity.show(this, data.getCid());
    }

    private void setData(List<Content> list) {
        if (adapter == null) {
            adapter = new SearchAdapter();
        }

        // The adapter is attached on the first call and reused for every later result set.
        if (searchList.getAdapter() == null) {
            searchList.setAdapter(adapter);
        }

        adapter.setKeyword(keyword);
        adapter.setData(list);
        adapter.notifyDataSetChanged();

        // The empty view appears only for a non-empty keyword with zero rows, so an empty input
        // shows neither results nor the empty notice.
        if (!TextUtils.isEmpty(keyword) && adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        // A null query leaves the extra off the intent entirely.
        if (query != null) {
            intent.putExtra(EXTRA_QUERY, query);
        }
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }
}
