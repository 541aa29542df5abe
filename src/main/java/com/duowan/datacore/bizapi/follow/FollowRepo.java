/*
 * Contract for follow data. The two list calls return Observable lists of BaseLiveInfo. The status
 * query, follow, unfollow and batch state calls return Flowable result objects.
 */
package com.duowan.datacore.bizapi.follow;

import com.duowan.datacore.bizapi.b.a.QueryUserFansResult;
import com.duowan.datacore.bizapi.follow.result.BatchQueryAnchorStateResult;
import com.duowan.datacore.bizapi.follow.result.UpdateFollowStateResult;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface FollowRepo {

    Observable<List<BaseLiveInfo>> getRecommendLiveList(long uid, int count);

    Observable<List<BaseLiveInfo>> getAttentionLiveList(long uid);

    Flowable<QueryUserFansResult> getBookStatus(long uid);

    Flowable<UpdateFollowStateResult> bookAnchor(long uid);

    Flowable<UpdateFollowStateResult> unbookAnchor(long uid);

    /**
     * Anchor ids arrive as longs, the same form that FollowRelationSource.queryBookAnchors accepts
     * and converts to Uint32.
     */
    Flowable<BatchQueryAnchorStateResult> queryBookAnchors(List<Long> anchorUids);
}
