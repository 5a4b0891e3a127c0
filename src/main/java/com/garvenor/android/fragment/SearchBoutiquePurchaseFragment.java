/*
 * Searches locally stored Meta records by keyword, limited to items from the order data saved in
 * Persist and extended with matches from a stored title map. initView fills the keyword from the
 * "search_keyword" argument, builds orderIds through loadData, then runs doSearch at once.
 * doSearch reads the edit text and calls loadDataFromDb, which queries MetaDaoManager by title,
 * keeps rows whose cid appears in orderIds (filterData), merges in title matches from
 * "worth_buy_json" (searchJson), and refreshes the adapter and the empty view. The search button
 * also serves as cancel: selected means search, unselected means go back, and the text watcher and
 * doSearch keep that state in step with the input.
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
import com.garvenor.android.adapter.SearchLocalMetaNewAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBoutiquePurchaseFragment extends BaseFragment {
    @BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.empty_view_text)
    View emptyViewText;
    @BindView(R.id.none_text_key_tv)
    TextView noneTextKeyTv;
    @BindView(R.id.edit_clear_btn)
    View clearBtn;
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;

    private SearchLocalMetaNewAdapter adapter;
    /**
     * The term last taken from the edit text by doSearch; searchJson matches titles against it.
     */
    private String currentKeyword = "";
    /**
     * JSON array text built by loadData. It stays empty when no order data is stored, and
     * loadDataFromDb then shows only the empty view.
     */
    private String orderIds = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_boutique_purchase, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // getArguments() must be non-null here; a missing "search_keyword" leaves the edit text
        // empty.
        currentKeyword = getArguments().getString("search_keyword");
        searchKeyWordEt.setText(currentKeyword == null ? "" : currentKeyword);
        // Puts the cursor after the prefilled keyword.
        searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());
        // Touching or scrolling the results hides the keyboard. Returning false lets the list
        // still handle the touch.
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
        // Sets the initial button state to match the prefilled text, since the text watcher is
        // added later and only reacts to later edits.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            searchBtnTv.setText(R.string.search_btn_title);
            searchBtnTv.setSelected(true);
        }

        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, runs the search and is consumed.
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
                // Non-empty text shows the clear button and turns the button into search. Empty
                // text hides the clear button and turns the button into cancel.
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
        // loadData must run first, because loadDataFromDb returns early while orderIds is empty.
        loadData();
        doSearch();
    }

    private void loadData() {
        // The stored order data is read as an object with an "order" array of objects, each
        // holding a "cid".
        if (!TextUtils.isEmpty(Persist.getShopFeedOrderDatas())) {
            try {
                String datas = Persist.getShopFeedOrderDatas();
                JSONObject jsonObject = new JSONObject(datas);
                JSONArray orderArray = jsonObject.optJSONArray("order");
                JSONArray orderIdsArray = new JSONArray();
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject subJson = orderArray.optJSONObject(i);
                    Long cid = subJson.optLong("cid");
                    // Each cid is packed as (cid << 32) + cid. For example, cid 5 becomes
                    // 21474836480 + 5 = 21474836485, and orderIds then reads [21474836485].
                    orderIdsArray.put((cid << 32) + cid);
                }
                orderIds = orderIdsArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doSearch() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        // After a search the button reads cancel until the text is edited again.
        searchBtnTv.setText(R.string.cancel);
        searchBtnTv.setSelected(false);
        // An empty keyword hides the list and shows the empty view without running a query.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
            return;
        }
        emptyViewText.setVisibility(View.GONE);
        searchResultLv.setVisibility(View.VISIBLE);
        currentKeyword = searchKeyWordEt.getText().toString();
        loadDataFromDb();
    }

    private void loadDataFromDb() {
        if (TextUtils.isEmpty(orderIds)) {
            emptyViewText.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is created and attached to the list only once; later searches just replace
        // its data.
        if (adapter == null) {
            adapter = new SearchLocalMetaNewAdapter();
        }
        if (searchResultLv != null && searchResultLv.getAdapter() == null) {
            searchResultLv.setAdapter(adapter);
        }
        List<Meta> searchResults = MetaDaoManager.getMetaByTitle(getActivity(), currentKeyword);
        // Title matches from the database are first limited to ordered items, then merged with the
        // stored title matches.
        adapter.setData(searchJson(filterData(searchResults)));
        adapter.notifyDataSetChanged();
        // The empty view follows the merged count, so it shows when neither source found anything.
        if (adapter.getCount() <= 0 && emptyViewText != null) {
            emptyViewText.setVisibility(View.VISIBLE);
        } else if (emptyViewText != null) {
            emptyViewText.setVisibility(View.GONE);
        }
    }

    // 根据模糊搜索，在json中查找对应的。
    private List<Meta> searchJson(List<Meta> dbMetaList) {
        // worth_buy_json is read as an object whose keys are cids and whose values are titles.
        // When it or the keyword is empty, the database list is returned unchanged.
        String worthBuyJson = Persist.getString("worth_buy_json", "");
        if (TextUtils.isEmpty(worthBuyJson)) {
            return dbMetaList;
        }
        if (TextUtils.isEmpty(currentKeyword)) {
            return dbMetaList;
        }
        try {
            JSONObject jsonObject = new JSONObject(worthBuyJson);
            JSONArray nameArray = jsonObject.names() != null ? jsonObject.names() : new JSONArray();
            String cids = "";
            // Every key whose title contains the keyword is parsed as a number, packed the same
            // way as in loadData and joined with ";". For example, keys 7 and 9 give
            // "30064771079;38654705673".
            for (int i = 0; i < nameArray.length(); i++) {
                if (TextUtils.isEmpty(nameArray.optString(i))) {
                    continue;
                }
                String title = jsonObject.optString(nameArray.optString(i));
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains(currentKeyword)) {
                        Long cid = nameArray.optLong(i);
                        cids += ((cid << 32) + cid) + ";";
                    }
                }
            }
            List<Meta> searchResults = new ArrayList<>();
            String[] cidsArray = null;
            // The trailing ";" is removed before splitting. With no match, cidsArray stays null
            // and is still passed to getMetaByCids.
            if (cids.length() > 0) {
                cids = cids.substring(0, cids.length() - 1);
                cidsArray = cids.split(";");
            }
            List<Meta> jsonMetaList = MetaDaoManager.getMetaByCids(getActivity(), cidsArray);
            if (jsonMetaList != null && jsonMetaList.size() > 0) {
                // Among the stored-title matches, items whose own Meta title also contains the
                // keyword move to the front. These items are not checked against orderIds.
                for (Meta meta : jsonMetaList) {
                    String title = meta.getTitle();
                    if (!TextUtils.isEmpty(title) && title.contains(currentKeyword)) {
                        searchResults.add(0, meta);
                    } else {
                        searchResults.add(meta);
                    }
                }
            }
            if (dbMetaList != null && dbMetaList.size() > 0) {
                if (searchResults.size() <= 0) {
                    searchResults = new ArrayList<>();
                }
                // Database matches are then inserted at the front one by one, which reverses their
                // order: [A, B] ends as [B, A], ahead of the stored-title matches. A database item
                // is skipped when its cid text occurs anywhere in the cids string.
                for (Meta meta : dbMetaList) {
                    if (!cids.contains(meta.getCid().toString())) {
                        searchResults.add(0, meta);
                    }
                }
            }
            return searchResults;
        } catch (JSONException e) {
            // On malformed stored JSON, the database list is returned as it is.
            e.printStackTrace();
        }
        return dbMetaList;
    }

    private List<Meta> filterData(List<Meta> mataList) {
        List<Meta> results = new ArrayList<Meta>();
        // The check is a substring test on the orderIds text, not a comparison with each array
        // element. A null or empty list, or empty orderIds, yields an empty result.
        if (mataList != null && mataList.size() > 0 && !TextUtils.isEmpty(orderIds)) {
            for (Meta meta : mataList) {
                if (orderIds.contains(meta.getCid() + "")) {
                    results.add(meta);
                }
            }
        }
        return results;
    }

    @OnClick(R.id.search_btn_tv)
    void onSearchClick(View view) {
        // Selected means the button reads search; otherwise it acts as cancel and goes back.
        if (searchBtnTv.isSelected()) {
            doSearch();
        } else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onClearClick(View view) {
        if (searchKeyWordEt != null) {
            // Clearing the text fires afterTextChanged, which hides this button and switches the
            // search button to cancel.
            searchKeyWordEt.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the edit text is still attached.
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        super.onDestroyView();
    }
}
