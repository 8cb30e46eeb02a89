/*
 * Stand-in for Tray's net.grandcentrix.tray.AppPreferences: the app's one preferences store, kept
 * in the SharedPreferences file "tray_app_preferences" (apart from the per-page web storage files).
 */
package net.grandcentrix.tray;

import android.content.Context;

import net.grandcentrix.tray.core.Preferences;

public class AppPreferences extends Preferences {

    public AppPreferences(Context context) {
        super(context, "tray_app_preferences");
    }
}
