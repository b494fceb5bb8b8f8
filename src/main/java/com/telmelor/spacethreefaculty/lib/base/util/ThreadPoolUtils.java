/*
 * Wraps two JDK executors behind one object: a scheduled pool for delayed and periodic work, and a
 * general pool, chosen by type, for immediate tasks. The constructor builds both, and every method
 * forwards to one of them, with only shutdown and shutdownNow touching both. Objects come only
 * from the two-argument constructor.
 */
package com.telmelor.spacethreefaculty.lib.base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 封装了一些常用方法的{@link ExecutorService} 但还是可以使用其原本的一些方法
 * 功能：任务追加，开始，取消，等候完成
 */
public final class ThreadPoolUtils {

    /**
     * Values matched by the constructor's switch on threadType.
     */
    public static final int FIXED_POOL = 0x00;
    public static final int CACHED_POOL = 0x01;
    public static final int SINGLE_POOL = 0x02;

    /**
     * The no-argument constructor is private and throws, so only the two-argument constructor
     * below creates instances.
     */
    private ThreadPoolUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Both fields are set only in the constructor; scheduling methods use scheduledExecutor, the
     * others executor.
     */
    private ScheduledExecutorService scheduledExecutor;
    private ExecutorService executor;

    /**
     * Waits on the general executor alone; the scheduled pool is not checked here, nor by
     * isShutdown or isTerminated.
     */
    public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return executor.awaitTermination(timeout, timeUnit);
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * An exception from execute, such as rejection after shutdown, ends the loop, so later
     * commands are never submitted.
     */
    public void executeAll(List<Runnable> commands) {
        for (Runnable command : commands) {
            executor.execute(command);
        }
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> callables) throws InterruptedException {
        return executor.invokeAll(callables);
    }

    public <T> List<Future<T>> invokeAllWithTimeout(Collection<? extends Callable<T>> tasks,
                                                    long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    public <T> T invokeAnyWithTimeout(Collection<? extends Callable<T>> tasks,
                                      long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public boolean isTerminated() {
        return executor.isTerminated();
    }

    public ScheduledFuture<?> scheduleTask(Runnable command, long delay, TimeUnit timeUnit) {
        return scheduledExecutor.schedule(command, delay, timeUnit);
    }

    public <V> ScheduledFuture<V> scheduleCallable(Callable<V> callable, long delay, TimeUnit timeUnit) {
        return scheduledExecutor.schedule(callable, delay, timeUnit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        // The period is counted from the end of one run to the start of the next: a 3 s run with
        // period 2 s starts every 5 s.
        return scheduledExecutor.scheduleWithFixedDelay(runnable, initialDelay, period, unit);
    }

    /**
     * 按固定频率周期执行任务
     */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        // The delay argument is passed as the period between run starts: with initialDelay 0 and
        // delay 2 s, runs start at 0, 2 and 4 s; an overrunning run delays the next, never
        // overlapping it.
        return scheduledExecutor.scheduleAtFixedRate(runnable, initialDelay, delay, unit);
    }

    /**
     * This stops the general executor and the scheduled pool alike.
     */
    public void shutdown() {
        executor.shutdown();
        scheduledExecutor.shutdown();
    }

    public List<Runnable> shutdownNow() {
        // Tasks never started by the general executor come first in the list, followed by those of
        // the scheduled pool.
        List<Runnable> pending = executor.shutdownNow();
        pending.addAll(scheduledExecutor.shutdownNow());
        return pending;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public <T> Future<T> submitWithResult(Runnable task, T result) {
        return executor.submit(task, result);
    }

    public <T> Future<T> submitCallable(Callable<T> task) {
        return executor.submit(task);
    }

    /**
     * SOURCE retention drops this annotation at compile time, so it does not limit threadType to
     * the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    public ThreadPoolUtils(@Marker int threadType, int scheduledPoolNum) {
        // The scheduled pool is built for every threadType, with scheduledPoolNum core threads.
        scheduledExecutor = Executors.newScheduledThreadPool(scheduledPoolNum);
        // A threadType other than the three constants matches no case and leaves executor null, so
        // every executor-backed method then throws NullPointerException while scheduling still
        // works.
        switch (threadType) {
            case FIXED_POOL:
                // The fixed pool reuses scheduledPoolNum as its size: (FIXED_POOL, 4) gives four
                // scheduled and four general threads.
                executor = Executors.newFixedThreadPool(scheduledPoolNum);
                break;
            case CACHED_POOL:
                executor = Executors.newCachedThreadPool();
                break;
            case SINGLE_POOL:
                executor = Executors.newSingleThreadExecutor();
                break;
        }
    }
}
