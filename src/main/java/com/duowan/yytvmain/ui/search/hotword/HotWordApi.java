/*
 * Retrofit interface with one GET request for hot search words that emits an AdListResult.
 */
package com.duowan.yytvmain.ui.search.hotword;

import com.duowan.datacore.bizapi.search.ads.AdListResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HotWordApi {
    @GET("/search/hot?appid=YOUR_APP_ID")
    Observable<AdListResult> getHotWords();

}
