/*
 * Names the two kinds of search result item. Each is tied to a numeric type code, the
 * SortableResult class that holds such an item, and a display label. The static lookups map a
 * class or a code back to its constant by scanning values(), and return null when nothing matches.
 */
package com.duowan.datacore.bizapi.search;

public enum ResultType {
    ANCHOR(1, AnchorSearchResult.class, "主播"),
    CHANNLE(-9, ChannelSearchResult.class, "直播");

    private int typeValue;
    private Class<? extends SortableResult> typeClz;
    private String name;

    private ResultType(int typeValue, Class<? extends SortableResult> typeClz, String name) {
        this.typeValue = typeValue;
        this.typeClz = typeClz;
        this.name = name;
    }

    public final int getTypeValue() {
        return typeValue;
    }

    public final Class<? extends SortableResult> getTypeClz() {
        return typeClz;
    }

    /**
     * Matches by class identity, so a subclass of a listed class finds nothing and yields null.
     */
    public static ResultType getTypeValue(Class<? extends SortableResult> clz) {
        for (ResultType resultType : values()) {
            if (resultType.getTypeClz() == clz) {
                return resultType;
            }
        }
        return null;
    }

    /**
     * For example, -9 returns CHANNLE and 1 returns ANCHOR; any other code returns null.
     */
    public static ResultType getTypeValue(int value) {
        for (ResultType resultType : values()) {
            if (resultType.getTypeValue() == value) {
                return resultType;
            }
        }
        return null;
    }

    /**
     * Returns the label passed to the constructor, not the constant's name(), which stays ANCHOR
     * or CHANNLE.
     */
    public final String getName() {
        return name;
    }
}
