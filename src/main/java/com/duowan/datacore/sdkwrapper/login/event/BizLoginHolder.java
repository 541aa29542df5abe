/*
 * Immutable wrapper that carries a LoginQrCodeParams as an event payload.
 */
package com.duowan.datacore.sdkwrapper.login.event;

import com.duowan.datacore.bizapi.login.LoginQrCodeParams;

/**
 * The QR login page's answer, as the page's command handed it over.
 */
public class BizLoginHolder {
    public final LoginQrCodeParams bizLogin;

    public BizLoginHolder(LoginQrCodeParams bizLogin) {
        this.bizLogin = bizLogin;
    }
}
