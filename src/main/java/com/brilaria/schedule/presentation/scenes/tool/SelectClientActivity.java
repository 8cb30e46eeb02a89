/*
 * Web-view screen for choosing a school. initViews points the page at the select-school URL,
 * titles and shows the top bar, and warns when the intent says the earlier choice is inactive, all
 * before the base setup runs.
 */
package com.brilaria.schedule.presentation.scenes.tool;

import android.view.View;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;

import unnamed.AlerterHelper;
import unnamed.AppConstants;

public class SelectClientActivity extends WebViewActivity {
  @Override
  protected void initViews() {
    url = AppConstants.SELECT_SCHOOL_URL;
    mTopBar.setVisibility(View.VISIBLE);
    mTopBar.setTitle("选择学校");
    // Defaults to true, so the warning appears only when the extra is explicitly false.
    boolean isClientActive = getIntent().getBooleanExtra("is_client_active", true);
    if(!isClientActive) {
      AlerterHelper.showErrorMessageInActivity(this, "您之前选择的学校已经被禁用");
    }
    super.initViews();
  }
  @Override
  protected HBBaseWebView createWebView() {
    return new HBBaseWebView(this) {
      @Override
      public int getContainerLevel() {
        return 10;
      }
    };
  }

  @Override
  protected boolean isTopBarEnabled() {
    return false;
  }

  @Override
  public void onBackPressedSupport() {
  }
}
