/*
 * Shows gift search results for four filter values (relation, scene, category, price) passed in
 * the fragment arguments, and lets the user change a filter or the sort order. initView binds each
 * filter list to a FilterTypeAdapter, adds the header and calls loadGiftData. loadGiftData posts
 * the filters through HttpManager and splits the parsed items: those with a ctype other than 2 go
 * to the header view, and the rest are packed two per row for GiftResultAdapter. Picking a filter
 * row updates the matching field and reloads from the server. Picking a sort row calls
 * reSortResult, which reorders a copy of mResultList without a network call. onTypeClick and the
 * adapters share mLastClickView and mLastShowListView to track which drop-down list is open.
 */
package com.garvenor.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.adapter.GiftResultAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.MetaParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.GiftFilterResultHeaderView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFilterResultFragment extends IOCFragment {

    /**
     * Panel that hosts the drop-down lists; the panel itself is clickable, and a click on it
     * closes the open list (see onTypeClick).
     */
    @BindView(R.id.filter_type_list_layout)
    View mTypeListLayout;

    @BindView(R.id.filter_type_object_list)
    ListView mObjectLv;
    @BindView(R.id.filter_type_sence_list)
    ListView mSenceLv;
    @BindView(R.id.filter_type_category_list)
    ListView mCategoryLv;
    @BindView(R.id.filter_type_price_list)
    ListView mPriceLv;
    /**
     * Holds the sort choices; a row's position is the type code reSortResult understands (0
     * restores server order, 1 to 3 sort).
     */
    @BindView(R.id.filter_sort_result_list)
    ListView mSortResultList;

    /**
     * Tab labels; each shows the chosen value, or a placeholder when the value is 不限 or when the
     * first row was picked.
     */
    @BindView(R.id.filter_type_object_tv)
    TextView mObjectTv;
    @BindView(R.id.filter_type_sence_tv)
    TextView mSenceTv;
    @BindView(R.id.filter_type_category_tv)
    TextView mCategoryTv;
    @BindView(R.id.filter_type_price_tv)
    TextView mPriceTv;
    @BindView(R.id.result_sort_tv)
    TextView mResultSortTv;

    @BindView(R.id.gift_result_list_view)
    ListView mResultLv;
    /**
     * Copy of the sort bar pinned at the top, shown by the scroll listener once the header has
     * scrolled past.
     */
    @BindView(R.id.gift_filter_result_sort_layout_top)
    View mSortLayoutTop;
    @BindView(R.id.gift_empty_result_layout)
    View mEmptyResultLayout;

    /**
     * Its background must be an AnimationDrawable, since initView casts it and starts the
     * animation.
     */
    @BindView(R.id.progressbar)
    ImageView progressbar;

    /**
     * Tab opened last, kept so a second click on it closes the panel and so its selected state can
     * be cleared.
     */
    private TextView mLastClickView;
    /**
     * List currently or last shown inside mTypeListLayout; it is not reset when the panel closes,
     * so the overlay branch of onTypeClick and the row click handler can still hide it.
     */
    private ListView mLastShowListView;
    private GiftResultAdapter mResultAdapter;
    /**
     * Current filter values, set from the arguments in initView and later from a clicked row; the
     * value 不限 means the filter is left out of the request.
     */
    private String mObjectValue = "";
    private String mSenceValue = "";
    private String mCategoryValue = "";
    private String mPriceValue = "";
    /**
     * Every displayable item from the latest response, header items included.
     */
    private List<Meta> mSearchList = new ArrayList<Meta>();
    /**
     * Items with ctype null or 2 in server order; getResultList fills it only when it is empty,
     * and each load clears it, so it stays the unsorted base that reSortResult copies from.
     */
    private List<Meta> mResultList = new ArrayList<Meta>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_gift_filter_result, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Stat.onEvent(getActivity(), "GSResult");
        initView();
    }

    @OnClick(R.id.gift_filter_result_back_layout)
    void onBackBtnClick()
    {
        getActivity().onBackPressed();
    }

    /**
     * Created once in addHeaderView; the scroll listener null-checks it, while showHeaderView and
     * the sort row handler use it directly.
     */
    private GiftFilterResultHeaderView mHeaderView;

    private void initView()
    {
        // Clearing the image leaves only the background animation visible; setOneShot(false) makes
        // it loop until onFinish hides the view.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // initView requires arguments; without them bundle is null and the next line throws.
        Bundle bundle = getArguments();
        mObjectValue = bundle.getString("relation");
        mSenceValue = bundle.getString("scene");
        mCategoryValue = bundle.getString("category");
        mPriceValue = bundle.getString("price");

        String[] objectArray = getResources().getStringArray(R.array.gift_filter_object);
        FilterTypeAdapter objectAdapter = new FilterTypeAdapter();
        objectAdapter.currentValue = mObjectValue;
        mObjectTv.setText(mObjectValue);
        // 不限 is replaced on the tab by its placeholder text rather than shown itself.
        if ("不限".equals(mObjectValue))
        {
            mObjectTv.setText("关系");
        }
        objectAdapter.setDataArray(objectArray);
        mObjectLv.setAdapter(objectAdapter);

        String[] senceArray = getResources().getStringArray(R.array.gift_filter_sence);
        FilterTypeAdapter senceAdapter = new FilterTypeAdapter();
        mSenceTv.setText(mSenceValue);
        if ("不限".equals(mSenceValue))
        {
            mSenceTv.setText("场景");
        }
        senceAdapter.currentValue = mSenceValue;
        senceAdapter.setDataArray(senceArray);
        mSenceLv.setAdapter(senceAdapter);

        String[] categoryArray = getResources().getStringArray(R.array.gift_filter_category);
        FilterTypeAdapter categoryAdapter = new FilterTypeAdapter();
        mCategoryTv.setText(mCategoryValue);
        if ("不限".equals(mCategoryValue))
        {
            mCategoryTv.setText("品类");
        }
        categoryAdapter.currentValue = mCategoryValue;
        categoryAdapter.setDataArray(categoryArray);
        mCategoryLv.setAdapter(categoryAdapter);

        String[] priceArray = getResources().getStringArray(R.array.gift_filter_price);
        FilterTypeAdapter priceAdapter = new FilterTypeAdapter();
        mPriceTv.setText(mPriceValue);
        if ("不限".equals(mPriceValue))
        {
            mPriceTv.setText("价格");
        }
        priceAdapter.currentValue = mPriceValue;
        priceAdapter.setDataArray(priceArray);
        mPriceLv.setAdapter(priceAdapter);

        // No currentValue is set here, so the first sort row is highlighted until showHeaderView
        // sets the default label.
        String[] resultSortArray = getResources().getStringArray(R.array.gift_result_sort);
        FilterTypeAdapter resultSortAdapter = new FilterTypeAdapter();
        resultSortAdapter.setDataArray(resultSortArray);
        mSortResultList.setAdapter(resultSortAdapter);

        // Added before setAdapter, since ListView below API level 19 refuses headers once an
        // adapter is set.
        addHeaderView();

        mResultAdapter = new GiftResultAdapter();
        mResultLv.setAdapter(mResultAdapter);

        // Starts the first request at once; the scroll listener below only acts after the header
        // exists.
        loadGiftData();
        mResultLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // Compares the list's scroll offset with the header's bottom edge to decide
                // whether the pinned sort bar shows; nothing changes while mHeaderView is null.
                int scrollHeight = mResultLv.getScrollY();
                if (mHeaderView != null)
                {
                    if (scrollHeight >= mHeaderView.getHeaderBottom())
                    {
                        mSortLayoutTop.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mSortLayoutTop.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @OnClick({R.id.filter_type_object_tv, R.id.filter_type_sence_tv, R.id.result_sort_tv,
            R.id.filter_type_category_tv, R.id.filter_type_price_tv, R.id.filter_type_list_layout})
    void onTypeClick(View view)
    {
        // Each tab hides the previously shown list and shows its own before the toggle logic below
        // runs; the overlay id matches no case, so it leaves mLastShowListView as it was.
        switch (view.getId())
        {
            case R.id.filter_type_object_tv:
                if (mLastShowListView != null)
                    mLastShowListView.setVisibility(View.GONE);
                mLastShowListView = mObjectLv;
                mObjectLv.setVisibility(View.VISIBLE);
                // Opening a filter list hides the pinned sort bar; the sort tab leaves the bar as
                // it is.
                mSortLayoutTop.setVisibility(View.GONE);
                Stat.onEvent(getActivity(), "GSResult");
                break;
            case R.id.filter_type_sence_tv:
                if (mLastShowListView != null)
                    mLastShowListView.setVisibility(View.GONE);
                mLastShowListView = mSenceLv;
                mSenceLv.setVisibility(View.VISIBLE);
                mSortLayoutTop.setVisibility(View.GONE);
                Stat.onEvent(getActivity(), "GSResultScene");
                break;
            case R.id.filter_type_category_tv:
                if (mLastShowListView != null)
                    mLastShowListView.setVisibility(View.GONE);
                mLastShowListView = mCategoryLv;
                mCategoryLv.setVisibility(View.VISIBLE);
                mSortLayoutTop.setVisibility(View.GONE);
                Stat.onEvent(getActivity(), "GSResultCategory");
                break;
            case R.id.filter_type_price_tv:
                if (mLastShowListView != null)
                    mLastShowListView.setVisibility(View.GONE);
                mLastShowListView = mPriceLv;
                mPriceLv.setVisibility(View.VISIBLE);
                mSortLayoutTop.setVisibility(View.GONE);
                Stat.onEvent(getActivity(), "GSResultPrice");
                break;
            case R.id.result_sort_tv:
                if (mLastShowListView != null)
                    mLastShowListView.setVisibility(View.GONE);
                mLastShowListView = mSortResultList;
                mSortResultList.setVisibility(View.VISIBLE);
                Stat.onEvent(getActivity(), "GSResultRange");
                break;
        }
        // Second click on the open tab: the list just made visible is hidden again together with
        // the panel, so the tab toggles.
        if (mLastClickView == view)
        {
            mTypeListLayout.setVisibility(View.GONE);
            mLastShowListView.setVisibility(View.GONE);
            view.setSelected(false);
            mLastClickView = null;
        }
        else
        {
            // A click on the overlay outside the lists closes the panel; this expects a list to
            // have been opened before, because mLastShowListView is used without a null check.
            if (mTypeListLayout == view)
            {
                mLastShowListView.setVisibility(View.GONE);
                mTypeListLayout.setVisibility(View.GONE);
                if (mLastClickView != null)
                    mLastClickView.setSelected(false);
                mLastClickView = null;
            }
            else
            {
                // Any other tab opens the panel and moves the selected state from the previous tab
                // to this one.
                mTypeListLayout.setVisibility(View.VISIBLE);
                if (mLastClickView != null)
                    mLastClickView.setSelected(false);
                mLastClickView = (TextView) view;
                view.setSelected(true);
            }
        }
    }

    /**
     * Row adapter shared by the four filter lists and the sort list; the parent ListView id,
     * checked in the click handler, decides which field a click updates.
     */
    class FilterTypeAdapter extends EAdapter<String>
    {
        /**
         * Value whose row is highlighted; when it is empty, row 0 is highlighted instead.
         */
        public String currentValue = "";
        /**
         * Views of the highlighted row, cleared on the next click so only one row looks selected.
         */
        private View lastNameView;
        private View lastImageView;

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // listener and selection start new.
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_filter_type_list, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.filter_type_item_tv);
            final ImageView rightIv = (ImageView) view.findViewById(R.id.filter_type_item_iv);
            nameTv.setText((CharSequence) getItem(position));
            view.setTag(getItem(position));
            nameTv.setSelected(false);
            rightIv.setSelected(false);
            // Every row starts unselected; with currentValue empty only row 0 is highlighted,
            // otherwise only the row whose text equals currentValue.
            if (TextUtils.isEmpty(currentValue))
            {
                if (position == 0)
                {
                    nameTv.setSelected(true);
                    rightIv.setSelected(true);
                    lastNameView = nameTv;
                    lastImageView = rightIv;
                }
            }
            else
            {
                if (currentValue.equals(getItem(position)))
                {
                    nameTv.setSelected(true);
                    rightIv.setSelected(true);
                    lastNameView = nameTv;
                    lastImageView = rightIv;
                }
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    if (lastNameView != null)
                    {
                        lastNameView.setSelected(false);
                    }
                    if (lastImageView != null)
                    {
                        lastImageView.setSelected(false);
                    }
                    nameTv.setSelected(true);
                    rightIv.setSelected(true);
                    lastNameView = nameTv;
                    lastImageView = rightIv;
                    // Stored so that notifyDataSetChanged below redraws the highlight on this row.
                    currentValue = nameTv.getText().toString();

                    switch (parent.getId())
                    {
                        case R.id.filter_type_object_list:
                            mObjectValue = nameTv.getText().toString();
                            // Row 0 shows the tab placeholder instead of its text; the field still
                            // takes the row text, so the request leaves the filter out only if
                            // that text is 不限.
                            if (position == 0)
                            {
                                mObjectTv.setText("对象");
                            }
                            else
                            {
                                mObjectTv.setText(mObjectValue);
                            }
                            break;
                        case R.id.filter_type_sence_list:
                            mSenceValue = nameTv.getText().toString();
                            if (position == 0)
                            {
                                mSenceTv.setText("场景");
                            }
                            else
                            {
                                mSenceTv.setText(mSenceValue);
                            }
                            break;
                        case R.id.filter_type_category_list:
                            mCategoryValue = nameTv.getText().toString();
                            if (position == 0)
                            {
                                mCategoryTv.setText("品类");
                            }
                            else
                            {
                                mCategoryTv.setText(mCategoryValue);
                            }
                            break;
                        case R.id.filter_type_price_list:
                            mPriceValue = nameTv.getText().toString();
                            if (position == 0)
                            {
                                mPriceTv.setText("价格");
                            }
                            else
                            {
                                mPriceTv.setText(mPriceValue);
                            }
                            break;
                        case R.id.filter_sort_result_list:
                            // The row position is the sort type code; the tab label and the
                            // header's sort label both take the row text.
                            reSortResult(position);
                            mResultSortTv.setText(nameTv.getText().toString());
                            mHeaderView.setSortText(nameTv.getText().toString());
                            break;
                    }

                    // Closes the panel and clears the tab selection the same way the overlay click
                    // does in onTypeClick.
                    mTypeListLayout.setVisibility(View.GONE);
                    if (mLastClickView != null)
                        mLastClickView.setSelected(false);
                    mLastShowListView.setVisibility(View.GONE);
                    mLastClickView = null;
                    notifyDataSetChanged();

                    // A filter change fetches a new result set; a sort change only reorders what
                    // is already loaded.
                    if (parent.getId() != R.id.filter_sort_result_list)
                    {
                        loadGiftData();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Builds the request body from the four filters and fetches results; called from initView and
     * after each filter change.
     */
    private void loadGiftData()
    {
        JSONObject relationObj = new JSONObject();
        try {
            // A filter set to 不限 is omitted, so the request carries no constraint for it.
            if (!"不限".equals(mObjectValue))
                relationObj.put("relation", mObjectValue);
            if (!"不限".equals(mSenceValue))
                relationObj.put("scene", mSenceValue);
            if (!"不限".equals(mCategoryValue))
                relationObj.put("category", mCategoryValue);
            if (!"不限".equals(mPriceValue))
            {
                JSONArray priceArray = new JSONArray();
                // The price range is split on '-' and each bound has the 以上 marker stripped; a
                // value such as 100-200 becomes ["100","200"], and 500以上 becomes ["500"].
                String priceStrs[] = mPriceValue.split("-");
                if (priceStrs != null && priceStrs.length > 0)
                {
                    for (int i = 0;i < priceStrs.length; i++)
                    {
                        String priceTemp = priceStrs[i];
                        if (priceTemp.contains("以上"))
                        {
                            priceTemp = priceTemp.replaceAll("以上", "");
                        }
                        priceArray.put(priceTemp);
                    }
                    relationObj.put("price", priceArray);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Shown for each request and hidden in onFinish, whether the call succeeds or fails.
        progressbar.setVisibility(View.VISIBLE);
        HttpManager.getGiftSearchData(getActivity(), relationObj, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try {
                    JSONObject result = new JSONObject(responseString);
                    // aids lists the ids in display order; with none, the empty layout replaces
                    // the list and the earlier data stays in the adapter.
                    JSONArray aids = result.optJSONArray("aids");
                    if (aids == null || aids.length() <= 0)
                    {
                        mEmptyResultLayout.setVisibility(View.VISIBLE);
                        mResultLv.setVisibility(View.GONE);
                        return;
                    }
                    // Metadata arrives in two maps keyed by id, which are merged; meta_infos_1 is
                    // added second, so its entry wins when an id appears in both.
                    JSONObject metaInfos0 = result.optJSONObject("meta_infos_0");
                    Map<String, Meta> maps = new HashMap<String, Meta>();
                    MetaParser p = new MetaParser();
                    Map<String,Meta> metaInfosMap0 = p.parseList(metaInfos0);
                    // Clearing mResultList here is what lets getResultList refill it with the new
                    // base order.
                    mSearchList.clear();
                    mResultList.clear();

                    JSONObject metaInfos1 = result.optJSONObject("meta_infos_1");
                    Map<String,Meta> metaInfosMap1 = p.parseList(metaInfos1);
                    if (metaInfosMap0 != null && !metaInfosMap0.isEmpty())
                    {
                        maps.putAll(metaInfosMap0);
                    }
                    if (metaInfosMap1 != null && !metaInfosMap1.isEmpty())
                    {
                        maps.putAll(metaInfosMap1);
                    }
                    // processData keeps aids order and drops ids without metadata, items without a
                    // url, and ctype null or 2 items that lack a price.
                    mSearchList.addAll(processData(aids, maps));
                    if (mSearchList.size() <= 0)
                    {
                        mEmptyResultLayout.setVisibility(View.VISIBLE);
                        mResultLv.setVisibility(View.GONE);
                        return;
                    }
                    mEmptyResultLayout.setVisibility(View.GONE);
                    mResultLv.setVisibility(View.VISIBLE);
                    // Items with a ctype other than 2 go to the header; the rest become
                    // two-per-row list entries.
                    List<Meta> strategyList = getStrategyList(mSearchList);
                    // Also resets the sort label to the default, matching the server order just
                    // loaded.
                    showHeaderView(strategyList);
                    List<List<Meta>> resultList = getResultList(mSearchList);
                    mResultAdapter.setData(resultList);
                    mResultAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the current list and empty state stay as they were; only onFinish runs.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                if (progressbar != null)
                {
                    progressbar.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Maps each aid to its Meta in aids order, returning an empty list when either input is empty.
     * Each aids entry is an array whose first element is the id string, so [["12"],["7"]] yields
     * the metas for 12 and then 7.
     */
    private List<Meta> processData(JSONArray aids, Map<String,Meta> metas)
    {
        List<Meta> cms = new ArrayList<Meta>();
        if (aids == null || aids.length() <= 0 || metas == null || metas.isEmpty())
        {
            return cms;
        }
        for (int i = 0; i < aids.length(); i++)
        {
            String cid = aids.optJSONArray(i).optString(0);
            if (metas.containsKey(cid))
            {
                Meta meta = metas.get(cid);
                try
                {
                    // The parsed id is stored on the Meta; a non-numeric id leaves cid unchanged,
                    // and the item still goes through the checks below.
                    meta.setCid(Long.parseLong(cid));
                } catch (NumberFormatException e){}
                if (meta != null)
                {
                    // Items with ctype null or 2 are listed with a price, so one with an empty
                    // price or N/A is skipped; other ctypes are kept without a price.
                    if (meta.getCtype() == null || meta.getCtype() == 2 ) {
                        if (TextUtils.isEmpty(meta.getPrice()) || "N/A".equals(meta.getPrice())) {
                            // not show
                            continue;
                        }
                    }
                    // Every kept item needs a url.
                    if (TextUtils.isEmpty(meta.getUrl()))
                    {
                        continue;
                    }
                    cms.add(meta);
                }
            }
        }
        return cms;
    }

    /**
     * Selects items whose ctype is set and is not 2; these feed the header view, and getResultList
     * leaves exactly these out of the rows.
     */
    private List<Meta> getStrategyList(List<Meta> cms)
    {
        List<Meta> strategyList = new ArrayList<Meta>();
        if (cms != null)
        {
            for (Meta m : cms)
            {
                if (m.getCtype() != null
                        && m.getCtype() != 2)
                {
                    strategyList.add(m);
                }
            }
        }
        return strategyList;
    }

    /**
     * Packs items with ctype null or 2 into rows of two in input order. As a side effect it fills
     * mResultList only when that list starts empty, which after a load makes it the base order;
     * when called with mResultList itself, the list is non-empty, so nothing is appended during
     * iteration.
     */
    private List<List<Meta>> getResultList(List<Meta> cms)
    {
        List<List<Meta>> resultList = new ArrayList<List<Meta>>();
        boolean cacheResultList = false;
        if (mResultList.size() <= 0)
        {
            cacheResultList = true;
        }
        if (cms != null)
        {
            List<Meta> list = null;
            for (Meta m : cms)
            {
                // A row is opened before the ctype check, so a trailing row can stay empty or hold
                // one item; for example, gifts A, B, C give the rows [A,B] and [C].
                if (list == null || list.size() == 2)
                {
                    list = new ArrayList<Meta>();
                    resultList.add(list);
                }
                if (m.getCtype() != null
                        && m.getCtype() != 2)
                {
                    continue;
                }
                list.add(m);
                if (cacheResultList)
                {
                    mResultList.add(m);
                }
            }
        }
        return resultList;
    }

    /**
     * Creates the header once; later calls do nothing.
     */
    private void addHeaderView()
    {
        if (mHeaderView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            mHeaderView = (GiftFilterResultHeaderView) inflater.inflate(
                    R.layout.layout_gift_filter_result_header, null);
            mResultLv.addHeaderView(mHeaderView);
        }
    }

    /**
     * Binds the header items and resets the sort to the default label on both labels and in the
     * sort list's highlight, since each load brings back server order.
     */
    private void showHeaderView(List<Meta> recommendList)
    {
        mHeaderView.setOnSortTvClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Scrolls so that position 1, the first row after the header, sits below the
                // pinned sort bar's height, then opens the sort list as if its tab were tapped.
                mResultLv.smoothScrollToPositionFromTop(1, mResultSortTv.getMeasuredHeight(), 1);
                onTypeClick(mResultSortTv);
                Stat.onEvent(getActivity(), "GSResultRange");
            }
        });
        mHeaderView.setData(recommendList);
        //initialize sort text
        mHeaderView.setSortText("综合排序");
        mResultSortTv.setText("综合排序");
        FilterTypeAdapter adapter = (FilterTypeAdapter)mSortResultList.getAdapter();
        adapter.currentValue = "综合排序";
        adapter.notifyDataSetChanged();
    }

    /**
     * type is the clicked row position in the sort list. Type 0 rebuilds rows from mResultList,
     * which holds server order. Types 1 to 3 sort a copy, so mResultList keeps that order. Other
     * values leave the order unchanged, since the comparator returns 0 and Collections.sort is
     * stable.
     */
    private void reSortResult(final int type)
    {
        if (type == 0)
        {
            List<List<Meta>> resultList = getResultList(mResultList);
            mResultAdapter.setData(resultList);
            mResultAdapter.notifyDataSetChanged();
            mResultLv.smoothScrollToPositionFromTop(1, mResultSortTv.getMeasuredHeight(), 1);
            return;
        }
        List<Meta> tmpList = new ArrayList<Meta>();
        tmpList.addAll(mResultList);
        Collections.sort(tmpList, new Comparator<Meta>() {

            @SuppressLint("NewApi")
            @Override
            public int compare(Meta lhs, Meta rhs)
            {
                switch (type)
                {
                    case 1:
                        // Case 1 puts the higher latest_version first: when rhs is greater the
                        // result is 1, so rhs sorts before lhs.
                        if (rhs.getLatest_version() > lhs.getLatest_version()) {
                            return 1;
                        } else if(rhs.getLatest_version() < lhs.getLatest_version()){
                            return -1;
                        } else{
                            return 0;
                        }
                    case 2:
                        try
                        {
                            // startFloat ends up holding lhs's price and endFloat holds rhs's;
                            // each price keeps only digits, dots and parentheses before parsing.
                            // Case 2 compares rhs to lhs, so higher prices come first; for
                            // example, 30 sorts ahead of 12.
                            String start = rhs.getPrice();
                            String end = lhs.getPrice();
                            start = start.replaceAll("[^(0-9.)]", "").trim();
                            Float startFloat = Float.parseFloat(end.replaceAll("[^(0-9.)]", "")
                                    .trim());
                            Float endFloat = Float.parseFloat(start);
                            return Float.compare(endFloat, startFloat);
                        }
                        catch (Exception e)
                        {
                            // A price that fails to parse makes the pair compare as equal.
                            e.printStackTrace();
                        }
                        return 0;
                    case 3:
                        try
                        {
                            String start = rhs.getPrice();
                            String end = lhs.getPrice();
                            start = start.replaceAll("[^(0-9.)]", "").trim();
                            Float startFloat = Float.parseFloat(end.replaceAll("[^(0-9.)]", "")
                                    .trim());
                            Float endFloat = Float.parseFloat(start);
                            // Case 3 compares lhs to rhs, so lower prices come first.
                            return Float.compare(startFloat, endFloat);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return 0;

                    default:
                        return 0;
                }
            }
        });
        List<List<Meta>> resultList = getResultList(tmpList);
        mResultAdapter.setData(resultList);
        mResultAdapter.notifyDataSetChanged();
        // After each sort, scrolls back to the first row below the header.
        mResultLv.smoothScrollToPositionFromTop(1, mResultSortTv.getMeasuredHeight(), 1);
    }
}
