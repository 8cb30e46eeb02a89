/*
 * Stand-in for Tray's net.grandcentrix.tray.core.Preferences (the Tray library is not served by a
 * registry). Keeps every value as a String in one private SharedPreferences file, so values
 * survive a restart; only the members the app calls.
 */
package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private final SharedPreferences store;

    public Preferences(Context context, String name) {
        store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key) throws ItemNotFoundException {
        if (!store.contains(key)) {
            throw new ItemNotFoundException("no item for key " + key);
        }
        return store.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = store.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = store.getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public boolean remove(String key) {
        return store.edit().remove(key).commit();
    }
}
