/*
 * Static helpers that build subscribe, cancel-subscribe and data requests and hand them to the
 * shared service from ProtoManager. Every exception is caught and logged; the subscribe calls then
 * return silently, and the send calls report it by returning -1 instead of the size that
 * sendRequest gave.
 */
package com.duowan.datacore.yyprotocol.utils;

import com.bratevik.base.ProtoManager;
import com.bratevik.base.ProtoSvc;

import tv.yy.com.ylog.YLog;

public class SvcUtils {
    /**
     * Any exception is logged only, so a caller cannot tell whether the subscription was sent.
     */
    public static void subscribe(int... uris) {
        try {
            ProtoSvc.SubscribeRequest sub = new ProtoSvc.SubscribeRequest(uris);
            ProtoManager.getInstance().getSvc().sendRequest(sub);
        } catch (Exception e) {
            YLog.errorTaggedArgs("SvcUtils", "Subscribe error", new Object[] {e});
        }
    }

    public static void cancelSubscribe(int... uris) {
        try {
            ProtoSvc.CancelSubscribeRequest cancelSub = new ProtoSvc.CancelSubscribeRequest(uris);
            ProtoManager.getInstance().getSvc().sendRequest(cancelSub);
        } catch (Exception e) {
            YLog.errorTaggedArgs("SvcUtils", "CancelSubscribe error", new Object[] {e});
        }
    }

    /**
     * Returns whatever sendRequest returns, or -1 if building or sending the message threw.
     */
    public static int sendData(byte[] data, int srcUri, long srcCid) {
        int sendSize = 0;
        try {
            ProtoSvc.SvcDataMessage msg = new ProtoSvc.SvcDataMessage(srcUri, srcCid, data);
            sendSize = ProtoManager.getInstance().getSvc().sendRequest(msg);
        } catch (Exception e) {
            YLog.errorTaggedArgs("SvcUtils", "SendData error", new Object[] {e});
            sendSize = -1;
        }
        return sendSize;
    }

    /**
     * Same as sendData, but the packetId is passed into the message as well.
     */
    public static int sendDataEx(byte[] data, int srcUri, long srcCid, long packetId) {
        int sendSize = 0;
        try {
            ProtoSvc.SvcDataMessage msg = new ProtoSvc.SvcDataMessage(srcUri, srcCid, packetId, data);
            sendSize = ProtoManager.getInstance().getSvc().sendRequest(msg);
        } catch (Exception e) {
            YLog.errorTaggedArgs("SvcUtils", "SendData error", new Object[] {e});
            sendSize = -1;
        }
        return sendSize;
    }
}
