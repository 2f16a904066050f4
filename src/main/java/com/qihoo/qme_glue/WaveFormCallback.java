/*
 * Waveform progress callbacks: a status for each handle, and a final status per task id.
 */
package com.qihoo.qme_glue;

public interface WaveFormCallback {
        void onWaveFormCallback(long handle, int status);
        void onFinishedCallback(long task_id, int status);
}
