/*
 * Shows all goods of one topic in a list under a cover header, with a popup to re-sort them on the
 * server and a second list that filters them by title. The topic id, cover title and cover URL
 * come from the fragment arguments. initView first fills mGoodList from the JSON cached under
 * TOPIC_ALL_GOODS_KEY plus the id, so goods show before the network reply. loadData then fetches
 * with the current sort key and, on success, replaces both the cache and the list. Typing in the
 * search box swaps the main list for the search list, which holds matches taken from mGoodList
 * alone. Cancel or back swaps the lists back.
 */
package com.garvenor.android.topic.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.adapter.TopicAllGoodsAdapter;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAllGoodsFragment extends BaseFragment {

    /**
     * Prefix of the Persist key that caches the raw server array per topic; the topic id is
     * appended, so topic id "42" is stored under topic_all_goods_key_42.
     */
    public static final String TOPIC_ALL_GOODS_KEY = "topic_all_goods_key_";

    @BindView(R.id.topic_all_goods_listview)
    ListView mListView;

    @BindView(R.id.topic_all_goods_search_listview)
    ListView mSearchListView;

    @BindView(R.id.topic_all_goods_no_search_layout)
    View mNoSearchLayout;

    @BindView(R.id.topic_search_good_eidt)
    EditText mSearchGoodEdit;

    @BindView(R.id.cancel_btn)
    View mCancelBtn;

    @BindView(R.id.topic_all_goods_sort_type_layout)
    View mSortTypeLayout;

    @BindView(R.id.topic_all_goods_sort_layout)
    View mSortLayout;

    @BindView(R.id.topic_all_sort_tv)
    TextView mSortTv;

    @BindView(R.id.topic_all_goods_sort_popup_bg_layout)
    View mPopupBgLayout;

    /**
     * Sort label inside the list header, separate from the bound mSortTv; tapping it opens the
     * sort popup, and each popup choice rewrites its text.
     */
    private TextView mHeaderSortTv;

    private View mHeaderView;

    private View mSortHeaderLayout;

    private TopicAllGoodsAdapter mAdapter;

    private PopupWindow mSortPopup;
    private View mSortScoreAscTv;
    private View mSortScoreDescTv;
    private View mSortHotAscTv;
    /**
     * Sort key sent to the server. It starts as score_desc to match the entry preselected in
     * createSortPopup, and each popup choice replaces it before reloading.
     */
    private String mCurrentSort = "score_desc";

    /**
     * loadData assigns a new list object here on success, so search reads this field on every call
     * instead of holding an older reference.
     */
    private List<TopicGood> mGoodList;
    private SearchGoodAdapter mSearchAdapter;
    /**
     * mSearchAdapter holds this same object, so search clears and refills it in place and it is
     * never reassigned.
     */
    private List<TopicGood> mSearchResultList;
    private String mTid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind sets the annotated fields and click handlers on this view; initView in
        // onViewCreated relies on them being set.
        View view = inflater.inflate(R.layout.fragment_topic_all_goods, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Order matters here: both lists exist before the header and adapters use them, the header is
     * added before the adapter is set, and loadData runs after the cached list is shown so the
     * server reply can replace it.
     */
    private void initView() {
        mGoodList = new ArrayList<>();
        mSearchResultList = new ArrayList<>();
        addHeaderView();

        Bundle bundle = getArguments();
        // A missing topic_id leaves mTid null, so no cache is read and the logs below carry no id.
        mTid = bundle.getString("topic_id");
        if (!TextUtils.isEmpty(mTid)) {
            // The empty default means there is no cached copy; a malformed cached value is only
            // printed, and the list stays empty until loadData returns.
            String dataStr = Persist.getString(TOPIC_ALL_GOODS_KEY + mTid, "");
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    JSONArray dataArr = new JSONArray(dataStr);
                    mGoodList.clear();
                    JsonParser.setJson2Obj(mGoodList, dataArr, TopicGood.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The page open is recorded twice: as an allGoodsPage operation event with an optional
        // tid, and as a saved topic_allGoodsPage record keyed by qid.
        try {
            JSONObject extJson = new JSONObject();
            extJson.put("action","allGoodsPage");
            if (!TextUtils.isEmpty(mTid)) {
                extJson.put("tid",mTid);
            }
            AppLogStat.sendTopicOperationLog(getActivity(), extJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject extJson = new JSONObject();
            // With a null mTid, put leaves qid out, because org.json removes a key whose value is
            // null.
            extJson.put("qid",mTid);
            AppLogStat.saveOperationLogData(getActivity(), "topic_allGoodsPage", extJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAdapter = new TopicAllGoodsAdapter(getActivity());
        mAdapter.setData(mGoodList);
        mListView.setAdapter(mAdapter);
        // Opens the detail screen for a non-null good, then sends the same allGoodsPage event that
        // is sent when the page opens.
        mAdapter.setOnItemClickListener(new TopicAllGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TopicGood good) {
                if (good != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TopicGood_Object", good);
                    bundle.putString("from", "skulist");
                    IOCFragmentActivity.showFragment(getActivity(), TopicGoodDetailNewFragment.class, bundle);
                }
                try {
                    JSONObject extJson = new JSONObject();
                    extJson.put("action","allGoodsPage");
                    if (!TextUtils.isEmpty(mTid)) {
                        extJson.put("tid",mTid);
                    }
                    AppLogStat.sendTopicOperationLog(getActivity(), extJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Hiding the keyboard when the user starts dragging keeps it from covering the list; the
        // search list follows the same rule through onScrollListener.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    DisplayUtil.hideSoftInput(mSearchGoodEdit);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mSearchAdapter = new SearchGoodAdapter();
        mSearchAdapter.setData(mSearchResultList);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnScrollListener(onScrollListener);

        // Each keystroke runs search, and search also switches to the search list, so typing alone
        // hides the main list until cancel or back.
        mSearchGoodEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any editor action, including Enter, closes the keyboard and searches; returning true
        // consumes the action.
        mSearchGoodEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DisplayUtil.hideSoftInput(mSearchGoodEdit);
                search();
                return true;
            }
        });

        // The popup is built last, after the request starts, which is why the header click checks
        // mSortPopup for null.
        loadData();
        createSortPopup();
    }

    /**
     * Builds the sort popup once per view and gives all three choices the shared
     * mSortClickListener. The empty BitmapDrawable background together with outside touch lets a
     * tap outside the popup or Back close it. Closing it hides the dim layer mPopupBgLayout that
     * the header click showed.
     */
    private void createSortPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_topic_all_goods_sort, null);
        mSortPopup = new PopupWindow(getActivity());
        mSortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mSortPopup.setBackgroundDrawable(new BitmapDrawable());
        mSortPopup.setFocusable(true);
        mSortPopup.setOutsideTouchable(true);
        mSortPopup.setContentView(popupView);
        mSortScoreAscTv = ButterKnife.findById(popupView, R.id.topic_goods_sort_score_asc_tv);
        mSortScoreDescTv = ButterKnife.findById(popupView, R.id.topic_goods_sort_score_desc_tv);
        mSortHotAscTv = ButterKnife.findById(popupView, R.id.topic_goods_sort_hot_asc_tv);

        mSortScoreDescTv.setSelected(true); // 设置默认选中项

        mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupBgLayout.setVisibility(View.GONE);
            }
        });

        mSortScoreAscTv.setOnClickListener(mSortClickListener);
        mSortScoreDescTv.setOnClickListener(mSortClickListener);
        mSortHotAscTv.setOnClickListener(mSortClickListener);
    }

    /**
     * Selects only the tapped choice, stores its sort key, writes its title into the header label,
     * closes the popup and reloads from the server. The keys are score_asc, score_desc and
     * discuss_heat_desc. An unknown id leaves the key unchanged but sets the label to an empty
     * string.
     */
    private View.OnClickListener mSortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sortTitle = "";
            switch (v.getId()) {
                case R.id.topic_goods_sort_score_asc_tv:
                    mSortHotAscTv.setSelected(false);
                    mSortScoreAscTv.setSelected(true);
                    mSortScoreDescTv.setSelected(false);
                    mCurrentSort = "score_asc";
                    sortTitle = "评分由低到高";
                    break;
                case R.id.topic_goods_sort_score_desc_tv:
                    mSortHotAscTv.setSelected(false);
                    mSortScoreAscTv.setSelected(false);
                    mSortScoreDescTv.setSelected(true);
                    mCurrentSort = "score_desc";
                    sortTitle = "评分由高到低";
                    break;
                case R.id.topic_goods_sort_hot_asc_tv:
                    mSortHotAscTv.setSelected(true);
                    mSortScoreAscTv.setSelected(false);
                    mSortScoreDescTv.setSelected(false);
                    mCurrentSort = "discuss_heat_desc";
                    sortTitle = "热度由高到低";
                    break;

            }
            mHeaderSortTv.setText(sortTitle);
            if (mSortPopup != null) {
                mSortPopup.dismiss();
            }
            loadData();
        }
    };

    /**
     * Without a network nothing is requested and the current list stays. Otherwise it requests the
     * goods sorted by mCurrentSort. Only a result of SUCCESS with a non-empty res array replaces
     * the list; any other reply or bad JSON keeps the old list and the old cache.
     */
    private void loadData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showNoNetWork();
            return;
        }
        HttpManagerForTopic.getAllSkuList(getActivity(), mTid, mCurrentSort, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                L.d(responseString);
                // The view bindings set mListView to null when they are cleared, so a reply that
                // arrives after that is ignored.
                if (mListView == null) {
                    return;
                }
                try {
                    JSONObject resObject = new JSONObject(responseString);
                    String result = resObject.optString("result");
                    if ("SUCCESS".equals(result)) {
                        JSONArray jsonArray = resObject.optJSONArray("res");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // The cache holds the array for the most recent sort, so the next
                            // visit first shows goods in that order.
                            Persist.set(TOPIC_ALL_GOODS_KEY + mTid, jsonArray.toString());
                            mGoodList = new ArrayList<>();
                            JsonParser.setJson2Obj(mGoodList, jsonArray, TopicGood.class);
                            // The adapter gets the new list object itself, so it is handed over
                            // again before the refresh.
                            mAdapter.setData(mGoodList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                if (mListView == null) {
                    return;
                }
                showNoNetWork();
            }
        });
    }

    /**
     * Inflates the cover header and sets its title and image from cover_title and cover_url, each
     * only when non-empty. The header's sort label opens the popup below it.
     */
    private void addHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_all_goods_header, null);
        ImageView coverIv = ButterKnife.findById(mHeaderView, R.id.topic_all_cover_iv);
        TextView coverTitleTv = ButterKnife.findById(mHeaderView, R.id.topic_all_cover_title_tv);

        mHeaderSortTv = ButterKnife.findById(mHeaderView, R.id.topic_all_header_sort_tv);
        mSortHeaderLayout = ButterKnife.findById(mHeaderView, R.id.topic_all_goods_header_sort_layout);

        mHeaderSortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dim layer is shown before the popup; the popup's dismiss listener hides it
                // again.
                mPopupBgLayout.setVisibility(View.VISIBLE);
                if (mSortPopup != null) {
                    mSortPopup.showAsDropDown(mHeaderSortTv);
                }
            }
        });

        Bundle bundle = getArguments();
        String coverTitle = bundle.getString("cover_title");
        String coverUrl = bundle.getString("cover_url");

        if (!TextUtils.isEmpty(coverTitle)) {
            coverTitleTv.setText(coverTitle);
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().displayImage(coverUrl, coverIv);
        }
        mListView.addHeaderView(mHeaderView);
    }

    private void showNoNetWork() {
    }

    @OnClick(R.id.cancel_btn)
    void onCancelBtnClick() {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        mCancelBtn.setVisibility(View.GONE);
        if (mSearchListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            mNoSearchLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.topic_all_goods_to_service_tv)
    void onToServiceClick() {
        // Opens the service chat for a logged-in user and otherwise starts login.
        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
        } else {
            LoginManager.openServiceIM(getActivity());
        }
    }

    @OnClick({R.id.topic_all_goods_sort_type_layout, R.id.topic_all_sort_tv})
    void onShowSortLayoutClick(View view) {

    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        getActivity().onBackPressed();
    }

    @OnClick(R.id.topic_search_good_eidt)
    void onSearchEditClick() {
        String keyword = mSearchGoodEdit.getText().toString();
        mCancelBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(keyword)) {
            search();
        }
    }

    /**
     * Always switches to the search list and refills mSearchResultList with the goods whose title
     * contains the keyword, ignoring case. For example, the keyword "Pro" matches the title
     * "iPhone PRO Max". A good with an empty title never matches. An empty keyword or an empty
     * mGoodList leaves no results and shows the empty-state layout.
     */
    private void search() {
        mListView.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);
        String keyword = mSearchGoodEdit.getText().toString();
        mSearchResultList.clear();

        if (!TextUtils.isEmpty(keyword) && mGoodList.size() > 0) {
            keyword = keyword.toLowerCase();
            for (TopicGood good : mGoodList) {
                String title = good.title;
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(keyword)) {
                    mSearchResultList.add(good);
                }
            }
            mSearchAdapter.notifyDataSetChanged();
            if (mSearchResultList.size() <= 0) {
                mNoSearchLayout.setVisibility(View.VISIBLE);
            } else {
                mNoSearchLayout.setVisibility(View.GONE);
            }
        } else {
            mSearchResultList.clear();
            mSearchAdapter.notifyDataSetChanged();
            mNoSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        if (mSearchListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mNoSearchLayout.setVisibility(View.GONE);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Scroll listener for the search list; like the main list's listener, it hides the keyboard
     * once dragging starts.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                DisplayUtil.hideSoftInput(mSearchGoodEdit);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity().setResult(resultCode);
    }

    /**
     * Draws search matches with the topic detail good view in list mode. A tap opens the detail
     * for a result with request code 1 and, unlike a tap in the main list, sends no log.
     */
    class SearchGoodAdapter extends EAdapter<TopicGood> {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            TopicDetailPageGoodView goodView;
            // A recycled row is reused as it is, because every row inflates the same layout.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_topic_detail_page_good, null);
                goodView = (TopicDetailPageGoodView) convertView;
            } else {
                goodView = (TopicDetailPageGoodView) convertView;
            }

            final TopicGood good = (TopicGood) getItem(position);
            goodView.isList = true;
            goodView.setData(good);
            goodView.setShowChange(false);
            // The listener is set again on every bind, so a recycled row opens the good it now
            // shows and not the one it showed before.
            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayUtil.hideSoftInput(mSearchGoodEdit);
                    if (good != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("TopicGood_Object", good);
                        bundle.putString("from", "skulist");
                        IOCFragmentActivity.showFragmentForResult(getActivity(),
                                TopicGoodDetailNewFragment.class, bundle, 1);
                    }
                }
            });
            return convertView;
        }

    }

}
