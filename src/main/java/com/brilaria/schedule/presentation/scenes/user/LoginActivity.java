/*
 * A login screen hosted in a web view that hands phone and captcha logins to a presenter and
 * routes the signed-in user onward. The presenter reports back through showUser or showLoginError.
 * showUser saves the session, then either opens client selection, exits, or checks the client and
 * enters the schedule. A result from client selection runs the same check again. Calendar and
 * start-up data are saved on background threads while the schedule opens.
 */
package com.brilaria.schedule.presentation.scenes.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.stat.StatService;
import com.brilaria.hybridge.view.HBBaseWebView;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.GetCalendarEntity;
import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.UserEntityDao;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.schedule.ScheduleActivity;
import com.brilaria.schedule.presentation.scenes.tool.SelectClientActivity;

import java.util.Properties;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.BaseSubscriber;
import unnamed.DaoSessionHolder;
import unnamed.GetCalendarTask;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.UiUtils;

public class LoginActivity extends WebViewActivity implements LoginContract.View {
  private String loginFrom;
  private LoginPresenter presenter;
  private LoginCallback loginCallback;
  private Dialog mDialog;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    Properties properties = new Properties();
    properties.setProperty("open_login", "打开登录页");
    StatService.trackCustomKVEvent(this, "Login", properties);

    presenter = new LoginPresenter(this);
    presenter.attachView(this);

    // These fields are set before the base onCreate is called.
    defaultUrl = AppConstants.LOGIN_URL;
    loginFrom = getIntent().getStringExtra("login_from");
    // A missing extra becomes empty, so the switch in showUser and equals in onActivityResult
    // never see null, which would throw.
    if (loginFrom == null) {
      loginFrom = "";
    }
    super.onCreate(savedInstanceState);
  }

  public void loginByPhone(String phone, String captcha,
      @NonNull LoginCallback loginCallback) {
    // The callback is stored before the login starts so that showLoginError can send the message
    // back to this caller.
    this.loginCallback = loginCallback;
    presenter.login(phone, captcha);

    Properties properties = new Properties();
    properties.setProperty("phone_login", "手机号登录");
    StatService.trackCustomKVEvent(this, "Login", properties);
  }

  @Override public void showUser(UserEntity user) {
    // Login flag, token and uuid go to preferences first, outside the try, so they are saved even
    // if the database step fails.
    AppPreferences.getInstance().getPreferences().putBoolean("has_login", true);
    AppPreferences.getInstance().getPreferences().putString("token", user.getToken());
    AppPreferences.setUuid(user.getUuid());

    // Any exception from the lookup, from setting the current user or from the store is caught and
    // dropped, so the routing below still runs.
    try {
      UserEntity existUser = DaoSessionHolder.getSession().getUserEntityDao().queryBuilder()
          .where(UserEntityDao.Properties.uuidProperty.eq(user.getUuid())).unique();
      AppApplication.setCurrentUser(user);
      DaoSessionHolder.getSession().getUserEntityDao().insertOrReplace(user);
    } catch (Exception e) {
    }

    // An inactive client ("N") goes straight to selection with false. Otherwise a start from
    // "AppInit" only exits, and any other source checks the client.
    if (TextUtils.equals(user.getIsClientActive(), "N")) {
      openClientSelection(false);
    } else {
      switch (loginFrom) {
        case "AppInit":
          exitApp();
          break;
        default:
          checkClientAndEnter();
          break;
      }
    }
  }

  private void checkClientAndEnter() {
    // Reads the user set in showUser. With no client, a missing start-up entity or setClient "Y"
    // sends the user to pick one. Otherwise the entity is stored and the schedule opens at once
    // while the calendar loads.
    if (AppApplication.getCurrentUser().getClient() == null) {
      StartInitEntity startInitEntity = presenter.getStartInitEntity();
      if (startInitEntity == null || TextUtils.equals(startInitEntity.getSetClient(), "Y")) {
        openClientSelection(true);
      } else {
        DaoSessionHolder.getSession().getStartInitEntityDao().insertOrReplace(startInitEntity);
        loadCalendar();
        enterSchedule();
      }
    } else {
      enterSchedule();
      syncClientAndCalendar();
    }
  }

  private void loadCalendar() {
    // Runs on a new thread. onNext saves the calendar, copies its id to the current user and
    // updates that user's row.
    new Thread(new Runnable() {
      @Override public void run() {
        new GetCalendarTask().subscribeChecked(new BaseSubscriber<GetCalendarEntity>(true) {
          @Override public void onNext(GetCalendarEntity getCalendarEntity) {
            super.onNext(getCalendarEntity);
            DaoSessionHolder.getSession().getCalendarEntityDao().insertOrReplace(getCalendarEntity.getCalendar());
            AppApplication.getCurrentUser().setCalendarId(getCalendarEntity.getCalendar().getId());
            DaoSessionHolder.getSession().getUserEntityDao().update(AppApplication.getCurrentUser());
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
          }
        });
      }
    }).start();
  }

  private void syncClientAndCalendar() {
    new Thread(new Runnable() {
      @Override public void run() {
        //update client
        StartInitEntity startInitEntity = presenter.getStartInitEntity();
        // The entity is saved only when it names a client other than "default".
        if (startInitEntity != null && startInitEntity.getClient() != null &&
            !startInitEntity.getClient().equals("default")) {
          DaoSessionHolder.getSession().getStartInitEntityDao().insertOrReplace(startInitEntity);
        }
      }
    }).start();
    //update calendar id
    loadCalendar();
  }

  private void openClientSelection(boolean isActive) {
    Intent intent = new Intent(LoginActivity.this, SelectClientActivity.class);
    intent.putExtra("is_client_active", isActive);
    // Request code 151 is matched in onActivityResult, which ignores the result code.
    startActivityForResult(intent, 151);
  }

  private void enterSchedule() {
    startActivity(new Intent(LoginActivity.this, ScheduleActivity.class));
    // exitApp also dismisses the dialog.
    exitApp();
  }

  @Override public void showLoginError(String erroMsg) {
    loginCallback.onResult(erroMsg);
    if (mDialog != null) mDialog.dismiss();
  }

  @Override protected HBBaseWebView createWebView() {
    // Built once and reused, so the call in onBridgeReady gets this same instance, at container
    // level 10.
    if (webView == null) {
      webView = new HBBaseWebView(this) {
        @Override public int getContainerLevel() {
          return 10;
        }
      };
    }
    return webView;
  }

  @Override public void onBackPressedSupport() {
    // moveTaskToBack returns false when this activity is not the task root. Only then does it
    // finish, with result code 100.
    if (!moveTaskToBack(false)) {
      setResult(100);
      finish();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 151) {
      if (loginFrom.equals("AppInit")) {
        exitApp();
      } else {
        // Checks again after selection. If there is still no client and setClient is "Y",
        // selection opens again.
        checkClientAndEnter();
      }
    }
  }

  @Override public void exitApp() {
    if (mDialog != null) mDialog.dismiss();
    super.exitApp();
  }

  @Override protected void onDestroy() {
    // The presenter drops its view reference before the activity is torn down.
    presenter.detachView();
    super.onDestroy();
  }

  @Override protected void onBridgeReady() {
    super.onBridgeReady();
    UiUtils.setupWebView(createWebView());
  }

  @Override protected boolean isSlideBackEnabled() {
    return false;
  }

  /**
   * Receives the error message of a failed login.
   */
  public interface LoginCallback {
    void onResult(String erroMsg);
  }
}
