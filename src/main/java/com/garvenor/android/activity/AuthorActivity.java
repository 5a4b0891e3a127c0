package com.garvenor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.adapter.AuthorDocAdapter;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.detail.AuthorHeaderView;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者页：作者信息和作者的文章列表
 */
public class AuthorActivity extends SwipeBackActivity {

    private static final String EXTRA_AUTHOR_ID = "author_id";
    private static final String EXTRA_LOG_CHAIN = "log_chain";

    private AuthorHeaderView headerView;
    private AuthorDocAdapter adapter;
    private TextView titleTv;
    private String authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);

        authorId = getIntent().getStringExtra(EXTRA_AUTHOR_ID);
        titleTv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView listView = (ListView) findViewById(R.id.author_doc_list_view);
        // The list is passed as parent so the header gets list layout params, while attachToRoot
        // is false because addHeaderView adds it. The header is added before setAdapter.
        headerView = (AuthorHeaderView) LayoutInflater.from(this).inflate(R.layout.view_author_header, listView, false);
        listView.addHeaderView(headerView);
        adapter = new AuthorDocAdapter(this);
        // The adapter gets the author id and the log chain before any data arrives, so every row
        // built later can use them.
        adapter.mCurrentId = authorId;
        adapter.mLogChain = getLogChain();
        listView.setAdapter(adapter);

        loadAuthor();
    }

    /**
     * Accepts either one JSON object, which is wrapped into a one-element array, or a JSON array.
     * For example {"k":1} becomes [{"k":1}]. An empty extra or text that fails to parse gives
     * null.
     */
    private JSONArray getLogChain() {
        String chainStr = getIntent().getStringExtra(EXTRA_LOG_CHAIN);
        if (TextUtils.isEmpty(chainStr)) {
            return null;
        }
        try {
            if (chainStr.startsWith("{")) {
                JSONArray chain = new JSONArray();
                chain.put(new JSONObject(chainStr));
                return chain;
            }
            return new JSONArray(chainStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回 {"result":"SUCCESS","res":{"author":{...},"articles":[...]}}
     */
    private void loadAuthor() {
        // Without an author id no request is made, so the header and list stay empty.
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        HttpManager.getAnchorDetail(this, authorId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Any result other than SUCCESS, or a missing res, leaves the screen as it is.
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }
                    JSONObject res = json.optJSONObject("res");
                    if (res == null) {
                        return;
                    }
                    JSONObject author = res.optJSONObject("author");
                    // The header is handed the author even when it is null. The title changes only
                    // when an author object is present.
                    headerView.showAuthor(author);
                    if (author != null) {
                        titleTv.setText(author.optString("name"));
                    }
                    adapter.setData(res.optJSONArray("articles"));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure is only logged; nothing is retried or shown.
                L.d(responseString);
            }
        });
    }

    /**
     * logChain may be null or empty, in which case the adapter gets a null chain.
     */
    public static void show(Context context, String authorId, String logChain) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra(EXTRA_AUTHOR_ID, authorId);
        intent.putExtra(EXTRA_LOG_CHAIN, logChain);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }
}
