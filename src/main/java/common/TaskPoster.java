package common;

/**
 * Static shortcuts that fetch the executor on every call. If no executor has been set, each method
 * throws NullPointerException.
 */
public class TaskPoster {
	/**
	 * 在IO任务队列（后台线程）中执行， 完成后可以使用{@link #post(Runnable)}转到UI线程
	 * 设置界面状态。
	 * 
	 * @see #autoPost(Runnable)
	 */
    public static void run(Runnable runnable)
    {
		Tasks.getExecutor().run(runnable);
	}

	/**
	 * 在UI线程执行。 你可以在耗时操作后设置界面状态时使用它。
	 */
    public static void post(Runnable runnable)
    {
		Tasks.getExecutor().post(runnable);
	}

	/**
	 * 在UI线程执行： 当前线程为UI线程时立即执行， 否则使用{@link #post(Runnable)}转到UI线程执行。
	 */
    public static void autoPost(Runnable runnable) {
		Tasks.getExecutor().autoPost(runnable);
	}

	/**
	 * 在UI线程延时执行
	 * 
	 * @param delayMills
	 *            延时的时间 （毫秒）
	 */
    public static void postDelayed(Runnable runnable, long delayMills)
    {
		Tasks.getExecutor().postDelayed(runnable, delayMills);
	}

    public static void postTask(Runnable runnable) { post(runnable); }

	/**
	 * 移除尚未执行的任务
	 */
    public static void removeCallbacks(Runnable runnable)
    {
		Tasks.getExecutor().removeCallbacks(runnable);
	}
}
