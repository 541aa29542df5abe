/*
 * Retrofit interface for two HTTP GET calls that return lists of live entries, each wrapped in a
 * FollowListResponse and emitted as an RxJava Observable.
 */
package com.duowan.datacore.bizapi.follow;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowApi {

    @GET("tv/channel/recommend")
    Observable<FollowListResponse> getRecommendChannels(@Query("aid") long aid, @Query("pageSize") int count);

    @GET("tv/attention/list")
    Observable<FollowListResponse> getAttentionList(@Query("uid") long uid);
}
