/*
 * Appends a fixed set of device, network, account and app query parameters to every request URL,
 * keeping the method and body. Per-device strings come from a DeviceInfoCache held by this
 * interceptor. Network type, carrier, login uid and hdid are read fresh on each request.
 * NetServices installs it as an application interceptor, so it runs once per call, before
 * redirects.
 */
package com.duowan.yytvmain.env;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamInterceptor implements Interceptor {

    private static final String TAG = "CommonParamInterceptor";

    private DeviceInfo.DeviceInfoCache deviceInfo;

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Built on the first intercepted request and then reused, so each cached device string is
        // looked up only while it is still empty.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo.DeviceInfoCache();
        }

        Request request = chain.request();
        // Scheme and host are set to their current values, so the URL is unchanged apart from the
        // parameters appended below.
        HttpUrl.Builder httpsUrlBuilder = request.url()
                .newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host());

        // addQueryParameter appends, so a parameter already on the request URL ends up twice
        // rather than being replaced; netType is 2 for Wi-Fi, otherwise 1, and ispType is 1 to 4
        // as mapped in DeviceInfo.
        httpsUrlBuilder.addQueryParameter("ispType", String.valueOf(DeviceInfo.getIspType()))
                .addQueryParameter("netType", String.valueOf(DeviceInfo.getNetType()))
                .addQueryParameter("os", deviceInfo.getOs())
                .addQueryParameter("osVersion", deviceInfo.getOsVersion())
                .addQueryParameter("yyVersion", deviceInfo.getYyVersion())
                .addQueryParameter("model", deviceInfo.getModel())
                .addQueryParameter("appid", "YOUR_APP_ID")
                .addQueryParameter("channel", deviceInfo.getChannel())
                .addQueryParameter("uid", String.valueOf(LoginAccountStore.INSTANCE.getLoginUid()))
                .addQueryParameter("imei", deviceInfo.getImei())
                .addQueryParameter("mac", deviceInfo.getMac())
                .addQueryParameter("hdid", HiidoManager.getHdid())
                .addQueryParameter("yyplugins", "");

        // Reusing request.method() and request.body() keeps POST bodies intact; only the URL
        // differs.
        Request newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(httpsUrlBuilder.build())
                .build();
        return chain.proceed(newRequest);
    }
}
