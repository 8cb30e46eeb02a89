/*
 * Shows all of the current user's curricula in a web page and reacts to curriculum events from
 * CurriculumModule. initViews registers an observer in the module's static slot before the parent
 * setup. When the bridge is ready, the curricula come from the server if the network is connected,
 * or from the local database on error or when offline, and are rendered as JSON. A create event
 * reloads the schedule presenter and offers a dialog that opens the import page.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.stat.StatService;
import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.modules.CurriculumModule;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import io.reactivex.Observer;
import unnamed.BaseSubscriber;
import unnamed.DaoSessionHolder;
import unnamed.GetCurriculumTask;
import unnamed.SchedulePresenter;
import com.google.gson.Gson;
import org.greenrobot.greendao.query.QueryBuilder;
import io.reactivex.disposables.Disposable;
import unnamed.TopBarConfigs;
import unnamed.UiUtils;
import unnamed.WebViewParams;

/**
 * 所有课表页面
 */

public class MySyllabusActivity extends WebViewActivity {

    /**
     * Set when the import dialog is shown and cleared by either of its buttons, so only one dialog
     * is open at a time.
     */
    private boolean isDialogShowing = false;

    /**
     * This instance's observer in CurriculumModule's static slot.
     */
    private Observer curriculumObserver;

    /**
     * 创建WebView
     */
    @Override
    public HBBaseWebView createWebView() {
        // Always reports stack level 10, whatever the container_level extra says.
        return new HBBaseWebView(this) {
            @Override
            public int getContainerLevel() {
                return 10;
            }
        };
    }

    /**
     * 绑定课表事件监听，根据事件改变页面状态
     */
    private void bindCurriculumObserver() {

        // The observer is stored in a static slot of CurriculumModule. A newer instance overwrites
        // it, and onDestroy() clears it while it is still this instance's.
        CurriculumModule.mSyllabusCurriculumObserver = curriculumObserver = new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                // Every delivered value is cast to CurriculumEvent; a value of any other type
                // throws ClassCastException here.
                CurriculumModule.CurriculumEvent event = (CurriculumModule.CurriculumEvent) object;
                handleEvent(event);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            /**
             * 创建新课表时关闭页面并提示导入课程
             * @param event 课表事件
             */
            public void handleEvent(CurriculumModule.CurriculumEvent event) {
                // Only the create event is handled; any other event does nothing.
                switch (event) {
                    case create:
                        SchedulePresenter.create().reload();
                        String message = getResources().getString(R.string.schedule_create_new_curriculum);
                        String action = getResources().getString(R.string.schedule_import_curriculum);
                        // The positive button opens the import page and closes this page; the
                        // negative button in showImportDialog also finishes, so the syllabus page
                        // closes either way.
                        showImportDialog(message, action, (dialog, which) -> {
                            openImportPage();
                            dialog.dismiss();
                            finish();
                        });
                        break;
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Clearing the static slot stops the module from holding this destroyed activity through
        // the observer. A newer instance's observer stays.
        if (CurriculumModule.mSyllabusCurriculumObserver == curriculumObserver) {
            CurriculumModule.mSyllabusCurriculumObserver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        url = AppConstants.MY_SYLLABUS_URL;
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.setLeftIcon(getDrawable(R.drawable.icon_arrow_left));
        mTopBar.setTitle("所有课表");
        mTopBar.setRightTextColor("#2f91ff");
        mTopBar.setRightText("管理");

        // The observer is registered before the parent setup runs.
        bindCurriculumObserver();

        super.initViews();
    }

    /**
     * 桥接就绪后加载课表数据：有网络时获取服务器数据，否则读取本地数据
     */
    @Override
    protected void onBridgeReady() {
        super.onBridgeReady();
        // Connectivity is checked once, each time the bridge becomes ready.
        if (NetworkUtils.isConnected()) {
            loadRemoteCurriculum();
        } else {
            loadLocalCurriculum();
        }
    }

    /**
     * 获取服务器课表数据
     */
    private void loadRemoteCurriculum() {
        GetCurriculumTask task = new GetCurriculumTask();
        task.subscribeChecked(new BaseSubscriber<GetCurriculumEntity>(true) {

            @Override
            public void onNext(GetCurriculumEntity getCurriculumEntity) {
                super.onNext(getCurriculumEntity);
                List<CurriculumEntity> curriculumEntities
                        = getCurriculumEntity.getCurriculumList();
                // The server list is rendered first and then saved with insertOrReplaceInTx, which
                // writes all rows in one transaction and replaces rows that have the same key.
                renderCurriculum(curriculumEntities);
                // 存储课表数据
                DaoSessionHolder.getSession().getCurriculumEntityDao().insertOrReplaceInTx(curriculumEntities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a server error the page falls back to the locally stored curricula.
                loadLocalCurriculum();
            }
        });
    }

    /**
     * 获取本地课表数据，跳过状态为3的课表
     */
    private void loadLocalCurriculum() {
        QueryBuilder<CurriculumEntity> builder = DaoSessionHolder.getSession()
                .getCurriculumEntityDao().queryBuilder();
        // Only rows whose uuid matches the current user are read, oldest createTime first.
        List<CurriculumEntity> curriculums = builder
                .where(CurriculumEntityDao.Properties.uuid.eq(AppApplication.getCurrentUser()
                        .getUuid())).orderAsc(CurriculumEntityDao.Properties.createTime).list();
        // Walks a copy while removing from curriculums by index: i follows the current element in
        // the shrinking list and advances only when the element is kept. For statuses [1,3,3,2]:
        // keep, i=1; remove index 1 → [1,3,2]; remove index 1 → [1,2]; keep, i=2.
        ArrayList<CurriculumEntity>tmp =new ArrayList<>();
        tmp.addAll(curriculums);
        int i=0;
        for(CurriculumEntity curriculum: tmp){
            if(curriculum.getStatus()==3 ){
                curriculums.remove(i);
            } else {
                i++;
            }
        }
        // Rendering is posted on the top bar with a 200 ms delay, so it runs on the UI thread.
        mTopBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                renderCurriculum(curriculums);
            }
        }, 200);
    }

    private void renderCurriculum(List<CurriculumEntity> curriculums) {
        // Gson serializes the whole list into one JSON array string for the page.
        Gson jsonHelper = new Gson();
        String json = jsonHelper.toJson(curriculums);
        CurriculumModule.renderCurriculum(webView, json);
    }

    private void showImportDialog(String message, String action, MaterialDialog.SingleButtonCallback callback) {
        // A call made while a dialog is already showing is ignored, and its callback never runs.
        if (!isDialogShowing) {
            isDialogShowing = true;
            new MaterialDialog.Builder(this)
                    .content(message)
                    .positiveText(action)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The caller's callback runs before the flag is cleared.
                            callback.onClick(dialog, which);
                            isDialogShowing = false;
                        }
                    })
                    .negativeText("取消")
                    .cancelable(false)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            isDialogShowing = false;
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 跳转到导入课程页面
     */
    private void openImportPage() {
        // Same launch scheme as the calendar's create page, plus http_headers, which
        // WebViewActivity parses with Gson into extraHeaders.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",
                AppConstants.IMPORT_CURRICULUM_URL);
        intent.putExtra("http_headers", UiUtils.getHttpHeaders());
        intent.putExtra("page_type", false);
        intent.putExtra("container_level", 10);
        String tag = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key", tag);

        WebViewParams params = new WebViewParams.WebViewParamsBuilder();

        params.putString("left_icon", "back");
        params.putString("title", "导入课程");

        TopBarConfigs.putConfig(tag, params);

        // Records the custom import_course event before the import page starts.
        StatService.trackCustomEvent(this, "import_course");
        startActivity(intent);
    }

}
