/*
 * Tags search result classes and makes them Comparable. Both shown implementations use the raw
 * type, so their compareTo takes Object.
 */
package com.duowan.datacore.bizapi.search;

public interface SortableResult<T> extends Comparable<T> {

}
