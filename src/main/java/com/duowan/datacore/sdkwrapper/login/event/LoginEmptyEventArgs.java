package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The login link could not connect.
 */
public class LoginEmptyEventArgs {
}
