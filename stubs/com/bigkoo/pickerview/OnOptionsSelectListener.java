// Stand-in for the picker library's listener (the picker library is not served by any registry).
package com.bigkoo.pickerview;

import android.view.View;

/** Submit of the option picker: the index of each wheel (0 for a hidden one). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
