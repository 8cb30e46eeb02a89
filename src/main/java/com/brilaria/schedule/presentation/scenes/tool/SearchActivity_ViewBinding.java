package com.brilaria.schedule.presentation.scenes.tool;

import android.support.annotation.UiThread;
import android.view.View;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer_ViewBinding;
import com.brilaria.schedule.presentation.widget.SearchBar;
import com.brilaria.schedule.presentation.widget.TopBar;

import butterknife.internal.Utils;

/**
 * Extends the base container binding and keeps its own target3, so this level's state is tracked
 * apart from the superclass's.
 */
public class SearchActivity_ViewBinding extends BaseWebViewContainer_ViewBinding {
  private SearchActivity target3;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target3, View source3) {
    super(target3, source3);
    this.target3 = target3;

    target3.mTopBar = Utils.findRequiredViewAsType(source3, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target3.mSearchBar = Utils.findRequiredViewAsType(source3, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target3 = this.target3;
    if (target3 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target3 = null;

    target3.mTopBar = null;
    target3.mSearchBar = null;

    // This level's fields are cleared first, then the base binding clears its own. A second call
    // throws before reaching super.
    super.unbind();
  }
}
