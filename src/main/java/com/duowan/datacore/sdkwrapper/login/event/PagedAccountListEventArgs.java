/*
 * Immutable event payload. The error code travels in totalCount and the description in title, and
 * the verify list is kept as it was passed.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.sdkwrapper.login.NextVerify;

import java.util.List;

/**
 * The second step failed (login answer with uiAction 4): error code, description and the verify
 * options still offered.
 */
public class PagedAccountListEventArgs {
    public final int totalCount;
    public final String title;
    public final List<NextVerify> accounts;

    public PagedAccountListEventArgs(int totalCount, String title, List<NextVerify> accounts) {
        this.totalCount = totalCount;
        this.title = title;
        this.accounts = accounts;
    }
}
