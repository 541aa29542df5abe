/*
 * Implements UpdateApi by forwarding each call unchanged to an UpdateHttpApi service obtained from
 * NetServices. The forced-version and update checks return Observables, and the APK download
 * returns a raw Retrofit Call whose execution is left to the caller.
 */
package com.duowan.yytvmain.update;

import com.duowan.datacore.bizapi.a.UpdateApi;
import com.duowan.datacore.bizapi.a.UpdateHttpApi;
import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;
import com.duowan.yytvmain.env.NetServices;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UpdateApiClient implements UpdateApi {

    /**
     * Resolved once per client instance, when the field initializer runs.
     */
    private UpdateHttpApi api = NetServices.getService(UpdateHttpApi.class);

    @Override
    public Observable<ForceVersionInfo> forceVersion(Map<String, String> map) {
        return api.queryForceVersion(map);
    }

    @Override
    public Observable<Check4UpdateInfo> check4Update(Map<String, String> map) {
        return api.queryCheck4Update(map);
    }

    @Override
    public Call<ResponseBody> downloadApk(String url) {
        return api.download(url);
    }
}
