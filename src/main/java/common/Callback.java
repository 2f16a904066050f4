package common;

/**
 * Callbacks of the task executor.
 */
public interface Callback {

    /** A started piece of work that can be called off. */
    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /** Told about each task of a group, on the UI thread, then once when all are done. */
    interface TaskCallback<T> {
        void onSuccess(T task);

        void onError(T task, Throwable ex);

        void onFinished(T task);

        void onAllFinished();
    }
}
