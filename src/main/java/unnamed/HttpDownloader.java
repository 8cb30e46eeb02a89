/*
 * Downloads a URL to a file on OkHttp's background threads. Byte progress is reported through a
 * ProgressResponseBody and the outcome through DownloadCallback. Every started call is stored in a
 * static map under its context's toString(). Once CancelOnDestroyCallbacks is registered, it
 * cancels and forgets an activity's calls when that activity is destroyed. This works only when
 * the context passed to download is the activity itself, since tags are compared as strings.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
    private OkHttpClient httpClient;
    /**
     * Shared by every instance and by the static cancelCalls. The map is concurrent, but each
     * tag's list is a LinkedList.
     */
    private static Map<String, List<Call>> callsByTag = new ConcurrentHashMap<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 3000;

    private HttpDownloader() {
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

    }

    public static HttpDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns at once with the enqueued call. The file is written and the callbacks fire later,
     * off the calling thread. fileProgressListener and downloadCallback are called without null
     * checks.
     */
    public Call download(Context context, String url, String path, ProgressResponseBody.ProgressListener fileProgressListener, DownloadCallback downloadCallback) {
        Request request = new Request.Builder().url(url).build();
        ProgressResponseBody.ProgressListener progress = new ProgressResponseBody.ProgressListener() {
            @Override
            public void onProgress(long downloadBytes, long totalBytes, boolean done) {
                fileProgressListener.onProgress(downloadBytes, totalBytes, done);
            }
        };

        // Derived from the shared client, so it shares that client's connection pool. It allows 60
        // seconds for reads and writes instead of the shared client's 5.
        OkHttpClient newClient = httpClient.newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Wrapping the body here means each read made while the file is being
                        // written reports progress.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progress)).build();
                    }
                }).build();

        Call call = newClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A call cancelled through cancelCalls also ends up here, with an IOException.
                downloadCallback.onFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // An error status is a failure; a good body replaces any old file at path.
                if (!response.isSuccessful()) {
                    downloadCallback.onFailure(new Throwable("下载失败: " + response.code()));
                    return;
                }
                // The body stream is read to its end here, which is when the progress listener
                // fires. writeFileFromIS returns false when writing fails.
                boolean success = FileIOUtils.writeFileFromIS(path, response.body().byteStream(), false);
                if (success) {
                    downloadCallback.onSuccess();
                } else {
                    downloadCallback.onFailure(new Throwable("写入文件失败或被中断"));
                }
            }
        });

        // The call is tracked after it is enqueued, so it may already be finished when cancelCalls
        // reaches it; cancelling a finished call does nothing.
        trackCall(context.toString(), call);
        return call;
    }

    private void trackCall(String tag, Call call) {
        if (tag != null) {
            List<Call> calls = callsByTag.get(tag);
            if (calls == null) {
                List<Call> callList = new LinkedList<>();
                callList.add(call);
                callsByTag.put(tag, callList);
            } else {
                calls.add(call);
            }
        }
    }

    public static void cancelCalls(String tag) {
        // An unknown tag does nothing. Otherwise every call not yet cancelled is cancelled and the
        // tag's list is removed, so a later download under the same tag starts a new list.
        List<Call> calls = callsByTag.get(tag);
        if (calls != null) {
            for (Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            callsByTag.remove(tag);
        }
    }


    /**
     * Takes effect only once registered with the Application. Only onActivityDestroyed does
     * anything.
     */
    public static class CancelOnDestroyCallbacks implements Application.ActivityLifecycleCallbacks {
        private CancelOnDestroyCallbacks() {
        }

        public static CancelOnDestroyCallbacks getInstance() {
            return CancelOnDestroyCallbacks.SingletonHolder.INSTANCE;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            cancelCalls(activity.toString());
        }

        static class SingletonHolder {
            private static final CancelOnDestroyCallbacks INSTANCE = new CancelOnDestroyCallbacks();
        }
    }

    static class SingletonHolder {
        private static final HttpDownloader INSTANCE = new HttpDownloader();
    }

    public interface DownloadCallback {
        void onSuccess();

        void onFailure(Throwable t);
    }

}
