/*
 * Builds one fixed pool when the class is first loaded and publishes it as threadPool.
 */
package com.soldaria.catering.pool;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for network AsyncTasks (executeOnExecutor), so that list rows can load in
 * parallel instead of one after another on AsyncTask's serial executor.
 */
public class ThreadPoolUtils_Net {

    private static final int POOL_SIZE = 5;

    public static final Executor threadPool;

    static {
        // Core and maximum size are both POOL_SIZE and the queue is unbounded, so at most five
        // tasks run at once and the rest wait in order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "net-pool-" + count.incrementAndGet());
                        // Daemon threads do not keep the process's JVM alive.
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Even core threads end after 30 idle seconds, so an idle pool holds no threads; the next
        // task starts a new one.
        executor.allowCoreThreadTimeOut(true);
        threadPool = executor;
    }
}
