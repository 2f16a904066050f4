/*
 * A deferred callback whose run ignores its result; it keeps the fragment reference but does not
 * use it.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

class NoopDeferredCallback extends Callback2<Void> {
    final VolumeSlowEditFragment fragment;

    NoopDeferredCallback(VolumeSlowEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Void voidR) {
    }
}
