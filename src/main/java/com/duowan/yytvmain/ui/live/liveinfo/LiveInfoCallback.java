package com.duowan.yytvmain.ui.live.liveinfo;

import com.duowan.yytvmain.di.module.ActivityModule;

public interface LiveInfoCallback {
    /**
     * These are values for the kind argument of onMessage.
     */
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;

    /**
     * 返回可以使用的ActivityModule
     */
    ActivityModule getComponent();

    /**
     * 接收消息
     * @param kind 消息类型
     * @param success 是否操作成功
     * @param message 消息
     */
    void onMessage(int kind, boolean success, String message);
}
