/*
 * Abstract runnable whose run() wraps the subclass's execute() between optional start and end
 * callbacks on an attached listener; priority is a plain stored int.
 */
package app.task;

/**
 * 任务执行单元抽象
 */
public abstract class Task implements Runnable {


    public TaskListener listener;

    public int priority = 0;

    /**
     * 获取优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 设置优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 任务执行体
     */
    public abstract void execute();

    /**
     * run函数
     */
    @Override
    public void run() {
        if (listener != null){
            listener.onTaskStart(this);
        }
        // There is no try/finally, so if execute() throws, onTaskEnd is never called.
        execute();
        if (listener != null){
            listener.onTaskEnd(this);
        }
    }


}
