/*
 * Stores named top-bar settings, applies a settings object to a TopBar view, and reads a TopBar's
 * current state back into a parameters object. putConfig and getConfig share a static map.
 * applyTopBar clears that whole map each time it runs, so a saved name must be stored again before
 * it can be fetched. Icons are chosen by name from a fixed table, and click callbacks are
 * forwarded to the JsInvoker objects in the settings.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

public class TopBarConfigs {
    private static Map<String, BridgeParams> configs;
    private static BridgeParams lastConfig;
    /**
     * Maps the icon names a config may use to drawables. Any other name leaves the icon unchanged.
     */
    private static final HashMap<String, Integer> iconResIds = new HashMap<>();

    static {
        iconResIds.put("back", R.drawable.icon_arrow_left);
        iconResIds.put("more", R.drawable.icon_more);
        iconResIds.put("share", R.drawable.icon_share);
    }

    public static void putConfig(String name, BridgeParams params) {
        // The map is created lazily and created again after applyTopBar clears it. A null params
        // is ignored, and a repeated name replaces the earlier entry.
        if (configs == null) configs = new HashMap<>();
        if (params != null) configs.put(name, params);
    }

    public static BridgeParams getConfig(String name) {
        // Null both for an unknown name and when nothing has been stored since the last
        // applyTopBar.
        return configs == null ? null : configs.get(name);
    }

    public static void applyTopBar(final Context context, BridgeParams config, TopBar topBar) {
        // Any null argument returns before the stored configs are cleared.
        if (config == null || context == null || topBar == null) return;
        // Clears every saved config, not only the one being applied.
        configs = null;
        String topBarColor = config.getString("top_bar_color");
        String title = config.getString("title");
        String titleColor = config.getString("title_color");
        double titleSize = config.getDouble("title_size");
        String leftText = config.getString("left_text");
        String leftIcon = config.getString("left_icon");
        String rightText = config.getString("right_text");
        String rightIcon = config.getString("right_icon");
        double leftTextSize = config.getDouble("left_text_size");
        double rightTextSize = config.getDouble("right_text_size");
        String leftTextColor = config.getString("left_text_color");
        String leftIconColor = config.getString("left_icon_color");
        String rightTextColor = config.getString("right_text_color");
        String rightIconColor = config.getString("right_icon_color");
        final JsInvoker onLeftText = config.getCallback("onLeftText");
        final JsInvoker onLeftIcon = config.getCallback("onLeftIcon");
        final JsInvoker onRightText = config.getCallback("onRightText");
        final JsInvoker onRightIcon = config.getCallback("onRightIcon");


        topBar.setVisibility(View.VISIBLE);
        topBar.setBackgroundColor(topBarColor);
        topBar.setTitle(title);
        topBar.setTitleColor(titleColor);
        topBar.setTitleSize((float) titleSize);

        topBar.setLeftText(leftText);
        topBar.setRightText(rightText);

        topBar.setLeftTextSize((float) leftTextSize);
        topBar.setLeftTextColor(leftTextColor);
        topBar.setRightTextSize((float) rightTextSize);
        topBar.setRightTextColor(rightTextColor);

        // A null name leaves the current icon alone, and an empty string removes it. A name from
        // iconResIds sets both the drawable and the saved name that readTopBar reports. Unknown
        // names change nothing.
        if (leftIcon != null) {
            if ("".equals(leftIcon)) {
                topBar.setLeftIconString("");
                topBar.setLeftIcon(null);
            } else {
                Integer resId = iconResIds.get(leftIcon);
                if (resId != null) {
                    topBar.setLeftIconString(leftIcon);
                    topBar.setLeftIcon(context.getDrawable(resId));
                }
            }
        }
        if (rightIcon != null) {
            if ("".equals(rightIcon)) {
                topBar.setRightIconString("");
                topBar.setRightIcon(null);
            } else {
                Integer resId = iconResIds.get(rightIcon);
                if (resId != null) {
                    topBar.setRightIconString(rightIcon);
                    topBar.setRightIcon(context.getDrawable(resId));
                }
            }
        }

        // Icon colors are set whatever the icon branch did, including when an icon was removed.
        topBar.setLeftIconColor(leftIconColor);
        topBar.setRightIconColor(rightIconColor);

        // 为topBar上的文字和图标注册点击回调
        if (onLeftText != null) {
            // A listener is only set when the config has that callback. A missing callback leaves
            // any listener set by an earlier config in place.
            topBar.setOnLeftTextClickListener(new TopBar.OnTopBarClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftText.invoke();
                }
            });
        }

        if (onLeftIcon != null) {
            topBar.setOnLeftIconClickListener(new TopBar.OnTopBarClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftIcon.invoke();

                }
            });
        }

        if (onRightText != null) {
            topBar.setOnRightTextClickListener(new TopBar.OnTopBarClickListener() {
                @Override
                public void onClick(View v) {
                    onRightText.invoke();
                }
            });
        }
        if (onRightIcon != null) {
            topBar.setOnRightIconClickListener(new TopBar.OnTopBarClickListener() {
                @Override
                public void onClick(View v) {
                    onRightIcon.invoke();
                }
            });
        }
    }

    /**
     * Snapshots the title, texts, icon names and colors as strings, and also keeps the snapshot in
     * lastConfig. Background color and text sizes are not included.
     */
    public static BridgeParams readTopBar(TopBar topBar) {
        WebViewParams builder = new WebViewParams.WebViewParamsBuilder();
        if (topBar != null) {
            builder.putString("title", String.valueOf(topBar.getmTitle().getText()));
            builder.putString("title_color", topBar.getTitleColor());
            builder.putString("left_text", String.valueOf(topBar.getmLeftText().getText()));
            builder.putString("right_text", String.valueOf(topBar.getmRightText().getText()));
            builder.putString("left_icon", topBar.getLeftIconString());
            builder.putString("right_icon", topBar.getRightIconString());
            builder.putString("left_text_color", topBar.getLeftTextColor());
            builder.putString("right_text_color", topBar.getRightTextColor());
            builder.putString("left_icon_color", topBar.getLeftIconColor());
            builder.putString("right_icon_color", topBar.getRightIconColor());
        } else {
            // A null topBar is logged, and an empty parameters object is still stored and
            // returned.
            Log.e("TopBarError", "TopBar is null!");
        }

        lastConfig = builder;

        return builder;
    }
}
