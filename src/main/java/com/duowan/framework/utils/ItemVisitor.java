/*
 * A single callback invoked once per item while something walks a collection.
 */
package com.duowan.framework.utils;

/**
 * 遍历时对每一项的处理。
 */
public interface ItemVisitor<T> {

    void visit(T item);
}
