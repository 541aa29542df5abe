/*
 * Collects the items, totals and page numbers of one search. Each is held in its own ArrayMap
 * keyed by the result item class, such as AnchorSearchResult.class.
 */
package com.duowan.datacore.bizapi.search;

import android.support.v4.util.ArrayMap;

import java.util.List;

public class SearchResultSet {

    ArrayMap<Class, Integer> countsByType = new ArrayMap<>();
    ArrayMap<Class, Integer> pagesByType = new ArrayMap<>();
    ArrayMap<Class, List<SortableResult>> resultsByType = new ArrayMap<>();
    SearchType searchType;


    public SearchResultSet(SearchType type) {
        searchType = type;
    }

    public ArrayMap<Class, List<SortableResult>> getResultsMap() {
        return resultsByType;
    }

    public List<SortableResult> getResults(ResultType type) {
        // Looks up by the type's class and returns null when no list was put for it.
        return resultsByType.get(type.getTypeClz());
    }

    public void putResults(Class clz, List<SortableResult> results) {
        resultsByType.put(clz, results);
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public int getCount(Class clz) {
        // Unboxes the stored Integer, so asking for a class that never had putCount throws
        // NullPointerException. getPage follows the same rule with putPage.
        return countsByType.get(clz);
    }

    public void putCount(Class clz, int count) {
        countsByType.put(clz, count);
    }

    public int getPage(Class clz) {
        return pagesByType.get(clz);
    }

    public void putPage(Class clz, int page) {
        pagesByType.put(clz, page);
    }
}
