/*
 * Receives a user id, a list of ids, or an id paired with a flag.
 */
package com.duowan.datacore.bizapi.user;

import java.util.List;

public interface UserIdCallback {
    void onUserId(long userId);

    void onUserIds(List<Long> userIds);

    void onUserIdWithFlag(long userId, boolean flag);

}
