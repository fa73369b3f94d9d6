/*
 * Holds three thread pools created once per instance, with a shared instance created lazily
 * through a nested holder class. Plain runnables go through executeDelayed, which wraps them in a
 * Task that sleeps for the delay, logs its priority and then runs the runnable. That Task is
 * stamped with the current epoch seconds as its priority and sent to the cached pool.
 * executeOnPool maps a degree of 1, 2 or 3 to the single, cached or fixed pool and drops the task
 * without error for any other value.
 */
package app.task;

import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用途：
 * 1. 串行任务处理
 * 2. 并发任务处理
 * <p>
 * 逻辑点：
 * 1. 提供线程池
 */
public class TaskExecutor {


    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);

        cachedPool = Executors.newCachedThreadPool();

        singlePool = Executors.newSingleThreadExecutor();

    }

    /**
     * 静态内部类实现单例
     */
    public static final class Holder {
        /**
         * The JVM initialises this field when Holder is first used, which is on the first
         * getInstance() call, so the instance is created once without explicit locking.
         */
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例
     */
    public static TaskExecutor getInstance() {

        return Holder.getInstance();

    }

    /**
     * 固定大小(2)的线程池
     */
    public ExecutorService fixedPool = null;

    /**
     * 缓存线程池
     */
    public ExecutorService cachedPool = null;

    /**
     * 单线程线程池
     */
    public ExecutorService singlePool = null;

    /**
     * 缓存线程池执行
     */
    public void executeCached(Task task) {
        executeOnPool(task, 2);
    }

    /**
     * 执行任务
     */
    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * 延时执行
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void execute() {
                    try {
                        // The delay is spent sleeping on the pool thread itself, so each delayed
                        // runnable holds a cached-pool thread for its whole wait; an interrupt
                        // only prints the trace, and the runnable then runs at once.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int priority = getPriority();
                    String priorityMessage = StringDecoder.decode(new byte[]{}, 55) + priority;
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 134), priorityMessage);
                    runnable.run();
                }
            };
            task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            executeCached(task);
        }
    }

    /**
     * 按类型选择线程池执行
     */
    public void executeOnPool(Task task, final int threadDegree) {
        ExecutorService executor = null;
        switch (threadDegree) {
            // 1 进入单线程池
            case 1:
                executor = singlePool;
                break;
            // 2 进入缓存线程池
            case 2:
                executor = cachedPool;
                break;
            // 3 进入固定大小(2)的线程池
            case 3:
                executor = fixedPool;
                break;
            default:
                break;
        }
        if (executor != null) {
            executor.execute(task);
        }
    }
}
