/*
 * Retrofit call that fetches live info for channels; the list is sent as repeated sid_ssids query
 * parameters.
 */
package com.duowan.datacore.bizapi.c;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChannelApi {

    @GET("/tv/channel/live")
    Observable<ChannelLiveResult> getLiveChannels(@Query("sid_ssids") List<String> ssIds);

}
