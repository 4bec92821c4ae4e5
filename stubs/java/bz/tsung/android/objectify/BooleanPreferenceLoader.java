/*
 * Stand-in for the objectify preference library (not served by any registry): a boolean
 * preference.
 */
package bz.tsung.android.objectify;

import android.content.Context;

public class BooleanPreferenceLoader extends PreferenceLoader {

    public BooleanPreferenceLoader(Context context, String key) {
        super(context, key);
    }

    /**
     * @return the saved value, or defaultValue when the key was never saved
     */
    public boolean load(boolean defaultValue) throws NoSuchPreferenceFoundException {
        return preferences.getBoolean(key, defaultValue);
    }

    public void save(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
