/*
 * Request codes for activity results, so login, share and file-chooser results can be told apart.
 */
package com.duowan.datacore.bizapi.webviewbiz.constants;

public class RequestCodes {
    public static final int REQUEST_LOGIN = 7100;
    public static final int REQUEST_SHARE = 7200;
    public static final int REQUEST_FILE_CHOOSER = 2001;
}
