/*
 * Declares a Retrofit service for posting PCU data. Each annotated method posts the map's entries
 * as form-encoded fields to a full URL passed per call, such as a PcuUrlProvider constant.
 */
package com.duowan.datacore.sdkwrapper.statistic.pcu;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TerminalPcuApi {

    /**
     * Returns the response body as a String, so the Retrofit instance needs a converter that
     * yields strings.
     */
    @FormUrlEncoded
    @POST
    Call<String> sendTerminalPcuData(@Url String url, @FieldMap Map<String, String> requestMap);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendAppPcuData(@Url String url, @FieldMap Map<String, String> requestMap);

    //channel 数据上报接口待定义实现
    Call<ResponseBody> sendChannelPcuData();

    //video 数据上报接口待定义实现
    Call<ResponseBody> sendVideoPcuData();
}
