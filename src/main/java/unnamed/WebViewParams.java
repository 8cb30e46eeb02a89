/*
 * Defines writable bridge parameters and their map-backed implementation. WebViewParamsBuilder
 * stores values exactly as they are put. It turns parsed org.json trees into nested builders and
 * WritableArrayImpl lists. Reads are lenient: strings parse to numbers, "true"/"false" become
 * booleans, and maps or collections become params or arrays on request. The static as* helpers are
 * shared with WritableArrayImpl, and JSON output goes through JsValueEncoder.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writable params. Values are stored as given; JsInvoker values encode as null.
 */
public interface WebViewParams extends BridgeParams {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putParams(String key, BridgeParams value);

    void putArray(String key, BridgeArray value);

    Object remove(Object key);

    /**
     * A map, so Gson writes and reads it like one (numbers come back as Double, objects as maps).
     */
    class WebViewParamsBuilder extends LinkedHashMap<String, Object> implements WebViewParams {

        public WebViewParamsBuilder() {
        }

        /**
         * Copies a JSONObject in its key iteration order. Each value passes through fromJsonValue,
         * so nesting is converted all the way down.
         */
        static WebViewParamsBuilder fromJson(JSONObject json) {
            WebViewParamsBuilder params = new WebViewParamsBuilder();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, fromJsonValue(json.opt(key)));
            }
            return params;
        }

        static Object fromJsonValue(Object value) {
            if (value instanceof JSONObject) return fromJson((JSONObject) value);
            if (value instanceof JSONArray) return WritableArrayImpl.fromJson((JSONArray) value);
            // JSONObject.NULL becomes Java null, so a JSON null reads like an absent key. Strings,
            // numbers and booleans are kept as org.json parsed them.
            return value == JSONObject.NULL ? null : value;
        }

        static String asString(Object value) {
            // Strings and null are returned unchanged. Containers become JSON text, so a list of 1
            // and 2 reads as "[1,2]". Anything else uses String.valueOf, so 5 reads as "5".
            if (value == null || value instanceof String) return (String) value;
            if (value instanceof Map || value instanceof Collection || value instanceof BridgeParams
                    || value instanceof BridgeArray) {
                return JsValueEncoder.encode(value);
            }
            return String.valueOf(value);
        }

        static Number asNumber(Object value) {
            // Numbers pass through as they are. A string is trimmed and parsed as a double, so "
            // 42 " gives 42.0 and "soon" gives null.
            if (value instanceof Number) return (Number) value;
            if (value instanceof String) {
                try {
                    return Double.valueOf(((String) value).trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return null;
        }

        static Boolean asBoolean(Object value) {
            if (value instanceof Boolean) return (Boolean) value;
            // Only the exact lowercase strings convert, so "TRUE" or the number 1 give null.
            if ("true".equals(value)) return true;
            if ("false".equals(value)) return false;
            return null;
        }

        @SuppressWarnings("unchecked")
        static BridgeParams asParams(Object value) {
            if (value instanceof BridgeParams) return (BridgeParams) value;
            // A plain map is copied into a new builder. Its values are not converted, and the cast
            // treats its keys as strings.
            if (value instanceof Map) {
                WebViewParamsBuilder params = new WebViewParamsBuilder();
                params.putAll((Map<String, Object>) value);
                return params;
            }
            return null;
        }

        static BridgeArray asArray(Object value) {
            if (value instanceof BridgeArray) return (BridgeArray) value;
            // A collection is copied item by item into a new WritableArrayImpl, without converting
            // the items.
            if (value instanceof Collection) {
                WritableArrayImpl array = new WritableArrayImpl();
                for (Object item : (Collection<?>) value) array.add(item);
                return array;
            }
            return null;
        }

        @Override
        public String getString(String key) {
            return asString(get(key));
        }

        @Override
        public int getInt(String key) {
            // Shares optInt's parsing. A missing or non-numeric value gives 0, and "7.9" gives 7
            // by truncation.
            return optInt(key, 0);
        }

        @Override
        public double getDouble(String key) {
            Number number = asNumber(get(key));
            // Missing or unparsable values read as 0.0.
            return number == null ? 0 : number.doubleValue();
        }

        @Override
        public boolean getBoolean(String key) {
            // Missing values, and values that are neither a Boolean nor "true"/"false", read as
            // false.
            return optBoolean(key, false);
        }

        @Override
        public BridgeParams getParams(String key) {
            // Returns null when the stored value is neither params nor a map.
            return asParams(get(key));
        }

        @Override
        public BridgeArray getArray(String key) {
            return asArray(get(key));
        }

        @Override
        public JsInvoker getCallback(String key) {
            Object value = get(key);
            // Only a stored JsInvoker is returned. Any other value, including a string, gives
            // null.
            return value instanceof JsInvoker ? (JsInvoker) value : null;
        }

        @Override
        public String optString(String key, String defaultValue) {
            String value = getString(key);
            // Falls back only when the value is missing or null. A stored number such as 3 still
            // comes back as "3".
            return value == null ? defaultValue : value;
        }

        @Override
        public int optInt(String key, int defaultValue) {
            Number number = asNumber(get(key));
            // intValue truncates toward zero and clamps, so 7.9 gives 7 and 1e12 gives
            // Integer.MAX_VALUE.
            return number == null ? defaultValue : number.intValue();
        }

        @Override
        public boolean optBoolean(String key, boolean defaultValue) {
            Boolean value = asBoolean(get(key));
            return value == null ? defaultValue : value;
        }

        @Override
        public String toJsonString() {
            return JsValueEncoder.encode(this);
        }

        @Override
        public String toString() {
            // toString returns the JSON text, so concatenation and logging show the encoded form.
            return toJsonString();
        }

        @Override
        public void putString(String key, String value) {
            // Every typed put stores its argument unconverted. putInt keeps an Integer, which
            // encodes as 5. putDouble keeps a Double, which encodes as 5.0.
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            put(key, value);
        }

        @Override
        public void putParams(String key, BridgeParams value) {
            put(key, value);
        }

        @Override
        public void putArray(String key, BridgeArray value) {
            put(key, value);
        }
    }
}
