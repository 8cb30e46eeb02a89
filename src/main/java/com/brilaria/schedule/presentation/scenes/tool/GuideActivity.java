/*
 * Start screen that shows a guide image, starts the MTA statistics service during setup and hides
 * the top bar. Fresco is initialized inside getLayoutId, ahead of the layout that holds the
 * SimpleDraweeView, and initViews then sets that image's scale type.
 */
package com.brilaria.schedule.presentation.scenes.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseStartActivity;

import unnamed.ScaleTypes;

public class GuideActivity extends BaseStartActivity {
  @BindView(R.id.guide_image)
  SimpleDraweeView guideImage;

  @Override
  protected int getLayoutId() {
    // Fresco must be initialized before a SimpleDraweeView is inflated, so it runs when the layout
    // id is requested.
    Fresco.initialize(this);
    return R.layout.activity_guide;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    super.initViews();
    try {
      // 初始化 MTA SDK
      StatService.startStatService(this,
          "YOUR_MTA_APP_KEY", "3.4.7");
    } catch (MtaSDkException e) {
      // A failed start is only logged, and the scale type below is still applied.
      e.printStackTrace();
      Log.e("error","MTA start failed");
      Log.e("error","error == "+e.getMessage());
    }
    guideImage.getHierarchy().setActualImageScaleType(new ScaleTypes().createCenterScaleType());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 160 reruns only the base class's initViews, unless the login was left with
    // back (result 100). The MTA start and the scale-type setup here are skipped.
    if (requestCode == 160 && resultCode != 100) {
      super.initViews();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected boolean isTopBarEnabled() {
    return false;
  }
}
