/*
 * Empty event object whose type alone marks a switch to the background.
 */
package com.duowan.datacore.sdkwrapper.statistic.event;

//程序在前台切换到后台执行动作的事件基类
public class OnForeground2BackEventArgs {

    public OnForeground2BackEventArgs() {
    }
}
