package com.duowan.datacore.bizapi.follow;

import io.reactivex.br;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowApi {

    /**
     * The caller's id goes out as the "aid" query parameter, and count goes out as "pageSize".
     */
    @GET("tv/channel/recommend")
    br<FollowListResponse> getRecommendChannels(@Query("aid") long aid, @Query("pageSize") int count);

    @GET("tv/attention/list")
    br<FollowListResponse> getAttentionList(@Query("uid") long uid);
}
