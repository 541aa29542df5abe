/*
 * Fetches feedback modules and uploads feedback logs for the feedback screen, using a
 * FeedbackRepository injected in the constructor. Loading runs on an IO thread and delivers on the
 * main thread through FeedbackView.showFeedbackData, falling back to sample modules when the
 * result is empty or fails. Uploading hands the repository a ProgressCallback that logs progress
 * and shows a success or failure toast, while the Rx result itself is ignored.
 */
package com.duowan.yytvmain.ui.feedback;

import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.datacore.bizapi.feedback.FeedbackRepository;
import com.duowan.datacore.progress.ProgressCallback;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.sample.SampleData;
import com.duowan.yytvmain.ui.helper.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import tv.yy.com.ylog.YLog;

public class FeedbackPresenter {

    public static final String TAG = "FeedBackPresenter";

    /**
     * Only the list request checks this for null; the upload path never uses it.
     */
    public FeedbackView view;
    @Inject
    public FeedbackRepository feedbackService;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        // Fills feedbackService; it must run before any request, which is why it sits in the
        // constructor.
        AppBootstrap.getInstance().getComponent().injectFeedback(this);
    }

    public void loadFeedbackInfos() {
        requestFeedbackList();
    }

    /**
     * 通过接口请求反馈信息，如果请求成功就用返回的数据，否则使用假数据显示
     */
    private void requestFeedbackList() {
        // With no view there is nowhere to show the list, so no request is made.
        if (view != null) {
            feedbackService.loadFeedbackModules()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<FeedbackModuleInfo>>() {
                        @Override
                        public void accept(List<FeedbackModuleInfo> feedbackModuleInfoList) {
                            YLog.info(TAG, "[getFeedbackInfosShow] :onNext :accept");
                            // A null or empty result shows sample modules instead, so the grid is
                            // not left blank.
                            if (feedbackModuleInfoList != null && feedbackModuleInfoList.size() > 0) {
                                view.showFeedbackData(feedbackModuleInfoList);
                            } else {
                                view.showFeedbackData(SampleData.getFeedbackModules());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            YLog.warn(TAG, "[getFeedbackInfosShow] :onError :accept throwable=", throwable);
                            // A failed request gets the same sample fallback as an empty one.
                            view.showFeedbackData(SampleData.getFeedbackModules());
                        }
                    });
        }
    }

    public void uploadFeedbackLog(FeedbackModuleInfo feedbackModuleInfo) {

        ProgressCallback progressCallback = new ProgressCallback() {

            @Override
            public void onProgress(long total, long current) {
                // Integer percentage, multiplied before dividing: current 512 of total 2048 gives
                // 51200 / 2048 = 25, whereas 512 / 2048 first would give 0.
                long progress = (current * 100) / total;
                YLog.verbose(TAG, "上传进度:" + progress);
            }

            @Override
            public void onSuccess(Call call, Response response) {
                YLog.info(TAG, "uploadFeedbackLogFiles success");
                ToastUtil.showToast("反馈成功");
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                YLog.warn(TAG, "uploadFeedbackLogFiles failed:", error);
                ToastUtil.showToast("反馈失败，请稍候重试");
            }
        };

        // Both consumers stay empty because the callback already reports the outcome; the error
        // consumer is still needed, since RxJava sends errors with no handler to its global error
        // handler.
        feedbackService.submitModuleFeedback(feedbackModuleInfo, progressCallback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // 结果由 progressCallback 提示
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 结果由 progressCallback 提示
                    }
                });
    }
}
