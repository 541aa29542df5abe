/*
 * Applies a visitor to each element of a collection in the collection's iteration order; a null
 * collection throws.
 */
package com.yy.yylivekit.utils;

import java.util.Collection;

public final class CollectionUtils {

    public interface Visitor<T> {
        void onVisit(T item);
    }

    public static <T> void iterate(Collection<T> collection, Visitor<T> visitor) {
        for (T item : collection) {
            visitor.onVisit(item);
        }
    }
}
