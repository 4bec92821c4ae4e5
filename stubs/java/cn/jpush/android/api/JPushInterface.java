/*
 * Stand-in for the JPush client (a push service, not served by any registry). No push service
 * runs here: init only logs, and no registration id has been assigned to this device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "push client started for " + context.getPackageName() + " (stand-in, no push service)");
    }

    /**
     * @return the id the push service assigned to this device: none here
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
