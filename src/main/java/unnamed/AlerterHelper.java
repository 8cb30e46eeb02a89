/*
 * Shows a one-off coloured alert banner of one of four kinds: success, error, warning or info.
 * Every public method passes its arguments down, sometimes through a short chain of defaults, to
 * one private options method per kind. That method supplies the kind's colour and light icon,
 * configures a fresh AlerterMessageManager and shows it for the given duration. Each kind has a
 * variant without an activity and one that hands an explicit Activity to setup. A null or empty
 * title is replaced by a localized default read through AppHolder's current activity, so that
 * activity must be reachable whenever the caller leaves the title blank.
 */
package unnamed;

import android.app.Activity;

import com.brilaria.alerter.AlerterMessageManager;
import com.brilaria.alerter.R;

public class AlerterHelper {
    /**
     * Passes seven nulls for the listener and button options, which fill every fixed parameter up
     * to btText3, so btArgs arrives as an empty array rather than null.
     */
    public static void showSuccess(String text, String title, AlerterMessageManager.DURATION duration) {
        showSuccessWithOptions(text, duration, title, null, null, null, null, null, null, null);
    }

    /**
     * Same as showSuccess, but the alert is set up against the given activity; the default title
     * is still read through AppHolder, not from this activity.
     */
    public static void showSuccessInActivity(Activity activity, String text, String title, AlerterMessageManager.DURATION duration) {
        showSuccessWithOptionsInActivity(activity, text, duration, title, null, null, null, null, null, null, null);
    }

    /**
     * Shared body for success alerts: resolves the title, then configures a new manager with the
     * success colour and the success_light icon and shows it. The listener and button arguments
     * are forwarded to setup untouched; the only callers pass nulls for all of them and an empty
     * btArgs.
     */
    private static void showSuccessWithOptions(String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                               String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                               String... btArgs) {
        // Only null and "" count as missing; a title made of spaces is shown as it is.
        if (title == null || "".equals(title)) {
            // Falls back to R.string.success, resolved with the resources of whichever activity
            // AppHolder reports as current.
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.success);
        }

        // A new manager is built for each call, so alerts share no state; setup receives all of
        // the content first, and show then receives only the duration.
        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(text, title, R.color.success, R.drawable.success_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }


    /**
     * Success alert bound to an explicit activity; apart from passing the activity as the first
     * setup argument, it matches showSuccessWithOptions.
     */
    private static void showSuccessWithOptionsInActivity(Activity activity, String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                                         String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                                         String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.success);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(activity, text, title, R.color.success, R.drawable.success_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }

    /**
     * Shortest error form: a null title leads to the localized error title, and MEDIUM duration is
     * added through showErrorWithTitle and showErrorWithDuration.
     */
    public static void showErrorMessage(String message) {
        showErrorWithTitle(message, null);
    }


    public static void showErrorMessageInActivity(Activity activity, String message) {
        showErrorWithTitleInActivity(activity, message, null);
    }

    /**
     * Fixes the duration at MEDIUM; a null or empty title is replaced later, in
     * showErrorWithOptions.
     */
    public static void showErrorWithTitle(String message, String title) {
        showErrorWithDuration(message, title, AlerterMessageManager.DURATION.MEDIUM);
    }


    /**
     * Activity-bound counterpart of showErrorWithTitle, also using MEDIUM duration.
     */
    public static void showErrorWithTitleInActivity(Activity activity, String message, String title) {
        showErrorWithDurationInActivity(activity, message, title, AlerterMessageManager.DURATION.MEDIUM);
    }

    /**
     * Fills the listener and button options with nulls, leaving btArgs as an empty array.
     */
    public static void showErrorWithDuration(String message, String title, AlerterMessageManager.DURATION duration) {
        showErrorWithOptions(message, duration, title, null, null, null, null, null, null, null);
    }

    public static void showErrorWithDurationInActivity(Activity activity, String message, String title, AlerterMessageManager.DURATION duration) {
        showErrorWithOptionsInActivity(activity, message, duration, title, null, null, null, null, null, null, null);
    }


    /**
     * Error counterpart of showSuccessWithOptions, with R.string.error as the default title and
     * the error colour with the error_light icon.
     */
    private static void showErrorWithOptions(String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                             String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                             String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.error);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(text, title, R.color.error, R.drawable.error_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }

    /**
     * Error alert bound to an explicit activity; it matches showErrorWithOptions except that the
     * activity goes to setup, while the default title still comes through AppHolder.
     */
    private static void showErrorWithOptionsInActivity(Activity activity, String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                                       String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                                       String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.error);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(activity, text, title, R.color.error, R.drawable.error_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }

    /**
     * Warning alerts have no shorter overloads, so callers always pass a title (or null for the
     * default) and a duration.
     */
    public static void showWarning(String text, String title, AlerterMessageManager.DURATION duration) {
        showWarningWithOptions(text, duration, title, null, null, null, null, null, null, null);
    }

    public static void showWarningInActivity(Activity activity, String text, String title, AlerterMessageManager.DURATION duration) {
        showWarningWithOptionsInActivity(activity, text, duration, title, null, null, null, null, null, null, null);
    }

    /**
     * Uses R.string.warning for a missing title and the warning colour with the warning_light
     * icon.
     */
    private static void showWarningWithOptions(String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                               String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                               String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.warning);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(text, title, R.color.warning, R.drawable.warning_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }


    /**
     * Activity-bound warning alert, built the same way as showWarningWithOptions but with the
     * activity passed to setup.
     */
    private static void showWarningWithOptionsInActivity(Activity activity, String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                                         String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                                         String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.warning);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(activity, text, title, R.color.warning, R.drawable.warning_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }


    /**
     * The info chain mirrors the error chain: this method adds a null title, showInfoWithTitle
     * adds MEDIUM duration, and showInfo fills the remaining options with nulls.
     */
    public static void showInfoMessage(String message) {
        showInfoWithTitle(message, null);
    }


    public static void showInfoWithTitle(String message, String title) {
        showInfo(message, title, AlerterMessageManager.DURATION.MEDIUM);
    }


    public static void showInfo(String text, String title, AlerterMessageManager.DURATION duration) {
        showInfoWithOptions(text, duration, title, null, null, null, null, null, null, null);
    }


    public static void showInfoInActivity(Activity activity, String text, String title, AlerterMessageManager.DURATION duration) {
        showInfoWithOptionsInActivity(activity, text, duration, title, null, null, null, null, null, null, null);
    }


    /**
     * Info counterpart of the other options methods, with R.string.info, the info colour and the
     * info_light icon.
     */
    private static void showInfoWithOptions(String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                            String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                            String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.info);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(text, title, R.color.info, R.drawable.info_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }


    /**
     * Activity-bound info alert; only the extra activity argument to setup differs from
     * showInfoWithOptions.
     */
    private static void showInfoWithOptionsInActivity(Activity activity, String text, AlerterMessageManager.DURATION duration, String title, AlerterMessageManager.OnHideListener onHideListener,
                                                      String btText1, AlerterMessageManager.OnShowListener onShowListener, String btType2, String btText2, AlerterMessageManager.OnButtonClickListener btListener2, String btText3,
                                                      String... btArgs) {
        if (title == null || "".equals(title)) {
            title = AppHolder.getInstance().getCurrentActivity().getResources().getString(R.string.info);
        }

        AlerterMessageManager alerter = new AlerterMessageManager();
        alerter.setup(activity, text, title, R.color.info, R.drawable.info_light, onHideListener, btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
        alerter.show(duration);
    }
}
