/*
 * Stand-in for the JsBridge library (not served by any registry): the answer to a bridge message.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
