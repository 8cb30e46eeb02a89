/*
 * Web-view search screen. A top bar with a back icon and a 搜索 action sits above a SearchBar, which
 * is bound to the activity's web view with the search type taken from the intent. onBridgeReady
 * binds the bar whenever it exists, and initViews binds it only if no web view is attached yet.
 * The intent's condition is put into the bar's edit box. Pressing the action saves the search
 * history and hides the keyboard.
 */
package com.brilaria.schedule.presentation.scenes.tool;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer;
import com.brilaria.schedule.presentation.widget.SearchBar;
import com.brilaria.schedule.presentation.widget.TopBar;

import unnamed.DisplayUtils;

public class SearchActivity extends BaseWebViewContainer {
  @BindView(R.id.top_bar)
  TopBar mTopBar;
  @BindView(R.id.search_bar)
  public SearchBar mSearchBar;
  private String type = "default";
  private String condition = ""; // 搜索条件

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Read before super.onCreate so the fields are set for any setup that runs from there. A
    // missing extra yields null, replacing the default.
    type = getIntent().getStringExtra("search_type");
    condition = getIntent().getStringExtra("search_condition");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected HBBaseWebView createWebView() {
    // The existing web view is reused only if it is already at level 10. Otherwise it is replaced.
    if (webView == null || webView.getContainerLevel() != 10) {
      webView = new HBBaseWebView(this) {
        @Override
        public int getContainerLevel() {
          return 10;
        }
      };
    }
    return webView;
  }

  @Override
  protected void onBridgeReady() {
    super.onBridgeReady();
    // The null check covers a bridge that becomes ready before the views are bound.
    if(mSearchBar != null) mSearchBar.bindWebView(webView, type);
  }

  @Override
  protected void initViews(){
    super.initViews();
    mTopBar.setLeftIcon(ContextCompat.getDrawable(this, R.drawable.icon_arrow_left));
    mTopBar.setRightText("搜索");
    int _16dp = DisplayUtils.dpToPx(this, 16f);
    int _13sp = DisplayUtils.spToPx(this, 13f);
    // Leaves room for the two-character right text plus 16dp on each side. If dpToPx(16) gives 32
    // and spToPx(13) gives 26, the margin is 64 + 52 = 116 px.
    final int margin = _16dp * 2 + _13sp * 2;
    mTopBar.setRightTextColor("#00b7ee");
    mTopBar.setOnRightTextClickListener(new TopBar.OnTopBarClickListener() {
      @Override
      public void onClick(View clickedView) {
        mSearchBar.saveSearchHistory();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchBar.getSearchEdit().getWindowToken(), 0);
      }
    });

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchBar.getLayoutParams();
    lp.setMarginEnd(margin);
    mSearchBar.setLayoutParams(lp);

    mSearchBar.setPopupMenuTopAlign(mTopBar);
    mSearchBar.setFilterMenuVisibility(View.GONE);
    // 网页尚未绑定时在此绑定
    if(mSearchBar.getWebView() == null) mSearchBar.bindWebView(webView, type);
    mSearchBar.getSearchEdit().setText(condition); // 手动设定搜索条件
  }
}
