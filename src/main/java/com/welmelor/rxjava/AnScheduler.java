package com.welmelor.rxjava;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 线程调度
 */
public class AnScheduler {

    /**
     * Android main thread scheduler.
     */
    public static Scheduler main() {
        // Use with observeOn so that callbacks may touch views.
        return AndroidSchedulers.mainThread();
    }
}
