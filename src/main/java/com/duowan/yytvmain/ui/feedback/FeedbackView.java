/*
 * Callback through which FeedbackPresenter hands loaded or sample feedback modules to the screen.
 */
package com.duowan.yytvmain.ui.feedback;

import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;

import java.util.List;

public interface FeedbackView {
    void showFeedbackData(List<FeedbackModuleInfo> feedbackModuleInfoList);
}
