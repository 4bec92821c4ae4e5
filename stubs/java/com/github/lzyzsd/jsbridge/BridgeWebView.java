/*
 * Stand-in for the JsBridge library (not served by any registry): a WebView that exchanges
 * messages with its page in this replacement's own small format. Data is URI-encoded throughout.
 *   page -> app:   the page loads  yy://call/<handler>?id=<callbackId>&data=<data>
 *                  the handler's answer comes back as  javascript:yyBridge.onAnswer('<callbackId>','<data>')
 *   app -> page:   javascript:yyBridge.onMessage('<handler>','<callbackId>','<data>')
 *                  the page answers by loading  yy://answer/<callbackId>?data=<data>
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy:";
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private int nextCallbackId;

    /**
     * Unlike JsBridge's BridgeWebView, which turns JavaScript on and installs its own
     * BridgeWebViewClient when it is built, this constructor does neither, so yy: URLs reach
     * handleMessage only after a BridgeWebViewClient is set on it.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String callbackId = "app_" + (++nextCallbackId);
        callbacks.put(callbackId, callBack);
        loadUrl("javascript:yyBridge.onMessage('" + Uri.encode(name) + "','" + callbackId + "','"
                + Uri.encode(data) + "')");
    }

    /**
     * Dispatches one yy: URL: a call to a registered handler, or the page's answer to callHandler.
     */
    void handleMessage(String url) {
        Uri uri = Uri.parse(url);
        String target = uri.getLastPathSegment();
        String data = uri.getQueryParameter("data");
        if ("call".equals(uri.getHost()) && handlers.containsKey(target)) {
            String callbackId = uri.getQueryParameter("id");
            handlers.get(target).handler(data, answer -> loadUrl("javascript:yyBridge.onAnswer('"
                    + Uri.encode(callbackId) + "','" + Uri.encode(answer) + "')"));
        } else if ("answer".equals(uri.getHost()) && callbacks.containsKey(target)) {
            callbacks.remove(target).onCallBack(data);
        } else {
            Log.w(TAG, "no handler for bridge message " + url);
        }
    }
}
