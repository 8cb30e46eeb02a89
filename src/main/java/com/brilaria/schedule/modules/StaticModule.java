/*
 * Shows alert messages on behalf of web page script. Each toast overload is marked as a bridge
 * method, turns its one argument into text and passes it to AlerterHelper. Scalar and string
 * arguments get a suffix naming their type, and arrays and maps are listed entry by entry. A map
 * that carries a msg key is instead turned into a styled alert whose kind, title and duration come
 * from its other keys.
 */
package com.brilaria.schedule.modules;

import com.brilaria.alerter.AlerterMessageManager;
import com.brilaria.hybridge.modules.JsStaticModule;

import unnamed.AlerterHelper;
import unnamed.BridgeArray;
import unnamed.BridgeMethod;
import unnamed.BridgeMethodOptions;
import unnamed.BridgeParams;
import unnamed.WebViewParams;

/**
 * H5 2 Java
 */
public class StaticModule extends JsStaticModule {

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(int x) {
        // String concatenation does the formatting, so an argument of 3 is shown as "3 (Int)"; the
        // double, boolean and String overloads follow the same pattern with their own suffix.
        AlerterHelper.showInfoMessage(x + " (Int)");
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(double x) {
        AlerterHelper.showInfoMessage(x + " (Double)");
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(boolean x) {
        AlerterHelper.showInfoMessage(x + " (Boolean)");
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(String x) {
        AlerterHelper.showInfoMessage(x + " (String)");
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(BridgeArray bridgeArray) {
        StringBuilder stringBuilder = new StringBuilder("Array below:\n\n");
        for (int i = 0; i < bridgeArray.size(); i++) {
            // Each element goes on its own line after its index, so a two-element array of "a" and
            // 5 gives "Array below:", a blank line, then "0: a" and "1: 5".
            stringBuilder.append(i).append(": ").append(bridgeArray.get(i).toString()).append("\n");
        }
        AlerterHelper.showInfoMessage(stringBuilder.toString());
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(BridgeParams bridgeParams) {
        // Without a msg key the map is dumped instead of shown as an alert, and the success, fail
        // and complete entries are removed first so they do not appear in the listing.
        if (bridgeParams.get("msg") == null) {
            if (bridgeParams.containsKey("success"))
                ((WebViewParams) bridgeParams).remove("success");
            if (bridgeParams.containsKey("fail"))
                ((WebViewParams) bridgeParams).remove("fail");
            if (bridgeParams.containsKey("complete"))
                ((WebViewParams) bridgeParams).remove("complete");
            StringBuilder stringBuilder = new StringBuilder("Map below:\n\n");
            for (String key : bridgeParams.keySet()) {
                stringBuilder.append("(").append(key).append(", ").append(bridgeParams.get(key).toString()).append(")\n");
            }
            AlerterHelper.showInfoMessage(stringBuilder.toString());
        } else {
            // The message gets an "(Object)" suffix like the scalar overloads; title may stay
            // null.
            String msg = bridgeParams.get("msg").toString() + " (Object)";
            String title = bridgeParams.getString("title");
            String durationStr = bridgeParams.getString("duration");
            String type = bridgeParams.getString("type");
            // A missing duration falls back to medium and a missing type to info, and any
            // unrecognised duration string such as "fast" also maps to MEDIUM.
            if (durationStr == null) {
                durationStr = "medium";
            }
            if (type == null) {
                type = "info";
            }
            AlerterMessageManager.DURATION duration;
            switch (durationStr) {
                case "short":
                    duration = AlerterMessageManager.DURATION.SHORT;
                    break;
                case "long":
                    duration = AlerterMessageManager.DURATION.LONG;
                    break;
                case "medium":
                default:
                    duration = AlerterMessageManager.DURATION.MEDIUM;
                    break;
            }
            // The default label sits beside "info", but Java matches case labels regardless of
            // their order, so "error" and "warning" still reach their own branches; any other
            // type, such as "debug", shows an info alert.
            switch (type) {
                case "success":
                    AlerterHelper.showSuccess(msg, title, duration);
                    break;
                case "info":
                default:
                    AlerterHelper.showInfo(msg, title, duration);
                    break;
                case "error":
                    AlerterHelper.showErrorWithDuration(msg, title, duration);
                    break;
                case "warning":
                    AlerterHelper.showWarning(msg, title, duration);
                    break;
            }
        }
    }

}
