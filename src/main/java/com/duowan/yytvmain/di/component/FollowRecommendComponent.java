/*
 * Declares an activity-scoped Dagger component that depends on AppComponent and draws on
 * ActivityModule and FollowModule. It exposes three member-injection methods, for the logout
 * follow fragment and for the followed-live and recommended-live components.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.di.PerActivity;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.FollowModule;
import com.duowan.yytvmain.ui.follow.FollowedLiveComponent;
import com.duowan.yytvmain.ui.follow.LogoutFollowFragment;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;

import dagger.Component;

@PerActivity
@Component(
    dependencies = AppComponent.class,
    modules = {
        ActivityModule.class,
        FollowModule.class
    }
)
public interface FollowRecommendComponent {

    void injectLogoutFollow(LogoutFollowFragment logoutFollowFragment);

    void injectFollowedLive(FollowedLiveComponent followedLiveComponent);

    void injectRecommendLive(RecommendLiveComponent recommendLiveComponent);
}
