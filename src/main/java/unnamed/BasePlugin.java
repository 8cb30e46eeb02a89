/*
 * Abstract base for plugins: it holds a public context field that getContext returns, and each
 * subclass supplies a name.
 */
package unnamed;

import android.content.Context;

/**
 * Base plugin
 */

public abstract class BasePlugin {
    public Context mContext;

    protected final Context getContext() {
        return mContext;
    }

    public abstract String getPluginName();
}
