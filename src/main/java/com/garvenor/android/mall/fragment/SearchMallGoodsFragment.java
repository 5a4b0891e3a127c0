/*
 * Runs a goods search screen. The keyword comes from the fragment arguments, is placed in the
 * input box, and a search runs as soon as the views are bound. A search can start from the
 * keyboard action, the button, or on opening. It hides the keyboard, stores the box text in
 * currentKeyword and sends it through HttpManagerForMall with a SearchResultHandler. That handler
 * parses the JSON reply into Good objects for the adapter, or shows the empty-text view instead.
 * The button's selected state acts as a mode flag: selected means search, unselected means leave
 * the screen, and the text watcher keeps it in step with the box.
 */
package com.garvenor.android.mall.fragment;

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
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.SearchMallGoodsAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMallGoodsFragment extends BaseFragment {

    @BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;//搜索文本输入框
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.empty_view_text)
    View emptyViewText;//当搜索结果为空时的提示文字
    @BindView(R.id.edit_clear_btn)
    View clearBtn;
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;

    /**
     * Created in initView before the first doSearch, because the response handler writes results
     * into it.
     */
    private SearchMallGoodsAdapter adapter;
    /**
     * Holds the last keyword sent. It starts empty but becomes null when the arguments carry no
     * keyword.
     */
    private String currentKeyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_mall_goods, container, false);
        // Binding must come before initView, which reads every bound field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // getString gives null when there is no "search_keyword" entry, and the next line turns
        // that into empty text.
        currentKeyword = getArguments().getString("search_keyword");
        searchKeyWordEt.setText(currentKeyword == null ? "" : currentKeyword);
        // Puts the cursor at the end of the text, so "shoes" leaves it at index 5.
        searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());

        // Returning false lets the list still scroll and take clicks, while any touch dismisses
        // the keyboard.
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
        // The initial button state is set by hand because the text watcher is only added after
        // setText and does not see the argument keyword. With empty text, only the clear button is
        // hidden and the button keeps its layout state.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            searchBtnTv.setText(R.string.search_btn_title);
            searchBtnTv.setSelected(true);
        }
        // Every editor action starts a search, whatever its actionId, and returning true consumes
        // it.
        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });
        searchKeyWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box switches the button to cancel mode, and any text switches it to
                // search mode.
                if (!TextUtils.isEmpty(s)) {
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

        adapter = new SearchMallGoodsAdapter();
        searchResultLv.setAdapter(adapter);
        doSearch();
    }

    private void doSearch() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        // After each search the button returns to cancel mode until the text is edited again.
        searchBtnTv.setText(R.string.cancel);
        searchBtnTv.setSelected(false);
        // An empty box sends no request and leaves currentKeyword at its previous value.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
            return;
        }
        currentKeyword = searchKeyWordEt.getText().toString();
        searchFromWeb();
    }

    private void searchFromWeb() {
        // When offline, the empty view is shown directly and no request or callback follows.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
            return;
        }
        // The keyword is recorded on the handler for this request, though the handler's shown
        // methods never read it.
        SearchResultHandler handler = new SearchResultHandler();
        handler.keywords = currentKeyword;
        HttpManagerForMall.searchGoodsForKeywords(getActivity(), currentKeyword, handler);
    }

    @OnClick(R.id.search_btn_tv)
    void onSearchClick(View view) {
        // Selected means the box has unsearched text, so this searches. Otherwise the click acts
        // as back navigation.
        if (searchBtnTv.isSelected()) {
            doSearch();
        } else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onClearClick(View view) {
        if (searchKeyWordEt != null) {
            // Clearing the box fires afterTextChanged, which hides this clear button and switches
            // to cancel mode.
            searchKeyWordEt.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        super.onDestroyView();
    }

    private void loadDataFail() {
        // The null check skips the update when a reply arrives after the view fields were cleared.
        if (emptyViewText != null) {
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks run after the request ends, possibly after the fragment has left its activity. The
     * getActivity() null checks skip all view work in that case.
     */
    class SearchResultHandler extends TextHttpResponseHandler {

        public String keywords;

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (getActivity() == null) {
                return;
            }
            loadDataFail();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            L.d(responseString);
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // optInt yields 0 when errcode is absent, so a reply without it counts as success.
                if (jsonObject.optInt("errcode") != 0) {
                    loadDataFail();
                    L.d("ssssssssssss");
                    return;
                }
                JSONArray jsonArrayGoods = jsonObject.optJSONArray("all_goods");
                List<Good> goodList = new ArrayList<>();
                JsonParser.setJson2Obj(goodList, jsonArrayGoods, Good.class);
                // For zero goods the empty view is shown in place of any earlier results.
                if (goodList.size() <= 0) {
                    loadDataFail();
                    return;
                }
                // The list is made visible and the adapter's data is replaced and refreshed, so
                // results never mix with an earlier search.
                emptyViewText.setVisibility(View.GONE);
                searchResultLv.setVisibility(View.VISIBLE);
                adapter.setData(goodList);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                loadDataFail();
                L.d("ssssssssssss");
            }
        }
    }
}
