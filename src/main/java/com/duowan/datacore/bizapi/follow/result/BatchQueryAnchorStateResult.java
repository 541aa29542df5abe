/*
 * Plain result holder for a batch anchor-state lookup: a result code, a user id, a map from long
 * ids to integer values, and string extras.
 */
package com.duowan.datacore.bizapi.follow.result;

import java.util.HashMap;
import java.util.Map;

public class BatchQueryAnchorStateResult {

    public int result;
    public long uid;
    public Map<Long, Integer> anchorList = new HashMap<Long, Integer>();
    public Map<String, String> extendInfo = new HashMap<String, String>();

    @Override
    public String toString() {
        // The text leaves out extendInfo.
        return "BatchQueryAnchorStateResult:result=" + result + ", uid=" + uid + ", anchorList=" + anchorList;
    }
}
