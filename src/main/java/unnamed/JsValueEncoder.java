/*
 * Turns Java values into JSON text that can be placed inside page script, and builds guarded calls
 * to page functions. Both encode and callJs go through the recursive append. It picks a branch by
 * each value's runtime type and nests maps, bridge params, arrays and collections. Every key and
 * plain value goes through quote for escaping. callJs wraps the encoded arguments in a
 * self-running function and posts the script to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns Java values into JSON text for the page, and calls page functions.
 */
public class JsValueEncoder {

    /**
     * Strict JSON text. Every % comes out as \u0025, because a javascript: URL is percent-decoded
     * before it runs; JsInvoker values give null.
     */
    public static String encode(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object value) {
        // JsInvoker values and JSONObject.NULL are both written as null, so a callback object is
        // never written out through its toString.
        if (value == null || value instanceof JsInvoker || value == JSONObject.NULL) {
            sb.append("null");
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // JSON has no NaN or Infinity, so those doubles become null. Other numbers keep their
            // own toString, so Integer 5 writes 5 and Double 5.0 writes 5.0.
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof JSONObject || value instanceof JSONArray) {
            sb.append(value.toString().replace("%", "\\u0025"));
        } else if (value instanceof BridgeParams) {
            // This branch comes before the Map branch, so a WebViewParamsBuilder, which is also a
            // LinkedHashMap, is read through its BridgeParams keySet and get.
            BridgeParams params = (BridgeParams) value;
            sb.append('{');
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, key);
                sb.append(':');
                append(sb, params.get(key));
            }
            sb.append('}');
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                // Keys that are not strings go through String.valueOf, so key 1 becomes "1" and a
                // null key becomes "null".
                quote(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                append(sb, entry.getValue());
            }
            sb.append('}');
        } else if (value instanceof BridgeArray) {
            // This branch comes before the Collection branch, and the array is walked by index
            // through its own get.
            BridgeArray array = (BridgeArray) value;
            sb.append('[');
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) sb.append(',');
                append(sb, array.get(i));
            }
            sb.append(']');
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) sb.append(',');
                first = false;
                append(sb, item);
            }
            sb.append(']');
        } else if (value.getClass().isArray()) {
            sb.append('[');
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) sb.append(',');
                append(sb, Array.get(value, i));
            }
            sb.append(']');
        } else {
            // Anything else, such as a String or an enum, is quoted from its toString.
            quote(sb, value.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    /**
     * Calls the page function at the dotted path (e.g. HB.Page.onResume) if it exists. Always
     * posted to the main looper, so it never runs inside a prompt that is being handled.
     */
    public static void callJs(String path, final WebView webView, Object... args) {
        if (webView == null || TextUtils.isEmpty(path)) return;
        // The dotted path is split at run time and walked from window. The o&&o[...] steps stop at
        // the first missing link, so HB.Page.onResume with no HB defined does nothing. f.call(o,
        // ...) runs the function with its parent object as this.
        StringBuilder sb = new StringBuilder("(function(){try{var o=window,p='").append(path)
                .append("'.split('.'),i;for(i=0;i<p.length-1;i++){o=o&&o[p[i]];}var f=o&&o[p[p.length-1]];")
                .append("if(typeof f==='function'){f.call(o");
        // A null args array adds no arguments, while a null element inside it is written as null.
        if (args != null) {
            for (Object arg : args) {
                sb.append(',');
                append(sb, arg);
            }
        }
        // The try/catch sends an exception thrown by the page function to console.error instead of
        // letting it escape the script.
        final String script = sb.append(")}}catch(e){console.error(e)}})()").toString();
        // Posting defers the script even when called on the main thread, so it runs after the
        // current message, such as a prompt being handled, has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
