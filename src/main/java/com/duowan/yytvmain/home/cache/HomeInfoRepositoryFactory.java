/*
 * Builds a new HomeInfoRepository on each get or create call and exposes one shared factory
 * through getInstance.
 */
package com.duowan.yytvmain.home.cache;

import dagger.internal.Factory;

public final class HomeInfoRepositoryFactory implements Factory<HomeInfoRepository> {

    private static final HomeInfoRepositoryFactory INSTANCE = new HomeInfoRepositoryFactory();

    @Override
    public HomeInfoRepository get() {
        return this.create();
    }

    public HomeInfoRepository create() {
        return new HomeInfoRepository();
    }

    public static HomeInfoRepositoryFactory getInstance() {
        return INSTANCE;
    }
}
