/*
 * Performs HTTP GET and POST requests for the page with OkHttp and returns the status code,
 * headers and body. request turns the bridge params into a Request, putting the data in the URL
 * query for GET or in a body shaped by the content type for POST. It then builds a fresh client
 * per call with the requested timeout, the app cookie jar and a Chuck interceptor, and answers
 * asynchronously from OkHttp's callback thread. removeAllCookie clears stored cookies and reports
 * the outcome.
 */
package com.brilaria.schedule.modules;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brilaria.schedule.app.AppApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.readystatesoftware.chuck.ChuckInterceptor;

import unnamed.BridgeMethodOptions;
import unnamed.BridgeParams;
import unnamed.CookieUtils;
import unnamed.BridgeMethod;
import unnamed.WebViewParams;

/**
 * 封装外部资源请求能力的api
 * <p>
 * request 包含了GET和POST。
 */
public class NetworkModule extends BaseModule {
    @Override
    public String getModuleName() {
        return "Network";
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void request(final BridgeParams params) {
        String url = params.getString("url");
        String method = params.getString("method");
        // isBase64 is compared with the string "true", so only that exact value switches the
        // response body to Base64.
        final String isBase64 = params.getString("isBase64");
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        BridgeParams headerParams = params.getParams("header");
        BridgeParams dataParams = params.getParams("data");
        String contentType = params.getString("content_type");
        String responseCharset = params.getString("response_charset");
        // A missing or non-positive time_out falls back to 30 seconds, applied to connect, read
        // and write alike.
        int timeOut = params.getInt("time_out");
        if (timeOut <= 0) {
            timeOut = 30; //default 30s
        }

        final BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);

        Request.Builder builder = new Request.Builder();
        // The method is upper-cased, so "post" and "Get" match too. Any other method fails before
        // a client is built.
        switch (method.toUpperCase()) {
            case "GET":
                StringBuilder bufForRequest = new StringBuilder();
                bufForRequest.append(url);
                if (dataParams != null) {
                    // Each data entry is URL-encoded into the query in keySet order, so {a: 1, b:
                    // "x y"} gives url?a=1&b=x%20y. A non-null but empty data object leaves a bare
                    // "?" on the url.
                    bufForRequest.append("?");
                    int i = 0;
                    for (String key : dataParams.keySet()) {
                        bufForRequest.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(dataParams.get(key))));
                        if (i != dataParams.keySet().size() - 1) {
                            bufForRequest.append("&");
                        }
                        i++;
                    }
                }
                builder.url(bufForRequest.toString());
                break;
            case "POST":
                if (dataParams == null) {
                    dataParams = new WebViewParams.WebViewParamsBuilder();
                }
                // The content type defaults to JSON. Branches are chosen by substring match, so
                // "application/json; charset=gbk" still sends the data as UTF-8 JSON.
                if (TextUtils.isEmpty(contentType)) {
                    contentType = "application/json; charset=utf-8";
                }
                //提交Json数据
                if (contentType.contains("application/json")) {
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataParams.toString());
                    builder.url(url).post(body);
                } else if (contentType.contains("multipart/form-data")) {
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // OkHttp will not build a multipart body with no parts, so an empty data
                    // object gets a placeholder part instead.
                    if (!dataParams.isEmpty()) {
                        for (String key : dataParams.keySet()) {
                            bodyBuilder.addFormDataPart(key, dataParams.getString(key));
                        }
                    } else {
                        bodyBuilder.addFormDataPart("1", "2");
                    }
                    builder.url(url).post(bodyBuilder.build());
                } else if (contentType.contains("application/x-www-form-urlencoded")) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    for (String key : dataParams.keySet()) {
                        bodyBuilder.add(key, dataParams.getString(key));
                    }
                    builder.url(url).post(bodyBuilder.build());
                } else {
                    // Any other content type sends the raw data: an object is serialised with
                    // toJsonString, a string is sent as is, and null becomes an empty body.
                    MediaType mediaType = MediaType.parse(contentType);
                    Object data = params.get("data");
                    String content =
                            (data instanceof BridgeParams) ? ((BridgeParams) data).toJsonString() : data == null ? "" : (String) data;
                    RequestBody body = RequestBody.create(mediaType, content);
                    builder.url(url).post(body);
                }
                break;
            default:
                callbacks.onFail("目前只有get和post");
                return;
        }

        // Caller headers are added first. addHeader appends, so a caller's "TYPE" header is sent
        // alongside the fixed TYPE: curriculum rather than being replaced.
        if (headerParams != null) {
            for (String key : headerParams.keySet()) {
                builder.addHeader(key, headerParams.getString(key));
            }
        }
        builder.addHeader("TYPE", "curriculum");
        // A new client is built for each request so that the per-call timeout applies.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .cookieJar(new CookieUtils.AppCookieJar())
                .addInterceptor(new ChuckInterceptor(AppApplication.getInstance()))
                .build();
        try {
            okHttpClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    callbacks.onFail(e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    WebViewParams result = new WebViewParams.WebViewParamsBuilder();
                    // 获取头部
                    Map<String, List<String>> headersMap = response.headers().toMultimap();
                    WebViewParams header = new WebViewParams.WebViewParamsBuilder();
                    // toMultimap values are lists whose toString is wrapped in brackets; stripping
                    // them turns a header with values a and b into "a, b".
                    for (String key : headersMap.keySet()) {
                        String value = headersMap.get(key).toString();
                        header.putString(key, value.substring(1, value.length() - 1));
                    }
                    result.putInt("status_code", response.code());
                    result.putParams("header", header);
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Decoding takes one path: Base64 of the raw bytes when isBase64 is
                        // "true", the named response_charset when one is given, otherwise OkHttp's
                        // own string decoding.
                        if (!TextUtils.isEmpty(isBase64) && isBase64.equals("true")) {
                            result.putString("data", Base64.encodeToString(body.bytes(), Base64.NO_WRAP));
                            callbacks.onSuccess(result);
                            return;
                        }
                        if (!TextUtils.isEmpty(responseCharset)) {
                            byte[] bytes = body.bytes();
                            try {
                                result.putString("data", new String(bytes, responseCharset));
                            } catch (UnsupportedEncodingException ex) {
                                // body 已被读取，按响应声明的编码解码已读取的字节
                                MediaType bodyType = body.contentType();
                                Charset fallbackCharset = bodyType != null
                                        ? bodyType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
                                result.putString("data", new String(bytes, fallbackCharset));
                            }
                        } else {
                            result.putString("data", body.string());
                        }
                    }
                    // With a null body the result carries the status and headers but no data.
                    callbacks.onSuccess(result);
                }
            });
        } catch (Exception e) {
            // Failures while enqueuing are only logged; network errors reach the page through
            // onFailure.
            Log.e(">>>>>>>>>", e.getMessage() + "\t error");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void removeAllCookie(BridgeParams params) {
        BaseModule.ResultCallbacks callbacks = new BaseModule.ResultCallbacks(params);
        // Answers {success: true} when clearAllCookies returns true, and a failure message
        // otherwise.
        boolean suc = CookieUtils.clearAllCookies();
        if (suc) {
            WebViewParams resultParams = new WebViewParams.WebViewParamsBuilder();
            resultParams.putBoolean("success", true);
            callbacks.onSuccess(resultParams);
        } else {
            callbacks.onFail("移除所有cookie失败");
        }
    }
}
