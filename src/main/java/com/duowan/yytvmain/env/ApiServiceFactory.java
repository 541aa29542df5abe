/*
 * Builds a Retrofit proxy for UpdateHttpApi whose responses report progress to a caller-supplied
 * callback. Each call to createService makes a new OkHttpClient with 30-second timeouts and an
 * interceptor that wraps every response body in a ProgressResponseBody bound to that callback.
 * Because of this, each callback belongs to one service and is never shared between services.
 */
package com.duowan.yytvmain.env;

import com.duowan.datacore.progress.ProgressCallback;
import com.duowan.datacore.progress.ProgressResponseBody;
import com.duowan.datacore.bizapi.a.UpdateHttpApi;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.setting.HttpEnvSetting;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {

    /**
     * Resolved once, when the class is initialised, and never reassigned here, so a later change
     * to HttpEnvSetting does not reach services created afterwards.
     */
    private static String BASE_URL = "http://" + FeatureManager.getFeature(HttpEnvSetting.class).getHttpEnvironment() + "/";

    //超时时间（秒）
    private static final int TIMEOUT_SECONDS = 30;

    public static <T> UpdateHttpApi createService(final ProgressCallback<T> callback) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connect, write and read each get the same 30-second limit, and failed connections are
        // retried by OkHttp.
        httpClientBuilder = httpClientBuilder
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        // 添加响应拦截器
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The request goes out unchanged; only the response body is swapped, so reading
                // the body passes through ProgressResponseBody.
                Response originalResponse = chain.proceed(originalRequest);
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody<>(originalResponse.body(), callback))
                        .build();
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(UpdateHttpApi.class);
    }
}
