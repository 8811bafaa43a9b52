/*
 * Supplies two shared executors from a lazily created singleton: a pool for blocking work and an
 * executor that hands tasks to the Android main thread. isMainThread lets callers check which
 * thread they are on before choosing one.
 */
package com.pelnevik.pelnevik.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExecutor {

    private Executor mainExecutor;
    private ThreadPoolExecutor ioExecutor;

    private Handler handler = new Handler(Looper.getMainLooper());

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();
        public Thread newThread(Runnable r) {
            // Thread names count up across the process, starting at "IOTask #1".
            return new Thread(r, "IOTask #" + count.incrementAndGet());
        }
    };

    private AppExecutor() {
        // With zero core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one, with no upper bound on the count; idle threads end after 30 seconds.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                                 30L, TimeUnit.SECONDS,
                                 new SynchronousQueue<Runnable>(),
                                 sThreadFactory);

        // Tasks are posted to the main looper and run later, even when submitted from the main
        // thread itself.
        mainExecutor = runnable ->handler.post(runnable);
    }

    private static class Holder {
        static final AppExecutor INSTANCE = new AppExecutor();
    }

    private static AppExecutor get() {
        return Holder.INSTANCE;
    }

    public static ThreadPoolExecutor ioExecutor() {
        return get().ioExecutor;
    }

    public static Executor mainExecutor() {
        return get().mainExecutor;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
