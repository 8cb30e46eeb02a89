/*
 * Exposes device facts to the web page as the "Device" bridge module: screen size, app and build
 * info, network type and hardware identifiers, plus notification status, a jump to the app's
 * system settings and a native update. Most bridge methods build a WebViewParams result and answer
 * through a ResultCallbacks made from the call's params. getDeviceBuildInfo is the one stateful
 * path: it stores its callback in a field, asks for READ_PHONE_STATE when it is not granted, and
 * then either the permission listener or the direct branch runs permissionSucceed, which answers
 * through that stored callback. Several methods cast the context to Activity, so the module must
 * be attached to one.
 */
package com.brilaria.schedule.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import unnamed.BridgeMethodOptions;
import unnamed.AppUpdater;
import unnamed.BridgeConfig;
import unnamed.BridgeParams;
import unnamed.CacheUtils;
import unnamed.BridgeMethod;
import unnamed.PermissionHelper;
import unnamed.ScreenUtils;
import unnamed.SystemUtils;
import unnamed.WebViewParams;

/**
 * 有关设备的能力相应的api。
 * <p>
 * 包括了：
 * <p>
 * 获取设备版本信息（手机型号）、检查通知权限、跳转到系统设置
 * <p>
 * 获取屏幕宽高、获取app信息、更新原生app
 */

public class DeviceModule extends BaseModule {

    /**
     * Tags the READ_PHONE_STATE request so the listener below acts only on results for this
     * request code.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 100;
    /**
     * Receives the outcome of the request made in getPermission. A grant continues to
     * permissionSucceed. A denial fails the stored getDeviceBuildInfo callback and, when the
     * helper reports that no rationale should be shown, opens a non-cancelable dialog whose button
     * runs the SettingService.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_READ_PHONE_STATE) {
                permissionSucceed();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_READ_PHONE_STATE) {
                // The page is told of the denial before any settings dialog appears.
                mGetDeviceBuildInfoCallback.onFail("权限申请被用户拒绝");
                if (!PermissionHelper.shouldShowRationaleFromContext(getContext(), deniedPermissions)) {
                    final SettingService settingService = PermissionHelper.executorForContext(getContext());
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.permission_apply_settings_title)
                            .content(R.string.permission_apply_settings_content)
                            .positiveText(R.string.selection_setting)
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    settingService.execute();
                                }
                            })
                            .show();
                }
            }
        }
    };
    /**
     * Set on every getDeviceBuildInfo call and read later from the permission callbacks. A second
     * call made before the first is answered replaces it, so only the latest caller receives the
     * result.
     */
    private BaseModule.ResultCallbacks mGetDeviceBuildInfoCallback;

    @Override
    public String getModuleName() {
        return "Device";
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void getDisplayMetrics(BridgeParams params) {
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);

        // The cast throws ClassCastException unless the module's context is an Activity.
        Activity context = (Activity) getContext();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        int statusHeight = ScreenUtils.getStatusBarHeight(context);

        // The int pixel sizes are widened to double when stored.
        WebViewParams info = new WebViewParams.WebViewParamsBuilder();
        info.putDouble("width", width);
        info.putDouble("height", height);
        info.putDouble("height_status", statusHeight);
        callbacks.onSuccess(info);
    }

    /**
     * 获取app信息
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void getAppInfo(BridgeParams params) {
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);

        WebViewParams info = new WebViewParams.WebViewParamsBuilder();
        // 系统类型
        info.putString("os", "Android");
        // 引擎版本
        info.putInt("hb_version", BridgeConfig.getInstance().getVersion());
        // 客户端类型
        info.putString("client", AppApplication.getCurrentUser().getClient());

        // Both package lookups use this app's own package name. A NameNotFoundException from them
        // is reported to the page with its message.
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // app 名字
            info.putString("name", (String) packageManager.getApplicationLabel(applicationInfo));
            // app 版本名
            info.putString("app_version_name", packageInfo.versionName);
            // app 版本号
            info.putInt("app_version_code", packageInfo.versionCode);
            // 缓存
            String cacheSize = CacheUtils.getCacheSize(getContext());
            // When CacheUtils yields null or an empty string, the page gets the marker
            // "error_data" instead.
            info.putString("cache_size", TextUtils.isEmpty(cacheSize) ? "error_data" : cacheSize);

            callbacks.onSuccess(info);
        } catch (PackageManager.NameNotFoundException e) {
            callbacks.onFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 同步获取app信息
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public BridgeParams getAppInfoSync() {
        // Synchronous twin of getAppInfo. It hands the filled params straight back to the bridge
        // instead of calling back, and returns null when any step inside the try throws.
        WebViewParams info = new WebViewParams.WebViewParamsBuilder();
        // 系统类型
        info.putString("os", "Android");
        // 引擎版本
        info.putInt("hb_version", BridgeConfig.getInstance().getVersion());
        // 客户端类型
        info.putString("client", AppApplication.getCurrentUser().getClient());

        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // app 名字
            info.putString("name", (String) packageManager.getApplicationLabel(applicationInfo));
            // app 版本名
            info.putString("app_version_name", packageInfo.versionName);
            // app 版本号
            info.putInt("app_version_code", packageInfo.versionCode);
            // 缓存
            String cacheSize = CacheUtils.getCacheSize(getContext());
            info.putString("cache_size", TextUtils.isEmpty(cacheSize) ? "error_data" : cacheSize);

            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取设备版本信息，包括手机品牌和机型
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void getDeviceBuildInfo(BridgeParams params) {
        // Kept in a field rather than a local because the answer may come later, from the
        // permission listener once the user responds.
        mGetDeviceBuildInfoCallback = new BaseModule.ResultCallbacks(params);

        // The device id, SIM serial and subscriber id reads in permissionSucceed need
        // READ_PHONE_STATE, so the request runs first when it is missing. When it is already
        // granted, the info is sent at once.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            getPermission();
        } else {
            permissionSucceed();
        }
    }

    /**
     * 检查通知权限
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void checkPermission(BridgeParams params) {
        // Only "notification" is handled. A missing name defaults to "" and, like any other value,
        // fails with a parameter error.
        String name = params.optString("name", "");
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);

        switch (name) {
            case "notification":
                try {
                    WebViewParams status = new WebViewParams.WebViewParamsBuilder();
                    if (SystemUtils.isNotificationEnabled()) {
                        status.putInt("status", 2); //已开启
                    } else {
                        status.putInt("status", 1); //未开启
                    }
                    callbacks.onSuccess(status);
                } catch (Exception e) {
                    // An exception from the notification check becomes a failure carrying its
                    // message.
                    e.printStackTrace();
                    callbacks.onFail(e.getMessage());
                }
                break;
            default:
                callbacks.onFail("参数错误");
        }
    }

    /**
     * 跳转到系统设置
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toSystemSettings(BridgeParams params) {
        // Every value of where, including the default "this_app", opens the app details screen,
        // because default shares the case body.
        String where = params.optString("where", "this_app");
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);

        switch (where) {
            case "this_app": //app详情
            default:
                SystemUtils.openAppSettings((Activity) getContext());
                break;
        }
        // Success is reported as soon as openAppSettings returns.
        callbacks.onSuccess();
    }

    /**
     * 更新原生app
     */
    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void updateNativeApp(BridgeParams params) {
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);
        // The updater's two outcomes are forwarded unchanged to the page's callbacks.
        new AppUpdater(getContext(), new AppUpdater.UpdateCallback() {
            @Override
            public void onSuccess() {
                callbacks.onSuccess();
            }

            @Override
            public void onFail(String msg) {
                callbacks.onFail(msg);
            }
        }).start();
    }

    /**
     * 请求权限
     */
    private void getPermission() {
        // Requests READ_PHONE_STATE under the module's request code, with mPermissionListener
        // receiving the result. When the library asks for a rationale, a non-cancelable dialog
        // explains the need, and its only button resumes the request.
        PermissionHelper.requestForContext(getContext())
                .requestCode(REQUEST_CODE_PERMISSION_READ_PHONE_STATE)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .callback(mPermissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        new MaterialDialog.Builder(getContext())
                                .title(R.string.permission_apply_rationale_title)
                                .content(R.string.permission_apply_read_phone_state_failed_content)
                                .positiveText(R.string.selection_apply_continue)
                                .cancelable(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        rationale.resume();
                                    }
                                })
                                .show();
                    }
                })
                .start();
    }

    /**
     * Suppresses lint warnings for reading hardware identifiers and for a permission check lint
     * cannot see. The permission is checked in getDeviceBuildInfo, or granted through the
     * listener, before this runs.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void permissionSucceed() {
        try {
            WebViewParams info = new WebViewParams.WebViewParamsBuilder();
            info.putString("brand", android.os.Build.BRAND);
            info.putString("model", android.os.Build.MODEL);
            info.putString("device", android.os.Build.DEVICE);
            info.putString("release", android.os.Build.VERSION.RELEASE);
            info.putInt("sdk_int", android.os.Build.VERSION.SDK_INT);
            // The TelephonyManager reads require READ_PHONE_STATE. Any exception from them or from
            // the MAC scan is reported through the stored callback with its message.
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            info.putString("device_id", imei);
            info.putString("sim", telephonyManager.getSimSerialNumber());
            TelephonyManager subscriberTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = subscriberTelephonyManager.getSubscriberId();
            info.putString("imsi", imsi);
            // The network label comes from getAPNType, for example "WIFI" or "4G".
            info.putString("network", getAPNType(getContext()));
            info.putString("mac_address", getMacAddress());
            mGetDeviceBuildInfoCallback.onSuccess(info);
        } catch (Exception e) {
            e.printStackTrace();
            mGetDeviceBuildInfoCallback.onFail(e.getMessage());
        }

    }

    /**
     * 获取手机mac标识
     */
    private static String getMacAddress() throws Exception {
        // Walks every network interface and formats each non-empty hardware address, but returns
        // only the one named wlan0. With no such interface the result is an empty string.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            byte[] addr = networkInterface.getHardwareAddress();

            if (addr == null || addr.length == 0) {
                continue;
            }

            StringBuilder buf = new StringBuilder();

            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                // printed unsigned. Bytes 0x0A, 0xAB, 0x01 give "0A:AB:01:", and the single
                // trailing colon is then cut.
                buf.append(String.format("%02X:", b));
            }

            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }

            String mac = buf.toString();

            if ("wlan0".equals(networkInterface.getName())) {
                return mac;
            }
        }

        return "";
    }

    /**
     * Maps the active connection to a label: "WIFI" for Wi-Fi and a generation label for mobile.
     * "OFF-LINE" is returned when there is no active network, and also when the active one is
     * neither Wi-Fi nor mobile.
     */
    private String getAPNType(Context context) {
        String netType = "OFF-LINE";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The subtype picks the generation: NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_HSPA
            // gives "3G". GPRS, EDGE, non-roaming CDMA and every subtype not listed all end as
            // "2G".
            int subType = info.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //4G、3G、2G判断
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = "4G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                netType = "3G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !tm.isNetworkRoaming())) {
                netType = "2G";
            } else {
                netType = "2G";
            }
        }
        return netType;
    }
}
