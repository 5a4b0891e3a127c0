/*
 * Shows search results for a keyword in an embedded web view and hands links tapped in the results
 * to a detail screen. initView reads the starting keyword and search type from the arguments and
 * wires the text box, the search/cancel button and the web view. It then runs doSearch, which
 * builds the search URL from app config and query parameters and loads it. After each finished
 * page the JavaScript bridge script is loaded again. Once per search, the bridge is asked for
 * result metadata, which is flattened and passed to AllParser. currentUrl, isGetMetas and
 * isClicking are shared between these callbacks and doSearch.
 */
package com.garvenor.android.fragment;

import android.graphics.Bitmap;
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

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.WebViewJavascriptBridge;
import com.garvenor.android.widget.TouchFrameLayout;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索Fragment
 */
public class NewSearchFragment extends IOCFragment {
	
	/**
	 * Filled by ButterKnife.bind in onCreateView, so these fields are null until then.
	 */
	@BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;
	
	@BindView(R.id.search_result_wv)
	WebView searchResultWb;
	
	@BindView(R.id.search_btn_tv)
	TextView searchBtnTv;
	
	@BindView(R.id.none_text_key_tv)
	TextView noneTextKeyTv;
	
	@BindView(R.id.edit_clear_btn)
	View clearBtn;
	
	@BindView(R.id.empty_view)
	View emptyView;
	
	@BindView(R.id.empty_view_text)
	View emptyViewText;
	
	@BindView(R.id.content_layout)
	TouchFrameLayout mContentLayout;
	
	/**
	 * Root of the inflated layout, which is also the source passed to ButterKnife.bind.
	 */
	private View mContentView;
	
	/**
	 * Keyword of the last search actually sent. doSearch overwrites it from the text box, and
	 * getParams encodes it into the query.
	 */
	private String currentKeyword = "";

	public final static String EXTRA_SEARCH_KEYWORD = "search_keyword";
	
	public final static String EXTRA_SEARCH_TYPE = "search_type";
	
	/**
	 * Sent as userdata[from]. It starts as the value from the arguments and becomes "searchResult"
	 * once the user submits from the keyboard.
	 */
	private String currentSearchType = "";
	
	/**
	 * URL of the last results page requested. A navigation to this exact URL stays in the web view
	 * instead of opening a detail screen.
	 */
	private String currentUrl = "";
	
	/**
	 * True once metadata has been parsed for the current search. doSearch resets it, so the next
	 * finished page requests metadata again.
	 */
	private boolean isGetMetas = false;
	
	/**
	 * Inflates and binds, then calls initView, which may already start a network load before the
	 * view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_search, container, false);
		ButterKnife.bind(this, mContentView);
		
		initView();
		
		return mContentView;
	}
	
	private void initView(){
		// getArguments() is dereferenced directly, so arguments must be set. Either value may be
		// absent, and a null keyword is shown as an empty box.
		currentKeyword = getArguments().getString(NewSearchFragment.EXTRA_SEARCH_KEYWORD);
		currentSearchType = getArguments().getString(NewSearchFragment.EXTRA_SEARCH_TYPE);
		searchKeyWordEt.setText(currentKeyword == null ? "" : currentKeyword);
		// Puts the cursor after the prefilled keyword.
		searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());
		// The button starts in its search state only when a keyword was passed in. Otherwise the
		// clear button is hidden.
		if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
			clearBtn.setVisibility(View.GONE);
		} else {
			searchBtnTv.setText(R.string.search_btn_title);
			searchBtnTv.setSelected(true);
		}
		
		// Any editor action, whatever its id, counts as a submit from the results page. It always
		// returns true, consuming the event.
		searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
			public void afterTextChanged(Editable s) {
				// The button doubles as search and cancel, and selected means search. Typing text
				// selects it, while emptying the box flips it back to cancel and hides the clear
				// button. onSearchClick reads the same selected flag.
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
		
		noneTextKeyTv.setText("\"\"");
		
		searchResultWb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
		
		searchResultWb.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reinjects the bridge script after every finished page. Metadata is requested
                // only until it has been parsed for the current search.
                initJSBridge();
                if (!isGetMetas) {
                	getResultMetas();
                }
            }
            
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            // Any SSL error hides the web view and shows the same empty view used when there is no
            // network. The superclass keeps handling the request itself.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            	super.onReceivedSslError(view, handler, error);
            	emptyView.setVisibility(View.VISIBLE);
            	emptyViewText.setVisibility(View.GONE);
            	searchResultWb.setVisibility(View.GONE);
            }
            
            // For the back key, the hosting activity handles back on key-up, if one is still
            // attached. Returning false for both down and up leaves the event to the web view's
            // normal handling.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            		if (event.getAction() == KeyEvent.ACTION_UP && getActivity() != null) {
            			getActivity().onBackPressed();
            		}
            		return false;
            	} else {
            		return super.shouldOverrideKeyEvent(view, event);
            	}
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            	L.d("");
            	// The current search page and any URL under the configured search prefix load
            	// inside the web view. All other links open a detail screen instead.
            	if (currentUrl.equals(url) || isSearchUrl(url)) {
            		return super.shouldOverrideUrlLoading(view, url);
            	}
            	// After one link is opened, further link loads in the next 1500 ms are swallowed,
            	// and returning true keeps the web view from loading them as well.
            	if (isClicking) {
            		return true;
            	}
            	isClicking = true;
            	App.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isClicking = false;
					}
            	}, 1500);
				// Extra data for the detail screen, e.g. {"from_type":"web","refer":"<shown page
				// url>"}. refer is taken from the current item of the back/forward list.
				JSONObject json = new JSONObject();
				try {
					json.put("from_type", "web");
					WebBackForwardList forwardList = view.copyBackForwardList();
					if (forwardList != null) {
						json.put("refer", forwardList.getCurrentItem().getUrl());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				L.d(json.toString());
            	DetailActivity.show(getActivity(), url, json.toString());
            	// The click log is posted 1000 ms after the detail screen is started, and
            	// getActivity() is read when the runnable runs.
            	searchKeyWordEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						AppLogStat.searchClickLog(getActivity(), url);
					}
				}, 1000);
            	return true;
            }
        });
		
		// The first injection and search happen on creation. onPageFinished repeats the injection
		// for every loaded page.
		initJSBridge();
		doSearch();
		
		// Touching the content area hides the keyboard and resets the button to cancel. Returning
		// false leaves the touch unconsumed here.
		mContentLayout.onTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.d("");
				DisplayUtil.hideSoftInput(searchKeyWordEt);
				searchBtnTv.setText(R.string.cancel);
				searchBtnTv.setSelected(false);
				
				return false;
			}
		};
		
	}
	
	private WebViewJavascriptBridge bridge;
	/**
	 * Creates the bridge once per fragment instance and reuses it. loadJs runs on every call.
	 */
	private void initJSBridge(){
        if(bridge == null){
            bridge = new WebViewJavascriptBridge(getActivity(), searchResultWb);
        }
        bridge.loadJs();
    }
	
	/**
	 * Any URL starting with the configured search URL counts as a search page. An exception while
	 * reading the config is logged and treated as "not a search URL".
	 */
	private boolean isSearchUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		try {
			if (url.startsWith(AppConfig.getInstance(getActivity()).search.url)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解析搜索结果的元数据
	 * @param response
	 */
	private void parserMetas(String response){
		// Marks metadata as fetched whenever the response parses as JSON, even without a
		// meta_infos key. A parse failure leaves the flag false, so the next finished page asks
		// again.
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("meta_infos")) {
				AllParser.parserMetas(getActivity(), resetMetaInfos(jsonObj.getJSONObject("meta_infos")));
			}
			isGetMetas = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bridge reply handler that remembers which handler name it answers for. Only dd_get_metas
	 * replies are parsed; others are just logged.
	 */
	private class JSCallback implements WebViewJavascriptBridge.WVJBResponseCallback{
        private final String handleName;
        public JSCallback(String handleName){
            super();
            this.handleName = handleName;
        }

		@Override
		public void callback(String response) {
			L.d(handleName+" response:"+response);
			if("dd_get_metas".equals(handleName)){
                L.d(response);
                parserMetas(response);
            }
		}
    }
	
	/**
	 * Flattens an object of objects into an array of its values in names() order, e.g.
	 * {"a":{x},"b":{y}} becomes [{x},{y}]. It returns null for a null or empty object.
	 */
	private JSONArray resetMetaInfos(JSONObject metaInfos) {
		JSONArray array = new JSONArray();
        if(metaInfos == null) return null;
        if(metaInfos.names() == null || metaInfos.names().length() <= 0){
            return null;
        }
        JSONArray names  = metaInfos.names();
        for (int i = 0; i < names.length(); i++) {
            JSONObject obj = metaInfos.optJSONObject(names.optString(i));
            array.put(obj);
        }
        return array;
	}
	
	private void getResultMetas() {
		// Relies on bridge being set, which holds because this is called only from onPageFinished
		// right after initJSBridge.
		bridge.callHandler("dd_get_metas", "", new JSCallback("dd_get_metas"));
	}
	
	/**
	 * Set when a link opens a detail screen and cleared by a delayed runnable, which blocks
	 * repeated opens from quick double taps.
	 */
	private boolean isClicking = false;
	
	
	/**
	 * 重新搜索
	 */
	@OnClick(R.id.empty_view_text)
	void onReSearch() {
		// The retry reruns the search with whatever text is in the box now.
		doSearch();
	}
	
	
	/**
	 * 搜索
	 */
	private void doSearch(){
		// Every call first hides the keyboard and sets the button to cancel. It then picks one of
		// three states: with no network only emptyView shows, with an empty box only emptyViewText
		// shows, and otherwise the web view shows and loads the search page.
		DisplayUtil.hideSoftInput(searchKeyWordEt);
		searchBtnTv.setText(R.string.cancel);
		searchBtnTv.setSelected(false);
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			emptyView.setVisibility(View.VISIBLE);
			emptyViewText.setVisibility(View.GONE);
			searchResultWb.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(searchKeyWordEt.getText())) {
			emptyView.setVisibility(View.GONE);
			emptyViewText.setVisibility(View.VISIBLE);
			searchResultWb.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			emptyViewText.setVisibility(View.GONE);
			searchResultWb.setVisibility(View.VISIBLE);
			currentKeyword = searchKeyWordEt.getText().toString();
			try {
				// Built as the config URL + "?" + getParams(), e.g.
				// base?query=...&userdata[did]=...&userdata[from]=.... An
				// UnsupportedEncodingException from encoding leaves the web view visible with
				// nothing new loaded.
				currentUrl = AppConfig.getInstance(getActivity()).search.url + "?" + getParams();
				L.d(currentUrl);
				searchResultWb.loadUrl(currentUrl); 
				// The flag is reset only after loadUrl has started the load, so onPageFinished for
				// this page asks for metadata again. The search log is then sent with the keyword
				// and type.
				isGetMetas = false;
				AppLogStat.searchLog(getActivity(), currentKeyword, currentSearchType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getParams() throws UnsupportedEncodingException {
		// Only the keyword is URL-encoded, so "new shoes" becomes query=new+shoes. The uid clause
		// is added only when logged in, and did and from are appended as they are.
		String params = "query=" + URLEncoder.encode(currentKeyword, "UTF-8");
		if (LoginManager.isLogin()) {
			params += "&userdata[uid]=" + LoginManager.getUid();
		}
		params += "&userdata[did]=" + DeviceInfo.getDid(getActivity());
		params += "&userdata[from]=" + currentSearchType;
		return params;
	}
	
	/**
	 * 搜索&取消
	 */
	@OnClick(R.id.search_btn_tv)
	void onSearchClick(View v){
		// Selected means the button shows the search title, so the click searches. Otherwise the
		// button acts as cancel and goes back.
		if (searchBtnTv.isSelected()) {
			doSearch();
		} else {
			getActivity().onBackPressed();
		}
	}
	
	/**
	 * 清除
	 */
	@OnClick(R.id.edit_clear_btn)
	public void onClearClick(View v){
		// Clearing the text fires afterTextChanged, which hides the clear button and switches the
		// button to cancel.
		if (searchKeyWordEt != null) {
			searchKeyWordEt.setText("");
		}
	}
	
	@Override
	public void onDestroyView() {
		// Hides the keyboard and removes the web view's child views before the superclass tears
		// down the view.
		DisplayUtil.hideSoftInput(searchKeyWordEt);
		searchResultWb.removeAllViews();
		super.onDestroyView();
	}

}
