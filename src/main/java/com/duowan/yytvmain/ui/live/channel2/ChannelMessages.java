/*
 * Turns numeric join-channel result codes from JoinResultCodes into localized user-facing text
 * through the Context's string resources. getJoinErrorMessage maps one join result to one message,
 * and any code it does not list falls back to a generic error string. getKickOffMessage builds a
 * kick-off notice by joining an admin-kick prefix, an optional ban-type message and the
 * server-supplied reason. Both methods are static and keep no state, so they can be called in any
 * order.
 */
package com.duowan.yytvmain.ui.live.channel2;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.yytvmain.R;

import tv.yy.com.ylog.YLog;

public class ChannelMessages {

    /**
     * Used only by the log line at the start of getJoinErrorMessage.
     */
    private static String TAG = "ChannelUtils";

    /**
     * Logs the incoming code, then picks exactly one string resource through the switch. Several
     * codes can share one message, and every code yields some string, because the default branch
     * covers the rest.
     */
    public static String getJoinErrorMessage(Context context, final int code) {
        YLog.info(TAG, "parseJoinError code = " + code);
        // This empty starting value is never returned, because every branch, including default,
        // assigns a resource string.
        String errorMessage = "";

        switch (code) {
            case JoinResultCodes.KICK_OFF:
                //被踢
                errorMessage = context.getString(R.string.str_user_kick_off);
                break;
            case JoinResultCodes.BAN_ID:
                //封登录yy号
                errorMessage = context.getString(R.string.str_user_ban_id);
                break;
            case JoinResultCodes.BAN_IP:
                //封登陆ip
                errorMessage = context.getString(R.string.str_user_ban_ip);
                break;
            case JoinResultCodes.BAN_PC:
                //封登陆pc
                errorMessage = context.getString(R.string.str_user_ban_pc);
                break;
            case JoinResultCodes.LOGIN_SUCCESS:
                //顶替登录
                errorMessage = context.getString(R.string.str_user_login_success);
                break;
            case JoinResultCodes.FORBID_OTHER_JOIN:
                //禁止登录多端
                errorMessage = context.getString(R.string.str_forbid_other_join_channel);
                break;
            case JoinResultCodes.NEED_PASSWORD:
                //需要输入密码
                errorMessage = context.getString(R.string.str_user_need_passwd);
                break;
            case JoinResultCodes.MULTI_JOIN:
                //已存在于其他频道
                errorMessage = context.getString(R.string.str_user_mutijoin);
                break;
            case JoinResultCodes.MULTI_JOIN_ERR_MODE:
                //已经加入频道，但登录频道模式不对
                errorMessage = context.getString(R.string.str_user_mutijoin_err_mode);
                break;
            case JoinResultCodes.MULTI_JOIN_TIMEOUT:
                //踢掉别人超时
                errorMessage = context.getString(R.string.str_user_mutijoin_timeout);
                break;
            // Three codes from different sources share one message: CHANNEL_FULL (10) and
            // CHANNEL_CROWDED (17) from the lower layer, and CHANNEL_OVERLOADED (405) from the
            // interface. For example, 17 and 405 both show str_channel_full_title.
            case JoinResultCodes.CHANNEL_FULL:
            case JoinResultCodes.CHANNEL_CROWDED:
            case JoinResultCodes.CHANNEL_OVERLOADED:
                //频道已爆满
                errorMessage = context.getString(R.string.str_channel_full_title);
                break;
            case JoinResultCodes.CONGEST:
                //当前阻塞中
                errorMessage = context.getString(R.string.str_channel_congest);
                break;
            case JoinResultCodes.NOT_EXIST:
                //不存在当前频道
                errorMessage = context.getString(R.string.str_channel_not_exist);
                break;
            case JoinResultCodes.FROZEN:
                //当前频道被冻结
                errorMessage = context.getString(R.string.str_channel_frozen);
                break;
            case JoinResultCodes.LOCKED:
                //当前频道被锁定
                errorMessage = context.getString(R.string.str_channel_locked);
                break;
            case JoinResultCodes.ASID_RECYCLED:
                //原asid被回收并回收前账号与回收后不同
                errorMessage = context.getString(R.string.str_channel_asid_recyled);
                break;
            case JoinResultCodes.TOPSID_LIMIT:
                //topsid已达上限
                errorMessage = context.getString(R.string.str_user_login_topsid_limit);
                break;
            case JoinResultCodes.SUBSID_LIMIT:
                //subsid限制
                errorMessage = context.getString(R.string.str_channel_subsid_limit);
                break;
            case JoinResultCodes.GUEST_ACCESS_LIMIT:
                //游客登陆限制
                errorMessage = context.getString(R.string.str_guset_access_limit);
                break;
            case JoinResultCodes.VIP_LIMIT:
                //VIP等级限制
                errorMessage = context.getString(R.string.str_channel_vip_limit);
                break;
            case JoinResultCodes.CHARGE_LIMIT:
                //充值用户限制
                errorMessage = context.getString(R.string.str_channel_charge_limit);
                break;
            case JoinResultCodes.APP_LIMIT:
                //App限制
                errorMessage = context.getString(R.string.str_channel_app_limit);
                break;
            // Success also resolves to a message instead of being filtered out. The returned text
            // alone never tells the caller whether the code was an error.
            case JoinResultCodes.SUCCESS:
                //成功
                errorMessage = context.getString(R.string.str_channel_success);
                break;
            case JoinResultCodes.FORBID_GUEST:
                //禁止游客用户加入
                errorMessage = context.getString(R.string.str_join_channel_error_forbid_guest);
                break;

            case JoinResultCodes.SUBCHANNEL_NOT_FOUND:
                //目标子频道不存在
                errorMessage = context.getString(R.string.str_join_subchannel_nochanenl_error);
                break;
            case JoinResultCodes.TIMEOUT:
                //超时
                errorMessage = context.getString(R.string.str_timeout_error);
                break;
            // Codes without their own case land here, for example UNAUTHORIZED (401),
            // SERVER_INTERNAL_ERROR (3000), SERVER_BUSY (3001) and every CLIENT_* code from 4000
            // to 4003.
            default:
                //其他
                errorMessage = context.getString(R.string.str_other_error);
                break;
        }

        return errorMessage;
    }


    /**
     * Only KICK_OFF and the three BAN_* codes (0 to 3) are handled apart; every other reasonCode
     * behaves like KICK_OFF. The reason is appended as is, with no separator. For example, BAN_IP
     * with reason "spam" gives the kickoff_admin_reason text, then the ban_ip text, then "spam".
     * With a null or empty reason it gives the kickoff_admin text followed by the ban_ip text.
     */
    public static String getKickOffMessage(Context context, final int reasonCode, final String reason) {

        String message = "";
        switch (reasonCode) {
            case JoinResultCodes.KICK_OFF: // 被踢出频道
                // TextUtils.isEmpty treats null and "" alike, so both take the prefix that has no
                // reason.
                if (!TextUtils.isEmpty(reason)) {
                    // 如果提供了被踢原因
                    message = context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    message = context.getString(R.string.str_channel_kickoff_admin);
                }
                break;
            case JoinResultCodes.BAN_ID://封登录yy号
                if (!TextUtils.isEmpty(reason)) {
                    // 如果提供了被踢原因
                    message = context.getString(R.string.str_channel_kickoff_admin_reason)
                            + context.getString(R.string.str_user_ban_id) + reason;
                } else {
                    message = context.getString(R.string.str_channel_kickoff_admin) +
                            context.getString(R.string.str_user_ban_id);

                }
                break;
            case JoinResultCodes.BAN_IP://封登陆ip
                if (!TextUtils.isEmpty(reason)) {
                    // 如果提供了被踢原因
                    message = context.getString(R.string.str_channel_kickoff_admin_reason)
                            + context.getString(R.string.str_user_ban_ip) + reason;
                } else {
                    message = context.getString(R.string.str_channel_kickoff_admin) +
                            context.getString(R.string.str_user_ban_ip);

                }
                break;
            case JoinResultCodes.BAN_PC://封登陆pc
                if (!TextUtils.isEmpty(reason)) {
                    // 如果提供了被踢原因
                    message = context.getString(R.string.str_channel_kickoff_admin_reason)
                            + context.getString(R.string.str_user_ban_pc) + reason;
                } else {
                    message = context.getString(R.string.str_channel_kickoff_admin) +
                            context.getString(R.string.str_user_ban_pc);

                }
                break;
            // This matches the KICK_OFF branch word for word. A code such as MULTI_JOIN (7)
            // therefore gets only the admin prefix, plus the reason when one is present.
            default:
                if (!TextUtils.isEmpty(reason)) {
                    // 如果提供了被踢原因
                    message = context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    message = context.getString(R.string.str_channel_kickoff_admin);
                }
                break;
        }

        return message;
    }
}
