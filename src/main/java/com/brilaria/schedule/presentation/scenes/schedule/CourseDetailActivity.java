/*
 * Shows course details in a web page with a fixed URL, a back-arrow top bar and stack level 10.
 * Once the bridge is ready, it sends the course data from the course_detail extra to the page.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.content.Intent;
import android.view.View;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.modules.CurriculumModule;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;

import unnamed.AppConstants;

/**
 * 课程详情页
 */

public class CourseDetailActivity extends WebViewActivity {

    @Override
    public HBBaseWebView createWebView() {
        // Builds a new web view that always reports level 10, whatever the container_level extra
        // says, instead of using the parent's cached instance.
        return new HBBaseWebView(this) {
            @Override
            public int getContainerLevel() {
                return 10;
            }
        };
    }

    @Override
    protected void initViews() {
        // These fields are set before super.initViews() runs: refresh is off and the URL is fixed.
        refreshEnabled = false;
        url = AppConstants.COURSE_DETAIL_URL;
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.setLeftIcon(getDrawable(R.drawable.icon_arrow_left));
        mTopBar.setTitle("课程详情");
        super.initViews();
    }

    /**
     * 发送课程详情数据
     */
    @Override
    protected void onBridgeReady() {
        super.onBridgeReady();
        Intent intent = getIntent();
        // The extra is passed on as a raw string and is null when the Intent does not carry it.
        String courseInfo = intent.getStringExtra("course_detail");
        CurriculumModule.renderCourseDetail(webView, courseInfo);
    }
}
