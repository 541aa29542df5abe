/*
 * Exercises the personal centre's setting tabs through its UI. openTab builds a PersonalActivity
 * from the intent navToPersonal starts, clicks one row of its menu list and waits for the matching
 * tab fragment inside PersonalMainFragment. The tests cover saving the danmu switch and clearing a
 * 3 MB cached file, the lab button tied to the 彩蛋 feature, and typing a channel number on the
 * fast-join keypad. State passes between steps through DataStore, which is reset before each test,
 * and through the channel and AppBootstrap singletons, which are cleared after each test.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.datacore.bizapi.settings.defaults.DanmuSwitchSetting;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvbase.widget.flowlayout.TagFlowLayout;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.setting.FastJoinEntranceSetting;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.live.LivingActivity;
import com.duowan.yytvmain.ui.personal.PersonalActivity;
import com.duowan.yytvmain.ui.personal.PersonalMainFragment;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;
import com.duowan.yytvmain.ui.personal.menu.MenuTabs;
import com.duowan.yytvmain.ui.setting.FeatureSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre's settings page and its fast-join tab, opened from the menu as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class PersonalSettingTabsTest {

    /**
     * Holds the latest PersonalActivity built by openTab; each call replaces it, and the tests
     * read started intents from its shadow.
     */
    private PersonalActivity activity;

    @Before
    public void resetStore() {
        DataStore.reset();
    }

    @After
    public void leave() {
        // Leaves any channel the fast-join test joined and drains the main looper so leaving's
        // callbacks run before the singleton is cleared.
        ChannelWrapper.getInstance().leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(AppBootstrap.class, "instance", null);
    }

    @Test
    public void tagClickSavesTheSettingAndClearCacheEmptiesTheCacheThenRebuildsTheList() throws Exception {
        // A file of 3 * 1024 * 1024 bytes in the app cache makes the clear-cache row read 缓存(3M).
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength gives the file that size without writing any bytes.
            file.setLength(3 * 1024 * 1024);
        }
        RecyclerView list = openTab(MenuTabEnum.LIVE_SETTING, R.id.list_setting_container);
        // The live-setting list must hold six rows: row 1 is the danmu switch and row 5 the
        // clear-cache row.
        await(() -> list.getChildCount() == 6);

        // the danmu switch row: 开启, 关闭
        TagFlowLayout danmuSwitch = (TagFlowLayout) list.getChildAt(1).findViewById(R.id.id_flowlayout);
        // Clicking the second tag stores 2 in DanmuSwitchSetting at once and marks that
        // SettingModule selected.
        danmuSwitch.getChildAt(1).performClick();
        assertEquals(2, new DanmuSwitchSetting().getSetting());
        assertTrue(((SettingModule) danmuSwitch.getAdapter().getItem(1)).selected);

        TextView clear = (TextView) list.getChildAt(5).findViewById(R.id.tv_lear_cache);
        assertEquals("缓存(3M)", clear.getText().toString());
        clear.performClick();
        // cleared off the main thread; the rebuilt list shows the new size and, with the saved
        // settings cleared as well, the default danmu switch again
        await(() -> "缓存(0M)".equals(((TextView) list.getChildAt(5).findViewById(R.id.tv_lear_cache)).getText().toString()));
        // The missing file shows that the clear removed the cache contents and did not only update
        // the label.
        assertFalse(cached.exists());
        TagFlowLayout rebuilt = (TagFlowLayout) list.getChildAt(1).findViewById(R.id.id_flowlayout);
        // Even though 关闭 was saved above, the first tag is selected again after the clear.
        assertTrue(((SettingModule) rebuilt.getAdapter().getItem(0)).selected);
    }

    @Test
    public void labButtonShowsWhileBonusIsOnOpensTheLabAndHidesOnceTheLabTurnsBonusOff() throws Exception {
        // The lab row starts out visible here, while the 彩蛋 feature is on.
        View lab = openTab(MenuTabEnum.LIVE_SETTING, R.id.ll_setting_feature_invisible);
        assertEquals(View.VISIBLE, lab.getVisibility());
        lab.performClick();
        // The click only starts FeatureSettingActivity; its intent, recorded by the shadow, is
        // then used to build that screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatureSettingActivity.class.getName(), started.getComponent().getClassName());

        // 彩蛋 switched off on the lab screen, then the personal centre opened again
        FeatureSettingActivity labScreen = Robolectric.buildActivity(FeatureSettingActivity.class, started).setup().get();
        ViewGroup content = (ViewGroup) labScreen.findViewById(R.id.setting_content);
        // Finds the lab row by its title and clicks the one titled 彩蛋, switching that feature off.
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            if ("彩蛋".equals(((TextView) row.findViewById(R.id.setting_item_title)).getText().toString())) {
                row.performClick();
            }
        }
        // openTab builds a new PersonalActivity, so the visibility comes from the feature's new
        // state; GONE means the row takes no space.
        assertEquals(View.GONE, openTab(MenuTabEnum.LIVE_SETTING, R.id.ll_setting_feature_invisible).getVisibility());
    }

    @Test
    public void fastJoinOpensTheTypedChannelAndDoesNothingWithoutANumber() throws Exception {
        // Turned on before openTab, so the menu built there holds the fast-join tab for
        // MenuTabs.indexOfTab to find.
        FeatureManager.setBooleanValue(FastJoinEntranceSetting.class, true);
        TextView number = openTab(MenuTabEnum.TEST_JOIN_CHANNEL_ENTRANCE, R.id.et_channelId);
        // The keypad and join buttons are found through the number field's parent view.
        View page = (View) number.getParent();

        // Joining with no number starts no activity and leaves the channel state at
        // NOT_IN_CHANNEL.
        page.findViewById(R.id.btn_join).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ChannelState.NOT_IN_CHANNEL, ChannelWrapper.getInstance().getChannelState());

        // "Evening Music Hall", typed with a slip taken back
        for (int key : new int[]{R.id.tv_one, R.id.tv_zero, R.id.tv_zero, R.id.tv_nine, R.id.tv_back, R.id.tv_zero, R.id.tv_one}) {
            page.findViewById(key).performClick();
        }
        // tv_back deleted the mistyped 9, so the keys 1, 0, 0, 9, back, 0, 1 give 10001.
        assertEquals("10001", number.getText().toString());
        page.findViewById(R.id.btn_join).performClick();

        // A join both starts LivingActivity with a BaseLiveInfo extra for sid 10001 and joins the
        // channel, whose state settles asynchronously.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(10001, ((BaseLiveInfo) room.getSerializableExtra(LivingActivity.LIVING_ACTIVITY_EXTRA_KEY)).getSid());
        await(() -> ChannelWrapper.getInstance().getChannelState() == ChannelState.IN_CHANNEL);
        assertEquals(10001, ChannelWrapper.getInstance().getChannelInfo().getTopSid());
    }

    /** Opens the personal centre from the main header and clicks the tab's menu row. */
    @SuppressWarnings("unchecked")
    private <V extends View> V openTab(MenuTabEnum tabId, int viewId) throws Exception {
        // A bare Activity acts as the launcher, so the intent from navToPersonal can be taken from
        // its shadow and used to build PersonalActivity.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.navToPersonal(main);
        activity = Robolectric.buildActivity(PersonalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rcy_personal_menu);
        // Menu rows are bound after setup; waiting keeps findViewHolderForAdapterPosition from
        // returning null.
        await(() -> menu.getChildCount() > 0);
        // The row position comes from MenuTabs.indexOfTab over the current tab list, so the click
        // follows whatever tabs that list holds.
        menu.findViewHolderForAdapterPosition(MenuTabs.indexOfTab(MenuTabs.getTabs(), tabId)).itemView.performClick();
        // The tab is swapped in after the click, so the test waits until its fragment exists, has
        // a view, and that view contains viewId.
        await(() -> tab() != null && tab().getView() != null && tab().getView().findViewById(viewId) != null);
        // The cast to V is unchecked; the caller picks V to match the view behind viewId.
        return (V) tab().getView().findViewById(viewId);
    }

    private Fragment tab() {
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(PersonalMainFragment.FRAGMENT_TAG);
        // Null while PersonalMainFragment is not yet added; otherwise the fragment now in the tab
        // container.
        return main == null ? null : main.getChildFragmentManager().findFragmentById(R.id.rl_personal_tabinfo_container);
    }

    /** Runs the main looper until the condition holds (the clearing and the join answer from other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // Only runs tasks already due and never moves the looper clock, so delayed posts do
            // not fire while waiting here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
