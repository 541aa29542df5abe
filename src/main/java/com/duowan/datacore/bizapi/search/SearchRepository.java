package com.duowan.datacore.bizapi.search;

import com.duowan.datacore.bizapi.search.ads.AdItem;

import io.reactivex.br;

import java.util.List;

public interface SearchRepository {

    br<SearchResultSet> search(SearchQuery query);

    br<List<AdItem>> getResultList();
}
