/*
 * Retrofit declarations for the home navigation endpoints; each call returns an RxJava Observable
 * that sends its request on subscription and delivers the response as the named result class.
 */
package com.duowan.datacore.bizapi.home;

import com.duowan.datacore.bizapi.home.info.net.HomeNaviListResult;
import com.duowan.datacore.bizapi.home.info.net.HomeRowListResult;
import com.duowan.datacore.bizapi.home.info.net.HomeInfoListResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HomeNaviService {
    /**
     * Retrofit URL-encodes the path value, so a slash inside biz stays within one segment.
     */
    @GET(value = "tv/nav/{biz}/idx")
    Observable<HomeRowListResult> getNavIndex(@Path(value = "biz") String biz);

    @GET(value = "tv/nav/{biz}/{subBiz}")
    Observable<HomeRowListResult> getSubNav(@Path(value = "biz") String biz, @Path(value = "subBiz") String subBiz);

    @GET("tv/navs")
    Observable<HomeNaviListResult> getNavs();

    @GET("resource/tv/biz")
    Observable<HomeInfoListResult> getBizList();

}
