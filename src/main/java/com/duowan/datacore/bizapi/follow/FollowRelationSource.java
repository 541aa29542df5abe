/*
 * Sends follow-service socket requests built from FollowProtocol messages and returns each reply
 * as a Flowable. Every method builds one request and passes it, with the expected response class,
 * to the current default ServiceCoreManager core. observeOn then moves downstream callbacks onto
 * the Android main thread.
 */
package com.duowan.datacore.bizapi.follow;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

import java.util.List;

public class FollowRelationSource {

    public Flowable<FollowProtocol.AttentionFriendBatchRsp> queryBookAnchors(List<Long> anchorIds) {
        FollowProtocol.QueryBookAnchorBatchReq req = new FollowProtocol.QueryBookAnchorBatchReq();
        // The asker is always the logged-in account, read at call time. An empty anchorIds list
        // still sends a request, carrying an empty anchor set.
        req.uid = Uint32.toUInt(LoginAccountStore.INSTANCE.getLoginUid());
        for (long uid : anchorIds) {
            req.anchorUidSet.add(Uint32.toUInt(uid));
        }

        return ServiceCoreManager.getCurrentDefaultCore()
                .sendRequest(FollowProtocol.AttentionFriendBatchRsp.class, req)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<FollowProtocol.BookAnchorRsp> bookAnchor(long uid) {
        FollowProtocol.BookAnchorReq req = new FollowProtocol.BookAnchorReq();
        // Follow and unfollow differ only in the action constant. The argument is the anchor's id,
        // because BookAnchorReq has no field for the caller's uid.
        req.anchorId = Uint32.toUInt(uid);
        req.action = FollowProtocol.BookAnchorReq.actionBook;
        return ServiceCoreManager.getCurrentDefaultCore()
                .sendRequest(FollowProtocol.BookAnchorRsp.class, req)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<FollowProtocol.BookAnchorRsp> unbookAnchor(long uid) {
        FollowProtocol.BookAnchorReq req = new FollowProtocol.BookAnchorReq();
        req.anchorId = Uint32.toUInt(uid);
        req.action = FollowProtocol.BookAnchorReq.actionUnbook;
        return ServiceCoreManager.getCurrentDefaultCore()
                .sendRequest(FollowProtocol.BookAnchorRsp.class, req)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
