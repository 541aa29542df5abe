/*
 * Sends a search query over the default service core and returns the typed reply.
 */
package com.duowan.yytvmain.ui.search.remote;

import com.duowan.datacore.bizapi.search.SearchProtocol;
import com.duowan.datacore.bizapi.search.SearchQuery;
import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

public class SearchRemote {
    public Flowable<SearchProtocol.SearchResponse> requestSearch(SearchQuery query) {
        SearchProtocol.SearchRequest request = new SearchProtocol.SearchRequest();
        request.query = query;
        // Paging goes into the request extras as strings: "rows" is the page size and "start" is
        // the offset.
        request.extras.put("rows", String.valueOf(query.getPageSize()));
        request.extras.put("start", String.valueOf(query.getOffset()));

        // Replies are delivered on the Android main thread.
        return ServiceCoreManager.getCurrentDefaultCore().sendRequest(SearchProtocol.SearchResponse.class, request).observeOn(AndroidSchedulers.mainThread());
    }
}
