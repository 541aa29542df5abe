/*
 * Declares the search source: an Observable of a result set for each query, and an Observable of
 * AdItem lists.
 */
package com.duowan.datacore.bizapi.search;

import com.duowan.datacore.bizapi.search.ads.AdItem;

import io.reactivex.Observable;

import java.util.List;

public interface SearchRepository {

    Observable<SearchResultSet> search(SearchQuery query);

    Observable<List<AdItem>> getResultList();
}
