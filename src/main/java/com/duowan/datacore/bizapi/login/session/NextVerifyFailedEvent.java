/*
 * Holds one CoreError from the constructor, in a package-private field.
 */
package com.duowan.datacore.bizapi.login.session;

import com.duowan.datacore.sdkwrapper.CoreError;

public class NextVerifyFailedEvent
{
    CoreError error;

    public NextVerifyFailedEvent(CoreError argError)
    {
        error = argError;
    }
}
