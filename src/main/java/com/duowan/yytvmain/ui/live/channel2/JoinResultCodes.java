/*
 * Integer result codes for joining a channel, in three groups: 0 to 22 from the lower layer,
 * HTTP-style and 3000/4000-range codes from the interface, and 1002 for timeout. ChannelMessages
 * uses these constants as switch case labels. Any values it lists must stay distinct from one
 * another, because duplicate labels in one switch do not compile.
 */
package com.duowan.yytvmain.ui.live.channel2;

/**
 * 底层加入频道相关返回结果
 */
public class JoinResultCodes {

    //底层错误码
    public static final int KICK_OFF = 0;  //-被踢
    public static final int BAN_ID = 1;  //-封登录yy号
    public static final int BAN_IP = 2;  //-封登陆ip
    public static final int BAN_PC = 3;  //-封登陆pc
    public static final int LOGIN_SUCCESS = 4;  //-顶替登录
    public static final int FORBID_OTHER_JOIN = 5;  //-禁止登录多端
    public static final int NEED_PASSWORD = 6;  //-需要输入密码
    public static final int MULTI_JOIN = 7;  //-已存在于其他频道
    public static final int MULTI_JOIN_ERR_MODE = 8;  //-已经加入频道，但登录频道模式不对
    public static final int MULTI_JOIN_TIMEOUT = 9;  //-踢掉别人超时  底层返回的
    public static final int CHANNEL_FULL = 10;  //-频道已爆满
    public static final int CONGEST = 11;  //-当前阻塞中
    public static final int NOT_EXIST = 12;  //-不存在当前频道
    public static final int FROZEN = 13;  //-当前频道被冻结
    public static final int LOCKED = 14;  //-当前频道被锁定
    public static final int ASID_RECYCLED = 15;  //-原asid被回收并回收前账号与回收后不同
    public static final int TOPSID_LIMIT = 16;  //-topsid已达上限
    /**
     * This value falls between TOPSID_LIMIT and SUBSID_LIMIT in the numbering, but the message
     * layer groups it with CHANNEL_FULL and CHANNEL_OVERLOADED.
     */
    public static final int CHANNEL_CROWDED = 17; //-频道过于拥挤 xia底层返回的
    public static final int SUBSID_LIMIT = 18;  //-subsid限制
    public static final int GUEST_ACCESS_LIMIT = 19;  //-游客登陆限制
    public static final int VIP_LIMIT = 20;  //-VIP等级限制
    public static final int CHARGE_LIMIT = 21;  //-充值用户限制
    public static final int APP_LIMIT = 22;  //-App限制

    //接口错误码
    public static final int SUCCESS = 200;  //-成功
    /**
     * This code, and every code from 3000 upward except TIMEOUT, has no case of its own in
     * ChannelMessages and gets the generic error text.
     */
    public static final int UNAUTHORIZED = 401;  //-验证失败
    public static final int FORBID_GUEST = 403;  //-禁止游客用户加入
    public static final int SUBCHANNEL_NOT_FOUND = 404;  //-目标子频道不存在
    public static final int CHANNEL_OVERLOADED = 405;  //-当前频道过载
    public static final int SERVER_INTERNAL_ERROR = 3000;
    public static final int SERVER_BUSY = 3001;
    public static final int CLIENT_ERROR = 4000;  //-客户端错误
    public static final int CLIENT_INVALID_PARAM = 4001;  //-客户端参数错误
    public static final int CLIENT_NOT_LOGGED_IN = 4002;  //-SDK未登录
    public static final int CLIENT_VERSION_TOO_OLD = 4003;  //-SDK版本过低

    //超时
    public static final int TIMEOUT = 1002;  //-超时

}
