/*
 * Event payload holding the verify options for a login's second step. The list is kept as it was
 * passed, not copied.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.sdkwrapper.login.NextVerify;

import java.util.List;

/**
 * The login needs a second step: the verify options offered (null when the SDK sent none).
 */
public class AccountListEventArgs {
    public final List<NextVerify> accounts;

    public AccountListEventArgs(List<NextVerify> accounts) {
        this.accounts = accounts;
    }
}
