/*
 * Shows the user's messages in a pull-to-refresh list and loads 10 at a time from the server, with
 * lastTime as the paging cursor. getMessageFromWeb sends the request, and parserMessage either
 * replaces the adapter's data or appends to it before moving lastTime to the last message's time.
 * Pulling to refresh resets lastTime to -1 so the next response replaces the list; reaching the
 * last item requests the next page. While the list is empty and a request is running, progressbar
 * plays a looping frame animation.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.UserMessageAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.UserMessage;
import com.garvenor.android.data.parser.UserMessageParser;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.L;
import com.garvenor.android.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends IOCFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener{

    private UserMessageAdapter adapter;
    private List<UserMessage> mMsgList = new ArrayList<>();
    private int lastId = -1;
    /**
     * -1 means the first page. After each non-empty response it holds the getMessageTime of the
     * last message received.
     */
    private long lastTime = -1;
    /**
     * Taken from the response's "server_timestamp" and handed to the adapter along with each
     * batch.
     */
    private long serverNowTime;

    @BindView(R.id.message_list) PullToRefreshListView listView;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.progressbar) ImageView progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // initView runs right after binding because it needs the bound listView and progressbar.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts on mMsgList; later pages go through adapter.setData or append.
        adapter = new UserMessageAdapter(getActivity());
        adapter.setData(mMsgList);
        listView.setAdapter(adapter);
        getMessageFromWeb();
    }

    @Override
    public void loadData() {
        getMessageFromWeb();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Hides the empty view whenever the list already holds items.
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        // The animation lives in the background drawable. Clearing the image leaves only that
        // background visible, and setOneShot(false) makes it loop.
        final AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @OnClick(R.id.back_btn) void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void getMessageFromWeb() {

        // Each request first hides the empty view. The spinner appears only while the list is
        // empty, so paging and refresh on a filled list do not show it.
        emptyView.setVisibility(View.GONE);
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }
        HttpManagerForTopic.getUserMessage(getActivity(), 10, lastTime, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                L.d(body.toString());
                try {
                    JSONObject jo = new JSONObject(body);
                    parserMessage(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadDataFailed();
                }
            }

            @Override
            public void onFailure(int state, Header[] headers, String s, Throwable throwable) {
                L.d("Failed:" + state + " " + s);
                onLoadDataFailed();
            }

            @Override
            public void onFinish() {
                L.d("onFinish:");
                super.onFinish();
                // onFinish follows both success and failure. The null check covers a response that
                // arrives after unbind has cleared the views.
                if (null != progressbar) {
                    progressbar.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
            }
        });
    }

    private void parserMessage(JSONObject jo) {
        String result = jo.optString("result");
        // A result other than "SUCCESS", or a missing "res" object, leaves both the list and
        // lastTime unchanged.
        if (!"SUCCESS".equals(result)) {
            return;
        }

        JSONObject json_res = jo.optJSONObject("res");
        if (null == json_res) {
            return;
        }

        // Read from the top-level object, not from "res"; it is 0 when absent.
        serverNowTime = jo.optLong("server_timestamp");

        JSONArray array = json_res.optJSONArray("messages");
        if (array != null && array.length() > 0) {
            UserMessageParser parser = new UserMessageParser();
            List<UserMessage> list = parser.parseList(array);
            // For example, after a refresh lastTime is -1, so setData replaces the list. Once a
            // page has set lastTime to a positive time, the next page is appended.
            if (lastTime > 0) {
                adapter.append(list);
            } else {
                adapter.setData(list);
            }

            adapter.setServerNowTime(serverNowTime);
            adapter.notifyDataSetChanged();
            // An empty or missing "messages" array skips this step, so the cursor stays where it
            // was.
            lastTime = list.get(list.size() - 1).getMessageTime();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
    }

    private void onLoadDataFailed() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes parserMessage replace the list instead of appending to it.
        lastTime = -1;
        getMessageFromWeb();
    }

    @Override
    public void onLastItemVisible() {
        // Uses the current lastTime, so this loads the page after the last message shown.
        getMessageFromWeb();
    }
}
