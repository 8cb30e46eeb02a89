/*
 * Callback contract that takes any number of values and is marked for the UI thread.
 */
package unnamed;

import android.support.annotation.UiThread;

public interface JsInvoker {
    @UiThread
    void invoke(Object... args);
}
