/*
 * Activity that shows a page either in a browsing view with back, forward and refresh controls or,
 * in mode 1, behind a loading view that may hand the page off to another app instead of loading
 * it. Callers start it through startDefault, which packs the URL and the mode into the intent.
 * onCreate reads them back, picks the content view and calls resigerListener, which wires both
 * views' controls and decides how the URL is opened. In mode 1 with a URL outside the listed
 * hosts, setUrl gathers WebView cookies and the app ids from ApiManager into a JSON deep link.
 */
package com.jalrarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarel.sdk.ui.BrowserView;
import com.jalrarel.sdk.ui.LoadingView;

import org.json.JSONObject;

public class JDAdBrowser extends Activity {

    /**
     * A null context is ignored. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from outside an activity.
     */
    public static void startDefault(Context context, String url, int webProperty) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(PROPERTY, webProperty);
        intent.setClass(context, JDAdBrowser.class);
        context.startActivity(intent);
    }

    WebView _webView;
    TextView _titleView;
    private static final String URL_EXTRA = "URL_EXTRA";
    private static final String PROPERTY = "property";
    private static final String URL_TITLE = "URL_TITLE";
    private String mUrl;
    private String mTitle;
    private BrowserView mBroswerView;
    
    /**
     * Mode taken from the intent extra: 1 selects the loading view, and any other value selects
     * the browsing view. It falls back to 4 when the extra is absent.
     */
    int mProperty = 4;
    
    private LoadingView mLoadingView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL_EXTRA);
        mTitle = intent.getStringExtra(URL_TITLE);
        mProperty = intent.getIntExtra(PROPERTY, 4);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }
  
        // Both views are built whatever the mode, because resigerListener takes controls from each
        // of them.
        mBroswerView = new BrowserView(this);
        mLoadingView = new LoadingView(this);
       
        if(mProperty == 1){
        	setContentView(mLoadingView);
        }else{
        	 setContentView(mBroswerView);
        }
        resigerListener();
    }
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadedFailedLayout;
    private Button mCloseBt;
    private Button mReloadBt;
    
    final void loadCheck(boolean success) {
    	
    	// True shows the loading layout and hides the failure layout; false does the reverse.
    	if (success) {
    		mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadedFailedLayout.setVisibility(View.INVISIBLE);
		} else {
			mLoadingLayout.setVisibility(View.INVISIBLE);
			mLoadedFailedLayout.setVisibility(View.VISIBLE);
		}
    }
    /**
     * 设置监听事件
     */
    private void resigerListener() {
    	
    	CookieManager cookieManager = CookieManager.getInstance();
    	// Cookies must be accepted so that setUrl can later read them back from the CookieManager.
    	cookieManager.setAcceptCookie(true);
    	
    	
    	
		_webView = mBroswerView.i();
		mCloseBt = mLoadingView.a();
		mLoadingLayout = mLoadingView.b();
		mLoadedFailedLayout = mLoadingView.c();
		mReloadBt = mLoadingView.d();
		
		
		mCloseBt.setOnClickListener(new b(this));
		
		mReloadBt.setOnClickListener(new c(this));
    	
        _titleView = mBroswerView.h();
        if (!TextUtils.isEmpty(mTitle)) {
            _titleView.setText(mTitle);
        }
        // 设置支持JavaScript
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebChromeClient(new d(this));

        _webView.setWebViewClient(new e(this, cookieManager));

        _previousBtn = mBroswerView.a();
        _previousBtnInactive = mBroswerView.b();
        _previousBtn.setOnClickListener(new g(this));
        _nextBtn = mBroswerView.c();
        _nextBtnInactive = mBroswerView.d();
        _nextBtn.setOnClickListener(new h(this));
        _updateBtn = mBroswerView.f();
        _updateBtnInactive = mBroswerView.g();
        _updateBtn.setOnClickListener(new i(this));
        
        mBroswerView.e().setOnClickListener(new j(this));
        
        // In mode 1, an empty URL or one containing any of the listed hosts is loaded straight
        // into the web view. Any other URL is turned into a deep link by setUrl, handed to
        // com.jalrarel.sdk.a.c.a, and a task k is posted to run 1000 ms later.
        if(mProperty == 1){
        	//buy
        	if(TextUtils.isEmpty(mUrl) || mUrl.contains("ccc.x.jd.com") || mUrl.contains("ccc-x.jd.com") || mUrl.contains("union.click.jd.com") || mUrl.contains("union-click.jd.com") || mUrl.contains("x.jd.com/sia")){
        		mBroswerView.j().setVisibility(View.VISIBLE);
        		loadWebView(mUrl);
            	updatePreviousNextState();
        		return;
        	}
           String param = setUrl(mUrl,cookieManager);
           new Handler().postDelayed(new k(this), 1000);
           com.jalrarel.sdk.a.c.a(this, param);
        }else{
        	loadWebView(mUrl);
        	updatePreviousNextState();
        }
    }

    // 前进，后退，刷新按钮
    private ImageView _previousBtn;
    private ImageView _nextBtn;
    private ImageView _updateBtn;

    // 前进，后退，刷新按钮不可用状态
    private ImageView _previousBtnInactive;
    private ImageView _nextBtnInactive;
    private ImageView _updateBtnInactive;

    /**
     * Each button has an inactive twin, and exactly one of the pair is visible, depending on
     * whether the WebView history allows that direction.
     */
    final void updatePreviousNextState() {
        // next and next button
        _nextBtn.setVisibility(_webView.canGoForward() ? View.VISIBLE : View.INVISIBLE);
        _nextBtn.setEnabled(_webView.canGoForward());
        _nextBtnInactive.setVisibility(_webView.canGoForward() ? View.INVISIBLE : View.VISIBLE);

        // previous and previous button
        _previousBtn.setVisibility(_webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        _previousBtn.setEnabled(_webView.canGoBack());
        _previousBtnInactive.setVisibility(_webView.canGoBack() ? View.INVISIBLE : View.VISIBLE);
    }

    final void EnableUpdateWebView(boolean isFinished) {
        // webview的状态
        _updateBtn.setVisibility(isFinished ? View.VISIBLE : View.INVISIBLE);
        _updateBtn.setEnabled(isFinished);
        _updateBtnInactive.setVisibility(isFinished ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Every load starts with the refresh button shown as inactive.
     */
    final void loadWebView(String url) {
        _webView.loadUrl(url);
        EnableUpdateWebView(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same keys that startDefault and onCreate use for the intent extras. The
        // mode is not saved.
        outState.putString(URL_EXTRA, mUrl);
        outState.putString(URL_TITLE, mTitle);
    }
    
    
    
    final String setUrl(String url,final CookieManager cookieManager){
        JSONObject object = new JSONObject();
        String cookieStr = cookieManager.getCookie("jd.com");
        String se = null;
		if(!TextUtils.isEmpty(cookieStr)){
			try {
				// Cookies are split on ";" and then on "=", and names are matched with contains,
				// so a leading space still matches. For example, " CCC_Q=v1" is stored as
				// jdv:"v1". Only the text before a second "=" is kept as the value, and the first
				// matching branch wins.
				String[] cookies = cookieStr.split(";");
				if(cookies!=null && cookies.length>0){
					for(String cookie:cookies){
						String[] spl = cookie.split("=");
						if(spl!=null && spl.length>1){
							if(spl[0].contains("jda")){
								object.put("jda", spl[1]);
							}else if(spl[0].contains("CCC_Q")){
								object.put("jdv", spl[1]);
							}else if(spl[0].contains("mt_xid")){
								object.put("mt_xid", spl[1]);
							}else if(spl[0].contains("unpl")){
								object.put("unpl", spl[1]);
							}else if(spl[0].contains("CCC_SE")){
								spl[1] = com.jalrarel.sdk.a.c.b(spl[1]);
								object.put("SE", spl[1]);
								// The SE value is also kept as a separate JSON fragment, so it can
								// be added at the top level of params.
								se = "\"SE\":\""+spl[1] +"\"";
							}
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		
		url+="&ksource=keplerhuqi&kvalue="+ApiManager.getInstance().getJDAppid();
		// This fragment starts with a comma so it can follow the m_param object directly inside
		// the same JSON text.
		String sourceStr = ",\"sourcetype\":\"keplerhuqi\",\"sourcevalue\":\""+ApiManager.getInstance().getJDAppid()+"\",\"packagename\":\""+getPackageName()+"\",\"keplerID\":\""+ApiManager.getInstance().getJDAppid()+"\",\"keplerFrom\":\"1\"";
		String params = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\""+url+"\",\"m_param\":"+object.toString()+sourceStr+"}";
		//对SE用专门的分隔符拼接
		if(!TextUtils.isEmpty(se))
			params = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\""+url+"\",\"m_param\":"+object.toString()+"," +se+sourceStr+"}";
		
		com.jalrarel.sdk.a.f.a(this, "myTag se :"+se+"  encodeUrl : "+params);
		
		// The JSON text is passed through com.jalrarel.sdk.a.c.a and appended after the
		// custom-scheme prefix.
		params = "openapp.jdmobile://virtual?params="+com.jalrarel.sdk.a.c.a(params); 
		return params;
    }
}
