package com.media.editor.material.helper;

import android.content.Context;

/**
 * 重试执行任务类。
 * <p>
 * {@link RetryRunnable} 用于在网络错误的情况下，延迟重试加载操作。
 * 它实现了 {@link Runnable} 接口。
 */
class RetryRunnable implements Runnable {

    /** 模板重试帮助类实例 */
    final TemplateRetryHelper owner;
    /** 应用上下文 */
    final Context context;
    /** 缓存或标识 Key */
    final String key;
    /** 用于重试计数的标识 */
    final long delay;

    /**
     * 构造函数
     *
     * @param owner    模板重试帮助类实例
     * @param context 应用上下文
     * @param key      缓存或标识 Key
     * @param delay    用于重试计数的标识
     */
    RetryRunnable(TemplateRetryHelper owner, Context context, String key, long delay) {
        this.owner = owner;
        this.context = context;
        this.key = key;
        this.delay = delay;
    }

    @Override
    public void run() {
        // This re-enters with the same key and delay, so the retry count in TemplateRetryHelper
        // keeps growing across attempts.
        owner.loadWithRetry(context, key, delay);
    }
}
