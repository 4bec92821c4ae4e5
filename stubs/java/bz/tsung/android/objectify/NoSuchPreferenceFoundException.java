/*
 * Stand-in for the objectify preference library (not served by any registry): thrown when a key
 * was never saved.
 */
package bz.tsung.android.objectify;

public class NoSuchPreferenceFoundException extends Exception {

    public NoSuchPreferenceFoundException(String key) {
        super("No preference saved under " + key);
    }
}
