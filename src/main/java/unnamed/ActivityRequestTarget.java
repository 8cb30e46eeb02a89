package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Launches permission screens from an activity.
 */
public class ActivityRequestTarget implements RequestTarget {

    private Activity activity;

    public ActivityRequestTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
