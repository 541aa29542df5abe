/*
 * Checks the component graph the screens use. setUp starts the local API and builds the app
 * component from an AppModule. It places that component in AppBootstrap, where code that builds
 * its own components looks for it. It also makes an ActivityModule on an activity that is not set
 * up. The tests confirm that the app component returns one instance per binding, that each screen
 * component fills its target's presenter, and that a fragment host hands out its component.
 */
package com.duowan.yytvmain.di;

import android.app.Activity;
import android.app.Application;

import com.duowan.framework.database.DatabaseManager;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.component.DaggerAppComponent;
import com.duowan.yytvmain.di.component.DaggerLiveSubComponent;
import com.duowan.yytvmain.di.component.FollowHistoryComponentImpl;
import com.duowan.yytvmain.di.component.HomeComponent;
import com.duowan.yytvmain.di.component.HomeComponentImpl;
import com.duowan.yytvmain.di.component.MainComponent;
import com.duowan.yytvmain.di.component.SearchComponent;
import com.duowan.yytvmain.di.component.SearchComponentImpl;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.AppModule;
import com.duowan.yytvmain.env.LocalApi;
import com.duowan.yytvmain.ui.exit.ExitDialogComponent;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragment;
import com.duowan.yytvmain.ui.home.HomeTabFragment;
import com.duowan.yytvmain.ui.live.LivingModel;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoCallback;
import com.duowan.yytvmain.ui.live.liveinfo.LiveInfoPresenter;
import com.duowan.yytvmain.ui.personal.PersonalActivity;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;
import com.duowan.yytvmain.ui.search.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import localserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The hand-written Dagger graph: the app component and the screen components built on it, in the
 * call forms the screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DependencyGraphTest {

    /**
     * Started in setUp and stopped in tearDown.
     */
    private ApiServer server;
    private AppComponent app;
    private ActivityModule module;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        server = LocalApi.start();
        app = DaggerAppComponent.builder().setModule(new AppModule(RuntimeEnvironment.getApplication())).build();
        // Put in place so code that reaches the app component through AppBootstrap gets this same
        // one, which the LiveInfoPresenter check relies on.
        ReflectionHelpers.setField(AppBootstrap.getInstance(), "appComponent", app);
        // Built but not set up; it only supplies the module's activity.
        module = new ActivityModule(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appComponentProvidesOneInstanceOfEachBinding() throws Exception {
        // Only methods with no parameters are provisions; those that take a target are skipped.
        // Calling each one twice and getting the same object shows that every binding is held once
        // per component.
        for (Method provision : AppComponent.class.getMethods()) {
            if (provision.getParameterTypes().length == 0) {
                Object provided = provision.invoke(app);
                assertNotNull(provision.getName(), provided);
                assertSame(provision.getName(), provided, provision.invoke(app));
            }
        }
    }

    @Test
    public void screenComponentsInjectTheirTargets() {
        // The component returns the module's activity, as the next check shows.
        HomeComponent home = HomeComponentImpl.builder().appComponent(app).dialogDelegate(module).build();
        assertSame(ReflectionHelpers.getField(module, "activity"), home.activity());
        HomeTabFragment tab = new HomeTabFragment();
        home.injectHomeTabFragment(tab);
        assertNotNull(ReflectionHelpers.getField(tab, "tabPresenter"));
        ExitDialogComponent exit = new ExitDialogComponent();
        home.injectExitDialog(exit);
        assertNotNull(ReflectionHelpers.getField(exit, "presenter"));

        // Built from FollowHistoryComponentImpl but used through the MainComponent interface.
        MainComponent main = FollowHistoryComponentImpl.builder().appComponent(app).dialogDelegate(module).build();
        HistoryLiveMainFragment history = new HistoryLiveMainFragment();
        main.injectHistoryLiveMain(history);
        assertNotNull(ReflectionHelpers.getField(history, "mHistoryLiveMainPresenter"));

        SearchComponent search = SearchComponentImpl.builder().appComponent(app).dialogDelegate(module).build();
        SearchFragment searchFragment = new SearchFragment();
        search.injectSearchFragment(searchFragment);
        assertNotNull(ReflectionHelpers.getField(searchFragment, "searchPresenter"));

        RecommendLiveComponent recommend = new RecommendLiveComponent();
        // This builder takes the module through component rather than dialogDelegate.
        DaggerLiveSubComponent.builder().appComponent(app).component(module).build().injectRecommendLive(recommend);
        assertNotNull(recommend.presenter);

        // the live info presenter builds its own component from the app's
        LiveInfoPresenter liveInfo = new LiveInfoPresenter(new LiveInfoCallback() {
            @Override
            public ActivityModule getComponent() {
                return module;
            }

            @Override
            public void onMessage(int kind, boolean success, String message) {
            }
        }, new LivingModel(RuntimeEnvironment.getApplication()));
        // Both services come from the shared app component, so they are the very instances the app
        // component returns.
        assertSame(app.getLoginRepository(), liveInfo.loginService);
        assertSame(app.getUserIdCallback(), liveInfo.userService);
    }

    @Test
    public void everyFragmentHostHandsOutItsComponent() {
        // Cast to the package's Provider type; the activity is built but not set up.
        Object personal = ((Provider) Robolectric.buildActivity(PersonalActivity.class).get()).getComponent();
        assertTrue(personal instanceof MainComponent);
    }
}
