/*
 * Builds Retrofit clients for two backend bases, each a lazily created singleton in a nested
 * holder class. Every request goes through an OkHttp client whose first interceptor adds common
 * headers, a device id when one is stored, a sign when logged in, and the current user's client
 * value. Empty response bodies become null before Gson conversion is tried. createService returns
 * a Retrofit proxy for a service interface on that base.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.brilaria.schedule.app.AppApplication;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.core.Preferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API 服务管理类
 */
public class ServiceManager {

    private Retrofit retrofit;
    private Interceptor headerInterceptor = new HeaderInterceptor();
    /**
     * Seconds since the epoch, written by buildClient and again by every intercepted request;
     * intercept takes its header values from a local copy rather than from this shared field.
     */
    private long mTimestamp;

    public static ServiceManager getApiV4() {
        return ApiV4Holder.instance;
    }

    /**
     * Converter factories are consulted in the order added, so the empty-body factory sees every
     * response type first and hands non-empty bodies on to Gson.
     */
    private ServiceManager(String endPoint) {
        retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient())
                .build();
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        mTimestamp = System.currentTimeMillis() / 1000;
        // OkHttp runs interceptors in the order they are added, so the Chuck interceptor
        // receives the request with the common headers already set. Connect, read and write each
        // time out after 5 seconds.
        builder.addInterceptor(headerInterceptor)
                .addInterceptor(new ChuckInterceptor(AppApplication.getInstance()))
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .cookieJar(new CookieUtils.AppCookieJar());
        return builder.build();
    }

    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    class EmptyBodyConverterFactory extends Converter.Factory {

        private EmptyBodyConverterFactory() {
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(
                Type type,
                Annotation[] annotations,
                Retrofit retrofit) {

            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(
                    this, type, annotations);

            return new Converter<ResponseBody, Object>() {

                @Override
                public Object convert(@NonNull ResponseBody body) throws IOException {
                    // A content length of 0, such as an empty 200 response, yields null without
                    // calling Gson; an unknown length of -1 still goes to the delegate.
                    return body.contentLength() == 0 ? null : delegate.convert(body);
                }
            };
        }
    }

    class HeaderInterceptor implements Interceptor {

        private HeaderInterceptor() {
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            String version = AppUtils.getAppVersionName();
            int versionCode = AppUtils.getAppVersionCode();
            // Taken per request in whole seconds: 1234567 ms gives TS "1234". The same string
            // feeds the TS header and the sign, so both match within one request.
            mTimestamp = System.currentTimeMillis() / 1000;
            String tsValue = String.valueOf(mTimestamp);
            //common headers
            builder.addHeader("TS", tsValue)
                    .addHeader("CVN", version)
                    .addHeader("CVC", String.valueOf(versionCode))
                    .addHeader("OS", "Android")
                    .addHeader("TYPE", "curriculum");
            // did
            Preferences preferences = AppPreferences.getInstance().getPreferences();
            // The DID header is sent only once has_did is stored as true, which
            // StartPresenter.cacheDid does after fetching a device id.
            boolean hasDid = preferences.getBoolean("has_did", false);
            if (hasDid) {
                String did = preferences.getString("did", "");
                builder.addHeader("DID", did);
            }
            //login header
            boolean hasLogin = preferences.getBoolean("has_login", false);
            if (hasLogin) {
                String token = preferences.getString("token", "");
                String uuid = preferences.getString("uuid", "");
                //sign over token + uuid + TS
                String signStr = token + uuid + tsValue;
                // Example: token "t", uuid "u" and TS "1234" give the MD5 of "tu1234"; the UUID
                // header carries the same uuid that went into the sign.
                String sign = Md5Utils.md5(signStr);
                builder.addHeader("UUID", uuid)
                        .addHeader("SIGN", sign);
            }
            //client header
            String client = AppApplication.getCurrentUser().getClient();
            // getClient is called on the current user unconditionally, so a current user must
            // exist; only a null client value skips the header.
            if (client != null) {
                builder.addHeader("CLIENT", client);
            }
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * The holder class is initialised on the first getApiV4 call, so the client is built then and
     * only once, by the JVM's class initialisation rules.
     */
    static class ApiV4Holder {
        private static ServiceManager instance = new ServiceManager(ServerAddress.get("/api-v4/", "https://app.backend.example/api-v4/"));
    }

    static class MiniAppsHolder {
        /**
         * Built lazily on the first getMiniAppsApi call, with its own Retrofit and OkHttp client.
         */
        private static ServiceManager instance = new ServiceManager(ServerAddress.get("/api-miniapps/", "https://app.backend.example/api-miniapps/"));
    }
    public static ServiceManager getMiniAppsApi() {
        return MiniAppsHolder.instance;
    }
}
