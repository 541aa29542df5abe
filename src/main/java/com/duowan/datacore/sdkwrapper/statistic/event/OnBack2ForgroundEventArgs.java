/*
 * Empty event object whose type alone marks a switch to the foreground.
 */
package com.duowan.datacore.sdkwrapper.statistic.event;

//程序在后台切换到前台执行动作的事件基类
public class OnBack2ForgroundEventArgs {

    public OnBack2ForgroundEventArgs() {
    }
}
