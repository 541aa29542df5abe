/*
 * Response type that binds BaseNetResponse to a FollowListData payload for both FollowApi calls.
 */
package com.duowan.datacore.bizapi.follow;

import com.duowan.framework.repository.BaseNetResponse;

public class FollowListResponse extends BaseNetResponse<FollowListData> {
}
