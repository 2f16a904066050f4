/*
 * Callbacks for an encode's start, progress, cancellation and finish with size.
 */
package com.qihoo.recorder.encoder;

public interface EncodeListener {
    void onStart();

    void onFinished(boolean success, int width, int height);

    void onCancel();

    void onProgress(int progress);
}
