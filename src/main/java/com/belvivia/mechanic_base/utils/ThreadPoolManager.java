/*
 * Runs background work for the whole process on one fixed pool. The eagerly built singleton owns
 * the executor, execute queues a task and remove takes back a task that has not started yet.
 */
package com.belvivia.mechanic_base.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background thread pool.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait instead
        // of being rejected. For example, one core gives 2 threads and eight cores give 8.
        executor = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Even core threads end after 30 s idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * A task that throws ends its worker thread, and the pool starts a new thread for the next
     * task.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Drops the runnable if it is still queued; nothing happens when it is not.
     */
    public void remove(Runnable runnable) {
        executor.remove(runnable);
    }
}
