package com.duowan.framework.repository.scheduling;

import io.reactivex.Scheduler;

/**
 * Provides a {@link Scheduler}.
 */

public interface SchedulerProvider {
    /**
     * UseCase calls this on every execute, so it may return a different scheduler each time.
     */
    Scheduler getScheduler();
}
