/*
 * A ViewPager with only the two standard constructors. It adds no behaviour and can be inflated
 * from XML.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InterceptHorizontalViewPager extends ViewPager {

  public InterceptHorizontalViewPager(Context context) {
    super(context);
  }

  public InterceptHorizontalViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
