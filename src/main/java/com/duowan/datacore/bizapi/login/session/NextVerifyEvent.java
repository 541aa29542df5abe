/*
 * Wraps one DynamicAuth value, which the constructor sets and a public field exposes.
 */
package com.duowan.datacore.bizapi.login.session;

import com.duowan.datacore.sdkwrapper.login.DynamicAuth;

public class NextVerifyEvent
{
    public DynamicAuth dynamicAuth;

    public NextVerifyEvent(DynamicAuth argDynamicAuth)
    {
         dynamicAuth = argDynamicAuth;
    }
}
