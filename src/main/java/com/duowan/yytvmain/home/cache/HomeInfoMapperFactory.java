/*
 * Supplies HomeInfoMapper instances: get and create each build a new mapper through newInstance,
 * and getInstance exposes one shared factory.
 */
package com.duowan.yytvmain.home.cache;

import dagger.internal.Factory;

public final class HomeInfoMapperFactory implements Factory<HomeInfoMapper> {

    private static final HomeInfoMapperFactory INSTANCE = new HomeInfoMapperFactory();

    @Override
    public HomeInfoMapper get() {
        return this.create();
    }

    public HomeInfoMapper create() {
        return newInstance();
    }

    public static HomeInfoMapperFactory getInstance() {
        return INSTANCE;
    }

    public static HomeInfoMapper newInstance() {
        return new HomeInfoMapper();
    }
}
