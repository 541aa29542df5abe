/*
 * Flattens a SearchResultSet into one mixed item list for a MultiTypeAdapter. It walks the item
 * classes that the result's search type declares, in their order, and appends each class's
 * results. For type ALL, a title row with a count goes before each class's results. The
 * constructor registers one binder per item class, and the presenter is handed to the anchor and
 * channel binders.
 */
package com.duowan.yytvmain.ui.search;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.duowan.datacore.bizapi.search.ResultType;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.datacore.bizapi.search.SortableResult;
import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.datacore.bizapi.search.ChannelSearchResult;
import com.duowan.yytvmain.ui.home.react.TitleItem;
import com.duowan.yytvmain.ui.home.react.TitleAdapter;
import com.duowan.yytvmain.ui.search.base.AnchorSearchAdapter;
import com.duowan.yytvmain.ui.search.base.ChannelSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchResultAdapter extends MultiTypeAdapter {

    private SearchResultSet searchResult;
    private Context context;

    public SearchResultAdapter(Context context, SearchPresenter presenter) {
        this.context = context;
        registerViewTypes(presenter);
        setHasStableIds(true);
    }

    private void registerViewTypes(SearchPresenter presenter) {
        register(AnchorSearchResult.class, new AnchorSearchAdapter(context, presenter));
        register(ChannelSearchResult.class, new ChannelSearchAdapter(context, presenter));
        register(TitleItem.class, new TitleAdapter());
        setHasStableIds(true);
    }


    public void setSearchResult(SearchResultSet searchResultSet) {
        searchResult = searchResultSet;
        SearchType searchType = searchResultSet.getSearchType();
        // Only the ALL type shows per-section titles; a single-type search shows a plain list.
        boolean shouldHasHeader = searchType == SearchType.ALL;

        // Index i is used both here and in getResultTypes() below, so for ALL the two arrays must
        // have the same length and order.
        Class[] clzArray = searchType.getItemClzType();
        ArrayMap<Class, List<SortableResult>> resultsMap = searchResult.getResultsMap();

        List resultList = new ArrayList();
        for (int i = 0; i < clzArray.length; i++) {
            Class clz = clzArray[i];
            List sortableResults = resultsMap.get(clz);
            // Classes with no results are skipped entirely, title row included.
            if (sortableResults == null || sortableResults.isEmpty()) {
                continue;

            }
            //如果有多个结果列表，则每个列表之前有一个标题
            if (shouldHasHeader) {
                ResultType resultType = searchType.getResultTypes()[i];
                TitleItem titleItem = new TitleItem(resultType.getName(), resultType.getTypeValue(), resultType.ordinal());
                // Counts of 50 or more are shown as 99 with the plus flag. For example, a count of
                // 50 becomes 99 with the plus flag, while 49 stays 49 with no flag.
                if (searchResultSet.getCount(clz) >= 50) {
                    titleItem.setCount(99);
                    titleItem.setPlus(true);
                } else {
                    titleItem.setCount(searchResultSet.getCount(clz));
                }

                resultList.add(titleItem);
            }
            // A raw List is used so title rows and result objects of different classes can share
            // one list.
            resultList.addAll(sortableResults);
        }
        //这里的items要用多态形式的SearchResult列表
        setItems(resultList);
    }
}
