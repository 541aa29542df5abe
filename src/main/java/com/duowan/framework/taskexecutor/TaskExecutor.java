/*
 * Runs background work on a shared priority thread pool and schedules work on the main thread. A
 * submission is normalized, wrapped in a pooled Task, and then either sent to the executor at once
 * or first posted to the main handler for its delay. The delayedTasks and runningTasks maps are
 * keyed by the caller's runnable, so cancel can reach a task in either stage. Idle work is
 * attached to the main message queue with a ten-second fallback, and serial queues feed one task
 * at a time back through the same submission path.
 */
package com.duowan.framework.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.CpuUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tv.yy.com.ylog.YLog;

/**
 * 后台任务执行线程池。
 */
public class TaskExecutor {

	/**
	 * Devices with more than 4 cores get 25 core threads and 40 maximum; all others get 20 and 30.
	 */
	private static final int corePoolSize = (CpuUtils.getCpuCoreNum() > 4) ? 25 : 20;
	private static final int maxPoolSize = (CpuUtils.getCpuCoreNum() > 4) ? 40 : 30;

	public static final int PRIORITY_HIGH = 14;
	public static final int PRIORITY_DEFAULT = 10;
	public static final int PRIORITY_LOW = 5;
	/**
	 * Same value as PRIORITY_LOW.
	 */
	public static final int PRIORITY_BACKGROUND = 5;
	public static final int PRIORITY_NONE = 0;

	/**
	 * 主线程Handler
	 */
	private static volatile NamedHandler mainThreadHandler;

	/** [runnable, delayedTask] */
	private static final HashMap<Runnable, Runnable> delayedTasks = new HashMap<Runnable, Runnable>();
	/** [runnable, runningTask] */
	private static final HashMap<Runnable, Runnable> runningTasks = new HashMap<>();

	/**
	 * Maps each runnable passed to postIdle to its IdleTask so removeIdle can detach both the idle
	 * handler and its timeout.
	 */
	private static final HashMap<Runnable, IdleTask> idleTasks = new HashMap<Runnable, IdleTask>();

	/**
	 * In debug mode the executor is built with the THROW strategy for uncaught throwables;
	 * otherwise it uses LOG.
	 */
	private static FifoPriorityThreadPoolExecutor executor = new FifoPriorityThreadPoolExecutor(corePoolSize, maxPoolSize,
			BasicConfig.getInstance().getDebugMode() ?
					FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.THROW :
					FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);

	/**
	 * 可按优先级比较、可复用的任务基类。
	 *
	 */
	private static abstract class Task implements Prioritized, Comparable, Runnable {

		/**
		 * Guards the linked free list below; recycle pushes onto it and obtain pops from it,
		 * possibly from different threads.
		 */
		private static final Object sPoolLock = new Object();
		private static Task sPool = null;
		private static int sPoolSize = 0;

		Runnable runnable;
		Runnable callback;
		int priority;

		private Task next;

		@Override
		public int getPriority() {
			return priority;
		}

		@Override
		public int compareTo(Object another) {
			// Subtracts this task's priority from the other's, so higher priorities sort first:
			// this=10, other=14 gives 4, placing this task after the other.
			int a = ((Prioritized) another).getPriority();
			return a - priority;
		}

		@Override
		public int hashCode() {
			// Tasks with equal priority share a hash code; since equals is not overridden, map
			// lookups still match by identity.
			return priority;
		}

		/**
		 * Returns null when the free list is empty, and the caller then allocates a new Task.
		 */
		public static Task obtain() {
			synchronized (sPoolLock) {
				Task m = null;
				if (sPool != null) {
					m = sPool;
					sPool = m.next;
					m.next = null;
					sPoolSize--;
				}
				return m;
			}
		}

		/**
		 * Clears references so a pooled task keeps nothing alive; when 100 tasks are already
		 * pooled, this one is simply dropped.
		 */
		final void recycle() {
			runnable = null;
			callback = null;
			priority = PRIORITY_DEFAULT;

			// 复用池最多保留100个任务
			synchronized (sPoolLock) {
				if (sPoolSize < 100) {
					next = sPool;
					sPool = this;
					sPoolSize++;
				}
			}
		}
	}

	private static abstract class SerialTask extends Task {

		/**
		 * Delay in milliseconds, applied when the serial queue hands this task to
		 * executeWithPriorityAndCallback.
		 */
		long delay;
	}

	public abstract static class TaggedRunnable implements Runnable {
		private Object tag;

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}

	public static void execute(Runnable runnable) {
		executeDelayed(runnable, 0);
	}

	public static void executeDelayed(final Runnable runnable, long delay) {
		executeWithPriorityAndCallback(runnable, null, delay, PRIORITY_DEFAULT);
	}

	public static void executeWithPriority(final Runnable runnable, long delay, int priority) {
		executeWithPriorityAndCallback(runnable, null, delay, priority);
	}

	public static void executeWithCallbackDelayed(final Runnable runnable, final Runnable callback, long delay) {
		executeWithPriorityAndCallback(runnable, callback, delay, PRIORITY_DEFAULT);
	}

	public static void executeWithCallback(final Runnable runnable, final Runnable callback) {
		executeWithCallbackDelayed(runnable, callback, 0);
	}

	public static void executeWithPriorityAndCallback(final Runnable runnable, final Runnable callback, long delayMillis,
			int priority) {
		if (runnable == null) {
			return;
		}

		if (delayMillis < 0) {
			delayMillis = 0;
		}

		// 负数优先级取默认值，正数优先级取0
		if (priority < 0) {
			priority = PRIORITY_DEFAULT;
		} else if (priority > 0) {
			priority = 0;
		}

		final int priority2 = priority;

		// A reused task keeps the run body of the anonymous class that first created it, so every
		// pooled task behaves the same once its fields are reset below.
		Task task = Task.obtain();
		if (task == null) {
			task = new Task() {
				@Override
				public final void run() {
					// 任务会被复用，这里读取的是当前任务的字段
					try {
						// Any priority other than the default (after clamping, that is 0) changes
						// the worker thread's priority for this run; it is set back to default
						// afterwards.
						if (priority != PRIORITY_DEFAULT) {
							Process.setThreadPriority(priority);
						}

						synchronized (runningTasks) {
							// Removing the entry before running means cancel can no longer pull
							// this task out of the executor once it has started.
							runningTasks.remove(runnable);
						}

						runnable.run();

						if (callback != null) {
							// The callback only runs on the main thread when runnable finished
							// without throwing.
							getMainHandler().post(callback);
						}

					} catch (final Throwable t) {
						try {
							synchronized (runningTasks) {
								runningTasks.remove(runnable);
							}

							YLog.ln("YYTaskExecutor execute error one:", t);
							if (BasicConfig.getInstance().getDebugMode()) {
								// 调试模式下在主线程抛出异常
								getMainHandler().post(new Runnable() {
									@Override
									public final void run() {
										throw new RuntimeException(stackTraceOf(t), t);
									}
								});
							}

						} finally {
							if (priority != PRIORITY_DEFAULT) {
								try {
									Process.setThreadPriority(PRIORITY_DEFAULT);
								} catch (final Throwable t1) {
									YLog.ln("YYTaskExecutor", t1);
								}
							}

							// The task goes back to the pool even on failure, so its fields must
							// not be read after this point.
							recycle();
						}
						return;
					}

					if (priority != PRIORITY_DEFAULT) {
						try {
							Process.setThreadPriority(PRIORITY_DEFAULT);
						} catch (final Throwable t1) {
							YLog.ln("YYTaskExecutor", t1);
						}
					}

					recycle();
				}

			};
		}

		task.runnable = runnable;
		task.callback = callback;
		task.priority = priority2;

		if (delayMillis > 0) {
			// Because delayedTasks is keyed by runnable, a second delayed submission of the same
			// runnable replaces the earlier entry, and cancel then reaches only the latest
			// wrapper.
			final Task delayedTask = task;

			// 到期时先从延迟表中移除，再提交执行
			Runnable delayedTaskWrapper = new Runnable() {
				@Override
				public final void run() {
					synchronized (delayedTasks) {
						// Dropping the entry before executeTask moves the task's cancel handle
						// from delayedTasks to runningTasks.
						delayedTasks.remove(runnable);
					}
					executeTask(delayedTask);
				}
			};
			synchronized (delayedTasks) {
				delayedTasks.put(runnable, delayedTaskWrapper);
			}
			postToMainDelayed(delayedTaskWrapper, delayMillis);

		} else {
			executeTask(task);
		}
	}

	private static void executeTask(final Task task) {
		if (task == null || task.runnable == null) {
			return;
		}

		try {
			if (!executor.isShutdown()) {
				synchronized (runningTasks) {
					// Registered before execute so that cancel can find a task that is still
					// queued in the executor.
					runningTasks.put(task.runnable, task);
				}
				executor.execute(task);
			}

		} catch (final Throwable t) {
			if (BasicConfig.getInstance().getDebugMode()) {
				// 调试模式下在主线程抛出异常
				getMainHandler().post(new Runnable() {
					@Override
					public final void run() {
						throw new RuntimeException(stackTraceOf(t), t);
					}
				});
			}
			YLog.ln("YYTaskExecutor execute error two:", t);
		}
	}

	public static void cancel(Runnable runnable) {
		if (runnable == null) {
			return;
		}

		Runnable delayedTaskWrapper;
		synchronized (delayedTasks) {
			delayedTaskWrapper = delayedTasks.remove(runnable);
		}
		// Removes a pending delay from the main handler so the wrapper never submits the task.
		if (delayedTaskWrapper != null) {
			getMainHandler().removeCallbacks(delayedTaskWrapper);
		}

		Runnable runningTask;
		synchronized (runningTasks) {
			runningTask = runningTasks.remove(runnable);
		}
		// Also clears any postIdle or main-handler post of the same runnable, so a single cancel
		// covers every scheduling path in this class.
		removeIdle(runnable);
		if (runningTask != null) {
			try {
				if (executor != null) {
					// Only a task still waiting in the queue can be removed; one that has started
					// has already left runningTasks.
					executor.remove(runningTask);
				}
			} catch (Throwable e) {
				YLog.ln("YYTaskExecutor", e);
			}
		}
	}

	/** 创建一个串行任务队列 */
	public static SerialTaskScheduler createSerialQueue() {
		return new SerialTaskQueue();
	}

	/** 在主线程执行 */
	public static void postToMain(Runnable runnable) {
		postToMainDelayed(runnable, 0);
	}

	/**
	 * 延迟在主线程执行
	 */
	public static void postToMainDelayed(Runnable runnable, long delay) {
		if (runnable == null) {
			return;
		}

		getMainHandler().postDelayed(runnable, delay);
	}

	private static class IdleTask implements MessageQueue.IdleHandler {

		/**
		 * Reads the main Looper's mQueue field by reflection; the value is null if the read fails,
		 * and postIdle then throws.
		 */
		static final MessageQueue queue = (MessageQueue) ReflectionUtils.getFieldValue(Looper.getMainLooper(),
				"mQueue");
		static final Handler handler = new NamedHandler("IdleHandler", Looper.getMainLooper());

		private Runnable task;

		IdleTask(Runnable task) {
			this.task = task;
		}

		@Override
		public boolean queueIdle() {
			handler.removeCallbacks(timeoutRunnable);
			task.run();
			synchronized (idleTasks) {
				idleTasks.remove(task);
			}
			return false;
		}

		final Runnable timeoutRunnable = new Runnable() {
			@Override
			public final void run() {
				if (queue != null) {
					// The timeout path detaches the idle handler for the same reason, so whichever
					// path fires first is the only one that runs the task.
					queue.removeIdleHandler(IdleTask.this);
				}
				task.run();
				synchronized (idleTasks) {
					idleTasks.remove(task);
				}
			}
		};
	}

	public static void postIdle(Runnable runnable) {
		IdleTask idleTask = new IdleTask(runnable);
		synchronized (idleTasks) {
			// The map entry is added before the null-queue check, so it stays behind if the Error
			// is thrown.
			idleTasks.put(runnable, idleTask);
		}
		if (IdleTask.queue == null)
			throw new Error("CustomIdelHandler main thread queue is null!");
		// 主线程10秒内未空闲时也会执行
		IdleTask.handler.postDelayed(idleTask.timeoutRunnable, 10000);
		IdleTask.queue.addIdleHandler(idleTask);
	}

	public static void removeIdle(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		// Also removes plain main-thread posts of this runnable.
		getMainHandler().removeCallbacks(runnable);
		IdleTask idleTask;
		synchronized (idleTasks) {
			idleTask = idleTasks.remove(runnable);
		}
		if (idleTask != null && IdleTask.queue != null) {
			IdleTask.queue.removeIdleHandler(idleTask);
			IdleTask.handler.removeCallbacks(idleTask.timeoutRunnable);
		}
	}

	private static Thread mainThread = null;

	public static boolean isMainThread() {
		Thread current = Thread.currentThread();
		// The main thread is looked up on the first call and cached for later calls.
		if (mainThread == null) {
			Looper looper = Looper.getMainLooper();
			if (looper != null) {
				mainThread = looper.getThread();
			}
		}
		return mainThread == current;
	}

	public synchronized static void shutdown() {
		if (executor != null) {
			try {
				executor.shutdown();
			} catch (Throwable t) {
			}
			// Setting the reference to null makes cancel skip its executor.remove step afterwards.
			executor = null;
		}
	}

	private static NamedHandler getMainHandler() {
		if (mainThreadHandler == null) {
			mainThreadHandler = new NamedHandler("MainThreadHandler + " + 8, Looper.getMainLooper());
		}
		return mainThreadHandler;
	}

	private static String stackTraceOf(Throwable t) {
		return Log.getStackTraceString(t);
	}

	private static final class SerialTaskQueue implements SerialTaskScheduler {

		/**
		 * FIFO order of pending runnables; the head is the next one to start.
		 */
		private ArrayList<Runnable> pendingOrder = new ArrayList<Runnable>();

		/**
		 * Maps each runnable to its current SerialTask, and a repost replaces the mapping.
		 */
		private ArrayMap<Runnable, SerialTask> taskMap = new ArrayMap<Runnable, SerialTask>();

		/**
		 * running and current are read and written only while holding this queue's monitor; at
		 * most one task is current at a time.
		 */
		private boolean running = false;

		private SerialTask current = null;

		private SerialTaskQueue() {
		}

		private void scheduleNext() {
			SerialTask nextTask = null;
			synchronized (SerialTaskQueue.this) {
				// Returns while a task is active, so a new task starts only after the active one
				// ends or is removed.
				if (running) {
					return;
				} else if (!running && pendingOrder.size() > 0) {
					nextTask = taskMap.get(pendingOrder.get(0));
					running = true;
					current = nextTask;
				}
			}

			if (nextTask != null) {
				// The SerialTask itself is the runnable handed to the pool, so pool-side
				// cancellation must be keyed by the SerialTask rather than by the caller's
				// runnable.
				executeWithPriorityAndCallback(nextTask, null, nextTask.delay, nextTask.priority);
			}
		}

		@Override
		public final void postDelayed(final Runnable runnable, long delay) {
			postDelayedPrioritized(runnable, delay, PRIORITY_DEFAULT);
		}

		@Override
		public final void postDelayedPrioritized(final Runnable runnable, long delay, int priority) {
			postAfterPrioritized(runnable, null, delay, priority);
		}

		@Override
		public final void postAfter(final Runnable runnable, final Runnable callback, long delay) {
			postAfterPrioritized(runnable, callback, delay, PRIORITY_DEFAULT);
		}

		@Override
		public final void postAfterPrioritized(final Runnable runnable, final Runnable callback, long delay, int priority) {
			if (runnable == null) {
				return;
			}

			SerialTask serialTask = new SerialTask() {
				@Override
				public final void run() {
					synchronized (SerialTaskQueue.this) {
						// A task that is no longer current, for example because remove was called
						// after it had been submitted, exits without running.
						if (current != this) {
							return;
						}
						// The entry is dropped when the run starts, so remove after this point
						// finds nothing to cancel.
						pendingOrder.remove(runnable);
						taskMap.remove(runnable);
					}

					try {
						runnable.run();
					} finally {
						synchronized (SerialTaskQueue.this) {
							running = false;
							current = null;
						}
						// The next task is scheduled even if runnable throws; the callback is
						// posted only after a normal return.
						scheduleNext();
					}

					if (callback != null) {
						getMainHandler().post(callback);
					}
				}
			};

			serialTask.runnable = runnable;
			serialTask.callback = callback;
			serialTask.delay = delay;
			serialTask.priority = priority;

			synchronized (SerialTaskQueue.this) {
				// Removing before adding makes a repost of the same runnable move to the tail
				// instead of appearing twice.
				pendingOrder.remove(runnable);
				pendingOrder.add(runnable);
				taskMap.put(runnable, serialTask);
			}

			scheduleNext();
		}

		@Override
		public final void remove(final Runnable runnable) {
			if (runnable == null) {
				return;
			}

			Task serialTask;
			boolean wasCurrent = false;
			synchronized (SerialTaskQueue.this) {
				pendingOrder.remove(runnable);
				serialTask = taskMap.remove(runnable);
				if (serialTask != null && serialTask == current) {
					current = null;
					running = false;
					wasCurrent = true;
				}
			}

			if (serialTask != null) {
				// Cancels the pool-side delay or queued entry, which is keyed by the SerialTask
				// object.
				cancel(serialTask);
			}
			if (wasCurrent) {
				// Removing the active task frees the queue, so the next pending task is started
				// immediately.
				scheduleNext();
			}
		}
	}
}
