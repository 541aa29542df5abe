/*
 * Implements FollowRepo by turning network and protocol responses into the app's own result types.
 * The two list queries call the FollowApi service, unwrap its response envelope with
 * RepositoryUtils and keep only the liveInfos list. The fan-count, book, unbook and batch
 * follow-state calls go through UserFansService or FollowRelationSource and copy each protocol
 * field into a plain Java number. The class keeps no state beyond its three service objects, which
 * the field initializers create along with each instance.
 */
package com.duowan.yytvmain.repository.follow;

import com.duowan.datacore.bizapi.b.UserFansProtocol;
import com.duowan.datacore.bizapi.b.UserFansService;
import com.duowan.datacore.bizapi.b.a.QueryUserFansResult;
import com.duowan.datacore.bizapi.follow.FollowApi;
import com.duowan.datacore.bizapi.follow.FollowListData;
import com.duowan.datacore.bizapi.follow.FollowProtocol;
import com.duowan.datacore.bizapi.follow.FollowRelationSource;
import com.duowan.datacore.bizapi.follow.FollowRepo;
import com.duowan.datacore.bizapi.follow.result.BatchQueryAnchorStateResult;
import com.duowan.datacore.bizapi.follow.result.UpdateFollowStateResult;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.framework.repository.RepositoryUtils;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvmain.env.NetServices;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class FollowLiveRepository implements FollowRepo {

    private static final String TAG = "FollowLiveRepository";

    /**
     * Looked up from NetServices when the instance is created, and used by both list queries.
     */
    private FollowApi followLiveApi = NetServices.getService(FollowApi.class);

    /**
     * Used only by getBookStatus for the fan-count query.
     */
    private UserFansService liveStatusSource = new UserFansService();

    /**
     * Shared by bookAnchor, unbookAnchor and queryBookAnchors.
     */
    private FollowRelationSource followRelationSource = new FollowRelationSource();

    @Inject
    public FollowLiveRepository() {
    }

    /**
     * Passes uid and page to the recommended-channels endpoint unchanged, unwraps the response and
     * emits only the liveInfos list of the unwrapped data.
     */
    @Override
    public Observable<List<BaseLiveInfo>> getRecommendLiveList(long uid, int page) {
        return RepositoryUtils.unwrapResponse(followLiveApi.getRecommendChannels(uid, page))
            .map(new Function<FollowListData, List<BaseLiveInfo>>() {
                @Override
                public List<BaseLiveInfo> apply(FollowListData followListData) throws Exception {
                    return followListData.liveInfos;
                }
            });
    }

    @Override
    public Observable<List<BaseLiveInfo>> getAttentionLiveList(long uid) {
        YLog.info(TAG, "[getFollowedLiveInfo] uid=" + uid);
        // Follows the same unwrap-and-extract path as getRecommendLiveList, but against the
        // attention-list endpoint.
        return RepositoryUtils.unwrapResponse(followLiveApi.getAttentionList(uid))
            .map(new Function<FollowListData, List<BaseLiveInfo>>() {
                @Override
                public List<BaseLiveInfo> apply(FollowListData followListData) throws Exception {
                    return followListData.liveInfos;
                }
            });
    }

    /**
     * Each fan-count reply becomes a new QueryUserFansResult, and its uid is copied from the reply
     * rather than taken from the argument.
     */
    @Override
    public Flowable<QueryUserFansResult> getBookStatus(long uid) {
        return liveStatusSource.queryUserFans(uid).map(new Function<UserFansProtocol.QueryUserFansRsp, QueryUserFansResult>() {
            @Override
            public QueryUserFansResult apply(UserFansProtocol.QueryUserFansRsp queryUserFansRsp) throws Exception {
                QueryUserFansResult result = new QueryUserFansResult();
                // The protocol reply holds wrapped numeric types, so intValue and longValue turn
                // each one into the primitive that the result object stores.
                result.result = queryUserFansRsp.result.intValue();
                result.uid = queryUserFansRsp.uid.longValue();
                result.count = queryUserFansRsp.count.longValue();
                result.extras = queryUserFansRsp.extras;
                return result;
            }
        });
    }

    /**
     * Books the anchor for the given uid and converts the BookAnchorRsp reply. The result's action
     * and anchorId come from the reply, so callers should read them there rather than reuse the
     * argument.
     */
    @Override
    public Flowable<UpdateFollowStateResult> bookAnchor(long uid) {
        return followRelationSource.bookAnchor(uid).map(new Function<FollowProtocol.BookAnchorRsp, UpdateFollowStateResult>() {
            @Override
            public UpdateFollowStateResult apply(FollowProtocol.BookAnchorRsp result) throws Exception {
                UpdateFollowStateResult updateResult = new UpdateFollowStateResult();
                updateResult.result = result.result.intValue();
                updateResult.action = result.action.intValue();
                updateResult.anchorId = result.anchorId.longValue();
                updateResult.extendInfo = result.extendInfo;
                return updateResult;
            }
        });
    }

    /**
     * Mirrors bookAnchor through unbookAnchor. The reply has the same BookAnchorRsp type, so the
     * conversion matches field for field.
     */
    @Override
    public Flowable<UpdateFollowStateResult> unbookAnchor(long uid) {
        return followRelationSource.unbookAnchor(uid).map(new Function<FollowProtocol.BookAnchorRsp, UpdateFollowStateResult>() {
            @Override
            public UpdateFollowStateResult apply(FollowProtocol.BookAnchorRsp result) throws Exception {
                UpdateFollowStateResult updateResult = new UpdateFollowStateResult();
                updateResult.result = result.result.intValue();
                updateResult.action = result.action.intValue();
                updateResult.anchorId = result.anchorId.longValue();
                updateResult.extendInfo = result.extendInfo;
                return updateResult;
            }
        });
    }

    /**
     * Asks for the follow state of a list of anchor ids and flattens the reply's map into the
     * result's anchorList, keyed by anchor id.
     */
    @Override
    public Flowable<BatchQueryAnchorStateResult> queryBookAnchors(List<Long> anchors) {
        return followRelationSource.queryBookAnchors(anchors).map(new Function<FollowProtocol.AttentionFriendBatchRsp, BatchQueryAnchorStateResult>() {
            @Override
            public BatchQueryAnchorStateResult apply(FollowProtocol.AttentionFriendBatchRsp result) throws Exception {
                BatchQueryAnchorStateResult batchResult = new BatchQueryAnchorStateResult();
                batchResult.result = result.result.intValue();
                batchResult.uid = result.uid.longValue();
                // A null userList is skipped, so the result comes back with no entries added
                // instead of failing with a NullPointerException.
                if (result.userList != null) {
                    for (Map.Entry<Uint32, Uint32> entry : result.userList.entrySet()) {
                        // Each Uint32 key becomes a long id and each value becomes an int state.
                        // For example, an entry 12345 -> 1 becomes anchorList.put(12345L, 1).
                        batchResult.anchorList.put(entry.getKey().longValue(), entry.getValue().intValue());
                    }
                }
                batchResult.extendInfo = result.extendInfo;
                return batchResult;
            }
        });
    }
}
