/*
 * Callback for a deferred wave request. If the layout's mMediaRequest is not cancelled, it fills
 * the existing mWaveBytes buffer through DeferredCodec from the delivered object, then passes that
 * buffer to updateWaveBytes. Any exception is printed and dropped.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.DeferredCodec;
import com.qihoo.qmev3.deferred.Callback2;

class WaveDeferredCallback extends Callback2<Object> {

    final AudioWaveLinearLayout waveLayout;

    WaveDeferredCallback(AudioWaveLinearLayout layout) {
        this.waveLayout = layout;
    }

    @Override
    public void run(Object obj) {//此处wave-bytes做兼容
        if (waveLayout.mMediaRequest.isCancelled() == false) {
            try {
                // 把回调数据复制到已有的波形缓冲区
                byte[] waveBytes = waveLayout.mWaveBytes;
                DeferredCodec.fillFrom(waveBytes, DeferredCodec.toBytes(obj));
                waveLayout.updateWaveBytes(waveBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
