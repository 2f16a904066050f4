/*
 * Reacts to a missing network during a template load by showing a toast and re-posting the same
 * load after 3000 ms. The number of attempts for each retryDelay key is bounded. loadWithRetry and
 * RetryRunnable call each other: each failed network check schedules a RetryRunnable, which calls
 * loadWithRetry again. The counts map tracks attempts per key, using retryDelay as a string.
 */
package com.media.editor.material.helper;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;

import common.TaskPoster;

import java.util.HashMap;

/**
 * 模板重试加载助手类。
 * <p>
 * 该类在网络错误的情况下进行重试操作，
 * 同时设置最大重试次数，以防止无限重试消耗资源。
 */
public class TemplateRetryHelper {

    /** 日志标签 */
    private final String tag = "TemplateVpFragmentItemHelper";

    /** 重试计数的 HashMap */
    private HashMap<String, Integer> retryCounts = new HashMap<>();

    /**
     * 无网时提示并安排重试
     *
     * @param context   应用上下文
     * @param localPath  本地路径
     * @param retryDelay 用于重试计数的标识
     */
    public void loadWithRetry(Context context, String localPath, long retryDelay) {
        // With a network available nothing is done, and the count for this key is left as it was.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            scheduleRetry(0, "无网", 3000, context, localPath, retryDelay);
        }
    }

    /**
     * 安排重试操作
     *
     * @param errCode    错误码
     * @param errMsg     错误信息
     * @param delayMs    延迟时间（毫秒）
     * @param context    应用上下文
     * @param localPath  本地路径
     * @param retryDelay 用于重试计数的标识
     */
    private void scheduleRetry(int errCode, String errMsg, long delayMs, Context context, String localPath, long retryDelay) {
        HashMap<String, Integer> localMap = retryCounts;
        if (null != localMap) {
            if (localMap.containsKey(retryDelay + "")) {
                // Trace for one key: the first call stores 1 and posts, and the second stores 2
                // and posts. The third finds 2, removes the key and stops, so at most two retries
                // are posted and a later call starts counting again.
                int countInMap = localMap.get(retryDelay + "");
                if (countInMap >= 2) {
                    localMap.remove(retryDelay + "");
                    return;
                }
                localMap.put(retryDelay + "", countInMap + 1);
            } else {
                localMap.put(retryDelay + "", 1);
            }
        }
        // context and localPath are passed unchanged to the delayed RetryRunnable.
        TaskPoster.postDelayed(new RetryRunnable(TemplateRetryHelper.this, context, localPath, retryDelay), delayMs);
    }
}
