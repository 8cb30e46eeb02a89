/*
 * Builds a top-of-screen banner from the values stored by setup and shows it with show. setup only
 * copies its arguments into fields. show then creates the views, adds them to the activity's decor
 * view, and schedules a hide runnable for the chosen duration; a tap runs the same runnable. Every
 * show call reads these fields, so setup must run first, and a later setup changes the hide
 * listener that a banner still on screen will call.
 */
package com.brilaria.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppHolder;
import unnamed.ScreenUtils;

/**
 * A banner that drops down over the top of an activity with an icon, a title and a text, and goes
 * away after its duration or when tapped.
 */
public class AlerterMessageManager {

    public enum DURATION {
        /**
         * Delay in milliseconds passed to postDelayed; e.g. MEDIUM hides the banner 3500 ms after
         * show.
         */
        SHORT(2000), MEDIUM(3500), LONG(5000);

        private final long millis;

        DURATION(long millis) {
            this.millis = millis;
        }
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private Activity activity;
    private String text;
    private String title;
    private int colorRes;
    private int iconRes;
    private OnHideListener onHideListener;
    private OnShowListener onShowListener;

    /**
     * Sets up a banner on the activity on screen.
     */
    public void setup(String text, String title, int colorRes, int iconRes, OnHideListener onHideListener,
                      String btText1, OnShowListener onShowListener, String btType2, String btText2,
                      OnButtonClickListener btListener2, String btText3, String... btArgs) {
        // Resolves the activity at call time from AppHolder, so the banner goes on whichever
        // activity that reports as current, then delegates to the full setup.
        setup(AppHolder.getInstance().getCurrentActivity(), text, title, colorRes, iconRes, onHideListener,
                btText1, onShowListener, btType2, btText2, btListener2, btText3, btArgs);
    }

    /**
     * Sets up a banner on the given activity. The button arguments are taken for the banner's
     * buttons, which no caller asks for, so none is drawn.
     */
    public void setup(Activity activity, String text, String title, int colorRes, int iconRes, OnHideListener onHideListener,
                      String btText1, OnShowListener onShowListener, String btType2, String btText2,
                      OnButtonClickListener btListener2, String btText3, String... btArgs) {
        this.activity = activity;
        this.text = text;
        this.title = title;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.onHideListener = onHideListener;
        this.onShowListener = onShowListener;
    }

    public void show(DURATION duration) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // 16 dp in pixels, truncated to int; e.g. on a density of 2.0 this is 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        final LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        // The status bar height is added to the top padding so the content clears the status bar
        // when the banner is drawn under it at the top of the decor view.
        banner.setPadding(padding, padding + ScreenUtils.getStatusBarHeight(activity), padding, padding);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        banner.addView(icon);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        texts.addView(titleView);
        texts.addView(textView);
        banner.addView(texts);

        // The decor view is a FrameLayout, so FrameLayout params with Gravity.TOP pin the banner
        // to the top, at full width and its own height, above the activity's content.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                // Both the tap and the timer call this runnable; once the banner is removed its
                // parent is null, so the second call returns at once and onHide fires only once.
                if (banner.getParent() == null) {
                    return;
                }
                decor.removeView(banner);
                // Read from the field when the runnable runs, not when show was called.
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        };
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide.run();
            }
        });
        // Posted through the banner itself; the delay starts here, after the views are added.
        banner.postDelayed(hide, duration.millis);
        // onShow runs right after the banner is added and scheduled, before it has been laid out
        // or drawn.
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }
}
