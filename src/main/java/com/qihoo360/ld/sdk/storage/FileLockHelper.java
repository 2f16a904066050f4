/*
 * Runs a caller's task while holding a lock opened on the file named LD_SP_LOCK_FILE, shared or
 * not according to readOnly. Failures are logged, not thrown, so callers cannot tell whether the
 * task ran.
 */
package com.qihoo360.ld.sdk.storage;

import android.content.Context;

import com.badlogic.utils.Logger2;

/**
 * 文件锁工具
 */
public final class FileLockHelper {

    private static final String LD_SP_LOCK_FILE = "LD_SP_LOCK_FILE";

    /**
     * 任务
     */
    public interface Task {
        void execute() throws Exception;
    }

    /**
     * 执行任务
     * @param context
     *            上下文
     * @param readOnly
     *            是否共享锁
     * @param task
     *            原子操作
     */
    public static void runLocked(Context context, boolean readOnly, Task task) {
        SharedLock sharedLock = null;
        try {
            // If open or lock throws, the task is skipped and the exception is only logged.
            sharedLock = SharedLock.open(context, LD_SP_LOCK_FILE, readOnly);
            sharedLock.lock();
            task.execute();
        } catch (Exception e) {
            Logger2.e("FileLockHelper", "enqueueTransaction", e);
        } finally {
            // Unlock and close are tried separately, so a failing unlock still lets close run.
            if(sharedLock != null) {
                try {
                    sharedLock.unlock();
                } catch (Exception e2) {
                    Logger2.e("FileLockHelper", "unlock", e2);
                }
                try {
                    sharedLock.close();
                } catch (Exception e3) {
                    Logger2.e("FileLockHelper", "close", e3);
                }
            }
        }
    }
}
