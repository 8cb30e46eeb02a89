// Stand-in for the picker library's listener (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.view.View;

import java.util.Date;

/** Submit of the time picker. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
