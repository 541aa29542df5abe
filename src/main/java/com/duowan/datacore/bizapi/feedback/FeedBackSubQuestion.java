/*
 * Holds one sub-question of a feedback module parsed from JSON, with Gson mapping the id, question
 * and description keys onto public fields.
 */
package com.duowan.datacore.bizapi.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * id - 子问题id
 * question - 问题描述
 * description - 提示的可选描述
 */
public class FeedBackSubQuestion implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("question")
    public String question;

    @SerializedName("description")
    public String description;
}
