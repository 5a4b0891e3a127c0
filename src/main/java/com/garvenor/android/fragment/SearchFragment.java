/*
 * Shows remote search results for a keyword in a WebView, with an edit box and a button that
 * either searches or leaves the screen. initView reads the keyword and search type from the
 * arguments, wires the edit box, the WebView clients and the JavaScript bridge, and then runs
 * doSearch, which builds the query URL and loads it. Every link tapped inside the page is
 * intercepted: the search URL itself reloads in place, and any other URL opens DetailActivity.
 * After each search the page is asked once for its metas through the bridge, and JSCallback hands
 * the reply to parserMetas and on to AllParser.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.WebViewJavascriptBridge;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends IOCFragment {

    /**
     * Argument keys read in initView; the keyword fills the edit box and the type is sent to the
     * server as userdata[from].
     */
    public static final String EXTRA_SEARCH_KEYWORD = "search_keyword";
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    private String currentKeyword = "";
    private String currentSearchType = "";
    /**
     * The URL last loaded by doSearch; shouldOverrideUrlLoading compares against it to tell a
     * reload of the results page from a tap on an item.
     */
    private String currentUrl = "";
    // 获取页面返回的metas数据
    private boolean isGetMetas = false;


    @BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.edit_clear_btn)
    View clearBtn;
    @BindView(R.id.search_result_wv)
    WebView searchResultWb;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.empty_view_text)
    View emptyViewText;
    @BindView(R.id.none_text_key_tv)
    TextView noneTextKeyTv;
    private WebViewJavascriptBridge bridge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must come before initView, which reads the bound fields straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        currentKeyword = getArguments().getString(EXTRA_SEARCH_KEYWORD);
        currentSearchType = getArguments().getString(EXTRA_SEARCH_TYPE);
        searchKeyWordEt.setText(currentKeyword == null ? "" : currentKeyword);
        // Puts the cursor after the prefilled keyword.
        searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());
        // With no keyword the clear button starts hidden and the button keeps its layout text;
        // otherwise the button becomes an active search button, and its selected state is what
        // onSearchClick checks.
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            searchBtnTv.setText(R.string.search_btn_title);
            searchBtnTv.setSelected(true);
        }
        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches started from the keyboard are always tagged "searchResult", replacing
                // the type passed in the arguments; returning true consumes the action whatever
                // the actionId.
                currentSearchType = "searchResult";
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
                // The button's selected state is its mode: selected means search, unselected means
                // cancel.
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
        noneTextKeyTv.setText("\"\"");

        searchResultWb.setDrawingCacheEnabled(true);
        searchResultWb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The first intercepted navigation after a search asks the page for its metas
                // before the URL is routed.
                if (!isGetMetas) {
                    getResultMetas();
                }
                // The results URL loaded again stays in this WebView, with network images blocked
                // until onPageFinished lifts the block; any other URL, such as an item page, opens
                // DetailActivity, and the click is logged 1000 ms later through the edit box's
                // handler.
                if (currentUrl.equals(url)) {
                    // home page url
                    if (!view.getSettings().getBlockNetworkImage()) {
                        view.getSettings().setBlockNetworkImage(true);
                    }
                    view.loadUrl(url);
                } else { //  商品详情页，继续跳转
                    DetailActivity.show(getActivity(), url);
                    searchKeyWordEt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLogStat.searchClickLog(getActivity(), url);
                        }
                    }, 1000);

                }
                // Returning true means the WebView never follows a link by itself; every
                // navigation goes through the two branches above.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Lifts the image block set when the results URL was reloaded, so images load
                // after the page text.
                if (view.getSettings().getBlockNetworkImage()) {
                    view.getSettings().setBlockNetworkImage(false);
                }
                // bridge is used here and in getResultMetas, so initJSBridge has to run before the
                // first doSearch; initView keeps that order.
                bridge.loadJs();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only failures of URLs accepted by HttpManager.isDiaodiaoUrl switch to the error
                // view, the same state doSearch shows when offline; failures of other URLs leave
                // the page as it is.
                if(HttpManager.isDiaodiaoUrl(failingUrl)){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyViewText.setVisibility(View.GONE);
                    searchResultWb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        searchResultWb.setBackgroundColor(0);

        searchResultWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled.
                return true;
            }
        });
        initJSBridge();
        // The first search runs during view creation with the keyword from the arguments; an empty
        // keyword only shows the empty hint.
        doSearch();

        searchResultWb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideSoftInput(searchKeyWordEt);
                // Returning false lets the WebView still receive the touch for scrolling and taps.
                return false;
            }
        });
    }

    private void initJSBridge() {
        bridge = new WebViewJavascriptBridge(getActivity(), searchResultWb);
    }

    /**
     * The reply must be a JSON object; a "meta_infos" map is flattened by resetMetaInfos and
     * passed to AllParser. isGetMetas becomes true even when that key is absent, but stays false
     * when the reply is not valid JSON, so the next intercepted navigation asks again.
     */
    private void parserMetas(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.has("meta_infos")) {
                AllParser.parserMetas(getActivity()
                        , resetMetaInfos(jo.getJSONObject("meta_infos")));
            }
            isGetMetas = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a map of objects into an array of its values in the order names() gives the keys, e.g.
     * {"a":{..},"b":{..}} becomes [{..},{..}]; a null or keyless object gives null.
     */
    private JSONArray resetMetaInfos(JSONObject obj) {//把map转换成数组
        JSONArray ja = new JSONArray();
        if (obj == null) return null;
        if (obj.names() == null || obj.names().length() <= 0) return null;
        JSONArray keyArray = obj.names();
        for (int index = 0; index < keyArray.length(); index++) {
            ja.put(obj.optJSONObject(keyArray.optString(index)));
        }
        return ja;
    }

    private void getResultMetas() {
        // The handler name passed to JSCallback decides how the reply is handled.
        bridge.callHandler("dd_get_metas", "", new SearchFragment.JSCallback("dd_get_metas"));
    }

    @OnClick(R.id.re_search_btn)
    void onReSearch() {
        doSearch();
    }

    /**
     * Checks run in a fixed order: no network shows emptyView, then an empty box shows
     * emptyViewText, otherwise the WebView is shown and loaded. Because the network check comes
     * first, an empty keyword while offline shows the network view.
     */
    private void doSearch() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyViewText.setVisibility(View.GONE);
            searchResultWb.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
            emptyView.setVisibility(View.GONE);
            emptyViewText.setVisibility(View.VISIBLE);
            searchResultWb.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            emptyViewText.setVisibility(View.GONE);
            searchResultWb.setVisibility(View.VISIBLE);
        }
        currentKeyword = searchKeyWordEt.getText().toString();
        // If getParams throws, the load, the isGetMetas reset and the log are all skipped, and the
        // WebView stays visible with its previous page.
        try {
            currentUrl = AppConfig.getInstance(getActivity()).search.url +"?"+ getParams();
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("http://")) {
                // only upgrade the scheme, leave the rest of the url untouched
                currentUrl = "https://" + currentUrl.substring("http://".length());
            }
            L.d(currentUrl);
            searchResultWb.loadUrl(currentUrl);
            // Cleared after the new load starts, so the next intercepted navigation asks for the
            // metas of this result page.
            isGetMetas = false;
            AppLogStat.searchLog(getActivity(), currentKeyword, currentSearchType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String getParams() throws UnsupportedEncodingException {
        // Only the keyword is URL-encoded, e.g. "red shoe" becomes query=red+shoe. uid is added
        // only when logged in, then did and the search type follow, giving for example
        // query=red+shoe&userdata[did]=…&userdata[from]=searchResult; the bracketed keys go in
        // raw.
        String params = "query=" + URLEncoder.encode(currentKeyword, "UTF-8");
        if (LoginManager.isLogin()) {
            params += "&userdata[uid]=" + LoginManager.getUid();
        }
        params += "&userdata[did]=" + DeviceInfo.getDid(getActivity());
        params += "&userdata[from]=" + currentSearchType;
        return params;
    }

    @OnClick(R.id.search_btn_tv)
    void onSearchClick(View v) {
        // A selected button reads as search; an unselected one (empty box) acts as cancel and goes
        // back in the activity.
        if (searchBtnTv.isSelected()) {
            doSearch();
        } else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onClearClick(View v) {
        if (searchKeyWordEt != null) {
            // Setting empty text fires the TextWatcher, which hides the clear button and turns the
            // button into cancel.
            searchKeyWordEt.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        // The WebView cannot be used after destroy; the next onCreateView inflates a new one.
        searchResultWb.removeAllViews();
        searchResultWb.destroy();
        super.onDestroyView();
    }

    /**
     * Handles replies to bridge calls; only "dd_get_metas" replies are parsed, and other handler
     * names are only logged.
     */
    private class JSCallback implements WebViewJavascriptBridge.WVJBResponseCallback {
        private final String handleName;

        public JSCallback(String handleName) {
            this.handleName = handleName;
        }

        @Override
        public void callback(String responseData) {
            L.d(handleName + " response:" + responseData);
            if ("dd_get_metas".equals(handleName)) {
                L.d(responseData);
                parserMetas(responseData);
            }

        }
    }
}
