/*
 * Holds the process-wide TaskExecutor and readiness flag. First use of ExecutorHolder runs
 * TaskBootstrap.init(), and setExecutor keeps the first non-null executor.
 */
package common;

import common.task.TaskBootstrap;

/**
 * 任务执行器的入口.
 */
public final class Tasks {

	private Tasks() {/* do nothing */}

	public static class ExecutorHolder {

		// 仅在尚未设置执行器时生效
		public static void setExecutor(TaskExecutor executor) {
			if (ExecutorHolder.executor == null) {
				ExecutorHolder.executor = executor;
			}
		}

		public static void setReady(boolean ready) {
			ExecutorHolder.ready = ready;
		}

		private static TaskExecutor executor;

		private static boolean ready;

		static {
			// Runs on the first access to ExecutorHolder, including getExecutor or isReady, so
			// bootstrap precedes any read.
			TaskBootstrap.init();
		}

		private ExecutorHolder() {/* do nothing */}

	}

	public static boolean isReady() {
		return ExecutorHolder.ready;
	}

	/**
	 * 返回任务执行器.
	 * 
	 * @return 任务执行器
	 */
	public static TaskExecutor getExecutor() {
		return ExecutorHolder.executor;
	}

}
