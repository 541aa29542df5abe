package com.duowan.datacore.bizapi.feedback;

import com.duowan.datacore.progress.ProgressCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * Loads and submits feedback modules. A submission reports upload progress through the callback
 * and emits whether it succeeded.
 */
public interface FeedbackRepository {
    /**
     * 获取所有的反馈模块
     * @return 模块列表
     */
    Observable<List<FeedbackModuleInfo>> loadFeedbackModules();

    /**
     * 向服务器上报模块反馈
     * @param moduleInfo 反馈信息
     * @param callback 反馈上报进度
     */
    Observable<Boolean> submitModuleFeedback(FeedbackModuleInfo moduleInfo, ProgressCallback callback);

    /**
     * 缓存模块信息
     * @param moduleInfo 模块信息
     */
    void cacheModule(FeedbackModuleInfo moduleInfo);
}
