/*
 * Searches locally stored metas by title and lists only those whose cid appears in the stored
 * worth-buying id string. initView fills the edit box from the "search_keyword" argument, wires
 * keyboard hiding, the search action and the button's search or cancel mode, then runs doSearch.
 * doSearch checks the text and calls loadDataFromDb, which queries MetaDaoManager, filters the
 * rows through getWorthBuyingMetas and containsId, and shows either the list or the empty text.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.SearchLocalMetaAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

public class SearchLocalMateFragment extends BaseFragment {
    /**
     * Created on the first load and reused; each search replaces its data.
     */
    private SearchLocalMetaAdapter adapter;

    private String currentKeyword = "";


    @BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.edit_clear_btn)
    View clearBtn;
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;
    @BindView(R.id.empty_view_text)
    View emptyViewText;
    @BindView(R.id.none_text_key_tv)
    TextView noneTextKeyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_local_meta, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Same key as SearchFragment.EXTRA_SEARCH_KEYWORD, written as a literal.
        currentKeyword = getArguments().getString("search_keyword");
        searchKeyWordEt.setText(currentKeyword == null ? "" : currentKeyword);
        searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());

        // Touching or scrolling the list hides the keyboard; returning false leaves the touch to
        // the list.
        searchResultLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideSoftInput(searchKeyWordEt);
                return false;
            }
        });
        searchResultLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DisplayUtil.hideSoftInput(searchKeyWordEt);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // As in the text watcher below, the button's selected state is its mode: selected runs a
        // search, unselected goes back.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            searchBtnTv.setText(R.string.search_btn_title);
            searchBtnTv.setSelected(true);
        }
        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });
        searchKeyWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    clearBtn.setVisibility(View.VISIBLE);
                    searchBtnTv.setText(R.string.search_btn_title);
                    searchBtnTv.setSelected(true);
                } else {
                    clearBtn.setVisibility(View.GONE);
                    searchBtnTv.setText(R.string.cancel);
                    searchBtnTv.setSelected(false);
                }
            }
        });
        doSearch();
    }

    private void doSearch() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        // After every search, even with text in the box, the button is reset to cancel, so a
        // further tap leaves the screen unless the text is edited again.
        searchBtnTv.setText(R.string.cancel);
        searchBtnTv.setSelected(false);
        // An empty box shows only the empty text and skips the database.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
            return;
        } else {
            emptyViewText.setVisibility(View.GONE);
            searchResultLv.setVisibility(View.VISIBLE);
        }
        currentKeyword = searchKeyWordEt.getText().toString();
        loadDataFromDb();
    }

    private void loadDataFromDb() {
        if(adapter == null){
            adapter = new SearchLocalMetaAdapter();
        }
        if(searchResultLv != null){
            // The adapter is attached only once; later searches only swap its data.
            if(searchResultLv.getAdapter() == null){
                searchResultLv.setAdapter(adapter);
            }
        }
        List<Meta> metas = MetaDaoManager.getMetaByTitle(getActivity(), currentKeyword);
        List<Meta> worthMetas = getWorthBuyingMetas(metas);
        adapter.setData(worthMetas);
        adapter.notifyDataSetChanged();
        // The empty text also shows when the title query matched metas but none of them had a
        // listed cid.
        if (adapter.getCount() <= 0) {
            if (emptyViewText != null) {
                emptyViewText.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyViewText != null) {
                emptyViewText.setVisibility(View.GONE);
            }
        }
    }

    private List<Meta> getWorthBuyingMetas(List<Meta> meta) {
        List<Meta> worthMetas = new ArrayList<>();
        // With no stored worth-buying ids the result is an empty list, so every search shows the
        // empty text.
        if (meta != null && !TextUtils.isEmpty(Persist.getWorthBuyingDatas())) {
            String worthIds = Persist.getWorthBuyingDatas();
            for (Meta m : meta) {
                // The cid must match a whole digit run in the stored string, so a cid of 12 does
                // not match a stored 123.
                if (containsId(worthIds, Long.toString(m.getCid()))) {
                    worthMetas.add(m);
                }
            }
        }
        return worthMetas;
    }

    /**
     * Tries each occurrence of id and accepts it only when the characters on both sides are
     * non-digits or string ends. Example: ids "5,123,9" and id "12" are found at index 2, but the
     * next character '3' is a digit, so that match is skipped; searching again from index 3 finds
     * nothing, giving false. With id "123" the neighbours are both ',' and it returns true.
     */
    private static boolean containsId(String ids, String id) {
        int from = ids.indexOf(id);
        while (from >= 0) {
            int end = from + id.length();
            boolean startOk = from == 0 || !Character.isDigit(ids.charAt(from - 1));
            boolean endOk = end == ids.length() || !Character.isDigit(ids.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Resuming at from + 1 rather than at end also finds overlapping occurrences.
            from = ids.indexOf(id, from + 1);
        }
        return false;
    }

    @OnClick(R.id.search_btn_tv)
    void onSearchClick(View v) {
        // A selected button runs the search; an unselected one backs out of the activity.
        if (searchBtnTv.isSelected()) {
            doSearch();
        } else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onClearClick(View v) {
        if (searchKeyWordEt != null) {
            // Setting empty text fires the text watcher, which hides the clear button and switches
            // the button to cancel.
            searchKeyWordEt.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the views are released.
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        super.onDestroyView();
    }
}
