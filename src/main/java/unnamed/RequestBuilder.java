package unnamed;

import android.support.annotation.NonNull;

/**
 * Fluent setup for a permission request; start() sends it.
 */
public interface RequestBuilder {

    @NonNull
    RequestBuilder permission(String... permissions);

    @NonNull
    RequestBuilder requestCode(int requestCode);

    RequestBuilder callback(Object tag);

    @NonNull
    RequestBuilder rationale(RationaleListener listener);

    void start();

}
