/*
 * Short-duration toast shortcuts for text or a string resource id.
 */
package com.gw.jiaqirumeng.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must be a string resource. An int argument always selects this overload instead of the
     * CharSequence one.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }


}
