/*
 * Stand-in for Tray's net.grandcentrix.tray.core.ItemNotFoundException: thrown by
 * Preferences.getString(key) when nothing is stored under the key.
 */
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String message) {
        super(message);
    }
}
