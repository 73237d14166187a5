/*
 * Callback pair that signals the start and the end of a task.
 */
package app.listener;

public interface TaskListener {
    void onStart();
    void onEnd();
}
