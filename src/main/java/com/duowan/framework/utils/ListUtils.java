/*
 * Generic list helper. intersection keeps the first list's order and its duplicates.
 */
package com.duowan.framework.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表运算。
 */
public class ListUtils<T> {

    /**
     * 两个列表的交集: 按第一个列表的顺序, 保留也在第二个列表中(equals)的元素。任一为 null 时返回 null。
     */
    public List<T> intersection(List<T> first, List<T> second) {
        if (first == null || second == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T item : first) {
            // contains compares with equals and walks second each time. Duplicates in first stay:
            // [a, a, b] with [a] gives [a, a].
            if (second.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
