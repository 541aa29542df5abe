/*
 * Describes one feedback module as returned by the module-list request. Gson fills the public
 * fields from the JSON keys named in each annotation, including a nested list of sub-questions.
 */
package com.duowan.datacore.bizapi.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈模块信息
 */
public class FeedbackModuleInfo implements Serializable {
    /**
     * 模块id
     */
    @SerializedName("id")
    public int id;

    /**
     * 反馈问题文字描述
     */
    @SerializedName("question")
    public String question;

    /**
     * 反馈内容文字描述
     */
    @SerializedName("message")
    public String message;

    /**
     * 提示的可输入的文本
     */
    @SerializedName("placeholder")
    public String placeholder;

    /**
     * 提示的可选描述
     */
    @SerializedName("description")
    public String description;

    /**
     * Stays null when the JSON has no subQuestions key, so readers must check for null before
     * iterating.
     */
    @SerializedName("subQuestions")
    public List<FeedBackSubQuestion> subQuestions;

    @Override
    public String toString() {
        // Prints only the number of sub-questions, or null when the list is absent, so a module
        // with three sub-questions shows subQuestions=3.
        return "FeedbackModuleInfo:{" +
                "id=" + id +
                ", question=" + question +
                ", message=" + message +
                ", placeholder=" + placeholder +
                ", description=" + description +
                ", subQuestions=" + (subQuestions == null ? null : subQuestions.size()) +
                "}";
    }
}
