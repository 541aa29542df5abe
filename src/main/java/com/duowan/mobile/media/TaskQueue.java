/*
 * Runs tasks identified by an id plus three int arguments on one of two background threads: a
 * HandlerThread fed by putToQueue with an optional delay, or a single-thread executor fed by
 * putToExecutor. Each task ends in the native RunTask unless its id was cancelled first.
 * startQueue must run before the other calls, since it creates the thread, handler, executor and
 * cancel list. release stops both threads and waits for the executor to finish.
 */
package com.duowan.mobile.media;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.utils.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskQueue {
    /**
     * 线程：HandlerThread用来执行多个handler中切换的任务
     */
    private HandlerThread mThread = null;


    /**
     * handler：handler用来为HandlerThread添加任务和切换任务
     */
    private Handler mHandler = null;

    /**
     * 单线程的线程池，mExecutor 执行任务
     */
    private ExecutorService mExecutor = null;

    /**
     * 用来存储需要被isCanceled的任务的Id
     * 不需要加更多的防护,目前这里只是不在执行就可以了
     */
    private List<Long> mCancelList = null;

	public TaskQueue() {
		SdkLogger.logDebug(this, "TaskQueue Inited");
	}

	/*
	 * 启动HandlerThread、handler和mExecutor
	 */
	public void startQueue() {
		String threadName = "YY_yylivesdk_TaskQueue_Thread";
		mThread = new HandlerThread(threadName);
		mThread.start();

		mHandler = new Handler(mThread.getLooper());

		mExecutor = Executors.newFixedThreadPool(1, new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				return new Thread(r, "YY_yylivesdk_TaskQueue_Executors");
			}
		});

		// Synchronized because cancelTask and both worker threads use it at the same time.
		mCancelList = Collections.synchronizedList(new ArrayList<Long>());
		SdkLogger.logInfo(this, "create a Thread name:YY_yylivesdk_TaskQueue_Thread");
	}

	public void release() {
		// 怎么停止mThread，这里需要考虑一下
		if (mThread != null) {
			SdkLogger.logDebug(this, "java-TaskQueue thread quit!!!!!");

			// Quitting the looper drops messages still waiting, including delayed tasks that have
			// not run yet.
			mThread.quit();
			mThread = null;
		}

		mHandler = null;

		if (mExecutor != null) {
			mExecutor.shutdown();
		}

		while(mExecutor != null && !mExecutor.isTerminated());

		SdkLogger.logInfo(this, "TaskQueue released");
	}

	/*
	 * 调用putToQueque 给handler传送RunningTask
	 */
	public void putToQueue(long id, int callback, int context, int priority, int delayMillis) {
		// Before startQueue or after release, the task is dropped without notice.
		if (mHandler != null) {
			mHandler.postDelayed(new RunningTask(id, callback, context, priority), delayMillis);
		}
	}

	/*
	 * 调用putToExecutor来给mExecutor传送RunningTask
	 */
	public void putToExecutor(long id, int callback, int context, int priority) {
		// Requires startQueue first, as mExecutor is null until then; tasks run one at a time in
		// submission order.
		mExecutor.execute(new RunningTask(id, callback, context, priority));
	}

	/*
	 * 加入到cancalList
	 */
	public void cancelTask(long id) {
		SdkLogger.logInfo(this, "Cancel task %d", id);
		// Each add cancels one later run with this id; an id whose task never runs stays in the
		// list.
		mCancelList.add(id);
	}
	private native void RunTask(long id, int callback, int context, int priority);

	private class RunningTask implements Runnable
	{
		private long id;
		private int callback;
		private int context;
		private int priority;

		public RunningTask(long id, int callback, int context, int priority) {
			this.id = id;
			this.callback = callback;
			this.context = context;
			this.priority = priority;
		}

		@Override
		public void run()
		{
			// With a long argument this resolves to remove(Object) on a boxed Long, which removes
			// one matching entry and returns true if found, using up that cancellation.
			if (mCancelList.remove(id))
			{
				SdkLogger.logInfo(this, "--->>>TaskQueue: Task %d has been canceled", id);
			}
			else
			{
				try {
					RunTask(id, callback, context, priority);

				} catch (UnsatisfiedLinkError e) {
					SdkLogger.logError(this, "[call] TaskQueue.RunTask Crash:" + (e.getMessage()==null?"null":e.getMessage()));
				}
			}
		}
	}
}
