/*
 * Keeps array items in a list in insertion order. Reads go through WebViewParamsBuilder's lenient
 * converters, so an index behaves like a key of a params object, with the same string-to-number
 * and string-to-boolean rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Backed by a list; reads are lenient like WebViewParams.WebViewParamsBuilder's.
 */
public class WritableArrayImpl implements WritableArray {

    private final List<Object> items = new ArrayList<>();

    public WritableArrayImpl() {
    }

    static WritableArrayImpl fromJson(JSONArray json) {
        WritableArrayImpl array = new WritableArrayImpl();
        for (int i = 0; i < json.length(); i++) {
            // Each element is converted like an object value: nested objects become builders,
            // nested arrays become WritableArrayImpl, and JSON null becomes null.
            array.add(WebViewParams.WebViewParamsBuilder.fromJsonValue(json.opt(i)));
        }
        return array;
    }

    @Override
    public WritableArray add(Object value) {
        items.add(value);
        return this;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        // An index outside 0..size-1 reads as null instead of throwing, so every typed getter then
        // falls back to its default.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public String getString(int index) {
        return WebViewParams.WebViewParamsBuilder.asString(get(index));
    }

    @Override
    public int getInt(int index) {
        // Parses strings too, so a missing index or text such as "x" gives 0, and " 12 " gives 12.
        return optInt(index, 0);
    }

    @Override
    public BridgeArray getArray(int index) {
        return WebViewParams.WebViewParamsBuilder.asArray(get(index));
    }

    @Override
    public String optString(int index, String defaultValue) {
        String value = getString(index);
        return value == null ? defaultValue : value;
    }

    @Override
    public int optInt(int index, int defaultValue) {
        Number number = WebViewParams.WebViewParamsBuilder.asNumber(get(index));
        return number == null ? defaultValue : number.intValue();
    }

    @Override
    public boolean optBoolean(int index, boolean defaultValue) {
        Boolean value = WebViewParams.WebViewParamsBuilder.asBoolean(get(index));
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        // Encodes the whole list as JSON text, so items 1 and "a" give [1,"a"].
        return JsValueEncoder.encode(this);
    }
}
