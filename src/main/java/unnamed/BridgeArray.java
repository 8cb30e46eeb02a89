package unnamed;

/**
 * A page's array as the bridge hands it to a module; object elements are BridgeParams.
 */
public interface BridgeArray {

    int size();

    Object get(int index);

    String getString(int index);

    int getInt(int index);

    BridgeArray getArray(int index);

    String optString(int index, String defaultValue);

    int optInt(int index, int defaultValue);

    boolean optBoolean(int index, boolean defaultValue);
}
