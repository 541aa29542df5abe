/*
 * Enumerates five kinds of login result, from network loss through kickoff, timeout and auth
 * response to success.
 */
package com.duowan.datacore.sdkwrapper.login;

public enum LoginResType {
    NetBroken,
    Apkickoff,
    Timeout,
    ResAuth,
    LoginSuccess,
}
