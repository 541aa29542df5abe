/*
 * Event object carrying the connectivity state before and after a change, as given to the
 * constructor; both fields are public and mutable, so any holder can read or replace them.
 */
package com.duowan.datacore.sdkwrapper.statistic.event;

import com.duowan.datacore.common.ConnectivityManager;

//网络状态改变事件基类
public class OnConnectivityChangeEventArgs {

    public ConnectivityManager.ConnectivityState previousState;
    public ConnectivityManager.ConnectivityState currentState;

    public OnConnectivityChangeEventArgs(
            ConnectivityManager.ConnectivityState previousState, ConnectivityManager.ConnectivityState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
