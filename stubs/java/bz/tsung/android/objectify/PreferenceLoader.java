/*
 * Stand-in for the objectify preference library (not served by any registry): a value kept
 * under one key of the app's default SharedPreferences.
 */
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

abstract class PreferenceLoader {
    protected final SharedPreferences preferences;
    protected final String key;

    PreferenceLoader(Context context, String key) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
    }

    public void remove() {
        preferences.edit().remove(key).apply();
    }
}
