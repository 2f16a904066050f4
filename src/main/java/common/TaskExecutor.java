package common;

import common.task.AbsTask;

/**
 * 任务执行器的接口.
 */
public interface TaskExecutor {

	/**
	 * 在IO任务队列（后台线程）中执行， 完成后可以使用 {@link #post(Runnable)}
	 * 转到UI线程设置界面状态。
	 * 
	 * @see #autoPost(Runnable)
	 */
	void run(Runnable runnable);

	/**
	 * 在UI线程执行。
	 * 你可以在耗时操作后设置界面状态时使用它。
	 */
	void post(Runnable runnable);

	/**
	 * 在UI线程执行： 当前线程为UI线程时立即执行，
	 * 否则使用 {@link #post(Runnable)} 转到UI线程执行。
	 */
	void autoPost(Runnable runnable);

	/**
	 * 在UI线程延时执行
	 *
	 * @param delayMills 延时的时间 （毫秒）
	 */
	void postDelayed(Runnable runnable, long delayMills);

	/**
	 * 移除尚未执行的任务
	 */
	void removeCallbacks(Runnable runnable);

	/**
	 * 开启异步任务.
	 *
	 * @param task 待执行的任务
	 * @param <T>  任务处理结果的类型.
	 * @return 任务的监控接口
	 */
	<T> AbsTask<T> execute(AbsTask<T> task);

	/**
	 * 开启同步任务, 等待任务执行完成.
	 *
	 * @param task 待执行的任务
	 * @param <T>  任务处理结果的类型.
	 * @return 任务处理结果
	 */
	<T> T executeSync(AbsTask<T> task) throws Throwable;

	/**
	 * 开启一组异步任务, 并且添加单独与集体的回调.
	 *
	 * @param callback 回调对象
	 * @param taskList 要执行的一组任务
	 * @param <T>      任务处理结果的类型
	 * @return Callback.Cancelable
	 */
	<T extends AbsTask<?>> Callback.Cancelable executeAll(
		final Callback.TaskCallback<T> callback, final T... taskList);

}
