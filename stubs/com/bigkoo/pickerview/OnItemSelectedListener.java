// Stand-in for the picker library's listener (the picker library is not served by any registry).
package com.bigkoo.pickerview;

/** A wheel settled on an index. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
