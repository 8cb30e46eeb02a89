/*
 * Wraps a Tray preference store in a lazily built singleton and offers static getters and setters
 * for a few keys. init must run before the first getInstance call, because the private constructor
 * builds the store from the context that init saved, and the holder class is only loaded on that
 * first call. The white list is kept as one JSON string and parsed back with Gson.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.grandcentrix.tray.core.ItemNotFoundException;
import net.grandcentrix.tray.core.Preferences;

public class AppPreferences {

    @NonNull
    private static Preferences preferences;
    private static Context mContext;

    public static final AppPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Runs once, on the first getInstance call, using whatever context init has saved by then.
     */
    private AppPreferences() {
        preferences = new net.grandcentrix.tray.AppPreferences(mContext);
    }

    /**
     * 在Application进行初始化，设置mContext为Application的Context
     *
     * @param context Application.this
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    @NonNull
    public Preferences getPreferences() {
        return preferences;
    }

    public static String getUuid() {
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        // Returns the text "no uuid" when no uuid was ever stored.
        return preferences.getString("uuid", "no uuid");
    }

    public static void setUuid(String uuid) {
        AppPreferences.getInstance().getPreferences().put("uuid", uuid);
    }

    public static int getHybridVersion() {
        // Zero means no hybrid version is stored, and HybridFileUtils then builds an empty base
        // URL.
        return AppPreferences.getInstance().getPreferences().getInt("hybrid_version", 0);
    }

    public static void setAppWhiteList(ArrayList<String> list) {
        String listJson = new Gson().toJson(list);
        AppPreferences.getInstance().getPreferences().put("app_white_list", listJson);
    }

    public static ArrayList<String> getAppWhiteList() {
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        ArrayList<String> appWhiteList = new ArrayList<>();
        try {
            String listJson = preferences.getString("app_white_list");
            // Gson parses the string into a raw ArrayList. A missing key is caught below and
            // leaves the empty list in place.
            appWhiteList = new Gson().fromJson(listJson, ArrayList.class);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }

        return appWhiteList;
    }

    static class SingletonHolder {
        private static final AppPreferences INSTANCE = new AppPreferences();
    }
}
