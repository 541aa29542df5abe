package com.duowan.datacore.bizapi.b;

import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

public class UserFansService {

    /**
     * Sends the request through the current default core. The result is typed as QueryUserFansRsp,
     * and observeOn is given the Android main-thread scheduler.
     */
    public Flowable<UserFansProtocol.QueryUserFansRsp> queryUserFans(final long uid) {
        UserFansProtocol.QueryUserFansReq req = new UserFansProtocol.QueryUserFansReq();
        // The long uid is converted by Uint32.toUInt to match the 32-bit wire field.
        req.uid = Uint32.toUInt(uid);
        return ServiceCoreManager.getCurrentDefaultCore().sendRequest(UserFansProtocol.QueryUserFansRsp.class, req)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
