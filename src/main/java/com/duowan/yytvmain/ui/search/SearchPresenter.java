/*
 * Keeps the search screen's current keyword and search type, and runs the search use case only
 * when one of them actually changes. Results and errors go back to the SearchFragment that was set
 * by attachView or setFragment. Each type change is also published through searchTypeLiveData so
 * observers can update the type tabs. The presenter also loads the hot-word list into the fragment
 * and opens a live channel when a result is chosen. onDestroy disposes both use cases.
 */
package com.duowan.yytvmain.ui.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.search.SearchQuery;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.bizapi.search.ads.AdItem;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.search.hotword.HotWordRepository;
import com.duowan.yytvmain.ui.search.data.SearchUseCase;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import javax.inject.Inject;

public class SearchPresenter implements Presenter {
    SearchFragment fragment;
    private SearchType searchType = SearchType.ALL;
    /**
     * Starts empty, and updateKeyword compares new keywords against it, so a first search with an
     * empty keyword does not start a query through the keyword check.
     */
    private String keyword = "";

    /**
     * Receives the search type each time updateSearchType changes it.
     */
    MutableLiveData<SearchType> searchTypeLiveData = new MutableLiveData<SearchType>() {
        @Override
        protected void onActive() {
            super.onActive();
        }

        @Override
        protected void onInactive() {
            super.onInactive();
        }
    };

    SearchUseCase searchUseCase;
    HotWordRepository hotWordRepository;

    @Override
    public void attachView(MvpView mvpView) {
        setFragment((SearchFragment) mvpView);
    }

    @Override
    public MvpView getView() {
        return getFragment();
    }

    @Override
    public void detachView(boolean b) {

    }

    public void onStart() {

    }

    @Override
    public void initialize() {
        // searchType starts as ALL, so unless it was changed earlier this call finds no difference
        // and publishes nothing.
        updateSearchType(searchType);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Disposes the subscriptions held by each use case, so no callback reaches the fragment
        // after it is destroyed.
        searchUseCase.dispose();
        hotWordRepository.dispose();
    }

    @Inject
    public SearchPresenter(SearchUseCase searchUseCase, HotWordRepository hotWordRepository) {
        this.searchUseCase = searchUseCase;
        this.hotWordRepository = hotWordRepository;
    }

    public void setFragment(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public SearchFragment getFragment() {
        return fragment;
    }


    public void loadHotWords() {
        // The hot-word use case takes Void parameters, so null is passed as the argument.
        hotWordRepository.execute(new DisposableObserver<List<AdItem>>() {
            @Override
            public void onNext(List<AdItem> adItems) {
                fragment.showHotkeys(adItems);
            }

            @Override
            public void onError(Throwable e) {
                fragment.showHotkeyError(e);
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }

    public LiveData<SearchType> getSearchTypeLiveData() {
        return searchTypeLiveData;
    }

    public void resetSearch() {
        this.keyword = "";
        // Posted too, so the type tabs show ALL again when results next appear.
        updateSearchType(SearchType.ALL);
    }

    public String getKeyword() {
        return keyword;
    }

    public void refresh() {
        String current = keyword;
        // Cleared so the stored keyword differs and the query runs again.
        this.keyword = "";
        // Re-runs the query with the stored type; the keyword cleared above makes updateKeyword
        // report a change.
        doSearch(current, searchType);
    }

    public void search(String keyword) {
        doSearch(keyword, searchType);
    }

    /**
     * Returns true only for a non-null keyword that differs from the stored one, and stores it.
     * For example, "abc" after "abc" returns false and no query runs. A null keyword never
     * replaces the stored one.
     */
    private boolean updateKeyword(String keyword) {
        if (keyword != null && !this.keyword.equals(keyword)) {
            this.keyword = keyword;
            return true;
        }
        return false;
    }

    /**
     * Enum values can be compared by reference. LiveData.setValue must run on the main thread, so
     * every path into this method has to be on that thread too.
     */
    private boolean updateSearchType(SearchType searchType) {
        if (this.searchType != searchType) {
            this.searchType = searchType;
            searchTypeLiveData.setValue(searchType);
            return true;
        }
        return false;
    }

    public void filterByType(SearchType searchType) {
        // The keyword stays the same, so only a change of type can start a new query here.
        doSearch(keyword, searchType);
    }

    public void enterLive(long sid, long ssid, long uid, String anchorName) {
        // Joins the channel first, then opens the live screen with a BaseLiveInfo carrying the
        // same sid and ssid.
        ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(sid, ssid));
        BaseLiveInfo liveInfo = new BaseLiveInfo();
        liveInfo.setSid(sid);
        liveInfo.setSsid(ssid);
        liveInfo.setUid(uid);
        liveInfo.setDesc(anchorName);
        NavigationUtils.navToLiving(fragment.getActivity(), liveInfo);
    }

    private void doSearch(String keyword, SearchType searchType) {
        // Because of the short-circuit, when the keyword changed the type is neither stored nor
        // published. The callers here pass the stored type whenever they pass a new keyword.
        if (updateKeyword(keyword) || updateSearchType(searchType)) {
            // The query is built from the arguments, not from the fields.
            SearchQuery query = new SearchQuery(keyword, searchType);
            searchUseCase.execute(new DisposableObserver<SearchResultSet>() {
                @Override
                public void onNext(SearchResultSet searchResultSet) {
                    fragment.showSearchResult(searchResultSet);
                }

                @Override
                public void onError(Throwable e) {
                    fragment.onSearchFailed(e);
                }

                @Override
                public void onComplete() {

                }
            }, query);
        }
    }


}
