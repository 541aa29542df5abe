package com.duowan.framework.taskexecutor;

/**
 * 线程池调度
 */
public interface SerialTaskScheduler extends TaskScheduler {

}
