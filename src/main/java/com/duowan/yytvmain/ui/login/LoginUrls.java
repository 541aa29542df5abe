/*
 * Holds the base address of the QR code login init page as a constant.
 */
package com.duowan.yytvmain.ui.login;

public class LoginUrls {

    public static final String INIT_URL = "https://login.example/open/qrcode/init.do";

}
