/*
 * Told by RecognitionResultCallback when recognition starts, and when it finishes or is cancelled.
 */
package com.media.editor.xunfei.record;

public interface TransferListener {
    void onStart();

    void onFinish();
}
