/*
 * Hosts the add-activity web form at stack level 10 and pre-fills it. parseIntent copies the
 * title, place, times and dates from the Intent into fields, initViews sets up a cancel/confirm
 * top bar, and onBridgeReady sends those fields to the page through InterfaceModule.editSchedule.
 * The fields must be parsed before the bridge becomes ready, because createSchedule reads them as
 * they are.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.modules.InterfaceModule;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.widget.TopBar;

import unnamed.WebViewParams;

/**
 * 添加日程页面
 */

public class CreateScheduleActivity extends WebViewActivity {

    /**
     * The top bar title text stays the same whether or not a title extra is given.
     */
    private String topBarTitle = "添加活动";

    private String title = "";
    private String place = "";
    /**
     * The four time and date values are 0 when the Intent lacks them.
     */
    private int startTime;
    private int endTime;
    private int startDate;
    private int endDate;

    /**
     * Bound to top_bar by CreateScheduleActivity_ViewBinding after the parent container's views
     * are bound.
     */
    @BindView(R.id.top_bar)
    TopBar mTopBar;

    /**
     * 创建WebView
     */
    @Override
    public HBBaseWebView createWebView() {
        return new HBBaseWebView(this) {
            @Override
            public int getContainerLevel() {
                return 10;
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());

    }

    @Override
    protected void initViews() {
        // The parent setup runs first, then the top bar is shown and its title, left and right
        // texts are replaced.
        super.initViews();
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.setTexts(topBarTitle, "取消", "确定");
        mTopBar.setRightTextColor("#00b7ee");
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // title and place become null when their extras are missing.
        title = intent.getStringExtra("title");
        place = intent.getStringExtra("place");
        startTime = intent.getIntExtra("start_time", 0);
        endTime = intent.getIntExtra("end_time", 0);
        startDate = intent.getIntExtra("start_date", 0);
        endDate = intent.getIntExtra("end_date", 0);

        if (title != null) {
            topBarTitle = "添加活动";
        }
    }

    @Override
    protected void onBridgeReady() {
        super.onBridgeReady();
        createSchedule();
    }

    /**
     * 发送创建日程的消息给Web页面
     */
    private void createSchedule() {
        // Packs the six form values under the keys the page reads; a null title or place is passed
        // in as it is.
        WebViewParams params = new WebViewParams.WebViewParamsBuilder();
        params.putString("title", title);
        params.putString("place", place);
        params.putInt("start_time", startTime);
        params.putInt("end_time", endTime);
        params.putInt("start_date", startDate);
        params.putInt("end_date", endDate);

        InterfaceModule.editSchedule(webView, params);
    }
}
