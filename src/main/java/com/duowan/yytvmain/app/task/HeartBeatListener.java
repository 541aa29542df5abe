/*
 * Callback that HeartBeatRunner calls once per interval.
 */
package com.duowan.yytvmain.app.task;

public interface HeartBeatListener {
    void onTick();
}
