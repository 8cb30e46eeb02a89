/*
 * Lets pages exchange events through static maps shared by every EventModule instance. register
 * stores a page's success callback and one observer under a key made of getTarget() plus the event
 * name. post emits the page's data to the newest observer under that key, and that observer calls
 * whatever callback is stored for the key at that moment. postTo does the same from native code
 * for keys prefixed "system_", and delivery runs synchronously on the posting thread because the
 * Observable has no scheduler.
 */
package com.brilaria.schedule.modules;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.BridgeMethodOptions;
import unnamed.ArrayListMultiMap;
import io.reactivex.Observer;
import unnamed.BridgeParams;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import unnamed.HyLogger;
import unnamed.BridgeMethod;
import unnamed.JsInvoker;
import unnamed.MultiMap;
import io.reactivex.disposables.Disposable;
import unnamed.WebViewParams;

/**
 * 页面间事件通知，提供以发布订阅模式实现的页面间通信的能力
 */

public class EventModule extends BaseModule {
    @Override
    public String getModuleName() {
        return "Event";
    }

    /**
     * Both maps are created lazily on the first register; post and postTo treat a null map as no
     * listener.
     */
    private static MultiMap<String, Observer<Object>> mObservers;
    private static Map<String, JsInvoker> mCallbackMap;

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void register(final BridgeParams params) {
        JsInvoker successCallback = params.getCallback("success");
        JsInvoker failCallback = params.getCallback("fail");
        final JsInvoker completeCallback = params.getCallback("complete");
        final String eventName = params.getString("event");

        if (TextUtils.isEmpty(eventName)) {
            if (failCallback != null) failCallback.invoke("事件名不能为空");
            return;
        }
        // Prefixing with getTarget() scopes the event to that target, so two targets registering
        // the same name keep separate callbacks.
        final String key = getTarget() + eventName;

        if (mObservers == null) {
            mObservers = new ArrayListMultiMap<>();
        }

        if (mCallbackMap == null) {
            mCallbackMap = new HashMap<>();
        }

        // A repeat register for the same key replaces the stored callback, which the observer
        // looks up only when an event arrives.
        mCallbackMap.put(key, successCallback);

        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                if (mCallbackMap.containsKey(key)) {
                    JsInvoker invoker = mCallbackMap.get(key);
                    invoker.invoke(o);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable subscription) {
            }
        };

        // Old observers for the key are dropped, so each key holds just the observer created here.
        if (mObservers.containsKey(key)) mObservers.getValues(key).clear();
        mObservers.put(key, observer);
        if (completeCallback != null) completeCallback.invoke();
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void post(BridgeParams params) {
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);
        String eventName = params.getString("event");
        final BridgeParams args = params.getParams("data");
        if (TextUtils.isEmpty(eventName)) {
            callbacks.onFail("事件名不能为空");
            return;
        }

        String key = getTarget() + eventName;
        final WebViewParams eventData = new WebViewParams.WebViewParamsBuilder();
        eventData.putParams("data", args);
        WebViewParams result = new WebViewParams.WebViewParamsBuilder();

        // The success flag is false when nothing is registered for the key, and true once the data
        // has been handed to the observer.
        if (mObservers == null || !mObservers.containsKey(key)) {
            result.putBoolean("success", false);
        } else {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    HyLogger.debug("Args: " + eventData.toString() + "\n");
                    e.onNext(eventData);
                }
            }).subscribe(mObservers.getValue(key, mObservers.getValues(key).size() - 1));
            result.putBoolean("success", true);
        }
        callbacks.onSuccess(result);
    }

    /**
     * post跟页面无关的event。
     */
    public static void postTo(BridgeParams params) {
        String eventName = params.getString("event");
        final String args = params.getString("data");

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Native events use the fixed "system_" prefix instead of a target, and send the data as a
        // string under "data". The caller receives no result.
        String key = "system_" + eventName;
        final WebViewParams eventData = new WebViewParams.WebViewParamsBuilder();
        eventData.putString("data", args);

        WebViewParams result = new WebViewParams.WebViewParamsBuilder();

        if (mObservers == null || !mObservers.containsKey(key)) {
            result.putBoolean("success", false);
        } else {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    HyLogger.debug("Args: " + eventData.toString() + "\n");
                    e.onNext(eventData);
                }
            }).subscribe(mObservers.getValue(key, mObservers.getValues(key).size() - 1));
            result.putBoolean("success", true);
        }
    }
}
