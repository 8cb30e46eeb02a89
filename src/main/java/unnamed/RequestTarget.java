package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Where permission screens are launched from. getContext() is also used for permission checks.
 */
public interface RequestTarget {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Context getContext();
}
