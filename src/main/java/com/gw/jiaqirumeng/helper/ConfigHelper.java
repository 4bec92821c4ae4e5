/*
 * Thin wrappers over an objectify preference library. Each call builds a fresh loader for one key,
 * then loads, saves or removes a String or boolean; no loader is kept between calls.
 */
package com.gw.jiaqirumeng.helper;

import android.content.Context;

import bz.tsung.android.objectify.BooleanPreferenceLoader;
import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.StringPreferenceLoader;

public class ConfigHelper {


    /**
     * Returns null when the key was never saved, because the missing-preference exception is
     * caught and only logged.
     */
    public static String getString(Context context, String key) {
        String value = null;
        try {
            value = new StringPreferenceLoader(context, key).load();
        } catch (NoSuchPreferenceFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void save(Context context, String key, String value) {
        new StringPreferenceLoader(context, key).save(value);
    }

    public static void remove(Context context, String key) {
        new StringPreferenceLoader(context, key).remove();
    }



    /**
     * Boolean counterpart of save; Java picks this overload from the value's static type.
     */
    public static void save(Context context, String key, boolean value) {
        new BooleanPreferenceLoader(context, key).save(value);
    }

    /**
     * Yields false both when load falls back to its default and when the missing-preference
     * exception is caught.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean value = false;
        try {
            value = new BooleanPreferenceLoader(context, key).load(false);
        } catch (NoSuchPreferenceFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
