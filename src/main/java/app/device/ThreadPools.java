/*
 * Builds a bounded thread pool sized from the available processors, with numbered threads,
 * dropping the oldest queued task when full.
 */
package app.device;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ns.StringTable;

public abstract class ThreadPools {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4: 8 processors give 4, 2 give 2; the maximum for 8 is 17.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;

    public static ExecutorService newThreadPool() {
        final int keepAliveTime = 60;
        // Threads beyond the core size start only once these 60 slots fill; at the maximum, the
        // oldest queued task is discarded for the new one. Idle extra threads end after 60
        // seconds.
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(60);

        final ExecutorService threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, keepAliveTime, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringTable.get(3967) + threadNumber.getAndIncrement());
                return thread;
            }
        }, new ThreadPoolExecutor.DiscardOldestPolicy());
        return threadPool;
    }
}
