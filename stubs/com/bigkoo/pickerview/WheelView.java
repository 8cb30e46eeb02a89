// Stand-in for the picker library's wheel (the picker library is not served by any registry); a NumberPicker.
package com.bigkoo.pickerview;

import android.content.Context;
import android.os.Build;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    void setRange(int min, int max) {
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
    }

    void setItems(List<String> items) {
        setRange(0, items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    void setTextSizeSp(int sp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Selects the item, kept within the wheel's range. */
    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }
}
