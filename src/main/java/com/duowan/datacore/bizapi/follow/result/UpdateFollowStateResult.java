/*
 * Plain result holder for a follow-state update: a result code, an action code, a long id and
 * string extras, plus int constants for the action field.
 */
package com.duowan.datacore.bizapi.follow.result;

import java.util.HashMap;
import java.util.Map;

public class UpdateFollowStateResult {
    public static final int ACTION_NONE                 = 0;

    public static final int ACTION_FOLLOW               = 1;

    public static final int ACTION_UNFOLLOW             = 2;

    /**
     * ACTION_ADD and ACTION_REMOVE reuse the values 1 and 2 of ACTION_FOLLOW and ACTION_UNFOLLOW,
     * so an action value alone cannot tell the two sets apart.
     */
    public static final int ACTION_ADD                  = 1;

    public static final int ACTION_REMOVE               = 2;

    public static final int ACTION_UPDATE               = 3;

    public int result;
    public int action;
    public long anchorId;
    public Map<String, String> extendInfo = new HashMap<String, String>();

    @Override
    public String toString() {
        return "UpdateFollowStateResult:{" +
                "result=" + result +
                ", action=" + action +
                ", anchorId=" + anchorId +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
