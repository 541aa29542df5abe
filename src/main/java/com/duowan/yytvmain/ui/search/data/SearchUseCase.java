/*
 * Runs a search query through the repository and reworks each result set before subscribers see
 * it. Every result list of the query's type is sorted. For the ALL search, an anchor list longer
 * than three is cut to three entries and followed by a selected "all anchors" item. The injected
 * executor and scheduler provider go to the UseCase base, and buildUseCaseObservable supplies the
 * stream it runs.
 */
package com.duowan.yytvmain.ui.search.data;

import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.datacore.bizapi.search.ResultType;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.bizapi.search.SortableResult;
import com.duowan.datacore.bizapi.search.SearchRepository;
import com.duowan.datacore.bizapi.search.SearchQuery;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.framework.repository.scheduling.SchedulerProvider;
import com.duowan.framework.repository.scheduling.BackgroundExecutor;
import com.duowan.framework.repository.usecase.UseCase;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SearchUseCase extends UseCase<SearchResultSet, SearchQuery> {
    private final SearchRepository repository;

    @Override
    protected Observable<SearchResultSet> buildUseCaseObservable(SearchQuery requestValues) {
        return fetchSearchResult(requestValues);
    }

    @Inject
    public SearchUseCase(BackgroundExecutor schedulerProvider, SchedulerProvider cache,
                         SearchRepository repository) {
        super(schedulerProvider, cache);
        this.repository = repository;
    }

    /**
     * 从服务器请求数据
     */
    protected Observable<SearchResultSet> fetchSearchResult(SearchQuery query) {
        // doOnNext changes the result set in place, so subscribers receive the same object,
        // already sorted and trimmed.
        return repository.search(query)
                .doOnNext(new Consumer<SearchResultSet>() {
                    @Override
                    public void accept(SearchResultSet searchResultSet) throws Exception {
                        ResultType[] types = searchResultSet.getSearchType().getResultTypes();
                        for (ResultType type : types) {
                            // Sorts each stored list in place by the results' natural ordering.
                            Collections.sort(searchResultSet.getResults(type));
                        }
                        if (searchResultSet.getSearchType() == SearchType.ALL) {
                            List<SortableResult> anchors = searchResultSet.getResults(ResultType.ANCHOR);
                            // Example: 5 anchors become the first 3 plus the "全部主播" entry, 4 in
                            // all. Lists of 3 or fewer stay as they are, with no extra entry.
                            if (anchors.size() > 3) {
                                // anchors becomes a view onto the stored list, and adding through
                                // it also inserts into that list at index 3. The four-item view
                                // then replaces it as the anchor results.
                                anchors = anchors.subList(0, 3);
                                AnchorSearchResult allAnchorResult = new AnchorSearchResult();
                                allAnchorResult.setSelected(true);
                                allAnchorResult.setName("全部主播");
                                anchors.add(allAnchorResult);
                                searchResultSet.putResults(ResultType.ANCHOR.getTypeClz(), anchors);
                            }
                        }
                    }
                });
    }
}
