package com.media.editor.xunfei.record;

import com.media.editor.event.EventbusEvents;
import com.media.editor.xunfei.callback.BatchSubtitleCallback;

import common.event.EventBusHelper;

/**
 * 批量生成字幕完成后发送事件
 */
class RecognizeResultCallback implements BatchSubtitleCallback {
    final RecognizeResultTask parent;

    RecognizeResultCallback(RecognizeResultTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(java.util.List<?> result) {
        // Fires only after batch creation produced at least one subtitle, because BatchFinishTask
        // skips onResult otherwise.
        EventBusHelper.post(new EventbusEvents.RestoreEvent());
    }
}
