;(function() {
	// 每次页面加载完成后客户端都会注入本脚本，已注入过则不再重复
	if (window.WebViewJavascriptBridge) {
		return;
	}
	var messageHandlers = {};
	var responseCallbacks = {};
	var receiveMessageQueue = [];
	var defaultHandler = null;
	var uniqueId = 1;

	function toText(value) {
		if (value === undefined || value === null) {
			return '';
		}
		return typeof value === 'string' ? value : JSON.stringify(value);
	}

	// 发给客户端：_handleMessageFromJs(data, responseId, responseData, callbackId, handlerName)
	function doSend(data, responseCallback, handlerName) {
		var callbackId = null;
		if (responseCallback) {
			callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();
			responseCallbacks[callbackId] = responseCallback;
		}
		window._WebViewJavascriptBridge._handleMessageFromJs(toText(data), null, null,
				callbackId, handlerName || null);
	}

	function init(messageHandler) {
		defaultHandler = messageHandler;
		flushQueue();
	}

	function send(data, responseCallback) {
		doSend(data, responseCallback, null);
	}

	function registerHandler(handlerName, handler) {
		messageHandlers[handlerName] = handler;
		flushQueue();
	}

	function callHandler(handlerName, data, responseCallback) {
		doSend(data, responseCallback, handlerName);
	}

	// 找不到处理函数时返回 false，消息留在队列中
	function dispatchMessage(message) {
		if (message.responseId) {
			var responseCallback = responseCallbacks[message.responseId];
			if (responseCallback) {
				responseCallback(message.responseData);
				delete responseCallbacks[message.responseId];
			}
			return true;
		}
		var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
		if (!handler) {
			return false;
		}
		var responseCallback = null;
		if (message.callbackId) {
			var callbackResponseId = message.callbackId;
			responseCallback = function(responseData) {
				window._WebViewJavascriptBridge._handleMessageFromJs(null, callbackResponseId,
						toText(responseData), null, null);
			};
		}
		try {
			handler(message.data, responseCallback);
		} catch (exception) {
			if (window.console) {
				console.log('WebViewJavascriptBridge: WARNING: javascript handler threw.', exception);
			}
		}
		return true;
	}

	function flushQueue() {
		var queue = receiveMessageQueue;
		receiveMessageQueue = [];
		for (var i = 0; i < queue.length; i++) {
			if (!dispatchMessage(queue[i])) {
				receiveMessageQueue.push(queue[i]);
			}
		}
	}

	// 客户端调用：WebViewJavascriptBridge._handleMessageFromJava(message)
	function _handleMessageFromJava(message) {
		if (typeof message === 'string') {
			message = JSON.parse(message);
		}
		if (!dispatchMessage(message)) {
			receiveMessageQueue.push(message);
		}
	}

	window.WebViewJavascriptBridge = {
		init: init,
		send: send,
		registerHandler: registerHandler,
		callHandler: callHandler,
		_handleMessageFromJava: _handleMessageFromJava
	};

	var readyEvent = document.createEvent('Events');
	readyEvent.initEvent('WebViewJavascriptBridgeReady');
	readyEvent.bridge = window.WebViewJavascriptBridge;
	document.dispatchEvent(readyEvent);
})();
