/*
 * Runs background tasks on one shared cached thread pool. Idle threads are reused, new ones are
 * made on demand, and tasks run at the same time in no set order.
 */
package com.cyrozo.cyrozo_real.presenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池: runs the billing checks off the main thread.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager newInstance() {
        return instance;
    }

    public void addExecuteTask(Runnable task) {
        executor.execute(task);
    }
}
