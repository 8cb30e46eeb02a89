/*
 * A hybrid web view that reports container level 0 and keeps all three view constructors for code
 * and XML inflation.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brilaria.hybridge.view.HBBaseWebView;

public class LevelBaseWebViewHB extends HBBaseWebView {

  public LevelBaseWebViewHB(Context context) {
    super(context);
  }

  public LevelBaseWebViewHB(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LevelBaseWebViewHB(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * LoginActivity's web view reports 10 instead.
   */
  @Override public int getContainerLevel() {
    return 0;
  }
}
