// Stand-in for Tencent MTA analytics (com.tencent.stat), which no package registry serves and whose
// service is shut down: it writes each event to the log instead of sending it.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        Log.d(TAG, "start " + appKey + " " + sdkVersion);
        return true;
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event " + eventId + " " + Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event " + eventId + " " + properties);
    }
}
