/*
 * Writes debug and error messages to the Android log under the HyBridge tag, but only while the
 * bridge config reports debug mode, and splits long text into chunks.
 */
package unnamed;

import android.util.Log;

public class HyLogger {
    private static int maxChunkLength = 4096;
    /**
     * The config instance is read once, when the class loads.
     */
    private static BridgeConfigImpl config = BridgeConfigImpl.getImplInstance();

    public static void debug(String msg) {
        if (config.isDebug()) log(0, "HyBridge", msg, null);
    }


    public static void error(String msg, Throwable th) {
        if (config.isDebug()) log(-1, "HyBridge", msg, th);
    }


    // Splits long messages into chunks of at most maxChunkLength characters.
    private static void log(int type, String tag, String message, Throwable throwable) {
        // Example with 10000 characters: the loop logs 0-4096 and 4096-8192, then 8192-10000 is
        // logged after it, and each chunk carries the throwable. Type 0 logs at debug level, and
        // any other value logs as an error.
        int length = message.length();
        int count = maxChunkLength;
        int offset = 0;

        while (length > count) {
            if (type != 0) {
                Log.e(tag, message.substring(offset, count), throwable);
            } else {
                Log.d(tag, message.substring(offset, count), throwable);
            }
            offset = count;
            count += maxChunkLength;
        }

        if (type != 0) {
            Log.e(tag, message.substring(offset, length), throwable);
        } else {
            Log.d(tag, message.substring(offset, length), throwable);
        }
    }
}
