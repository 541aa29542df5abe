/*
 * Dagger factory that adapts the app's concrete FeedbackRepository, supplied by a Provider, to the
 * datacore FeedbackRepository interface through AppModule.provideFeedbackService.
 */
package com.duowan.yytvmain.di.module;

import com.duowan.datacore.bizapi.feedback.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() asks the provider for the app's FeedbackRepository and keeps nothing. The singleton scope
 * declared in AppModule is not enforced by this class.
 */
public final class FeedbackServiceFactory implements Factory<FeedbackRepository> {
    private final AppModule module;
    /**
     * Source of the concrete implementation; it is asked first on each get(), before the module
     * method runs.
     */
    private final Provider<com.duowan.yytvmain.feedback.FeedbackRepository> provider;

    public FeedbackServiceFactory(AppModule module, Provider<com.duowan.yytvmain.feedback.FeedbackRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final FeedbackRepository get() {
        return proxyProvideFeedbackService(this.module, this.provider.get());
    }

    public static FeedbackServiceFactory create(AppModule module, Provider<com.duowan.yytvmain.feedback.FeedbackRepository> provider) {
        return new FeedbackServiceFactory(module, provider);
    }

    public static FeedbackRepository proxyProvideFeedbackService(AppModule module, com.duowan.yytvmain.feedback.FeedbackRepository feedbackService) {
        // The module method returns its argument unchanged, so a null from the provider surfaces
        // here as a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideFeedbackService(feedbackService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
