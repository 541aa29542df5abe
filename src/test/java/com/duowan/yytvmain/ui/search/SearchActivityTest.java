/*
 * Drives the search screen end to end under Robolectric. Each test opens the screen from the main
 * screen's search button, types on the on-screen keyboard grid, and checks the hot-word list, tab
 * list, result list and no-result text against DataStore's data. DataStore is reset before every
 * test, and AppBootstrap's static instance is cleared after each one. Answers arrive after the
 * click that asks for them, so every check that follows a click first waits with await. await
 * idles the main looper until a condition holds, and idle settles layout before rows are read.
 */
package com.duowan.yytvmain.ui.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.datacore.bizapi.search.ChannelSearchResult;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import localserver.ApiServer;
import localserver.DataStore;
import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen on the app as it starts, with hot words from the API server stand-in (the JVM's
 * HTTP proxy) and results from the signal-protocol stand-in (3303/103), both answering from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class SearchActivityTest {

    /**
     * Shared by all tests: it is started once in startServer and stopped in stopServer, so every
     * test's requests reach the same server.
     */
    private static ApiServer apiServer;
    private SearchActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Routes the JVM's HTTP traffic to this server, so the hot-word request made when the
        // screen opens is answered from DataStore.
        apiServer = ApiServer.start().useAsHttpProxy();
    }

    @AfterClass
    public static void stopServer() {
        apiServer.stop();
    }

    @Before
    public void openSearch() throws Exception {
        // Reset before the screen is built, so each test starts from the store's initial data
        // whatever an earlier test changed.
        DataStore.reset();
        // the main screen's header button opens search
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_entrance_search).performClick();
        // The search screen is built from the exact intent the main screen started, so any extras
        // the main screen set are kept.
        Intent search = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // the hot words come from the API server when the screen opens
        await(() -> hotWords().getAdapter().getItemCount() > 0);
    }

    @After
    public void dropBootstrap() {
        // Robolectric keeps app statics between tests: the next test's application builds its own
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
    }

    @Test
    public void openListsHotWordsAndKeysSearchAnchorsAndChannels() throws Exception {
        // Settles layout so the hot-word rows are attached before they are counted, because
        // getChildCount sees only attached rows.
        idle();
        assertEquals(DataStore.get().hotWords.size(), hotWords().getChildCount());
        for (DataStore.HotWord word : DataStore.get().hotWords) {
            assertTrue(word.name, containsText(hotWords(), word.name));
        }
        assertEquals(View.VISIBLE, hotWords().getVisibility());

        // "EN": the anchor Oren, the channels Arena Finals and Evening Music Hall (most watched first)
        typeKeys("EN");
        // Indexes 1, 3 and 4 hold the anchor and the two channels. With the two header rows that
        // show the counts, that makes the 5 items checked again after the clear.
        List<?> results = items(resultList());
        assertTrue(containsText(resultList(), "主播（1）"));
        assertEquals("Oren", ((AnchorSearchResult) results.get(1)).getName());
        assertTrue(containsText(resultList(), "直播（2）"));
        assertEquals("Arena Finals", ((ChannelSearchResult) results.get(3)).getChannelName());
        assertEquals("Evening Music Hall", ((ChannelSearchResult) results.get(4)).getChannelName());
        // Once a keyword has results, the hot words are hidden.
        assertEquals(View.GONE, hotWords().getVisibility());

        // the anchor tab narrows the same keyword to anchors
        clickRow(tabList(), "主播");
        // Switching tab searches again, so the list is polled until it holds only the anchor.
        await(() -> items(resultList()).size() == 1);
        assertEquals("Oren", ((AnchorSearchResult) items(resultList()).get(0)).getName());

        // cleared, the next keyword searches all types again, and the tabs show it
        activity.findViewById(R.id.btn_claer_content).performClick();
        await(() -> hotWords().getVisibility() == View.VISIBLE);
        typeKeys("EN");
        assertEquals(5, items(resultList()).size());
        // Clearing puts the tab selection back at position 0, so the repeated search covers every
        // type and returns the same 5 items.
        assertEquals(0, ((HeaderRecyclerAdapter<?>) tabList().getAdapter()).getSelectedPosition());
    }

    @Test
    public void moreThanThreeAnchorsFoldIntoAnEntryThatListsThemAll() throws Exception {
        // "A": Luna, Kai, Mira, Tamsin and Ravi
        typeKeys("A");
        assertTrue(containsText(resultList(), "主播（5）"));
        // Five anchors fold after three: the header is at 0, three anchors are at 1 to 3, and the
        // entry that lists them all sits at index 4.
        assertEquals("全部主播", ((AnchorSearchResult) items(resultList()).get(4)).getName());

        clickRow(resultList(), "全部主播");
        // Clicking the fold entry replaces the list with all five anchors.
        await(() -> items(resultList()).size() == 5);
        // Idle again, because the items can be set before their rows are laid out, and the checks
        // below read rows.
        idle();
        // most watched first: Luna is live, Ravi's channel is not
        assertTrue(containsText(resultList().getChildAt(0), "Luna"));
        // Rows are read by position, so these checks also cover the order: the first row's live
        // badge is shown and the last row's is gone.
        assertEquals(View.VISIBLE, resultList().getChildAt(0).findViewById(R.id.anchor_is_live).getVisibility());
        assertTrue(containsText(resultList().getChildAt(4), "Ravi"));
        assertEquals(View.GONE, resultList().getChildAt(4).findViewById(R.id.anchor_is_live).getVisibility());
    }

    @Test
    public void letterPairWithoutMatchShowsNoResultTextAndEraseAndClearGoBack() throws Exception {
        typeKeys("VQ");
        assertEquals(View.VISIBLE, noResultText().getVisibility());
        // No result hides the result list rather than showing it empty.
        assertEquals(View.GONE, resultList().getVisibility());

        // erase leaves "V" (Vex, Ravi, Evening Music Hall)
        activity.findViewById(R.id.btn_back_content).performClick();
        // Erasing runs a new search for the shorter keyword, so its answer is awaited like a key
        // press.
        awaitAnswer();
        assertEquals(View.VISIBLE, resultList().getVisibility());
        assertEquals(View.GONE, noResultText().getVisibility());

        // clear brings the hot words back
        activity.findViewById(R.id.btn_claer_content).performClick();
        await(() -> hotWords().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, resultList().getVisibility());
    }

    @Test
    public void clickingChannelOpensItsLiveRoom() throws Exception {
        typeKeys("EN");
        clickRow(resultList(), "Arena Finals");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.duowan.yytvmain.ui.live.LivingActivity", started.getComponent().getClassName());
        // The channel travels as a serialized BaseLiveInfo under this extra key, and both sid and
        // ssid carry the channel's id from the store.
        BaseLiveInfo live = (BaseLiveInfo) started.getSerializableExtra("LIVING_ACTIVITY_EXTRA_KEY");
        assertEquals(20001, live.getSid());
        assertEquals(20001, live.getSsid());
    }

    private RecyclerView hotWords() {
        return (RecyclerView) activity.findViewById(R.id.rl_search_hotkey_container);
    }

    private RecyclerView tabList() {
        return (RecyclerView) activity.findViewById(R.id.id_search_tab_list);
    }

    private RecyclerView resultList() {
        return (RecyclerView) activity.findViewById(R.id.id_search_result);
    }

    private View noResultText() {
        return activity.findViewById(R.id.id_search_result_none);
    }

    /** Clicks the on-screen keyboard's keys one by one; each key searches, and its answer is awaited. */
    private void typeKeys(String keys) throws Exception {
        RecyclerView keyboard = (RecyclerView) activity.findViewById(R.id.grid_search_input);
        // Each character must be a key label on the grid, because clickRow throws when no row
        // shows it.
        for (char key : keys.toCharArray()) {
            clickRow(keyboard, String.valueOf(key));
            awaitAnswer();
        }
    }

    /**
     * Waits until the search has settled into either the result list or the no-result text. When
     * neither becomes visible, await fails after 20 s.
     */
    private void awaitAnswer() throws Exception {
        await(() -> resultList().getVisibility() == View.VISIBLE || noResultText().getVisibility() == View.VISIBLE);
        idle();
    }

    /** Clicks the row of the list that shows the text. */
    private void clickRow(RecyclerView list, String text) {
        // Idles first so that rows added by the last answer are attached. Only attached children
        // are searched, so a row that is not laid out is never found.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, text)) {
                // The first row whose text contains the string is clicked (contains, not equals),
                // so an earlier row that includes the text wins.
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches depth-first and returns on the first match. A view that is neither a matching
     * TextView nor a ViewGroup gives false.
     */
    private static boolean containsText(View view, String text) {
        // only text that is laid out to be seen counts
        if (view instanceof TextView && view.getWidth() > 0 && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<?> items(RecyclerView list) {
        // Reads the adapter's backing items rather than rows, so it also sees results that are not
        // laid out. The cast fails if the list uses another adapter type.
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's use cases answer there), at most 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time. Each pass idles the main looper so that results
        // posted there are delivered, then sleeps 10 ms. The condition is checked before the first
        // sleep, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }
}
