/*
 * Declares the Retrofit endpoints for user feedback: a GET loads the list of feedback modules, and
 * two multipart POSTs to the same report endpoint upload a map of form parts, a description part
 * and a screenshot part. Both paths are absolute URLs, so Retrofit uses them in place of any base
 * URL.
 */
package com.duowan.datacore.bizapi.feedback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FeedbackApi {

    /**
     * 获取反馈的模块
     * @return 模块列表
     */
    @GET("http://res.feedback.example/feedback/m/tv/feedback.json")
    Observable<List<FeedbackModuleInfo>> fetchFeedbackModules();

    /**
     * 提交模块反馈
     */
    @Multipart
    @POST("http://report.feedback.example/userFeedback")
    Observable<ResponseBody> submitFeedback(@PartMap() Map<String, RequestBody> partMap,
                                    @Part("description") RequestBody requestBody,
                                    @Part MultipartBody.Part screenshot);

    /**
     * Sends the same request as submitFeedback, but returns a Call that the caller must execute or
     * enqueue itself instead of an Observable.
     */
    @Multipart
    @POST("http://report.feedback.example/userFeedback")
    Call<ResponseBody> submitFeedbackAsync(@PartMap() Map<String, RequestBody> partMap,
                                           @Part("description") RequestBody description,
                                           @Part MultipartBody.Part screenshot);
}
