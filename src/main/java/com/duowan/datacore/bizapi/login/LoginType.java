package com.duowan.datacore.bizapi.login;

//登录会用到的用户类型和密码类型
public enum LoginType {
    /**
     * Default type: LoginAccount stores None when no login type is given.
     */
    None,
    YY,
    Passport,
    Email,//邮箱
    Phone,//手机
    Credit,//信用
    ThirParty,//第三方平台账号
}
