/*
 * Stand-in for the JsBridge library (not served by any registry): a native handler that the page
 * calls by name. See BridgeWebView for the message format.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
