// Stand-in for the picker library's option picker builder (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.content.Context;

public class OptionsPickerBuilder {
    private final OptionsPickerView view;
    private boolean touchable;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        view = new OptionsPickerView(context, listener);
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        view.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        view.cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        view.title = title;
        return this;
    }

    /** Text size of the submit and cancel buttons, in sp. */
    public OptionsPickerBuilder setSubCalSize(int sp) {
        view.buttonSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int sp) {
        view.titleSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        view.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        view.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        view.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        view.contentTextSize = sp;
        return this;
    }

    /** A tap outside the dialog dismisses it only when true. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        view.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        view.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        view.selectOptions = new int[]{option1, option2, option3};
        return this;
    }

    /** Only stored: the wheels take touches either way. */
    public OptionsPickerBuilder setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /** Whether the back key dismisses the dialog. */
    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        view.cancelable = cancelable;
        return this;
    }

    public OptionsPickerView build() {
        view.init();
        return view;
    }
}
