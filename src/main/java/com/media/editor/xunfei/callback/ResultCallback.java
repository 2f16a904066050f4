package com.media.editor.xunfei.callback;

import com.media.editor.xunfei.transfer.TransferResultCallback;

/**
 * The batch callback as the subtitle edit panel names it; BatchSubtitleHelper hands it on to both
 * the clip path and the voice-over path.
 */
public interface ResultCallback extends TransferResultCallback {
}
