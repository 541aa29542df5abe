/*
 * Collects string keys for named values, such as SDK version, app identity, device info, calling
 * package and signature, share JSON, result JSON, uid, credit, open id and access code. It also
 * holds request codes, action names and result codes for login, share and token-popup exchanges.
 * All members are compile-time constants, so callers only need them to match on both sides of an
 * exchange.
 */
package com.duowan.datacore.sdkwrapper.login;

/**
 * 常量
 */
public class SdkConstants {
    /**
     * sdk版本号
     */
    public static final String SDK_VERSION = "2.6.8";
    /**
     * sdk版本号的key
     */
    public static final String SDK_VER_KEY = "sdkver";
    /**
     * intent
     */
    public static final String INTENT_KEY = "intent";
    /**
     * 请求码
     */
    public static final String REQUEST_CODE_KEY = "request_code";
    /**
     * action
     */
    public static final String ACTION_KEY = "action";
    /**
     * bundle
     */
    public static final String BUNDLE_KEY = "bundle";
    /**
     * appid
     */
    public static final String APP_ID_KEY = "appid";
    /**
     * appkey
     */
    public static final String APP_KEY_KEY = "appkey";
    /**
     * appname
     */
    public static final String APP_NAME_KEY = "appname";
    /**
     * appver
     */
    public static final String APP_VER_KEY = "appver";
    /**
     * appdeviceid
     */
    public static final String APP_DEVICE_ID_KEY = "appdeviceid";
    /**
     * appdeviceinfo
     */
    public static final String APP_DEVICE_INFO_KEY = "appdeviceinfo";
    /**
     * 分享json
     */
    public static final String SHARE_JSON_KEY = "share_json";
    /**
     * 调用的包名
     */
    public static final String CALLING_PACKAGE_KEY = "calling_package";
    /**
     * 调用的签名
     */
    public static final String CALLING_SIGN_KEY = "calling_sign";

    /**
     * 登录请求码
     */
    public static final int REQUEST_CODE_LOGIN = 787224100;
    /**
     * 分享请求码
     */
    public static final int REQUEST_CODE_SHARE = 787224101;

    /**
     * Completes three consecutive request codes after REQUEST_CODE_LOGIN and REQUEST_CODE_SHARE. A
     * new code must not reuse any of these values.
     */
    public static final int REQUEST_CODE_POPUP_TOKEN = 787224102;

    /**
     * 登录action
     */
    public static final String ACTION_LOGIN = "action_login";
    /**
     * 分享action
     */
    public static final String ACTION_SHARE = "action_share";

    /**
     * Action name listed alongside ACTION_LOGIN and ACTION_SHARE. It must differ from both if
     * actions are matched by string.
     */
    public static final String ACTION_POPUP_TOKEN = "action_popup_token";

    /**
     * resjson
     */
    public static final String RES_JSON_KEY = "resjson";
    /**
     * uid
     */
    public static final String UID_KEY = "uid";
    /**
     * credit
     */
    public static final String CREDIT_KEY = "credit";
    /**
     * open id
     */
    public static final String OPEN_ID_KEY = "openid";
    /**
     * access_code
     */
    public static final String ACCESS_CODE_KEY = "access_code";

    /**
     * Two login result codes, numerically apart from the RESULT_CODE_222 group so values from the
     * two groups never collide.
     */
    public static final int RESULT_CODE_LOGIN_1 = 444111001;
    public static final int RESULT_CODE_LOGIN_2 = 444111002;

    /**
     * 返回码
     */
    public static final int RESULT_CODE_222_0 = 444222000;
    /**
     * In this group each name's suffix matches the value's last digits; for example,
     * RESULT_CODE_222_104 is 444222104. Keep that match when adding codes so the names stay unique
     * and readable.
     */
    public static final int RESULT_CODE_222_1 = 444222001;
    public static final int RESULT_CODE_222_2 = 444222002;
    public static final int RESULT_CODE_222_3 = 444222003;
    public static final int RESULT_CODE_222_104 = 444222104;
    public static final int RESULT_CODE_222_105 = 444222105;
    public static final int RESULT_CODE_222_199 = 444222199;
}
