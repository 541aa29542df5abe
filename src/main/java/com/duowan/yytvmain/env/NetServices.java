/*
 * Process-wide singleton that owns one Retrofit instance and hands out cached API proxies keyed by
 * interface class. The constructor builds a single OkHttpClient with the common-parameter
 * interceptor, a Stetho network interceptor, 10-second connect and read timeouts, and an in-memory
 * per-host cookie jar. Retrofit tries NullOnEmptyConverterFactory before Gson and adapts calls to
 * RxJava2 types. Every proxy from getService shares this client.
 */
package com.duowan.yytvmain.env;

import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.setting.HttpEnvSetting;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetServices {

    private static final String SERVICE_NAME = "YYTVNetServices";

    /**
     * Static initialisers run in textual order, so BASE_URL must stay above INSTANCE, or the
     * constructor would read it as null.
     */
    private static final String BASE_URL = "http://" + FeatureManager.getFeature(HttpEnvSetting.class).getHttpEnvironment() + "/";

    private static final NetServices INSTANCE = new NetServices();

    /**
     * The two subclasses below return fixed hosts; which one FeatureManager returns for
     * HttpEnvSetting is decided outside this class.
     */
    @BooleanValue(false)
    public static class TestServerConfig extends HttpEnvSetting {

        @Override
        public String getHttpEnvironment() {
            return "apptest.service.example";
        }
    }

    @BooleanValue(true)
    public static class ReleaseServerConfig extends HttpEnvSetting {

        @Override
        public String getHttpEnvironment() {
            return "app.service.example";
        }
    }

    private ConcurrentHashMap<Class<?>, Object> sServicesMap = new ConcurrentHashMap<>();

    private Retrofit mRetrofit;

    private NetServices() {

        OkHttpClient okHttpClient = createHttpClient();

        // Retrofit consults converter factories in the order added, so NullOnEmptyConverterFactory
        // sees each body first and hands non-empty ones to the Gson converter.
        mRetrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static <T> T getService(Class<T> clazz) {
        return INSTANCE.getServiceInstance(clazz);
    }

    private <T> T getServiceInstance(Class<T> clazz) {
        // Two threads may both reach createService, but putIfAbsent keeps only the first proxy,
        // and both then return that stored one.
        if (!sServicesMap.containsKey(clazz)) {
            try {
                sServicesMap.putIfAbsent(clazz, createService(clazz));
            } catch (IOException e) {
                // Wrapped as unchecked because getService declares no exceptions.
                throw new RuntimeException(e);
            }
        }
        // The cast holds because each value was created by mRetrofit.create from its own key
        // class.
        return (T) sServicesMap.get(clazz);
    }

    private <T> T createService(Class<T> clazz) throws IOException {
        return mRetrofit.create(clazz);
    }

    private OkHttpClient createHttpClient() {

        // CommonParamInterceptor, as an application interceptor, runs once per call, while Stetho,
        // as a network interceptor, sees each network request, already carrying the added
        // parameters.
        return new OkHttpClient.Builder()
                .addInterceptor(new CommonParamInterceptor())
                .addNetworkInterceptor(new StethoInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {

                    // Cookie 按主机名保存
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response replaces the whole list for its host, so cookies from
                        // earlier responses to that host are dropped; path and expiry are not
                        // considered, and nothing outlives the process.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // A host with nothing stored gets an empty list rather than null.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }
}
