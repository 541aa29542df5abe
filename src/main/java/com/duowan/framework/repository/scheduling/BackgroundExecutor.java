package com.duowan.framework.repository.scheduling;

import java.util.concurrent.Executor;

/**
 * Executor for the work of use cases.
 */
public interface BackgroundExecutor extends Executor {
}
