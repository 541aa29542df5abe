/*
 * Sets FeedbackPresenter's injected repository field, either from a Provider on each injectMembers
 * call or directly through the static injectService. Both paths write the public field, replacing
 * whatever repository it held.
 */
package com.duowan.yytvmain.ui.feedback;

import com.duowan.datacore.bizapi.feedback.FeedbackRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<FeedbackRepository> feedbackServiceProvider;

  public FeedbackPresenter_MembersInjector(Provider<FeedbackRepository> feedbackServiceProvider) {
    this.feedbackServiceProvider = feedbackServiceProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(
      Provider<FeedbackRepository> feedbackServiceProvider) {
    return new FeedbackPresenter_MembersInjector(feedbackServiceProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    // The provider is asked again on every call, so whether presenters share one repository
    // depends on the provider's scope.
    instance.feedbackService = feedbackServiceProvider.get();
  }

  public static void injectService(FeedbackPresenter instance, FeedbackRepository feedbackService) {
    instance.feedbackService = feedbackService;
  }
}
