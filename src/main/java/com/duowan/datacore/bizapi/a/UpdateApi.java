/*
 * Declares the update calls: forced-version data and update-check data, both from a string query
 * map, plus an APK download from a full URL.
 */
package com.duowan.datacore.bizapi.a;

import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Url;

public interface UpdateApi {

    Observable<ForceVersionInfo> forceVersion(Map<String , String> map);

    Observable<Check4UpdateInfo> check4Update(Map<String , String> map);

    Call<ResponseBody> downloadApk(@Url String url);
}
