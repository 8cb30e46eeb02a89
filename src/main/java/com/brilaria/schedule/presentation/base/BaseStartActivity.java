package com.brilaria.schedule.presentation.base;

import android.content.Intent;

import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.presentation.scenes.schedule.ScheduleActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;

import unnamed.DaoSessionHolder;
import unnamed.StartContract;
import unnamed.StartPresenter;

/**
 * The start screen: fetches the start parameters and the device id, then asks whether the stored
 * login still holds and opens the timetable or the login page.
 */
public abstract class BaseStartActivity extends BaseActivity implements StartContract.View {

    private StartPresenter presenter;

    @Override
    protected void initViews() {
        if (presenter == null) {
            presenter = new StartPresenter();
            presenter.attachView(this);
        }
        // Both fetches block, so they run off the UI thread; the login check answers on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartInitEntity startInitEntity = presenter.getStartInitEntity();
                if (startInitEntity != null) {
                    DaoSessionHolder.getSession().getStartInitEntityDao().insertOrReplace(startInitEntity);
                }
                presenter.cacheDid();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.checkLogin();
                    }
                });
            }
        }).start();
    }

    @Override
    public void navigateToMain() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, ScheduleActivity.class));
        finish();
    }

    /**
     * The login page closes itself after a login from here; onActivityResult then runs the start
     * again.
     */
    @Override
    public void navigateToLogin() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_from", "AppInit");
        startActivityForResult(intent, 160);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the login page was left with back, so the app is left too.
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
