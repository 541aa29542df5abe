/*
 * Holds an app name and a business name, and checks only the app name.
 */
package com.yy.yylivekit.model;

import junit.framework.Assert;

/**
 * App与业务方名字
 */
public class AppNames {
    public final String app;
    public final String business;

    public AppNames(String app, String business) {
        // An empty app name, or one with other characters, fails this assertion, and a null one
        // throws at matches.
        Assert.assertTrue("应用名可能用于日志文件夹的命名等，为避免中文字符可能引入的BUG，仅支持标准的变量命名规范",
                app.matches("^[A-Za-z0-9_.]+$"));
        this.app = app;
        this.business = business;
    }
}
