/*
 * Callback pair that Task.run() invokes before and after execute().
 */
package app.task;

/**
 *任务执行期间的回调
 */
public interface TaskListener {
    void onTaskStart(Task task);
    void onTaskEnd(Task task);
}
