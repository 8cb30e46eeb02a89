package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import unnamed.PermissionCallback;
import unnamed.PermissionNo;
import unnamed.PermissionYes;
import unnamed.RationaleListener;
import unnamed.RequestBuilder;
import unnamed.RequestTarget;
import unnamed.ResumableRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a permission request, runs it through PermissionActivity and reports the outcome to the
 * callback, either directly or by invoking annotated methods.
 */
public class PermissionRequest implements PermissionActivity.PermissionListener, PermissionActivity.RationaleListener, ResumableRequest, RequestBuilder {

    private RequestTarget target;

    /**
     * Permissions to request.
     */
    private String[] permissions;

    /**
     * Permission set that hasn't been granted so far.
     */
    private String[] pendingPermissions;

    /**
     * Identify current request.
     */
    private int requestCode;

    /**
     * Receiver of the result: a {@link PermissionCallback} or an object with {@link PermissionYes} and {@link PermissionNo} methods.
     */
    private Object callback;

    private RationaleListener rationaleListener;

    /**
     * Every request needs a target, because permission checks and activity launches go through it.
     */
    public PermissionRequest(RequestTarget target) {
        if (target == null) {
            throw new IllegalArgumentException("The target can not be null.");
        }
        this.target = target;
    }

    @Override
    @NonNull
    public RequestBuilder permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    @NonNull
    public RequestBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public RequestBuilder callback(Object callback) {
        this.callback = callback;
        return this;
    }

    @Override
    @NonNull
    public RequestBuilder rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    @Override
    public void start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M permissions are granted at install time.
            notifySucceed();
        } else {
            // Keep only the permissions that are not granted yet.
            pendingPermissions = filterDenied(target.getContext(), permissions);
            // PermissionActivity is launched only when something is still missing. Otherwise
            // success is reported at once, with the full requested list.
            if (pendingPermissions.length > 0) {
                // Listen for the rationale result.
                PermissionActivity.setRationaleListener(this);
                // Send request permission.
                Intent intent = new Intent(target.getContext(), PermissionActivity.class);
                intent.putExtra("KEY_INPUT_PERMISSIONS", pendingPermissions);
                // NEW_TASK is required because the target's context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.startActivity(intent);
            } else {
                notifySucceed();
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static String[] filterDenied(Context context, @NonNull String... permissions) {
        // Anything not reported as PERMISSION_GRANTED counts as denied. Order is kept, and the
        // result is empty when everything is already held.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRationaleResult(boolean showRationale) {
        // A rationale is shown only when it is asked for and a listener is set. Otherwise the
        // request goes ahead without one.
        if (showRationale && rationaleListener != null) {
            // Let the listener show a rationale first.
            rationaleListener.showRationale(requestCode, this);
        } else {
            // Request the permissions directly.
            resume();
        }
    }

    @Override
    public void cancel() {
        // Reports the current state of every requested permission, not only the pending ones.
        // Permissions granted earlier therefore count as granted.
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(target.getContext(), permissions[i]);
        }
        onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.M)
    public void resume() {
        // Registers for the result before launching. Reuses pendingPermissions, so start() must
        // have run first.
        PermissionActivity.setPermissionListener(this);

        Intent intent = new Intent(target.getContext(), PermissionActivity.class);
        intent.putExtra("KEY_INPUT_PERMISSIONS", pendingPermissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults runs in parallel with permissions. Any value other than PERMISSION_GRANTED
        // marks that permission as denied.
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) { // Succeed.
            notifySucceed();
        } else { // Failed.
            notifyFailed(deniedList);
        }
    }

    /**
     * Success passes the whole requested list, including permissions already held. With no
     * callback set, nothing is reported.
     */
    private void notifySucceed() {
        if (callback != null) {
            if (callback instanceof PermissionCallback) {
                ((PermissionCallback) callback).onGranted(requestCode, Arrays.asList(permissions));
            } else {
                dispatchCallback(callback, requestCode, PermissionYes.class, Arrays.asList(permissions));
            }
        }
    }

    /**
     * Failure passes only the denied permissions.
     */
    private void notifyFailed(List<String> deniedList) {
        if (callback != null) {
            if (callback instanceof PermissionCallback) {
                ((PermissionCallback) callback).onDenied(requestCode, deniedList);
            } else {
                dispatchCallback(callback, requestCode, PermissionNo.class, deniedList);
            }
        }
    }

    private static void dispatchCallback(Object callback, int requestCode, Class<? extends Annotation> annotation,
                                         List<String> permissions) {
        // Every declared method whose annotation carries this request code is called, each with
        // the list as its only argument.
        Method[] methods = findAnnotatedMethods(callback.getClass(), annotation, requestCode);
        if (methods.length == 0) {
            Log.e("AndPermission", "Do you forget @PermissionYes or @PermissionNo for callback method ?");
        } else {
            // An exception from one method skips the methods after it and is only printed.
            try {
                for (Method method : methods) {
                    // Needed so that private annotated methods can be invoked.
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    method.invoke(callback, permissions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Method[] findAnnotatedMethods(@NonNull Class<?> cls,
                                                 @NonNull Class<? extends Annotation> annotation, int code) {
        List<Method> methodList = new ArrayList<>(1);
        // Only methods declared on the callback's own class are seen. Inherited ones are not
        // searched.
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            Annotation methodAnnotation = method.getAnnotation(annotation);
            if (methodAnnotation != null) {
                if (matchesAnnotation(method, annotation, code)) {
                    methodList.add(method);
                }
            }
        }
        return methodList.toArray(new Method[methodList.size()]);
    }

    private static boolean matchesAnnotation(@NonNull Method method,
                                             @NonNull Class<? extends Annotation> annotation, int requestCode) {
        // The annotation value defaults to 0, so an annotation without a value matches request
        // code 0.
        if (PermissionYes.class.equals(annotation)) {
            PermissionYes permissionYes = method.getAnnotation(PermissionYes.class);
            return permissionYes.value() == requestCode;
        } else if (PermissionNo.class.equals(annotation)) {
            PermissionNo permissionNo = method.getAnnotation(PermissionNo.class);
            return permissionNo.value() == requestCode;
        } else {
            return false;
        }
    }

}
