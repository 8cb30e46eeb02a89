/*
 * Uploads local image files to an OSS bucket in parallel, shows one shared progress dialog and
 * returns the resulting file URLs. uploadImages starts one putObject per file. Each request is
 * signed through fetchOssSign, and its progress and result come back through the small listener
 * interfaces. Whichever upload finishes last assembles the URL list, drops failed entries and
 * calls UploadCallback. The counters, URL list and dialog are fields of the single instance, and
 * each uploadImages call resets them, so only one batch can run at a time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.request.service.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import io.reactivex.schedulers.Schedulers;

public class OssUploader {
    private OSS ossClient;
    private int completedCount = 0;
    /**
     * Holds, per file index, the bytes already turned into dialog progress. Rebuilt for each
     * batch.
     */
    private ArrayList<Long> countedBytes;
    private int index = 0;
    ArrayList<String> uploadedUrls;
    private long extraValue;
    MaterialDialog progressDialog;

    private static OssUploader instance;


    private OssUploader() {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时15秒
        config.setSocketTimeout(15 * 1000); // Socket超时15秒
        config.setMaxErrorRetry(5); // 失败后最大重试次数
        config.setMaxConcurrentRequest(3); // 最大并发请求数
        // The SDK asks signContent for a signature when signing a request, so each upload waits on
        // a blocking server call.
        OSSCustomSignerCredentialProvider ossSignProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String key) {
                return fetchOssSign(key);
            }
        };
        ossClient = new OSSClient(AppApplication.getInstance(), ServerAddress.get("", "https://oss-cn-beijing.aliyuncs.com"), ossSignProvider, config);
    }

    public static OssUploader getInstance() {
        // Builds the client on first use, under the class lock.
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 上传图片
     *
     * @param prefix    存储在OSS中的相对路径前缀
     * @param names     用于生成文件名的名称
     * @param fileNames 本地文件地址
     * @param context   用于显示进度对话框的Context
     * @param callback  上传回调
     */
    public void uploadImages(final String prefix, final ArrayList<String> names, final ArrayList<String> fileNames, final Context context, final UploadCallback callback) {
        // names is read at the same indexes as fileNames, so it needs at least as many entries.
        final int count = fileNames.size();
        // The counters are reset before the checks run, so even a failed network check clears the
        // previous batch's count.
        completedCount = 0;
        final String[] urls = new String[count];
        uploadedUrls = new ArrayList<>(count);
        // Without a network, only onUploadError is called and no dialog appears.
        if (!NetworkState.isNetworkAvailable(context)) {
            callback.onUploadError("网络错误");
            return;
        }
        // An empty file list completes at once, with an empty URL list and no dialog.
        if (count == 0) {
            callback.onUploadComplete(uploadedUrls, extraValue);
            return;
        }
        progressDialog = new MaterialDialog.Builder(context)
                .title("上传图片")
                .content("上传中...")
                .progress(false, 100)
                .canceledOnTouchOutside(false)
                .cancelable(true)
                .build();
        progressDialog.show();
        uploadedUrls = new ArrayList<>();
        progressDialog.setProgress(0);
        countedBytes = new ArrayList<>();
        // Each file gets its own slot in urls and countedBytes, addressed by index. Results
        // therefore keep the input order even though uploads finish in any order.
        for (int i = 0; i < count; i++) {
            String fileExtension = "." + FileUtils.getFileExtension(fileNames.get(i));
            final int index = i;
            countedBytes.add(0L);
            final long time = System.currentTimeMillis();

            // 监听器
            UploadProgressListener uploadProgressListener = new UploadProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength) {
                    // Each file owns 100/count percent of the bar. With 2 files and contentLength
                    // 1000, going from 0 to 500 bytes adds 500*100/1000/2 = 25. Integer division
                    // drops steps under one percent, and countedBytes only moves when a step
                    // counts, so small reads add up until they reach one percent.
                    int progress = (int) ((bytesWritten - countedBytes.get(index)) * 100 / contentLength / count);
                    if (progress > 0) {
                        countedBytes.set(index, bytesWritten);
                    }
                    // 重置progress
                    progress = progressDialog.getCurrentProgress() + progress;
                    progressDialog.setProgress(progress);
                }
            };
            // The object name is the MD5 of the given name with the current millisecond time, plus
            // the local file's extension. The same name uploaded at different times therefore gets
            // different keys.
            final String fileUrl = EncryptUtils.encryptMD5ToString(names.get(i), "" + time) + fileExtension;
            putObject(
                    fileUrl,
                    fileNames.get(i),
                    prefix,
                    uploadProgressListener,
                    new UploadResultListener() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showToast("上传附件成功");
                            // completedCount counts the uploads finished before this one, so the
                            // call that sees count - 1 is the last and assembles the result.
                            // Earlier calls only record their URL and count up.
                            if (completedCount == count - 1) {
                                progressDialog.setProgress(100);
                                urls[index] = ServerAddress.get("/schedule-app-bucket/", "https://files.schedule-app.example/") + prefix + fileUrl;
                                Collections.addAll(uploadedUrls, urls);
                                // Failed files leave null or "" behind; all of them are dropped.
                                uploadedUrls.removeAll(Arrays.asList(null, ""));
                                // The dialog closes 200 ms later, after the bar has shown 100. The
                                // callback fires right away and does not wait for it.
                                progressDialog.getView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                }, 200);
                                callback.onUploadComplete(uploadedUrls, extraValue);
                            } else {
                                completedCount++;
                                urls[index] = ServerAddress.get("/schedule-app-bucket/", "https://files.schedule-app.example/") + prefix + fileUrl;
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast("上传附件失败");
                            // When the last result is a failure, the counter is also reset and the
                            // dialog closes without delay. The list still holds the URLs of files
                            // that succeeded.
                            if (completedCount == count - 1) {
                                progressDialog.setProgress(100);
                                completedCount = 0;
                                urls[index] = "";
                                Collections.addAll(uploadedUrls, urls);
                                uploadedUrls.removeAll(Arrays.asList(null, ""));
                                callback.onUploadComplete(uploadedUrls, extraValue);
                                progressDialog.dismiss();
                            } else {
                                completedCount++;
                                urls[index] = "";
                                // A failure moves the bar to the share of finished files, so 1 of
                                // 4 done gives 25. This replaces whatever byte progress was shown.
                                progressDialog.setProgress(completedCount * 100 / count);
                            }
                        }
                    });
        }
    }

    // 异步 Put Object
    private OSSAsyncTask<PutObjectResult> putObject(String fileName, String filePath, String prefix, final UploadProgressListener progressListener, final UploadResultListener resultListener) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("schedule-app-bucket", prefix + fileName, filePath);
        // The object key is prefix plus file name inside the fixed bucket. The Base64 MD5 of the
        // file is sent with the request so the service can check the content it receives.
        ObjectMetadata metadata = new ObjectMetadata();
        try {
            // If opening the file fails, the upload fails and no request is sent.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(filePath));
            // 设置ObjectMetadata
            put.setMetadata(metadata);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            resultListener.onFailure();
            // The failure is already reported, and uploadImages ignores the returned task.
            return null;
        }


        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                progressListener.onProgress(currentSize, totalSize);
            }
        });

        // 异步上传
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Logs the ETag and request id, then reports success. The URL is built by the
                // caller, not taken from this result.
                resultListener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Either exception may be null. Each one is logged when present, and the failure
                // is reported once.
                resultListener.onFailure();
            }
        });
    }

    //获取Oss签名
    private String fetchOssSign(String url) {
        // Blocks the calling thread on blockingFirst until the server returns the signature for
        // this content. An error from the request is rethrown to the caller.
        UserService userService = ServiceManager.getApiV4().createService(UserService.class);

        return userService.getOssSign(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingFirst()
                .getSign();

    }

    interface UploadResultListener {
        void onSuccess();

        void onFailure();
    }

    //回调
    public interface UploadCallback {
        /**
         * extraValue is passed back from the field of the same name.
         */
        void onUploadComplete(ArrayList<String> uploadedUrls, long extraValue);

        void onUploadError(String error);
    }

    interface UploadProgressListener {
        void onProgress(long currentSize, long totalSize);
    }
}
