/*
 * Retrofit service for the update requests: two GETs to fixed absolute endpoints with
 * caller-supplied query parameters, and two GETs to any URL returning the raw body.
 */
package com.duowan.datacore.bizapi.a;

import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateHttpApi {

    @GET("http://force-version.example/api/1/forceversion/getAll")
    Observable<ForceVersionInfo> queryForceVersion(@QueryMap Map<String , String> queryMap);

    @GET("http://update-check.example/check4update")
    Observable<Check4UpdateInfo> queryCheck4Update(@QueryMap Map<String , String> queryMap);

    @Streaming
    @GET()
    Call<ResponseBody> downloadStreaming(@Url String url);

    @GET()
    Call<ResponseBody> download(@Url String url);
}
