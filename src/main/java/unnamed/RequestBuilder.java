package unnamed;

import android.support.annotation.NonNull;

/**
 * Fluent setup for a permission request; start() sends it.
 */
public interface RequestBuilder {

    @NonNull
    RequestBuilder setPermissions(String... permissions);

    @NonNull
    RequestBuilder setRequestCode(int requestCode);

    RequestBuilder setTag(Object tag);

    @NonNull
    RequestBuilder setRationale(RationaleListener listener);

    void start();

}
