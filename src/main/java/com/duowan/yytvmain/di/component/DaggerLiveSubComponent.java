/*
 * Builds the follow and recommendation objects for fragments and components, drawing the executor,
 * schedulers and login repository from an AppComponent. Nothing here is cached: each inject call
 * constructs fresh use cases, presenters and a new FollowLiveRepository. The app-level services
 * still come from the AppComponent's own cached providers. The component stores the AppComponent
 * reference at build time and reads it only during injection.
 */
package com.duowan.yytvmain.di.component;

import com.duowan.yytvmain.repository.follow.FollowLiveRepository;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.di.module.FollowModule;
import com.duowan.yytvmain.ui.follow.FollowedLiveComponent;
import com.duowan.yytvmain.ui.follow.FollowedLiveComponent_MembersInjector;
import com.duowan.yytvmain.ui.follow.FollowedLivePresenter;
import com.duowan.yytvmain.ui.follow.LogoutFollowFragment;
import com.duowan.yytvmain.ui.follow.LogoutFollowFragmentMembersInjector;
import com.duowan.yytvmain.ui.follow.domain.FollowedLiveUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCaseFactory;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponentMembersInjector;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLivePresenter;

import dagger.internal.Preconditions;

public final class DaggerLiveSubComponent implements FollowRecommendComponent {

    /**
     * This field is set once in initialize and read on every injection; it is the only state the
     * component keeps.
     */
    private AppComponent appComponent;

    private DaggerLiveSubComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new LiveItemUseCase with its own FollowLiveRepository. A null from an
     * AppComponent getter is turned by checkNotNull into a NullPointerException carrying the given
     * message.
     */
    private LiveItemUseCase createFollowPresenter() {
        return LiveItemUseCaseFactory.newInstance(Preconditions.checkNotNull(appComponent.getBackgroundExecutor(),
                "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getSchedulerProvider(),
                        "Cannot return null from a non-@Nullable component method"), new FollowLiveRepository());
    }

    /**
     * This works like createFollowPresenter but also takes the LoginRepository, producing a
     * FollowedLiveUseCase; each call again creates a new repository.
     */
    private FollowedLiveUseCase createLogoutFollowPresenter() {
        return new FollowedLiveUseCase(
                Preconditions.checkNotNull(appComponent.getBackgroundExecutor(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getLoginRepository(), "Cannot return null from a non-@Nullable component method"),
                new FollowLiveRepository());
    }

    /**
     * Each FollowedLivePresenter wraps its own freshly built FollowedLiveUseCase.
     */
    private FollowedLivePresenter createFollowedLiveHelper() {
        return new FollowedLivePresenter(createLogoutFollowPresenter());
    }

    /**
     * Each RecommendLivePresenter gets its own new LiveItemUseCase.
     */
    private RecommendLivePresenter createRecommendPresenter() {
        return new RecommendLivePresenter(createFollowPresenter());
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void injectLogoutFollow(LogoutFollowFragment logoutFollowFragment) {
        injectLogoutFollowFragment(logoutFollowFragment);
    }

    @Override
    public void injectFollowedLive(FollowedLiveComponent followedLiveComponent) {
        injectFollowedLiveComponent(followedLiveComponent);
    }

    @Override
    public void injectRecommendLive(RecommendLiveComponent recommendLiveComponent) {
        injectRecommendLiveComponent(recommendLiveComponent);
    }

    /**
     * The fragment receives two separate objects, a LiveItemUseCase and a FollowedLiveUseCase,
     * each with its own FollowLiveRepository. They share only the app-level executor, schedulers
     * and login repository.
     */
    private LogoutFollowFragment injectLogoutFollowFragment(LogoutFollowFragment instance) {
        LogoutFollowFragmentMembersInjector.injectPresenter(instance, createFollowPresenter());
        LogoutFollowFragmentMembersInjector.injectInteractor(instance, createLogoutFollowPresenter());
        return instance;
    }

    private FollowedLiveComponent injectFollowedLiveComponent(FollowedLiveComponent instance) {
        // Injecting the same component twice replaces its presenter with a newly built one rather
        // than reusing the first.
        FollowedLiveComponent_MembersInjector.injectPresenter(instance, createFollowedLiveHelper());
        return instance;
    }

    private RecommendLiveComponent injectRecommendLiveComponent(RecommendLiveComponent instance) {
        RecommendLiveComponentMembersInjector.injectPresenter(instance, createRecommendPresenter());
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        /**
         * appComponent is the only required input, and a null value is already rejected by
         * appComponent.
         */
        public FollowRecommendComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLiveSubComponent(this);
        }

        @Deprecated
        public Builder component(ActivityModule report) {
            Preconditions.checkNotNull(report);
            return this;
        }

        @Deprecated
        public Builder setLiveModule(FollowModule liveModule) {
            Preconditions.checkNotNull(liveModule);
            return this;
        }

        /**
         * A second call replaces the stored AppComponent, and build() uses the last one set.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
