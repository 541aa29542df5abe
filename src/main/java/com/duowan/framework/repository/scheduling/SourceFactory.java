/*
 * Dagger factory singleton whose get, provideSource and createSource each build a new
 * RepositoryImpl, so every injection receives a separate instance.
 */
package com.duowan.framework.repository.scheduling;

import dagger.internal.Factory;

/**
 * 创建 {@link RepositoryImpl} 实例的 Dagger 工厂。
 */
public final class SourceFactory implements Factory<RepositoryImpl> {

    private static final SourceFactory INSTANCE = new SourceFactory();

    @Override
    public RepositoryImpl get() {
        return provideSource();
    }

    public RepositoryImpl provideSource() {
        return new RepositoryImpl();
    }

    public static SourceFactory getInstance() {
        return INSTANCE;
    }

    public static RepositoryImpl createSource() {
        return new RepositoryImpl();
    }
}
