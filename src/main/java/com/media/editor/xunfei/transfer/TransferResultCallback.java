package com.media.editor.xunfei.transfer;

import com.media.editor.xunfei.callback.BatchSubtitleCallback;

/**
 * The batch callback as the voice-over (record) subtitle path names it.
 */
public interface TransferResultCallback extends BatchSubtitleCallback {
}
