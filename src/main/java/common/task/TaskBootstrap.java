package common.task;

import common.Tasks;

/**
 * Sets up the app's task executor the first time {@link Tasks} is used.
 */
public final class TaskBootstrap {

    private TaskBootstrap() {
    }

    public static void init() {
        Tasks.ExecutorHolder.setExecutor(new DefaultTaskExecutor());
        Tasks.ExecutorHolder.setReady(true);
    }
}
