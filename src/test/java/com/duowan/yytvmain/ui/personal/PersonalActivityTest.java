/*
 * Drives PersonalActivity under Robolectric on a TV configuration against one ApiServer that
 * proxies HTTP for the whole class and answers from DataStore, which is reset before each test.
 * Tests open the activity with open, either from the intent a navigation helper started from a
 * bare Activity or from a direct intent. They then walk the fragment tree: main finds
 * PersonalMainFragment by tag, tab the fragment in its tab container, child any nested container,
 * and list and items the RecyclerView and its HeaderRecyclerAdapter inside a component.
 * ToastUtil's statics are cleared before each test and the AppBootstrap and DatabaseManager
 * singletons after it, so toasts and the app's database do not carry over. All waiting goes
 * through await, which idles the main looper until a condition holds or 20 s pass.
 */
package com.duowan.yytvmain.ui.personal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.datacore.bizapi.follow2.FollowStateChangeEvent;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.login.event.UidTokenEventArgs;
import com.duowan.framework.core.AppDirs;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.repository.history.HistoryRepository;
import com.duowan.yytvmain.sample.SampleData;
import com.duowan.yytvmain.setting.FastJoinEntranceSetting;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.about.UpdateComponent;
import com.duowan.yytvmain.ui.follow.FollowedLiveComponent;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.follow.LogoutFollowFragment;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragment;
import com.duowan.yytvmain.ui.history.HistoryShowComponent;
import com.duowan.yytvmain.ui.personal.component.LiveItem;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;
import com.duowan.yytvmain.ui.personal.menu.MenuTabInfo;
import com.duowan.yytvmain.ui.personal.menu.MenuTabs;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre on the app as it starts: its menu, the followed tab signed out and signed in,
 * watch history, feedback and about/update, with the API server stand-in (the JVM's HTTP proxy)
 * answering from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class PersonalActivityTest {

    /**
     * Shared by every test of the class; requested searches its request log.
     */
    private static ApiServer apiServer;
    /**
     * Set by open; every fragment helper starts from it.
     */
    private PersonalActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        apiServer = ApiServer.start().useAsHttpProxy();
    }

    @AfterClass
    public static void stopServer() {
        apiServer.stop();
    }

    @Before
    public void resetStore() {
        // Tests edit the store freely, so each starts from the default data.
        DataStore.reset();
        // the app's toast is kept in a static and repeats of a text are held back for 3 s
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        // With lastMessage cleared, a text toasted in the previous test shows again, which
        // latestToast relies on.
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", null);
    }

    @After
    public void dropBootstrap() {
        // Robolectric keeps app statics between tests: the next test's application builds its own
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
        // The database singleton goes as well, so history rows saved in one test are not seen by
        // the next.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void opensOnFollowedSignedOutWithLoginButtonAndThreeRecommendations() throws Exception {
        // the main header's personal button
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // navToPersonal only records the intent on the bare activity; open builds PersonalActivity
        // from that intent, so the test covers exactly what the header button sends.
        NavigationUtils.navToPersonal(main);
        open(shadowOf(main).getNextStartedActivity());

        // Five menu rows with the fast join feature off; the signed-in test, which enables it,
        // expects six.
        assertEquals(5, menu().getAdapter().getItemCount());
        // The login button shows the signed-out label when no account is signed in.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.btn_login_state)).getText().toString());
        FollowedLiveMainFragment followed = (FollowedLiveMainFragment) tab();
        // The followed tab is the default; with no account signed in, its container must end up
        // holding LogoutFollowFragment.
        await(() -> child(followed, R.id.data_content_container) instanceof LogoutFollowFragment);
        LogoutFollowFragment logout = (LogoutFollowFragment) child(followed, R.id.data_content_container);
        assertEquals(View.VISIBLE, logout.getView().findViewById(R.id.btn_nav_login).getVisibility());

        RecommendLiveComponent recommend = (RecommendLiveComponent) child(logout, R.id.rl_recommend_live_container);
        // Waits for three laid-out children; their sids must equal the first three channels of the
        // store's recommendation list, in order.
        await(() -> list(recommend).getChildCount() == 3);
        List<Long> sids = new ArrayList<>();
        for (LiveItem item : items(recommend)) {
            sids.add(item.getSid());
        }
        List<Long> stored = new ArrayList<>();
        for (DataStore.Channel c : DataStore.get().recommend(0, 3)) {
            stored.add(c.sid);
        }
        assertEquals(stored, sids);

        // a click joins the channel and opens its live room
        list(recommend).getChildAt(1).performClick();
        assertEquals(stored.get(1).longValue(), ChannelWrapper.getInstance().getChannelInfo().getSubSid());
        BaseLiveInfo live = (BaseLiveInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("LIVING_ACTIVITY_EXTRA_KEY");
        assertEquals(stored.get(1).longValue(), live.getSid());
    }

    @Test
    public void signedInListsFollowedLivesReloadsOnFollowAndLogoutAsksFirst() throws Exception {
        // the debug switch adds the fast join entrance to the menu
        FeatureManager.setEnabled(FastJoinEntranceSetting.class, true);
        open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        assertEquals(6, menu().getAdapter().getItemCount());
        // Kept so the end of the test can check that the account went offline.
        LoginRepository login = AppBootstrap.getInstance().getComponent().getLoginRepository();
        // the sign-in SDK's answer for the store's "viewer" account
        EventBus.getInstance().post(new UidTokenEventArgs(60001, "9900001", false));
        final FollowedLiveMainFragment followed = (FollowedLiveMainFragment) tab();
        await(() -> child(followed, R.id.data_content_container) instanceof FollowedLiveComponent);
        final FollowedLiveComponent list = (FollowedLiveComponent) child(followed, R.id.data_content_container);
        // The list must match the store's followed lives for that uid in length, and its first row
        // must be the store's first, carrying the subtitle text asserted below.
        await(() -> items(list).size() == DataStore.get().followedLive(60001).size());
        assertEquals(DataStore.get().followedLive(60001).get(0).sid, items(list).get(0).getSid());
        assertEquals("直播中", items(list).get(0).getSubtitle());
        // Once signed in, the login button switches to the sign-out text.
        assertEquals("退出", ((TextView) activity.findViewById(R.id.btn_login_state)).getText().toString());

        // following another anchor elsewhere (the live room posts the event) reloads the list
        DataStore.get().setFollow(60001, 50002, true);
        // The store is updated before the event, so the reload the event triggers already sees the
        // new follow and the list grows to the new count.
        EventBus.getInstance().post(new FollowStateChangeEvent(50002, true));
        await(() -> items(list).size() == DataStore.get().followedLive(60001).size());

        // logout asks first; OK signs out and the tab goes back to the signed-out page
        activity.findViewById(R.id.btn_login_state).performClick();
        // The confirm dialog is read from PersonalMainFragment's DialogManager and must be showing
        // right after the click.
        Dialog confirm = ((PersonalMainFragment) main()).getDialogManager().dialog;
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The label turns back to signed-out without an idle; going offline and swapping back to
        // the signed-out page are awaited.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.btn_login_state)).getText().toString());
        await(() -> !login.isOnline() && child(followed, R.id.data_content_container) instanceof LogoutFollowFragment);
    }

    @Test
    public void historyListsWatchedChannelsNewestFirstLiveOnesMarkedAndClearEmptiesIt() throws Exception {
        // three rooms watched, oldest first; of them only Evening Music Hall is live now
        DataStore.get().channel(10004, 10004).live = false;
        HistoryRepository history = new HistoryRepository();
        for (long sid : new long[]{10001, 20003, 10004}) {
            BaseLiveInfo info = new BaseLiveInfo();
            info.setSid(sid);
            info.setSsid(sid);
            history.saveHistoryLiveInfo(new ChannelLiveItem(info));
            // saved is 1, 2, then 3 for the three sids, and each save is confirmed by its count
            // before the next one is made.
            final int saved = sid == 10001 ? 1 : sid == 20003 ? 2 : 3;
            // The count is read through Observable.fromCallable on Schedulers.io and blocked on,
            // so the repository query runs off the test thread.
            await(() -> Observable.fromCallable(() -> history.getHistoryCount().blockingFirst() == saved)
                    .subscribeOn(Schedulers.io()).blockingFirst());
            Thread.sleep(5);
        }

        // the live header's history tile
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the same intent the live header's history tile starts, with WATCH_HISTORY's
        // ordinal as the default tab.
        NavigationUtils.navToPersonalTab(main, MenuTabEnum.WATCH_HISTORY.ordinal());
        open(shadowOf(main).getNextStartedActivity());
        final HistoryLiveMainFragment page = (HistoryLiveMainFragment) tab();
        await(() -> child(page, R.id.rl_history_live_container) instanceof HistoryShowComponent);
        final HistoryShowComponent shown = (HistoryShowComponent) child(page, R.id.rl_history_live_container);
        // local list newest first, then the live state from tv/channel/live: live ones first
        await(() -> items(shown).size() == 3 && "开播中".equals(items(shown).get(0).getSubtitle()));
        List<String> rows = new ArrayList<>();
        for (LiveItem item : items(shown)) {
            rows.add(item.getSid() + " " + item.getSubtitle());
        }
        // Saved order 10001, 20003, 10004 gives the local list 10004, 20003, 10001; after the live
        // check the live 10001 moves first and the others keep their order, giving 10001, 10004,
        // 20003.
        assertEquals(Arrays.asList("10001 开播中", "10004 未开播", "20003 未开播"), rows);
        // Matches anywhere in a logged request, so this checks that the live state was fetched
        // with a query string.
        assertTrue(requested("/tv/channel/live?"));

        // clear asks first; OK deletes the rows and the page turns to its empty state
        page.getView().findViewById(R.id.btn_clear_history).performClick();
        // OK on the page's DialogManager dialog deletes the rows; the page then swaps its
        // container to a RecommendLiveComponent.
        page.getDialogManager().dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> child(page, R.id.rl_recommend_live_container) instanceof RecommendLiveComponent);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_live_history_empty).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_live_history_not_empty).getVisibility());
        // The history count must be 0 afterwards, read off the test thread in the same way as
        // while saving.
        assertEquals(0, (int) Observable.fromCallable(() -> history.getHistoryCount().blockingFirst())
                .subscribeOn(Schedulers.io()).blockingFirst());
    }

    @Test
    public void feedbackListsTheStoreModulesAndAClickUploadsTheLogZip() throws Exception {
        // A known file is written into the app's log directory so the uploaded zip can be checked
        // for it.
        File logDir = new File(AppDirs.Paths.logDir);
        logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "logs_feedback_check.txt"))) {
            out.write("app log".getBytes("UTF-8"));
        }
        open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        final RecyclerView modules = openTab(MenuTabEnum.USER_FEEDBACK, R.id.rcy_feedback_module_container);
        List<String> stored = new ArrayList<>();
        for (DataStore.FeedbackModule module : DataStore.get().feedbackModules) {
            stored.add(module.question);
        }
        // Rows must show the store's module questions in the store's order.
        assertEquals(stored, questions(modules));

        modules.getChildAt(0).findViewById(R.id.tv_feedback_info_item).performClick();
        // Waits until the server has received exactly one feedback and the latest toast is the
        // success text.
        await(() -> DataStore.get().feedbacks().size() == 1 && "反馈成功".equals(latestToast()));
        DataStore.Feedback received = DataStore.get().feedbacks().get(0);
        // The "nyy" field must contain the first module's question; its value doubles as the
        // failure message.
        assertTrue(received.fields.get("nyy"), received.fields.get("nyy").contains(stored.get(0)));
        // The uploaded file is read as a zip, and the log file written above must be one of its
        // entries.
        assertTrue(zipEntries(received.file).contains("logs_feedback_check.txt"));
    }

    @Test
    public void feedbackWithNoServerModulesShowsTheSampleOnesAndOfflineOnlyToasts() throws Exception {
        // With no modules from the server, the page must fall back to SampleData's modules, in
        // their order.
        DataStore.get().feedbackModules.clear();
        open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        final RecyclerView modules = openTab(MenuTabEnum.USER_FEEDBACK, R.id.rcy_feedback_module_container);
        List<String> sample = new ArrayList<>();
        for (FeedbackModuleInfo module : SampleData.getFeedbackModules()) {
            sample.add(module.question);
        }
        assertEquals(sample, questions(modules));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting no active network makes the click toast the offline text right away, checked
        // without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        modules.getChildAt(0).findViewById(R.id.tv_feedback_info_item).performClick();
        assertEquals("网络异常", latestToast());
    }

    @Test
    public void aboutShowsTheVersionAndCheckDownloadsTheNewerApkThenAsksToInstall() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        // The about page counts as open once its check button exists.
        openTab(MenuTabEnum.ABOUT_APP, R.id.btn_check_version);
        final Fragment about = tab();
        // The shown version comes from the app itself, not from the store.
        assertEquals("Version 1.0.0",
                ((TextView) about.getView().findViewById(R.id.tv_app_version)).getText().toString());

        about.getView().findViewById(R.id.btn_check_version).performClick();
        // Waits for the UpdateComponent child, its view and the visible ly_select area, which
        // appears when a newer version is offered.
        await(() -> updateDialog(about) != null && updateDialog(about).getView() != null
                && updateDialog(about).getView().findViewById(R.id.ly_select).getVisibility() == View.VISIBLE);
        // The offered version is shown as "v" plus the store's version.
        assertEquals("v" + DataStore.get().update.version,
                ((TextView) updateDialog(about).getView().findViewById(R.id.tv_version_code)).getText().toString());
        updateDialog(about).getView().findViewById(R.id.btn_update).performClick();
        // The update click closes the dialog before the download finishes.
        await(() -> updateDialog(about) == null);

        Application app = RuntimeEnvironment.getApplication();
        // The install intent is started from the application, so the application shadow is
        // watched; peek leaves the intent in place for the get below.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The apk at the intent's data path must hash to the store's MD5, so the whole file was
        // downloaded.
        assertEquals(DataStore.get().apkMd5(), md5(apk));
    }

    @Test
    public void aboutCheckWithNoNewerVersionClosesTheDialogAndToasts() throws Exception {
        // 1.0.0 is the version the about page shows, so the server no longer offers a newer one.
        DataStore.get().update.version = "1.0.0";
        open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        openTab(MenuTabEnum.ABOUT_APP, R.id.btn_check_version);
        final Fragment about = tab();
        // the toast comes from the check dialog, which closes itself
        about.getView().findViewById(R.id.btn_check_version).performClick();
        await(() -> updateDialog(about) == null
                && activity.getString(R.string.tvm_no_new_version).equals(latestToast()));
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        // Ready once the selected tab's fragment exists and has a view.
        await(() -> tab() != null && tab().getView() != null);
    }

    private Fragment main() {
        // PersonalMainFragment is found by its tag, so this returns null until it is added.
        return activity.getSupportFragmentManager().findFragmentByTag(PersonalMainFragment.FRAGMENT_TAG);
    }

    /** The content of the selected menu tab. */
    private Fragment tab() {
        // Each step can be null during start-up, and child passes null through, so tab() can be
        // polled from the beginning.
        return child(main(), R.id.rl_personal_tabinfo_container);
    }

    private RecyclerView menu() {
        return (RecyclerView) activity.findViewById(R.id.rcy_personal_menu);
    }

    private static Fragment child(Fragment parent, int containerId) {
        return parent == null ? null : parent.getChildFragmentManager().findFragmentById(containerId);
    }

    private static RecyclerView list(Fragment component) {
        // Every live-list component keeps its rows in this RecyclerView.
        return (RecyclerView) component.getView().findViewById(R.id.rcy_simple_live_data_container);
    }

    @SuppressWarnings("unchecked")
    private static List<LiveItem> items(Fragment component) {
        // The cast to HeaderRecyclerAdapter of LiveItem cannot be checked at run time, hence the
        // suppression.
        return ((com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter<LiveItem>) list(component).getAdapter()).getItems();
    }

    /** Clicks the menu row of the tab and waits for its page, returning the view with the given id. */
    @SuppressWarnings("unchecked")
    private <V extends View> V openTab(MenuTabEnum tabId, int viewId) throws Exception {
        // The row position comes from MenuTabs.indexOfTab over the current tab list; if that row
        // is not laid out, findViewHolderForAdapterPosition returns null and the click throws.
        List<MenuTabInfo> tabs = MenuTabs.getTabs();
        menu().findViewHolderForAdapterPosition(MenuTabs.indexOfTab(tabs, tabId)).itemView.performClick();
        // Waits for the new tab's view to contain viewId, not just for any tab, since the previous
        // tab is still in place right after the click.
        await(() -> tab() != null && tab().getView() != null && tab().getView().findViewById(viewId) != null);
        return (V) tab().getView().findViewById(viewId);
    }

    private static List<String> questions(final RecyclerView modules) throws Exception {
        // Both the adapter's items and laid-out children are needed before the rows can be
        // clicked.
        await(() -> modules.getAdapter().getItemCount() > 0 && modules.getChildCount() > 0);
        List<String> questions = new ArrayList<>();
        for (Object item : ((com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter<?>) modules.getAdapter()).getItems()) {
            // Every adapter item is cast to FeedbackModuleInfo, so a header or other item type
            // would throw here.
            questions.add(((FeedbackModuleInfo) item).question);
        }
        return questions;
    }

    private static Fragment updateDialog(Fragment about) {
        // The update dialog is a child of the about page, found by UpdateComponent's tag, and is
        // null once closed.
        return about.getChildFragmentManager().findFragmentByTag(UpdateComponent.TAG);
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast keeps the most recent toast; its view is cast to TextView to read the text,
        // and null means no toast was shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static Set<String> zipEntries(byte[] zip) throws Exception {
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Collects entry names only; the contents are not read.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(Files.readAllBytes(file.toPath()));
        // BigInteger(1, ...) treats the digest as positive, and %032x pads with leading zeros to
        // 32 hex digits, so a digest starting with a zero byte still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private static boolean requested(String pathAndQuery) {
        for (String request : apiServer.requests()) {
            // Plain substring match, unlike MainActivityTest's helper: the caller adds any "?"
            // itself.
            if (request.contains(pathAndQuery)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (the app's use cases answer there), at most 20 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time; simulated time moves only through idleFor.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets background threads, such as database and network work, advance
            // between looper passes.
            Thread.sleep(10);
        }
    }
}
