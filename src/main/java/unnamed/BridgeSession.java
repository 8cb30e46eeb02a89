package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import com.brilaria.hybridge.view.HBBaseWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge's state for one WebView: the modules made for it and the calls it receives.
 */
final class BridgeSession {

    static final class WebViewContainer {
        public volatile WebView mWebView;
    }

    private final WebViewContainer container = new WebViewContainer();
    private Map<String, List<BasePlugin>> modules;

    BridgeSession(WebView webView) {
        container.mWebView = webView;
    }

    WebView getWebView() {
        return container.mWebView;
    }

    /**
     * Never null; its WebView is null once the session is released.
     */
    WebViewContainer getWebViewContainer() {
        return container;
    }

    String getJsNamespace() {
        return "window." + BridgeConfig.getInstance().getProtocol();
    }

    /**
     * Runs the call and returns the text the page's prompt() gets back: the JSON of a returned
     * value, or "" for void methods and for calls that cannot be made.
     */
    String handle(BridgeMessage msg) {
        WebView webView = container.mWebView;
        if (webView == null) return "";
        List<BasePlugin> targets = getModules(webView).get(msg.getModule());
        if (targets == null) {
            HyLogger.debug("no module " + msg.getModule());
            return "";
        }
        List<Object> args;
        try {
            args = convertArguments(msg.getParameters());
        } catch (JSONException e) {
            HyLogger.error("bad arguments for " + msg.getModule() + "." + msg.getMethod(), e);
            return "";
        }
        int level = webView instanceof HBBaseWebView ? ((HBBaseWebView) webView).getContainerLevel() : 0;
        for (BasePlugin module : targets) {
            Method method = findMethod(module.getClass(), msg.getMethod(), args, level);
            if (method == null) continue;
            Object[] values = new Object[args.size()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                values[i] = coerce(types[i], args.get(i));
            }
            if (types.length == 1 && values.length == 0) {
                values = new Object[]{new WebViewParams.WebViewParamsBuilder()};
            }
            try {
                Object result = method.invoke(module, values);
                return method.getReturnType() == void.class ? "" : JsValueEncoder.encode(result);
            } catch (Exception e) {
                HyLogger.error("call failed: " + msg.getModule() + "." + msg.getMethod(), e);
                return "";
            }
        }
        HyLogger.debug("no callable " + msg.getModule() + "." + msg.getMethod() + " at level " + level);
        return "";
    }

    void release() {
        container.mWebView = null;
        modules = null;
    }

    private Map<String, List<BasePlugin>> getModules(WebView webView) {
        if (modules != null) return modules;
        modules = new HashMap<>();
        List<Class<? extends BasePlugin>> made = new ArrayList<>();
        for (Class<? extends BasePlugin> cls : BridgeConfigImpl.getImplInstance().getPluginClasses()) {
            if (cls == null || made.contains(cls)) continue;
            made.add(cls);
            try {
                BasePlugin plugin = cls.newInstance();
                plugin.mContext = webView.getContext();
                if (plugin instanceof JsModule) ((JsModule) plugin).session = this;
                List<BasePlugin> named = modules.get(plugin.getPluginName());
                if (named == null) modules.put(plugin.getPluginName(), named = new ArrayList<>());
                named.add(plugin);
            } catch (Exception e) {
                HyLogger.error("cannot create module " + cls.getName(), e);
            }
        }
        return modules;
    }

    /**
     * Unnamed arguments are positional. A named one is put into the first object argument under
     * its name (a dotted name into nested objects); without an object argument an empty one is
     * added as the last positional argument.
     */
    private List<Object> convertArguments(List<BridgeMessage.Argument> arguments) throws JSONException {
        List<Object> args = new ArrayList<>();
        if (arguments == null) return args;
        WebViewParams.WebViewParamsBuilder options = null;
        for (BridgeMessage.Argument argument : arguments) {
            if (TextUtils.isEmpty(argument.getName())) {
                Object value = convert(argument);
                if (options == null && value instanceof WebViewParams.WebViewParamsBuilder) {
                    options = (WebViewParams.WebViewParamsBuilder) value;
                }
                args.add(value);
            }
        }
        for (BridgeMessage.Argument argument : arguments) {
            if (TextUtils.isEmpty(argument.getName())) continue;
            if (options == null) {
                options = new WebViewParams.WebViewParamsBuilder();
                args.add(options);
            }
            WebViewParams.WebViewParamsBuilder target = options;
            String[] path = argument.getName().split("\\.");
            for (int i = 0; i < path.length - 1; i++) {
                Object nested = target.get(path[i]);
                if (!(nested instanceof WebViewParams.WebViewParamsBuilder)) {
                    nested = new WebViewParams.WebViewParamsBuilder();
                    target.put(path[i], nested);
                }
                target = (WebViewParams.WebViewParamsBuilder) nested;
            }
            target.put(path[path.length - 1], convert(argument));
        }
        return args;
    }

    /**
     * Type codes: 0 null, 1 integral number, 2 other number, 3 boolean, 4 string, 5 array,
     * 6 object, 7 function (value = the callback's name in the namespace).
     */
    private Object convert(BridgeMessage.Argument argument) throws JSONException {
        String value = argument.getValue();
        if (value == null && argument.getType() != 4) return null;
        switch (argument.getType()) {
            case 0:
                return null;
            case 1:
                try {
                    long number = Long.parseLong(value.trim());
                    if (number == (int) number) return (int) number;
                    return number;
                } catch (NumberFormatException e) {
                    return Double.valueOf(value);
                }
            case 2:
                return Double.valueOf(value);
            case 3:
                return Boolean.valueOf(value);
            case 5:
                return WritableArrayImpl.fromJson(new JSONArray(value));
            case 6:
                return WebViewParams.WebViewParamsBuilder.fromJson(new JSONObject(value));
            case 7:
                return new JsCallbackInvoker(value, this);
            default:
                return value;
        }
    }

    /**
     * The @BridgeMethod of that name whose parameters take the arguments best (exact types before
     * widened numbers) and whose priority the level reaches. With no arguments, a method taking
     * one BridgeParams is also found when it is the only one of its name.
     */
    private static Method findMethod(Class<?> cls, String name, List<Object> args, int level) {
        Method best = null;
        int bestScore = -1;
        List<Method> single = new ArrayList<>();
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || Modifier.isStatic(method.getModifiers())
                    || !method.isAnnotationPresent(BridgeMethod.class)) {
                continue;
            }
            BridgeMethodOptions options = method.getAnnotation(BridgeMethodOptions.class);
            if (options != null && options.priority() > level) continue;
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1 && types[0] == BridgeParams.class) single.add(method);
            if (types.length != args.size()) continue;
            int score = 0;
            for (int i = 0; i < types.length && score >= 0; i++) {
                int s = match(types[i], args.get(i));
                score = s == 0 ? -1 : score + s;
            }
            if (score > bestScore) {
                best = method;
                bestScore = score;
            }
        }
        if (best == null && args.isEmpty() && single.size() == 1) return single.get(0);
        return best;
    }

    private static int match(Class<?> type, Object arg) {
        if (arg == null) return type.isPrimitive() ? 0 : 1;
        Class<?> boxed = box(type);
        if (boxed.isInstance(arg)) return 3;
        if (arg instanceof Integer && boxed == Long.class) return 2;
        if (arg instanceof Double && boxed == Float.class) return 2;
        if ((arg instanceof Integer || arg instanceof Long) && (boxed == Double.class || boxed == Float.class)) {
            return 1;
        }
        return 0;
    }

    private static Object coerce(Class<?> type, Object arg) {
        if (!(arg instanceof Number)) return arg;
        Number number = (Number) arg;
        Class<?> boxed = box(type);
        if (boxed == Long.class) return number.longValue();
        if (boxed == Double.class) return number.doubleValue();
        if (boxed == Float.class) return number.floatValue();
        return arg;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }
}
