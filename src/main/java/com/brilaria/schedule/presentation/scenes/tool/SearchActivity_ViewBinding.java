/*
 * Adds SearchActivity's top bar and search bar to the bindings of its web-view base class. The
 * constructor runs the base binding first and then looks up the two views. unbind clears this
 * level's fields before handing over to super.unbind, so a second call throws at this level's
 * check before it reaches the base.
 */
package com.brilaria.schedule.presentation.scenes.tool;

import android.support.annotation.UiThread;
import android.view.View;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer_ViewBinding;
import com.brilaria.schedule.presentation.widget.SearchBar;
import com.brilaria.schedule.presentation.widget.TopBar;

import butterknife.internal.Utils;

/**
 * Extends the base container binding and keeps its own target, so this level's state is tracked
 * apart from the superclass's.
 */
public class SearchActivity_ViewBinding extends BaseWebViewContainer_ViewBinding {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopBar = null;
    target.mSearchBar = null;

    super.unbind();
  }
}
