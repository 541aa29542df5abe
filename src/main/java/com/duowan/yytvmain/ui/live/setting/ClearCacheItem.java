/*
 * Holds the fixed title and subtitle strings for the clear-cache settings row. getInstance creates
 * one instance on its first call and returns that same instance on every later call.
 */
package com.duowan.yytvmain.ui.live.setting;

/**
 * 清除缓存
 */
public class ClearCacheItem {

    private static ClearCacheItem instance;
    private String title = "清除缓存";
    private String subtitle = "清除@M";

    private ClearCacheItem() {

    }

    public static ClearCacheItem getInstance(){

        if (instance == null)
            instance = new ClearCacheItem();

        return instance;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
