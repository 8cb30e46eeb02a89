// Stand-in for the picker library's bottom dialog (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog at the bottom of the screen: cancel, title and submit above a row of wheels. */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    String title = "";
    String submitText = "确定";
    String cancelText = "取消";
    int submitColor = Color.BLUE;
    int cancelColor = Color.BLUE;
    int titleColor = Color.BLACK;
    int titleSize = 18;
    int buttonSize = 17;
    int contentTextSize = 18;
    boolean outSideCancelable = true;
    boolean cancelable = true;
    private Dialog dialog;

    BasePickerView(Context context) {
        this.context = context;
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
    }

    /** Reports the wheels' values to the listener. */
    protected abstract void onSubmit(View submitView);

    private TextView barText(String text, int color, int size, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * This stub always shows the picker as a Dialog at the bottom of the screen, with no slide
     * animation, whereas the library by default adds the picker to the activity's decor view and
     * uses a dialog only when asked to.
     */
    public void show() {
        dialog = new Dialog(context);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(barText(cancelText, cancelColor, buttonSize, v -> dismiss()));
        bar.addView(barText(title, titleColor, titleSize, null), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(barText(submitText, submitColor, buttonSize, v -> {
            onSubmit(v);
            dismiss();
        }));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        if (wheels.getParent() != null) {
            ((ViewGroup) wheels.getParent()).removeView(wheels);
        }
        root.addView(wheels);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected WheelView addWheel(String label) {
        WheelView wheel = new WheelView(context);
        // The size only takes effect from Android Q, where NumberPicker gained setTextSize; the
        // library's wheels apply it on every version.
        wheel.setTextSizeSp(contentTextSize);
        wheels.addView(wheel);
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            wheels.addView(labelView);
        }
        return wheel;
    }
}
