package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page in the system settings, where the user can grant what was refused.
 */
public class RequestExecutorImpl implements RequestExecutor {

    private RequestTarget target;
    private int requestCode;

    public RequestExecutorImpl(RequestTarget target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", target.getContext().getPackageName(), null));
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    public void cancel() {
    }
}
