package com.duowan.datacore.sdkwrapper.login.event;

/**
 * The login access point accepted the sign-in (server code 200).
 */
public class LoginStubEventArgs {
}
