package com.duowan.datacore.sdkwrapper.login.event;

/**
 * A login answer with uiAction 5, which carries nothing.
 */
public class LoginPlaceholderEventArgs {
}
