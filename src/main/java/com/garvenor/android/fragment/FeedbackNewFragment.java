/*
 * Shows a pageable list of feedback messages fetched from the server, with pull-to-refresh,
 * load-more when the last row becomes visible, and a button that opens the publish screen or the
 * login flow. Every load goes through getFeedbackFromWeb, whose response handler passes the parsed
 * JSON to parserFeedback. That method either replaces the adapter's rows (when lastId is 0) or
 * appends them, then moves lastId to the last row's id. View creation, pull-to-refresh and a
 * return from the publish screen with request code 16 all load with lastId 0, so the list restarts
 * from the top. A failed load shows the empty view only when the adapter holds no rows.
 */
package com.garvenor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.FeedbackNewAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.Feedback;
import com.garvenor.android.data.parser.FeedbackParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackNewFragment extends IOCFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.comment_list) PullToRefreshListView listView;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.title_tv) TextView titleTv;
    @BindView(R.id.progressbar) View progressbar;
    @BindView(R.id.publish_comment_btn) TextView publishFeedback;

    /**
     * Paging cursor: 0 means fetch the first page and replace the list; any other value is the
     * feedback id of the last row shown, sent with the request so the next page is appended.
     */
    private int lastId = 0;
    private FeedbackNewAdapter adapter;
    /**
     * Server timestamp from the latest successful response, handed to the adapter on each load.
     */
    private long serverNowTime = 0;
    /**
     * Event parameters for Stat.onEvent; onViewCreated puts the single entry action=viewFeedback.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        // Binding must happen before initView, which dereferences the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists before the first request, so parserFeedback and onLoadDataFailed
        // always have one to read.
        adapter = new FeedbackNewAdapter(getActivity());
        adapter.setData(null);
        listView.setAdapter(adapter);
        getFeedbackFromWeb();
        params.put("action", "viewFeedback");
        Stat.onEvent(getActivity(), "v2_Feedback", params);
    }

    @Override
    public void loadData() {
        getFeedbackFromWeb();
    }

    private void getFeedbackFromWeb() {
        // Hides the empty view while loading; the spinner appears only when ViewUtil.isEmpty
        // reports the list as empty, so load-more and pull-to-refresh keep the current rows on
        // screen without it.
        emptyView.setVisibility(View.GONE);
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }
        // lastId is sent as a decimal string, e.g. 0 becomes "0" for the first page.
        HttpManager.getFeedback(getActivity(), lastId + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString.toString());

                try {
                    JSONObject respObj = new JSONObject(responseString);
                    parserFeedback(respObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is handled the same way as a network failure.
                    onLoadDataFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                L.d("Failed:" + statusCode + " " + responseString);

                onLoadDataFailed();
            }

            @Override
            public void onFinish() {
                L.d("onFinish:");
                // onFinish runs after both success and failure, so the spinner and the refresh
                // indicator are cleared on either path; the null checks cover views already
                // cleared by unbind when the response arrives.
                super.onFinish();
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });

    }

    private void onLoadDataFailed() {
        // Shows the empty view only when nothing is listed, so a failed load-more leaves the rows
        // already shown untouched.
        int count = adapter.getCount();
        if (emptyView != null && count <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void parserFeedback(JSONObject respObj) {
        // The response must carry result "SUCCESS" and a "res" object; otherwise it counts as a
        // failed load.
        if (!"SUCCESS".equals(respObj.optString("result"))) {
            onLoadDataFailed();
            return;
        }
        JSONObject resObj = respObj.optJSONObject("res");
        if (resObj == null) {
            onLoadDataFailed();
            return;
        }
        // server_timestamp is read from the top-level object, not from res; optLong yields 0 when
        // it is absent.
        serverNowTime = respObj.optLong("server_timestamp");
        JSONArray messageList = resObj.optJSONArray("messages");
        List<Feedback> list = null;
        if (messageList != null && messageList.length() > 0) {
            FeedbackParser p = new FeedbackParser();
            list = p.parseList(messageList);
        }
        // An empty first page counts as a failure so the empty view shows; an empty later page
        // leaves the rows and lastId as they are and still refreshes the adapter.
        if (lastId <= 0 && (list == null || list.size() <= 0)) {
            onLoadDataFailed();
            return;
        }

        if (lastId > 0) {
            if (list != null && list.size() > 0) {
                adapter.append(list);
            }
        } else {
            // The first page replaces the rows, so a refresh drops everything loaded before.
            adapter.setData(list);
        }
        if (list != null && list.size() > 0) {
            // Moves the cursor to the id of the last parsed row; e.g. a page ending with id 120
            // makes the next load-more request send "120".
            lastId = list.get(list.size() - 1).getFeedback_id();
        }
        adapter.setServerNowTime(serverNowTime);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // On returning to the page, hides the empty view if rows are present.
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        publishFeedback.setText("提交反馈");
        titleTv.setText(R.string.feedback);
        if (emptyView != null) {
            emptyView.setText(R.string.feedback_not_have);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.publish_comment_btn)
    void onPublishComment(View view) {
        // Publishing requires login; a logged-in user gets PublishFeedback with request code 16,
        // which onActivityResult matches to reload.
        if (LoginManager.isLogin()) {
            Bundle bundle = new Bundle();
            IOCFragmentActivity.showFragmentForResult(getActivity(), PublishFeedback.class, bundle, 16);
        } else {
            LoginManager.login(getActivity());
        }
    }

    @Override
    public void onLastItemVisible() {
        // Load-more keeps lastId, so the response is appended after the current rows.
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets the cursor so the response replaces the list instead of being appended.
        lastId = 0;
        loadData();
    }

    @Override
    protected void onRefreshComplete() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    public static void show(Context context, long qid) {
        Bundle bundle = new Bundle();
        IOCFragmentActivity.showFragment(context, FeedbackNewFragment.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 matches the request made in onPublishComment; whatever the result code, the list
        // scrolls to the top and reloads from the first page.
        if (requestCode == 16) {
            if (adapter != null && adapter.getCount() > 0) {
                listView.getRefreshableView().setSelection(0);
            }
            lastId = 0;
            loadData();
        }
    }
}
