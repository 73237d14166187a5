/*
 * Callback that receives an integer progress value as work advances.
 */
package app.progress;

public interface ProgressListener {
    /**
     * 进度回调
     */
    void onProgress(int progress);
}
