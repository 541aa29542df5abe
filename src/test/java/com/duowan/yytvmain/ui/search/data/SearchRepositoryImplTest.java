/*
 * Calls SearchRepositoryImpl.search for all result types and checks the anchors and channels
 * returned for a keyword. setUp starts SignalServer before it builds the repository. search()
 * turns the repository's result into a buffered Flowable and hands it to SignalServer.answer,
 * which returns the SearchResultSet.
 */
package com.duowan.yytvmain.ui.search.data;

import android.app.Application;

import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.datacore.bizapi.search.ChannelSearchResult;
import com.duowan.datacore.bizapi.search.ResultType;
import com.duowan.datacore.bizapi.search.SearchQuery;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.yyprotocol.v2.SignalServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.BackpressureStrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Keyword search (3303/103) through the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRepositoryImplTest {
    private SearchRepositoryImpl repository;

    @Before
    public void setUp() {
        SignalServer.start();
        // the repository also builds the hot-word HTTP service
        repository = new SearchRepositoryImpl(new Gson());
    }

    private SearchResultSet search(String keyword) {
        // BUFFER keeps every emitted value until answer reads it.
        return SignalServer.answer(repository.search(new SearchQuery(keyword, SearchType.ALL))
                .toFlowable(BackpressureStrategy.BUFFER));
    }

    @Test
    public void partOfANameFindsAnchorAndChannel() {
        // The keywords are lower-case fragments from inside names, so these hits show that
        // matching takes any substring and ignores case. Only the first result of each type is
        // checked.
        AnchorSearchResult anchor = (AnchorSearchResult) search("amsi").getResults(ResultType.ANCHOR).get(0);
        ChannelSearchResult channel = (ChannelSearchResult) search("music h").getResults(ResultType.CHANNLE).get(0);

        assertEquals("Tamsin", anchor.getName());
        assertEquals(20002, anchor.getEntLiveSid());
        assertEquals("Evening Music Hall", channel.getChannelName());
        assertEquals(10001, channel.getSid());
    }

    @Test
    public void nameNotInStoreFindsNothing() {
        // A keyword that matches no name gives empty lists for both types, not null, since isEmpty
        // is called on them directly.
        SearchResultSet results = search("zzqx");

        assertTrue(results.getResults(ResultType.ANCHOR).isEmpty());
        assertTrue(results.getResults(ResultType.CHANNLE).isEmpty());
    }
}
