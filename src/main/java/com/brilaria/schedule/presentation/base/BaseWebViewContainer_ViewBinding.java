/*
 * Assigns the container's three bound view fields from views found by id in the source view, and
 * clears them again on unbind.
 */
package com.brilaria.schedule.presentation.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.widget.ScrollSwipeRefreshLayout;
import com.brilaria.schedule.presentation.widget.TopBar;

import butterknife.internal.Utils;

public class BaseWebViewContainer_ViewBinding implements Unbinder {
  private BaseWebViewContainer target;

  @UiThread
  public BaseWebViewContainer_ViewBinding(BaseWebViewContainer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mMainContainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainLayout'", FrameLayout.class);
    target.mScrollSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mScrollSwipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewContainer target = this.target;
    // Unbinding works only once, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMainContainLayout = null;
    target.mScrollSwipeRefreshLayout = null;
  }
}
