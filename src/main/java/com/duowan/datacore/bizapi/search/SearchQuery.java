/*
 * Describes one search: a keyword, a SearchType, and paging by page size and offset. The
 * two-argument constructor keeps the defaults of 50 items starting at offset 0, while the
 * four-argument one sets both.
 */
package com.duowan.datacore.bizapi.search;

public class SearchQuery {

    public static final int DEFAULT_PAGE_SIZE = 50;

    private int pageSize = DEFAULT_PAGE_SIZE;
    private int offset = 0;


    private String keyword;

    private SearchType searchType;


    public SearchQuery(String keyword, SearchType searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
    }

    public SearchQuery(String keyword, SearchType searchType, int pageSize, int offset) {
        this.keyword = keyword;
        this.searchType = searchType;
        this.pageSize = pageSize;
        this.offset = offset;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    /**
     * Delegates to the search type, so a null searchType throws NullPointerException here.
     * SearchType.ALL yields -30.
     */
    public int getRequestValue(){
        return searchType.getRequestValue();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        return offset;
    }
}
