/*
 * Gives bridge modules a per-user key prefix and a helper that collects the JavaScript "success",
 * "fail" and "complete" callbacks from one call's parameters.
 */
package com.brilaria.schedule.modules;

import com.brilaria.schedule.app.AppApplication;

import unnamed.JsInvoker;
import unnamed.JsModule;
import unnamed.BridgeParams;

public abstract class BaseModule extends JsModule {
    protected String getTarget() {
        // The prefix is the current user's uuid plus "_", so the result has the form
        // "<uuid>_system_".
        String uuidPrefix = AppApplication.getCurrentUser().getUuid() + "_";
        return uuidPrefix + "system_";
    }


    public class ResultCallbacks {
        private JsInvoker successCallback, failCallback, completeCallback;

        public ResultCallbacks(BridgeParams bridgeParams) {
            successCallback = bridgeParams.getCallback("success");
            failCallback = bridgeParams.getCallback("fail");
            completeCallback = bridgeParams.getCallback("complete");
        }

        /**
         * The "complete" callback runs only after a "success" callback has run, so a call that
         * passes only "complete" gets no callback at all.
         */
        public void onSuccess(Object... objects) {
            if (successCallback != null) {
                successCallback.invoke(objects);
                if (completeCallback != null)
                    completeCallback.invoke();
            }
        }

        public void onFail(Object... objects) {
            if (failCallback != null) {
                failCallback.invoke(objects);
                if (completeCallback != null)
                    completeCallback.invoke();
            }
        }
    }
}
