/*
 * The serial executor queues this wrapper around each task; the finally block asks the executor
 * for the next task even when this one throws, so the queue keeps moving.
 */
package app.music;

public class SerialRunnable implements Runnable {
    public final DirectoryStoreBase.SerialExecutor executor;
    public final Runnable task;

    public SerialRunnable(DirectoryStoreBase.SerialExecutor serialExecutor, Runnable runnable) {
        this.executor = serialExecutor;
        this.task = runnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.task.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
