/*
 * Keeps one shared, static ThreadPoolExecutor so callers anywhere can run Runnable or FutureTask
 * work and later withdraw it. cancel(Runnable) only takes a task out of the queue, while
 * cancel(FutureTask) acts on the task itself and can interrupt it mid-run, so the two cancel paths
 * differ on work that has already started.
 */
package com.philips.translator.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    //corePool:池中所保存的线程数
    private static int CORE_POOL_SIZE = 5;
    //存活时间,当线程池数量超过corePoolSize时，多余的空闲线程的存活时间
    private static int KEEP_ALIVE_TIME = 1000 * 10;
    //线程池允许的最大线程数
    private static int MAX_POOL_SIZE = 100;
    //任务等待队列,在任务调用了execute()方法之后
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
    //创建新线程的工厂类
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();

        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
        }
    };
    /**
     * With 5 core threads, a 10-slot queue and 100 threads at most, a sixth task waits in the
     * queue, and extra threads start only once the queue is full. For example, 20 concurrent tasks
     * give 5 core threads, 10 queued tasks and 5 extra threads. Past 110 in flight, execute throws
     * the executor's default rejection. Idle extra threads end after 10000 ms.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS,
            workQueue,
            threadFactory
    );

    private ThreadPoolUtils() {
    }

    /**
     * 线程池执行一个 Runnable,无返回值
     */
    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    /**
     * 从线程池移除一个任务,使之不执行,已经执行的无法停止
     */
    public static void cancel(Runnable runnable) {
        //从线程池移除任务,使之不再执行,已经执行的任务将无法被移除
        threadPool.remove(runnable);
    }

    /**
     * 线程池执行一个 Callable,带有返回值
     */
    public static void execute(FutureTask futureTask) {
        threadPool.execute(futureTask);
    }

    /**
     * 取消一个正在执行的任务
     */
    public static void cancel(FutureTask futureTask) {
        // true interrupts the worker if the task is running; a cancelled task that is still queued
        // returns at once when it is dequeued.
        futureTask.cancel(true);
    }

}
