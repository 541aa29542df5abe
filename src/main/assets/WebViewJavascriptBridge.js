/*
 * Page side of the app's JS bridge (WebViewJsBridgeClient). The app injects this script when a page
 * has loaded. Page to app: messages are queued, the app is told through a wvjbscheme://__WVJB_QUEUE_MESSAGE__
 * load and fetches them with WebViewJavascriptBridge._fetchQueue(), which hands them, joined by
 * __WVJB_MESSAGE_SEPERATOR__, to wvJSBridgeObject.javaScriptMessageBridge. App to page: the app calls
 * dispatchMsgToJs(json) with {data, callbackId, handlerName} or {responseId, responseData}.
 */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var SEPARATOR = '__WVJB_MESSAGE_SEPERATOR__';
    var QUEUE_URL = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    var sendQueue = [];
    var handlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'js_cb_' + (uniqueId++);
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        if (message.data !== undefined && typeof message.data !== 'string') {
            message.data = JSON.stringify(message.data);
        }
        sendQueue.push(JSON.stringify(message));
        messagingIframe.src = QUEUE_URL;
    }

    function _fetchQueue() {
        var messages = sendQueue.join(SEPARATOR);
        sendQueue = [];
        window.wvJSBridgeObject.javaScriptMessageBridge(messages);
    }

    function dispatchMsgToJs(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var responseCallback = null;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            responseCallback = function (responseData) {
                doSend({responseId: callbackId, responseData: responseData});
            };
        }
        var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
        if (!handler) {
            window.wvJSBridgeObject.onJsHandlerNotFound(message.callbackId || '', message.handlerName || '');
            return;
        }
        handler(message.data, responseCallback);
    }

    window.dispatchMsgToJs = dispatchMsgToJs;
    window.WebViewJavascriptBridge = {
        init: function (handler) {
            defaultHandler = handler;
        },
        send: function (data, responseCallback) {
            doSend({data: data}, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: data}, responseCallback);
        },
        _fetchQueue: _fetchQueue
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
