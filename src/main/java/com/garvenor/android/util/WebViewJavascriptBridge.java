/*
 * Two-way message bridge between Java and page JavaScript, built over either a
 * com.tencent.smtt.sdk WebView or a system WebView. To send, Java builds a JSON message with data,
 * an optional handlerName and, when a reply is wanted, a callbackId that keys the static
 * _responseCallbacks map. It then evaluates a _handleMessageFromJava call on the main thread. The
 * page calls _handleMessageFromJs through the added interface. A responseId there settles a
 * pending Java callback; any other message goes to a handler registered by name or to the default
 * handler, with a CallbackJs to carry the reply back. loadJs evaluates the bundled
 * html/WebViewJavascriptBridge.js asset in the page.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

public class WebViewJavascriptBridge {
	/**
	 * 设置一些WebView公用的属性
	 */
	public static void setWebSettings(Context context, WebView webView) {
		// Remote debugging of web content is turned on only when the app is marked debuggable, so
		// a non-debuggable build leaves it off.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLongClickable(false);
	}

	/**
	 * Same settings for the system WebView, without the debugging switch. It is private and only
	 * the second constructor reaches it.
	 */
	private static void setWebSettings(Context context, android.webkit.WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLongClickable(false);
	}

	/**
	 * Static, so pending Java callbacks are shared by every bridge instance. _sendData adds an
	 * entry, and it is removed once the page answers with that responseId.
	 */
	static Map<String, WVJBResponseCallback> _responseCallbacks = new HashMap<String, WVJBResponseCallback>();
	Map<String, WVJBHandler> _messageHandlers = new HashMap<String, WVJBHandler>();
	/**
	 * Counter behind the java_cb_ ids. It is static like the map and is set back to 0 whenever a
	 * bridge is built.
	 */
	static long _uniqueId;

	WebView mWebView;
	// 系统 WebView（详情页），与 mWebView 二者只有一个不为空
	android.webkit.WebView mSystemWebView;
	Context mContext;

	public WebViewJavascriptBridge(Context context, WebView webView) {
		mContext = context;
		mWebView = webView;
		setWebSettings(mContext, mWebView);
		setDefaultHandler();
		// Exposes this object to page scripts as _WebViewJavascriptBridge; _handleMessageFromJs is
		// its @JavascriptInterface entry point.
		mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
	}

	public WebViewJavascriptBridge(Context context, android.webkit.WebView webView) {
		mContext = context;
		mSystemWebView = webView;
		setWebSettings(mContext, mSystemWebView);
		setDefaultHandler();
		mSystemWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
	}

	private void setDefaultHandler() {
		// Resets the shared counter and installs a handler that only logs. Page messages with no
		// handlerName use it until init replaces it.
		_uniqueId = 0;
		_messageHandler = new WVJBHandler() {
			@Override
			public void handle(String data, WVJBResponseCallback jsCallback) {
				L.d(data);
			}
		};
	}

	/**
	 * The smtt view goes through ViewUtil.loadJs. The system view loads the javascript: URL with
	 * loadUrl before KitKat and uses evaluateJavascript from KitKat on, with no result callback. A
	 * null js is dropped for the system view.
	 */
	private void evaluateJs(String js) {
		if (mWebView != null) {
			ViewUtil.loadJs(mWebView, js);
		} else if (mSystemWebView != null && js != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				mSystemWebView.loadUrl(js);
			} else {
				mSystemWebView.evaluateJavascript(js, null);
			}
		}
	}

	/**
	 * Main-looper handler that moves evaluation onto the UI thread when a message is dispatched
	 * from another thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Script text cached statically with its javascript: prefix, so the asset is read once per
	 * process and shared by every bridge. If the read fails, this stays null, the next loadJs
	 * tries again, and this call passes null to evaluateJs.
	 */
	private static String jsWebViewJavascriptBridge;
	/**
	 * 加载js脚本文件
	 */
	public void loadJs() {
		if (jsWebViewJavascriptBridge == null) {
			try {
				InputStream is = mContext.getAssets().open(
						"html/WebViewJavascriptBridge.js");
				jsWebViewJavascriptBridge = "javascript:"
						+ convertStreamToString(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		evaluateJs(jsWebViewJavascriptBridge);
	}

	private String convertStreamToString(InputStream is) {
		String retval = "";
		Scanner scanner = new Scanner(is, "UTF-8");
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token. An empty stream skips next() and returns retval unchanged.
		Scanner s = scanner.useDelimiter("\\A");
		if (s.hasNext()) {
			retval = s.next();
		}
		scanner.close();
		s.close();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retval;
	}

	public static interface WVJBHandler {
		public void handle(String data, WVJBResponseCallback jsCallback);
	}

	public static interface WVJBResponseCallback {
		public void callback(String data);
	}

	/**
	 * Registering again under the same name replaces the earlier handler.
	 */
	public void registerHandler(String handlerName, WVJBHandler handler) {
		_messageHandlers.put(handlerName, handler);
	}

	/**
	 * Replies to a page callback. If data parses as a JSON object, it is sent nested; otherwise
	 * the JSONException path sends it as a plain string. Example: data {"ok":1} gives responseData
	 * {"ok":1}, while data ok gives responseData "ok".
	 */
	private void _callbackJs(String callbackIdJs, String data) {
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("responseId", callbackIdJs);
		JSONObject json = new JSONObject();
		try {
			json.put("responseId", callbackIdJs);
			json.put("responseData", new JSONObject(data));
			_dispatchMessage(json);
		} catch (JSONException e1) {
			message.put("responseData", data);
			_dispatchMessage(message);
		}
	}

	/**
	 * Handler for page messages that carry no handlerName. setDefaultHandler sets it, and init can
	 * replace it.
	 */
	WVJBHandler _messageHandler;

	public void init(WVJBHandler messageHandler) {
		_messageHandler = messageHandler;
	}

	/**
	 * Binds a page callbackId, so a Java handler answers by calling callback(data), which goes
	 * back through _callbackJs.
	 */
	private class CallbackJs implements WVJBResponseCallback {
		private final String callbackIdJs;

		public CallbackJs(String callbackIdJs) {
			this.callbackIdJs = callbackIdJs;
		}

		@Override
		public void callback(String data) {
			_callbackJs(callbackIdJs, data);
		}
	}

	/**
	 * Js调用Java接口的时候.
	 * 
	 * @param data
	 * @param responseId
	 * @param responseData
	 *            回调数据
	 * @param callbackId
	 *            Js回调函数的id
	 * @param handlerName
	 */
	@JavascriptInterface
	public void _handleMessageFromJs(final String data, String responseId,
			String responseData, String callbackId, String handlerName) {
		L.d(responseData);
		// A responseId means the page is answering an earlier Java send. The matching callback
		// runs, then its entry is removed, so each id is settled once.
		if (responseId != null) {
			WVJBResponseCallback responseCallback = _responseCallbacks.get(responseId);
			responseCallback.callback(responseData);
			_responseCallbacks.remove(responseId);
		} else {
			// Otherwise this is a new request from the page. A callbackId means the page wants a
			// reply, which is delivered through CallbackJs.
			WVJBResponseCallback responseCallback = null;
			// 回调不为空
			if (callbackId != null) {
				responseCallback = new CallbackJs(callbackId);
			}
			final WVJBHandler handler;
			// An unregistered name is logged and the message is dropped. No name falls back to
			// _messageHandler.
			if (handlerName != null) {
				handler = _messageHandlers.get(handlerName);
				if (handler == null) {
					L.e("WVJB Warning: No handler for " + handlerName);
					return;
				}
			} else {
				handler = _messageHandler;
			}
			// This runs on the WebView's interface thread, not the main thread, so handlers that
			// touch views must post. Replies need not post, because _dispatchMessage moves them to
			// the main looper. Handler exceptions are caught and logged here rather than thrown
			// into the JavaScript call.
			try {
				handler.handle(data.toString(), responseCallback);
			} catch (Exception exception) {
				L.e("WebViewJavascriptBridge: WARNING: java handler threw. "
						+ exception.getMessage());
			}
		}
	}

	public void send(String data) {
		send(data, null);
	}

	/**
	 * No handlerName is set, so the page's default handler receives the message.
	 */
	public void send(String data, WVJBResponseCallback responseCallback) {
		_sendData(data, responseCallback, null);
	}

	/**
	 * Java调用JS执行的方法
	 * 
	 * @param data
	 * @param responseCallback
	 *            JS返回结果时调用的Java回调
	 * @param handlerName
	 *            JS中注册的处理函数名
	 */
	private void _sendData(String data, WVJBResponseCallback responseCallback,
			String handlerName) {
		// data is always present. callbackId is added only with a Java callback; the counter is
		// pre-incremented, so ids run java_cb_1, java_cb_2 and so on. handlerName is added only
		// when a named page handler is targeted.
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("data", data);
		if (responseCallback != null) {
			String callbackId = "java_cb_" + (++_uniqueId);
			_responseCallbacks.put(callbackId, responseCallback);
			message.put("callbackId", callbackId);
		}
		if (handlerName != null) {
			message.put("handlerName", handlerName);
		}
		_dispatchMessage(message);
	}

	/**
	 * Wraps the JSON text in a call to WebViewJavascriptBridge._handleMessageFromJava. On the main
	 * thread it is evaluated at once; from any other thread it is posted to the main looper, so
	 * WebView calls stay on the UI thread.
	 */
	private void _dispatchMessage(JSONObject messageJSON) {
		if (messageJSON != null) {
			final String javascriptCommand = "javascript:WebViewJavascriptBridge._handleMessageFromJava("
					+ messageJSON.toString() + ");";
			L.d(javascriptCommand);
			if (Looper.myLooper() == Looper.getMainLooper()) {// UIThread
				evaluateJs(javascriptCommand);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						evaluateJs(javascriptCommand);
					}
				});
			}
		}
	}

	private void _dispatchMessage(Map<String, Object> marshallingSafeMap) {
		JSONObject jsonObject = new JSONObject(marshallingSafeMap);
		_dispatchMessage(jsonObject);
	}

	public void callHandler(String handlerName) {
		callHandler(handlerName, null, null);
	}

	public void callHandler(String handlerName, String data) {
		callHandler(handlerName, data, null);
	}

	/**
	 * Targets a handler the page registered under handlerName. A non-null callBack receives the
	 * page's reply through the responseId path of _handleMessageFromJs.
	 */
	public void callHandler(String handlerName, String data,
			WVJBResponseCallback callBack) {
		_sendData(data, callBack, handlerName);
	}
}
