package com.duowan.datacore.bizapi.follow;

import com.duowan.datacore.bizapi.b.a.QueryUserFansResult;
import com.duowan.datacore.bizapi.follow.result.BatchQueryAnchorStateResult;
import com.duowan.datacore.bizapi.follow.result.UpdateFollowStateResult;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import io.reactivex.bb;
import io.reactivex.br;

import java.util.List;

public interface FollowRepo {

    br<List<BaseLiveInfo>> getRecommendLiveList(long uid, int count);

    br<List<BaseLiveInfo>> getAttentionLiveList(long uid);

    bb<QueryUserFansResult> getBookStatus(long uid);

    /**
     * Follow and unfollow share UpdateFollowStateResult. Each takes the anchor uid.
     */
    bb<UpdateFollowStateResult> bookAnchor(long uid);

    bb<UpdateFollowStateResult> unbookAnchor(long uid);

    bb<BatchQueryAnchorStateResult> queryBookAnchors(List<Long> anchorUids);
}
