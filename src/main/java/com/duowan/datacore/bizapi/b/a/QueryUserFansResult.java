/*
 * Plain result holder for a fan-count query with Java int and long fields; toString leaves out the
 * extras map.
 */
package com.duowan.datacore.bizapi.b.a;

import java.util.Map;

public class QueryUserFansResult {
    public int result;
    public long uid;
    public long count;
    public Map<String, String> extras;

    @Override
    public String toString() {
        return "QueryUserFansResult:{" +
                "result=" + result +
                ", uid=" + uid +
                ", count=" + count +
                '}';
    }
}
