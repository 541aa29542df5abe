/*
 * Implements the search repository. search sends the query through SearchRemote, checks the reply
 * and parses the JSON it carries into a SearchResultSet. getResultList fetches hot-word ad items
 * from a network service. Parsing walks two parallel arrays from the query's search type: item
 * class i is read from the response object keyed by type value i, and Gson turns each doc into
 * that class. Results, count and start offset are stored per class on the result set.
 */
package com.duowan.yytvmain.ui.search.data;

import com.duowan.datacore.bizapi.search.SearchProtocol;
import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.datacore.bizapi.search.SearchQuery;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.datacore.bizapi.search.ads.AdItem;
import com.duowan.framework.repository.RepositoryUtils;
import com.duowan.yytvmain.env.NetServices;
import com.duowan.yytvmain.ui.search.hotword.HotWordApi;
import com.duowan.yytvmain.ui.search.remote.SearchRemote;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRepositoryImpl implements SearchRepository {
    private Gson gson;
    private SearchRemote searchRemote;
    private HotWordApi hotWordService;

    @Inject
    public SearchRepositoryImpl(Gson gson) {
        this.gson = gson;
        this.searchRemote = new SearchRemote();
        hotWordService = NetServices.getService(HotWordApi.class);
    }

    @Override
    public Observable<SearchResultSet> search(SearchQuery query) {
        // The remote's Flowable becomes an Observable. flatMap lets the checks below turn a bad
        // reply into an error signal instead of a value.
        return searchRemote.requestSearch(query)
                .toObservable()
                .flatMap(new Function<SearchProtocol.SearchResponse, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(SearchProtocol.SearchResponse searchResponse) throws Exception {
                        // The reply's requestId field carries the JSON text of the result. If that
                        // text is empty, or if it has no "response" object (checked below), the
                        // stream ends with an IllegalStateException.
                        if (searchResponse.requestId.equals("")) {
                            return Observable.error(new IllegalStateException("search response error, it is empty!"));
                        }
                        JSONObject jsonSet = new JSONObject(searchResponse.requestId);
                        if (jsonSet.optJSONObject("response") == null ||
                                !jsonSet.keys().hasNext()) {
                            return Observable.error(new IllegalStateException("search respone is empty"));
                        }
                        return Observable.just(jsonSet);
                    }
                })
                .map(new Function<JSONObject, SearchResultSet>() {
                    @Override
                    public SearchResultSet apply(JSONObject jsonSet) throws Exception {
                        SearchResultSet resultSet = new SearchResultSet(query.getSearchType());

                        JSONObject response = jsonSet.optJSONObject("response");
                        jsonSet.optJSONObject("responseHeader");
                        // typeClz and types are indexed together, so types must have at least as
                        // many entries as typeClz. For example, with classes [A, B] and values [1,
                        // 2], response["1"] is parsed as A and response["2"] as B. A missing key
                        // skips its class, and nothing is stored for that class.
                        Class[] typeClz = query.getSearchType().getItemClzType();
                        int[] types = query.getSearchType().getTypeValue();
                        for (int i = 0; i < typeClz.length; i++) {
                            JSONObject result = response.optJSONObject(String.valueOf(types[i]));
                            if (result == null) {
                                continue;
                            }
                            // getJSONArray and getInt throw JSONException when a key is missing,
                            // and that fails the whole search rather than skipping the type.
                            JSONArray arrayJson = result.getJSONArray("docs");
                            result.getInt("numFound");
                            int currentPage = result.getInt("start");
                            List re = new ArrayList();
                            for (int j = 0; j < arrayJson.length(); j++) {
                                // Each doc is read back as a string and parsed again by Gson into
                                // the target class. The list is raw because the element class is
                                // known only at runtime.
                                String s = arrayJson.getString(j);
                                re.add(gson.fromJson(s, typeClz[i]));
                            }

                            resultSet.putResults(typeClz[i], re);
                            // The count is the number of docs parsed from this page, not a server
                            // total, and the "start" value is stored as the page.
                            resultSet.putCount(typeClz[i], re.size());
                            resultSet.putPage(typeClz[i], currentPage);
                        }

                        return resultSet;
                    }
                });
    }

    @Override
    public Observable<List<AdItem>> getResultList() {
        // Unwraps the hot-word response and passes the item list on as it is.
        return RepositoryUtils.unwrapResponse(hotWordService.getHotWords())
                .map(new Function<List<AdItem>, List<AdItem>>() {
                    @Override
                    public List<AdItem> apply(List<AdItem> items) throws Exception {
                        return items;
                    }
                });
    }
}
