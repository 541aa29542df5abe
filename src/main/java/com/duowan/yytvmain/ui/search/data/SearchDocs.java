/*
 * A Gson model that holds the item list found under a JSON "docs" key.
 */
package com.duowan.yytvmain.ui.search.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDocs<T> {
    @SerializedName("docs")
    List<T> docs;
}
