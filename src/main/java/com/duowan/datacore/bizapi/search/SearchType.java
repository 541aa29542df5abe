/*
 * Lists the search scopes, each with a request code that SearchRequest writes, a display label and
 * the result types it yields. ALL combines both result kinds, while the other two each cover one.
 * The class and code arrays are derived from the result types the first time they are asked for.
 */
package com.duowan.datacore.bizapi.search;

public enum SearchType {
    ALL(-30, "全部", new ResultType[]{ResultType.ANCHOR, ResultType.CHANNLE}),
    ANCHOR(1, "主播", new ResultType[]{ResultType.ANCHOR}),
    CHANNLE(-9, "直播", new ResultType[]{ResultType.CHANNLE});

    private int requestValue;
    private String name;
    private ResultType[] resultTypes;

    private Class[] responseType;

    private int[] responseTypeValue;

    private SearchType(int requestValue, String name, ResultType[] resultTypes) {
        this.requestValue = requestValue;
        this.name = name;
        this.resultTypes = resultTypes;
    }

    public final int getRequestValue() {
        return requestValue;
    }

    public final Class[] getItemClzType() {
        // Built on the first call and cached in this constant; for example, ALL gives
        // {AnchorSearchResult.class, ChannelSearchResult.class}. Every later call returns that
        // same array, so writing into it changes what all later callers see.
        if (null == responseType) {
            responseType = new Class[resultTypes.length];
            for (int i = 0; i < responseType.length; i++) {
                responseType[i] = resultTypes[i].getTypeClz();
            }
        }
        return responseType;
    }

    public final int[] getTypeValue() {
        // Uses the same lazy caching; ALL gives {1, -9}, each code taken from its ResultType in
        // order.
        if (null == responseTypeValue) {
            responseTypeValue = new int[resultTypes.length];
            for (int i = 0; i < resultTypes.length; i++) {
                responseTypeValue[i] = resultTypes[i].getTypeValue();
            }
        }
        return responseTypeValue;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the internal array, which follows the same sharing rule as the cached arrays.
     */
    public final ResultType[] getResultTypes() {
        return resultTypes;
    }
}
