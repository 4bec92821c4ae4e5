/*
 * Stand-in for the objectify preference library (not served by any registry): a String
 * preference.
 */
package bz.tsung.android.objectify;

import android.content.Context;

public class StringPreferenceLoader extends PreferenceLoader {

    public StringPreferenceLoader(Context context, String key) {
        super(context, key);
    }

    public String load() throws NoSuchPreferenceFoundException {
        if (!preferences.contains(key)) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return preferences.getString(key, null);
    }

    public void save(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
