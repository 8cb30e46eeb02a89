package unnamed;

import java.util.Set;

/**
 * A page's options object as the bridge hands it to a module. Reads are lenient: an absent key or
 * a value of another type gives null, 0 or false (or the given default), never an exception.
 * toString() gives the same JSON text as toJsonString().
 */
public interface BridgeParams {

    Object get(Object key);

    Set<String> keySet();

    boolean containsKey(Object key);

    boolean isEmpty();

    String getString(String key);

    int getInt(String key);

    double getDouble(String key);

    boolean getBoolean(String key);

    BridgeParams getParams(String key);

    BridgeArray getArray(String key);

    /**
     * The page function sent under this key, or null.
     */
    JsInvoker getCallback(String key);

    String optString(String key, String defaultValue);

    int optInt(String key, int defaultValue);

    boolean optBoolean(String key, boolean defaultValue);

    String toJsonString();
}
