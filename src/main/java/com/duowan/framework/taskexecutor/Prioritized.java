package com.duowan.framework.taskexecutor;

/**
 * 队列优先级设置
 */
public interface Prioritized {

    /**
     * 获取优先级
     *
     * @return 返回优先级别
     */
    int getPriority();
}
