/*
 * Sends a "not interested" request through the current default service core and returns a Flowable
 * of the decoded response. The response is delivered on the Android main thread.
 */
package com.duowan.yytvmain.protocol;

import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

public class NotInterestedRequester {
    public NotInterestedRequester() {
    }

    public Flowable<NotInterestedProtocol.NotInterestedResp> sendNotInterested(NotInterestedRequest notInterestedRequest) {
        NotInterestedProtocol.NotInterestedReq req = new NotInterestedProtocol.NotInterestedReq();
        // Attaches the caller's data to the wire message; marshal reads it when the core encodes
        // the request.
        req.request = notInterestedRequest;
        // observeOn moves the downstream callbacks to the main thread, so subscribers may update
        // views directly.
        return ServiceCoreManager.getCurrentDefaultCore().sendRequest(NotInterestedProtocol.NotInterestedResp.class, req).observeOn(AndroidSchedulers.mainThread());
    }

}
