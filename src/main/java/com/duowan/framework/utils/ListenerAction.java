/*
 * Listener code implements invoke, while traversals call the final visit.
 */
package com.duowan.framework.utils;

/**
 * 派发给每个监听器的动作: visit 交给 invoke。
 */
public abstract class ListenerAction<T> implements ItemVisitor<T> {

    @Override
    public final void visit(T item) {
        invoke(item);
    }

    public abstract void invoke(T listener);
}
