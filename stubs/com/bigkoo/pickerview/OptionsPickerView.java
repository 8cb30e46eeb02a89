// Stand-in for the picker library's option picker (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Up to three independent wheels of options. */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    final WheelView[] wheelViews = new WheelView[3];
    int[] selectOptions = new int[3];
    boolean[] cyclic = new boolean[3];

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    void init() {
        for (int i = 0; i < 3; i++) {
            wheelViews[i] = addWheel(null);
        }
    }

    /** A null or empty list hides its wheel. */
    public void setPicker(List<String> options1, List<String> options2, List<String> options3) {
        // The three lists stay independent, as with the library's setNPicker; the library's
        // setPicker takes nested lists, so that its inner wheels follow the outer selection.
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            WheelView wheel = wheelViews[i];
            boolean shown = lists[i] != null && !lists[i].isEmpty();
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                wheel.setItems((List<String>) lists[i]);
                wheel.setWrapSelectorWheel(cyclic[i]);
                wheel.setCurrentItem(selectOptions[i]);
            }
        }
    }

    public WheelView getOptionsWheel(int index) {
        return wheelViews[index];
    }

    @Override
    protected void onSubmit(View submitView) {
        int[] indexes = new int[3];
        for (int i = 0; i < 3; i++) {
            indexes[i] = wheelViews[i].getVisibility() == View.VISIBLE ? wheelViews[i].getCurrentItem() : 0;
        }
        listener.onOptionsSelect(indexes[0], indexes[1], indexes[2], submitView);
    }
}
