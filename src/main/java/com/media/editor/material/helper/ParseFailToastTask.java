/*
 * When run, shows a toast whose text is the data_error_parse_fail string resource, looked up
 * through AssetUtils.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * 解析失败Toast任务
 */
class ParseFailToastTask implements Runnable {
    final VideoAnimCallback owner;

    ParseFailToastTask(VideoAnimCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
    }
}
