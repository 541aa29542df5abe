/*
 * Dagger-style provider for FeedbackRepository: create() hands out one shared factory, and get()
 * and newInstance() each build a new repository with its no-argument constructor.
 */
package com.duowan.yytvmain.feedback;

import dagger.internal.Factory;

public final class FeedbackRepositoryFactory implements Factory<FeedbackRepository> {

    private static final FeedbackRepositoryFactory INSTANCE =
        new FeedbackRepositoryFactory();

    @Override
    public final FeedbackRepository get() {
        return newInstance();
    }

    public final FeedbackRepository newInstance() {
        return new FeedbackRepository();
    }

    public static FeedbackRepositoryFactory create() {
        return INSTANCE;
    }
}
