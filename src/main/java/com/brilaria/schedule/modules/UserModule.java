/*
 * Gives web page script access to the signed-in user. It covers logging in from the login screen,
 * forcing a re-login, reading the saved uuid, token and device id, reading and updating the
 * current user's profile, and opening the system calendar to add an event. Identifiers live in a
 * shared preferences store from AppPreferences, the user object comes from AppApplication, and
 * profile changes are written through the DAO session. Callback methods report through a
 * ResultCallbacks built from the caller's params, while the Sync variants return a BridgeParams
 * directly.
 */
package com.brilaria.schedule.modules;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.DIDEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;

import unnamed.AppPreferences;
import unnamed.BaseSubscriber;
import unnamed.BridgeMethod;
import unnamed.BridgeMethodOptions;
import unnamed.BridgeParams;
import unnamed.DaoSessionHolder;
import unnamed.GetDidTask;
import unnamed.WebViewParams;
import net.grandcentrix.tray.core.Preferences;

/**
 * H5 2 Java
 */
public class UserModule extends BaseModule {

    /**
     * @param bridgeParams <br>
     * {
     * type: str(REQUIRED) 登录类型，目前只接受PHONE登录 <br>
     * account: str(REQUIRED) 登录账户 <br>
     * password: str(REQUIRED) 登录密码 <br>
     * }
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void login(BridgeParams bridgeParams) {

        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // Login is only accepted when the bridge runs inside LoginActivity, because the phone
        // login is delegated to that activity; anywhere else the call fails at once.
        if (getContext() instanceof LoginActivity) {
            String loginType = bridgeParams.optString("type", "");
            // The activity's callback is wired only to onFail, so each message it passes back
            // reaches the page as a failure.
            LoginActivity.LoginCallback callback = new LoginActivity.LoginCallback() {
                @Override
                public void onResult(String msg) {
                    callbacks.onFail(msg);
                }
            };
            // An absent type defaults to an empty string and lands in the default branch, as does
            // any value other than exactly "PHONE", including lower-case "phone".
            switch (loginType) {
                case "PHONE":
                    String username = bridgeParams.getString("account");
                    String password = bridgeParams.getString("password");
                    LoginActivity loginActivity = (LoginActivity) getContext();
                    loginActivity.loginByPhone(username, password, callback);
                    break;
                default:
                    callbacks.onFail("type\u9519\u8bef");
                    break;
            }
        } else {
            callbacks.onFail("\u53ea\u6709\u767b\u5f55\u9875\u624d\u80fd\u8c03\u7528\u3002");
        }
    }

    /**
     * The flag is static, so it is shared by every UserModule instance and blocks a second reLogin
     * from any page while one is in progress.
     */
    private static boolean inReLogin = false;
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void reLogin(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        // A call that finds the flag already set fails at once without touching login state or
        // opening another login screen.
        if (!inReLogin) {
            inReLogin = true;
        } else {
            callbacks.onFail("\u5f53\u524dreLogin\u6b63\u88ab\u5176\u4ed6\u9875\u9762\u8c03\u8d77\uff01");
            return;
        }

        // 标记为未登录
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        // Login state is cleared in order: the has_login flag, then the in-memory current user,
        // then the lifecycle manager's logout, and only then is the login screen opened.
        preferences.putBoolean("has_login", false);

        // 清除当前用户并退出登录
        AppApplication.setCurrentUser(null);
        AppApplication.getLifecycleManager().logout();
        Intent i = new Intent(getContext(), LoginActivity.class);

        String previousData = bridgeParams.getString("data");
        // A null or empty data value is replaced by "illegalLogout", so LoginActivity always
        // receives a non-empty previous_data extra; a value such as "page=3" is passed through
        // unchanged.
        i.putExtra("previous_data", (previousData == null || previousData.equals("")) ? "illegalLogout" : previousData);

        getContext().startActivity(i);
        // startActivity only queues the launch, so the flag is cleared and success reported before
        // the login screen appears.
        inReLogin = false;
        callbacks.onSuccess();
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void getUUID(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        Preferences preferences = AppPreferences.getInstance().getPreferences();
        String token = preferences.getString("token", "");
        String uuid = preferences.getString("uuid", "");

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        // Both token and uuid must be non-empty, and the call fails if either is missing.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uuid)) {
            callbacks.onFail("\u5f53\u524d\u672a\u767b\u5f55");
            return;
        }
        result.putString("uuid", uuid);
        result.putString("token", token);
        callbacks.onSuccess(result);

    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public BridgeParams getUUIDSync() {
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        String token = preferences.getString("token", "");
        String uuid = preferences.getString("uuid", "");
        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        // Unlike getUUID, a missing token or uuid gives an empty map, not an error.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uuid)) {
            result.putString("uuid", uuid);
            result.putString("token", token);
        }
        return result;
    }

    /**
     * 获取did
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void getDID(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        Preferences preferences = AppPreferences.getInstance().getPreferences();
        String token = preferences.getString("token", "");
        String did = preferences.getString("did", "");

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        // When either the token or the device id is missing, both are fetched anew with GetDidTask
        // and saved; otherwise the stored pair is returned without a request.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(did)) {
            new GetDidTask().subscribeChecked(new BaseSubscriber(true) {
                @Override
                public void onNext(Object o) {
                    handleDid((DIDEntity) o);
                }

                public void handleDid(DIDEntity didEntity) {
                    // The result is filled and saved only inside the subscriber, so the page hears
                    // back once the request delivers a DIDEntity.
                    super.onNext(didEntity);
                    result.putString("did", didEntity.getDid());
                    result.putString("token", didEntity.getToken());
                    preferences.putString("token", didEntity.getToken());
                    preferences.putString("did", didEntity.getDid());
                    // has_did is set with the stored values, and the token saved here replaces any
                    // earlier token in the shared store that getUUID also reads.
                    preferences.putBoolean("has_did", true);
                    callbacks.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A failed request reports a fixed message and leaves the stored token and
                    // device id unchanged.
                    callbacks.onFail("\u672c\u5730\u65e0did\uff0c\u4e14\u8bf7\u6c42\u51fa\u9519");
                }
            });

        } else {
            result.putString("did", did);
            result.putString("token", token);
            callbacks.onSuccess(result);
        }
    }

    /**
     * 获取did
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public BridgeParams getDIDSync() {
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        String token = preferences.getString("token", "");
        String did = preferences.getString("did", "");

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(did)) {
            // The device id is taken from GetDidTask.fetchDid inline, and the result is saved to
            // preferences just as getDID does.
            DIDEntity didEntity = new GetDidTask().fetchDid();
            result.putString("did", didEntity.getDid());
            result.putString("token", didEntity.getToken());
            preferences.putString("token", didEntity.getToken());
            preferences.putString("did", didEntity.getDid());
            preferences.putBoolean("has_did", true);
        } else {
            result.putString("did", did);
            result.putString("token", token);
        }
        return result;
    }

    /**
     * 获取登录用户的信息
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void getUserInfo(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // The current user is read from AppApplication and used without a null check, so this
        // needs a user to be set; reLogin clears it.
        UserEntity user = AppApplication.getCurrentUser();

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        // The page-facing keys differ from the entity getters: select_client comes from getClient
        // and auth_client from getSchool, matching the keys setUserInfo accepts.
        result.putString("avatar", user.getAvatar());
        result.putString("nickname", user.getNickname());
        result.putString("uuid", user.getUuid());
        result.putString("select_client", user.getClient());
        result.putString("auth_client", user.getSchool());
        result.putString("client_name", user.getClientName());
        result.putString("is_authenticated", user.getIsAuthenticated());
        callbacks.onSuccess(result);
    }

    /**
     * 获取登录用户的信息<br/>
     * 同步调用
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public BridgeParams getUserInfoSync() {
        // Returns the same seven keys as getUserInfo and needs the same current user to be set.
        UserEntity user = AppApplication.getCurrentUser();

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
        result.putString("avatar", user.getAvatar());
        result.putString("nickname", user.getNickname());
        result.putString("uuid", user.getUuid());
        result.putString("select_client", user.getClient());
        result.putString("auth_client", user.getSchool());
        result.putString("client_name", user.getClientName());
        result.putString("is_authenticated", user.getIsAuthenticated());
        return result;
    }

    /**
     * 设置登录用户的信息<br/>
     *
     * @param bridgeParams
     *        {<br>
     *        needs: [<br>
     *        avatar: str(OPTIONAL) 用户头像 <br>
     *        nickname: str(OPTIONAL) 用户昵称 <br>
     *        select_client: str(OPTIONAL) select_client <br>
     *        client_name: str(OPTIONAL) 用户口令主客户端名称 <br>
     *        auth_client: str(OPTIONAL) auth_client <br>
     *        is_authenticated: str(OPTIONAL) 是否认证 <br>
     *        first_monday:str(OPTIONAL) 开学第一天<br>
     *        max_week_count:str(OPTIONAL) 一学期最大周数<br>
     *        section_time:str(OPTIONAL) 日课程节数<br>
     *        ]<br>
     *        }<br>
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void setUserInfo(BridgeParams bridgeParams) {
        final ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        UserEntity user = AppApplication.getCurrentUser();

        // Every field is optional, and a null value leaves the matching user property as it was.
        String avatar = bridgeParams.getString("avatar");
        String nickname = bridgeParams.getString("nickname");
        String selectClient = bridgeParams.getString("select_client");
        String clientName = bridgeParams.getString("client_name");
        String authClient = bridgeParams.getString("auth_client");
        String isAuth = bridgeParams.getString("is_authenticated");
        String firstMonday = bridgeParams.getString("first_monday");
        String maxWeek = bridgeParams.getString("max_week_count");
        String sectionTime = bridgeParams.getString("section_time");
        String curriculumName= bridgeParams.getString("curriculum_name");
        bridgeParams.getString("is_open_top_ten");
        if (avatar != null) user.setAvatar(avatar);
        if (nickname != null) user.setNickname(nickname);
        if (selectClient != null) {
            // client_name is written together with select_client and takes whatever client_name
            // holds, null included.
            user.setClient(selectClient);
            user.setClientName(clientName);
        }
        // A calendar row is created only when first_monday, max_week_count and section_time all
        // arrive; curriculum_name is optional and may be stored as null.
        if (firstMonday != null && maxWeek != null && sectionTime != null) {
            //同时不为空才修改日历
            CalendarEntity calendarEntity = new CalendarEntity();
            calendarEntity.setFirstMonday(firstMonday);
            calendarEntity.setMaxWeekCount(maxWeek);
            calendarEntity.setSectionTime(sectionTime);

            calendarEntity.setCurriculumName(curriculumName);
            // Each qualifying call inserts a new CalendarEntity and links it to the user, and
            // earlier calendar rows are not removed here.
            DaoSessionHolder.getSession().getCalendarEntityDao().insert(calendarEntity);
            user.setCalendar(calendarEntity);
        }
        if (authClient != null) {
            user.setSchool(authClient);
        }
        // is_authenticated is skipped when empty as well as when absent, unlike the other fields,
        // which only skip null.
        if (!TextUtils.isEmpty(isAuth)) {
            user.setIsAuthenticated(isAuth);
        }

        // All changes are made on the shared current user object and then saved in one update.
        DaoSessionHolder.getSession().getUserEntityDao().update(user);
        callbacks.onSuccess();
    }

    /**
     * 调用系统日历添加日程事件
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 5)
    public void setCalendar(BridgeParams bridgeParams) {
        String title = bridgeParams.optString("title", "");
        // Times are Unix seconds given as strings and default to the current time, so with no
        // startDate or endDate the event starts and ends now.
        String startDate = bridgeParams.optString("startDate", (System.currentTimeMillis() / 1000) + "");
        String endDate = bridgeParams.optString("endDate", (System.currentTimeMillis() / 1000) + "");
        String place = bridgeParams.optString("place", "");
        String notes = bridgeParams.optString("notes", "");

        // Seconds are parsed as a double and multiplied by 1000 to get milliseconds, so "1500.25"
        // becomes 1500250; a non-numeric string makes parseDouble throw NumberFormatException.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (long) (Double.parseDouble(startDate) * 1000))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (long) (Double.parseDouble(endDate) * 1000))
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, notes)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, place)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        // The insert goes to the system calendar screen for the user to confirm, and no result is
        // reported back to the page.
        getContext().startActivity(intent);
    }

    @Override
    public String getModuleName() {
        return "User";
    }
}
