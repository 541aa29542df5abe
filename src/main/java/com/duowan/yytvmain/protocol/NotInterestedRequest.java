/*
 * Plain data holder for one "not interested" request. NotInterestedReq.marshal reads its public
 * fields directly. extendInfo starts as an empty HashMap unless the six-argument constructor
 * replaces it.
 */
package com.duowan.yytvmain.protocol;

import com.duowan.yytvbase.yyprotocol.ent.unit.Uint64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInterestedRequest {
    public Long uid;
    public int reason;
    public int position;
    public String userInfo;
    /**
     * Written to the wire as a list of uint64 values after userInfo.
     */
    public List<Uint64> uids;
    public Map<String, String> extendInfo = new HashMap<>();

    /**
     * Keeps the default empty extendInfo, so marshal writes an empty map.
     */
    public NotInterestedRequest(Long uid, int reason, int position, String userInfo, List<Uint64> uids) {
        this.uid = uid;
        this.reason = reason;
        this.position = position;
        this.userInfo = userInfo;
        this.uids = uids;
    }

    public NotInterestedRequest(Long uid, int reason, int position, String userInfo, List<Uint64> uids, Map<String, String> extendInfo) {
        this.uid = uid;
        this.reason = reason;
        this.position = position;
        this.userInfo = userInfo;
        this.uids = uids;
        // Stores the caller's map itself rather than a copy, so later changes to it show up when
        // the request is marshalled.
        this.extendInfo = extendInfo;
    }

}
