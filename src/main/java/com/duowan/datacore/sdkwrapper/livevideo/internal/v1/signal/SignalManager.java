/*
 * Lazily created singleton that turns channel requests into calls on the ProtoManager singleton.
 * Subscribe and unsubscribe requests go through its svc, while join and leave go through its
 * session. joinWithBytes only packs a token into a parameter array and then delegates to join.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal;

import android.util.SparseArray;

import com.duowan.datacore.sdkwrapper.livevideo.LiveVideoManager;
import com.duowan.framework.utils.StringUtils;
import com.bratevik.base.ProtoManager;
import com.bratevik.base.ProtoSvc;

import tv.yy.com.ylog.YLog;

public class SignalManager {
    private static final String TAG = "SignalManager";

    private static final class InstanceHolder {
        private static final SignalManager instance = new SignalManager();
    }

    public static SignalManager getInstance() {
        return InstanceHolder.instance;
    }

    private SignalManager() {
    }

    /**
     * An array that StringUtils.isEmpty reports empty is logged and dropped without sending
     * anything; otherwise the array is wrapped as it stands in one SubscribeRequest.
     */
    public void subscribeService(int[] serviceTypes) {
        if(StringUtils.isEmpty(serviceTypes)) {
            YLog.info(TAG, "subscribeService: empty appId");
            return;
        }
        ProtoSvc.SubscribeRequest mReq = new ProtoSvc.SubscribeRequest(serviceTypes);
        ProtoManager.getInstance().getSvc().sendRequest(mReq);
    }

    public void unsubscribeService(int[] serviceTypes) {
        if(StringUtils.isEmpty(serviceTypes)) {
            YLog.info(TAG, "unSubscribeService: empty appId");
            return;
        }
        ProtoSvc.CancelSubscribeRequest mReq = new ProtoSvc.CancelSubscribeRequest(serviceTypes);
        ProtoManager.getInstance().getSvc().sendRequest(mReq);
    }

    public void join(long topSid, long subSid, SparseArray<byte[]> params) {
        YLog.debug(TAG,"join topSid:%d, subSid:%d",topSid,subSid);
        // The session is handed the current core from LiveVideoManager before every join, so a
        // core that was replaced between joins is the one the new join uses.
        ProtoManager.getInstance().getSession().setCore(LiveVideoManager.getInstance().getCore());
        ProtoManager.getInstance().getSession().join(topSid, subSid, params, "tv_yy_join".getBytes());
    }

    public void joinWithBytes(long topSid, long subSid, byte[] token){
        SparseArray<byte[]> params = new SparseArray<>();

        // Key 1 carries the caller's token and key 2 the bytes of the string "1"; this path sets
        // no other keys.
        params.put(1, token);
        params.put(2, "1".getBytes());

        join(topSid,subSid,params);
    }

    public void leave() {
        YLog.info(TAG, "leave");
        ProtoManager.getInstance().getSession().leave();
    }
}
