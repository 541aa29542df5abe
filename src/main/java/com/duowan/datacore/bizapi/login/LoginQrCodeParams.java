/*
 * Gson-mapped result of a QR-code login request, carrying a code, a login data string and an extra
 * string. LoginManager.loginByQrCode consumes it.
 */
package com.duowan.datacore.bizapi.login;

import com.google.gson.annotations.SerializedName;

/**
 * 二维码登录请求返回数据
 */
public class LoginQrCodeParams {

    /**
     * The initializer sets -1. When the JSON has no "code" key, Gson leaves this value in place,
     * because the class has a no-argument constructor.
     */
    @SerializedName("code")
    private int code = -1;
    @SerializedName("login_data")
    private String loginData;
    @SerializedName("extra")
    private String extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "LoginQRCodeParams{" +
                "code=" + code +
                ", loginData=" + loginData +
                ", extra= " + extra +
                '}';
    }
}
