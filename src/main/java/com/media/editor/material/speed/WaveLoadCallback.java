/*
 * Receives loaded wave data from the media loader. It ignores results while the loader is
 * switching, copies the bytes into the panel's buffer and then posts a follow-up task.
 */
package com.media.editor.material.speed;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredCodec;

import common.TaskPoster;

/**
 * 波形加载回调
 */
class WaveLoadCallback extends Callback2<Object> {
    final AudioSpeedDialogFragment fragment;

    WaveLoadCallback(AudioSpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object data) {
        // 正在切换时不处理
        if (fragment.mediaLoader.isSwitching()) {
            return;
        }
        byte[] buffer = DeferredCodec.toBytes(data);
        if (buffer != null) {
            // 拷贝波形数据
            DeferredCodec.fillFrom(fragment.waveBytes, buffer);
            TaskPoster.post(new NoopRunnable(this));
        }
    }
}
