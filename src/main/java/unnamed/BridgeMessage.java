/*
 * Turns a JSON text message into a BridgeMessage holding an id, a module name, a method name and a
 * list of Argument entries. Each entry carries an optional name, an integer type and a string
 * value. parse is the only code here that fills the object from text, and any input it cannot read
 * yields null instead of a partly filled object.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BridgeMessage {

    private String module;
    private String method;
    private List<Argument> parameters;
    private long id;

    public void setId(long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<Argument> getParameters() {
        return parameters;
    }

    public void setParameters(List<Argument> parameters) {
        this.parameters = parameters;
    }


    public static BridgeMessage parse(String message) {

        // Rejects null, empty text and text whose first character is neither '{' nor '['; nothing
        // is trimmed first, so leading spaces also give null.
        if (TextUtils.isEmpty(message) || (!message.startsWith("{") && !message.startsWith("["))) {
            return null;
        }

        BridgeMessage bridgeMessage = new BridgeMessage();

        // Any parse error is logged and null is returned.
        try {
            // id, method, module and parameters are all required: the org.json getters throw
            // JSONException when a key is absent or has the wrong type, and the catch turns that
            // into null.
            JSONObject json = new JSONObject(message);
            bridgeMessage.setId(json.getLong("id"));
            bridgeMessage.setMethod(json.getString("method"));
            bridgeMessage.setModule(json.getString("module"));
            List<Argument> list = new ArrayList<>();

            // An empty array yields an empty list, never null. Example:
            // {"id":7,"module":"m","method":"f","parameters":[{"name":"a","type":1}]} gives one
            // Argument with name a, type 1 and a null value.
            JSONArray args = json.getJSONArray("parameters");

            if (args != null) {
                for (int i = 0; i < args.length(); i++) {
                    // getJSONObject throws when an element is not an object, so a plain string
                    // inside the array also ends in null.
                    JSONObject argJson = args.getJSONObject(i);
                    if (argJson == null) {
                        return null;
                    }
                    // Keys missing from an entry keep their defaults: a null name and value, and
                    // type 0.
                    Argument arg = new Argument();
                    if (argJson.has("name")) {
                        arg.setName(argJson.getString("name"));
                    }
                    if (argJson.has("type")) {
                        arg.setType(argJson.getInt("type"));
                    }
                    if (argJson.has("value")) {
                        arg.setValue(argJson.getString("value"));
                    }
                    list.add(arg);
                }
            }
            bridgeMessage.setParameters(list);
        } catch (Exception e) {
            HyLogger.error("HBArgumentParser parse Exception", e);
            return null;
        }

        return bridgeMessage;
    }


    public static class Argument {
        private int type;
        private String name;
        private String value;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
