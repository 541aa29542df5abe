/*
 * Enumerates the states of a login session, from not logged in through connecting and logging in
 * to logged in or failed.
 */
package com.duowan.datacore.sdkwrapper.login;

public enum LoginStateType {
    NotLogin,
    Disconnect,
    Connecting,
    Logining,
    Logined,
    Failed,
}
