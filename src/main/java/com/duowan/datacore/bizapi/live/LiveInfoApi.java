package com.duowan.datacore.bizapi.live;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取频道信息
 */
public interface LiveInfoApi {

    /**
     * 获取频道信息
     *
     * @return 频道信息
     */
    @GET("tv/channel/live")
    Observable<BaseLiveInfo> fetchLiveInfo(@Query("sid_ssids") String sidSsids);
}
