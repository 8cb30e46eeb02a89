package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Launches permission screens from any context; a context that is not an activity gets no result
 * back and starts them in a new task.
 */
public class ContextRequestTarget implements RequestTarget {

    private Context context;

    public ContextRequestTarget(Context context) {
        this.context = context;
    }

    @Override
    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }
}
