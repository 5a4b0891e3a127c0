/*
 * Lets the user pick one good of a topic from a list, with a local filter on the titles, and then
 * either hands the good back to the calling activity or opens the experience page with it.
 * initView reads the fragment arguments and fills the list from the goods cached in Persist for
 * this topic id, or from 20 empty TopicGood rows if there is no cache. loadData then fetches the
 * list over HTTP, caches it again and swaps it into the adapter. Each text change calls search,
 * which hides the main list, shows the search list and refills mSearchResultList from mGoodList.
 * Both lists' click handlers read isChangeGood, isEdited and mGoodId to choose between returning
 * the good through changeToBack and starting TopicShareExperienceFirstFragment with request code
 * 1, whose result onActivityResult passes on before finishing.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ListView;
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
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSearchForSelectGoodFragment extends BaseFragment {
    /**
     * Extra key under which the chosen good is put in the result Intent and in the bundle for the
     * experience page.
     */
    public static final String SELECTED_GOOD_KEY = "selected_good_key";
    @BindView(R.id.topic_all_goods_listview) ListView mListView;
    @BindView(R.id.topic_all_goods_search_listview) ListView mSearchListView;
    @BindView(R.id.topic_search_good_eidt) EditText mSearchGoodEdit;
    @BindView(R.id.topic_all_goods_no_search_layout) View mNoSearchLayout;
    private TopicAllGoodsAdapter mAdapter;
    private List<TopicGood> mGoodList;
    private SearchGoodAdapter mSearchAdapter;
    private List<TopicGood> mSearchResultList;
    private String topicId;
    /**
     * Read from the is_change_good argument: true returns the pick to the caller, false opens the
     * experience page.
     */
    private boolean isChangeGood = false;
    /**
     * Together with mGoodId, this decides whether picking a different good asks for confirmation
     * first.
     */
    private boolean isEdited = false;
    /**
     * Compared against TopicGood.sid. initView replaces the -1 with the good_id argument, which
     * Bundle.getInt reads as 0 when the key is absent.
     */
    private int mGoodId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_for_select_good, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * If search results are showing, this returns to the full list and hides the no-result layout;
     * otherwise it leaves the page through the activity's back handling.
     */
    @OnClick(R.id.cancel_btn) void onBackBtnClick() {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        if (mSearchListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            mNoSearchLayout.setVisibility(View.GONE);
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns true to consume Back while the search list is visible and switches back to the full
     * list; otherwise it defers to BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        if (mSearchListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Shared by both lists; it hides the soft keyboard as soon as the user starts dragging either
     * list with a finger.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Ends the activity with RESULT_OK and an Intent that carries the good under SELECTED_GOOD_KEY
     * and the topic id; it is called only from the change-mode branches.
     */
    private void changeToBack(TopicGood good) {
        DisplayUtil.hideSoftInput(mSearchGoodEdit);
        Intent intent = new Intent();
        intent.putExtra(SELECTED_GOOD_KEY, good);
        intent.putExtra("topic_id", topicId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @OnClick(R.id.topic_all_goods_to_service_tv) void onToServiceClick() {
        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
        } else {
            LoginManager.openServiceIM(getActivity());
        }
    }

    /**
     * The lists are created and the cached data put in place before the adapter receives
     * mGoodList, and loadData runs last, after both adapters and all listeners are attached.
     */
    private void initView() {
        mGoodList = new ArrayList<>();
        mSearchResultList = new ArrayList<>();
        // placeholder items until cached or loaded goods replace them
        for (int i = 0; i < 20; i++) {
            mGoodList.add(new TopicGood());
        }
        // Assumes the caller set arguments; a null bundle throws here.
        Bundle args = getArguments();
        isChangeGood = args.getBoolean("is_change_good", false);
        isEdited = args.getBoolean("is_edited", false);
        mGoodId = args.getInt("good_id");
        topicId = getArguments().getString("topic_id");
        if (!TextUtils.isEmpty(topicId)) {
            // The cache key is per topic and is the same key loadData writes, so the last fetched
            // list for this topic shows before the network answers.
            String goodsStr = Persist.getString("topic_all_goods_key_" + topicId, "");
            if(!TextUtils.isEmpty(goodsStr)){
                try {
                    JSONArray goodsArr = new JSONArray(goodsStr);
                    // The list is cleared only after the JSON parses, so a malformed cache keeps
                    // the 20 placeholder rows.
                    mGoodList.clear();
                    JsonParser.setJson2Obj(mGoodList, goodsArr, TopicGood.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            JSONObject extraObj = new JSONObject();
            extraObj.put("tid", topicId);
            AppLogStat.saveOperationLogData(getActivity(), "topic_selectSkuPage", extraObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        addHeaderView();
        mAdapter = new TopicAllGoodsAdapter(getActivity());
        mAdapter.isSelectPage = true;
        // Click handling for the main list; SearchGoodAdapter repeats the same choice for search
        // rows.
        mAdapter.setOnItemClickListener(new TopicAllGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final TopicGood good) {
                if (isChangeGood) {
                    // Asks only when content was edited, a different good was picked and a real
                    // current id exists; for example, mGoodId 0 from a missing good_id skips the
                    // dialog.
                    if (isEdited && good.sid != mGoodId && mGoodId > 0) {
                        AlertDialog.show(getActivity(), "您之前的内容将会被清除，确定更换吗？", new AlertDialog.OnAlertDialogListener() {
                            @Override
                            public void onApplyClick() {
                                super.onApplyClick();
                                changeToBack(good);
                            }

                            @Override
                            public void onCancelClick() {
                                super.onCancelClick();
                            }
                        });
                    } else {
                        changeToBack(good);
                    }
                } else {
                    DisplayUtil.hideSoftInput(mSearchGoodEdit);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(SELECTED_GOOD_KEY, good);
                    bundle.putString("topic_id", topicId);
                    // Request code 1 is the code onActivityResult checks.
                    IOCFragmentActivity.showFragmentForResult(getActivity(), TopicShareExperienceFirstFragment.class, bundle, 1);
                    getActivity().onBackPressed();
                }

                // Logged on every pick, including when the confirm dialog is later cancelled.
                try {
                    JSONObject extraObj = new JSONObject();
                    extraObj.put("tid", topicId);
                    extraObj.put("action", "selectSkuClickedInList");
                    AppLogStat.sendTopicOperationLog(getActivity(), extraObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter gets the placeholder or cached list now; loadData later gives it a new list
        // object.
        mAdapter.setData(mGoodList);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        mSearchAdapter = new SearchGoodAdapter();
        mSearchAdapter.setData(mSearchResultList);
        mSearchListView.setAdapter(mSearchAdapter);
        // A ListView keeps one scroll listener, so this replaces the empty one set above.
        mListView.setOnScrollListener(onScrollListener);
        mSearchListView.setOnScrollListener(onScrollListener);
        mSearchGoodEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, including when the text is cleared, which shows the
                // search list together with the no-result layout.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any editor action, not only search, hides the keyboard and reruns the filter; returning
        // true consumes the action.
        mSearchGoodEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DisplayUtil.hideSoftInput(mSearchGoodEdit);
                search();
                return true;
            }
        });
        loadData();
    }

    /**
     * Tapping the box reruns the filter only when it already holds text, which brings results back
     * after cancel hid them.
     */
    @OnClick(R.id.topic_search_good_eidt) void onSearchEditClick() {
        if (!TextUtils.isEmpty(mSearchGoodEdit.getText().toString())) {
            search();
        }
    }

    /**
     * Without a network the method stops here and the cached or placeholder rows stay. A
     * non-SUCCESS result, an empty res array, a failure or a parse error also leave the current
     * rows in place.
     */
    private void loadData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showNoNetWork();
            return;
        }
        HttpManagerForTopic.getAllSkuList(getActivity(), topicId, "score_desc", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                showNoNetWork();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                // The response can arrive after the fragment has left its activity; it stops here
                // before touching any views.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(s);
                    String status = response.optString("result");
                    if (!"SUCCESS".equals(status)) {
                        return;
                    }
                    JSONArray array = response.optJSONArray("res");
                    if(array == null || array.length() <= 0){
                        return;
                    }
                    // The raw array is cached before parsing, under the key initView reads.
                    Persist.set("topic_all_goods_key_" + topicId, array.toString());
                    // A new list object replaces mGoodList, so later searches filter the fetched
                    // goods; mSearchResultList may still hold old items until the next search.
                    mGoodList = new ArrayList<>();
                    JsonParser.setJson2Obj(mGoodList, array, TopicGood.class);
                    mAdapter.setData(mGoodList);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Case-insensitive substring match of the typed text against each good's title, kept in
     * mGoodList order; for example, typing "Pro" becomes "pro" and matches the title "Shoe PRO".
     * Empty text or an empty list clears the results and shows the no-result layout, and goods
     * without a title never match.
     */
    private void search() {
        // Switches to search mode first, so onBackPressed and the cancel button then see the
        // search list as visible.
        mListView.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);
        String key = mSearchGoodEdit.getText().toString();
        mSearchResultList.clear();
        if (!TextUtils.isEmpty(key) && mGoodList.size() > 0) {
            key = key.toLowerCase();
            for (TopicGood good : mGoodList) {
                String goodTitle = good.title;
                if (!TextUtils.isEmpty(goodTitle) && goodTitle.toLowerCase().contains(key)) {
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


    /**
     * Reuses the topic header layout with a fixed title and its cover area hidden. Because it is
     * inflated with a null parent, the root's XML layout params are not applied.
     */
    private void addHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_all_header_view, null);
        TextView tvTitle = ButterKnife.findById(header, R.id.topic_all_title_tv);
        tvTitle.setText("选择您拥有的商品");
        View depict = ButterKnife.findById(header, R.id.topic_all_cover_layout);
        depict.setVisibility(View.GONE);
        mListView.addHeaderView(header);
    }

    /**
     * no-network state; currently does nothing
     */
    private void showNoNetWork() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the experience page returned: pass its result on and close this page
        if (requestCode == 1) {
            // Only RESULT_OK is passed on; the activity finishes on request code 1 whatever the
            // result.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
        }
    }

    /**
     * Rows for search results. Selection mirrors the main list's handler, but the confirm dialog is
     * not restricted to mGoodId > 0.
     */
    class SearchGoodAdapter extends EAdapter<TopicGood> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and convertView is reused as a TopicDetailPageGoodView, so the
            // row layout's root must be of that type.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TopicDetailPageGoodView goodView;
            if (convertView == null) {
                goodView = (TopicDetailPageGoodView) inflater.inflate(R.layout.layout_topic_detail_page_good, null);
            } else {
                goodView = (TopicDetailPageGoodView) convertView;
            }
            final TopicGood good = (TopicGood) getItem(position);
            // Every bind resets list mode, data and the hidden change control, so a recycled row
            // shows nothing of its previous good.
            goodView.isList = true;
            goodView.setData(good);
            goodView.setShowChange(false);
            // A new listener is set on each bind so that it captures this row's good.
            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChangeGood) {
                        if (isEdited && good.sid != mGoodId) {
                            AlertDialog.show(getActivity(), "您之前的内容将会被清除，确定更换吗？", new AlertDialog.OnAlertDialogListener() {
                                @Override
                                public void onApplyClick() {
                                    super.onApplyClick();
                                    changeToBack(good);
                                }

                                @Override
                                public void onCancelClick() {
                                    super.onCancelClick();
                                }
                            });
                        } else {
                            changeToBack(good);
                        }
                    } else {
                        DisplayUtil.hideSoftInput(mSearchGoodEdit);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(SELECTED_GOOD_KEY, good);
                        bundle.putString("topic_id", topicId);
                        IOCFragmentActivity.showFragmentForResult(getActivity(), TopicShareExperienceFirstFragment.class, bundle, 1);
                        // Back only closes the search results, so this page stays to pass the
                        // experience page's result on in onActivityResult.
                        getActivity().onBackPressed();
                    }

                    // Same log as the main list, but with the action selectSkuClickedInSearch.
                    try {
                        JSONObject extraObj = new JSONObject();
                        extraObj.put("tid", topicId);
                        extraObj.put("action", "selectSkuClickedInSearch");
                        AppLogStat.sendTopicOperationLog(getActivity(), extraObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return goodView;
        }
    }
}
