/*
 * Deferred callback that, when run, hands its stored element to the controller's setElement,
 * ignoring the byte array it receives.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmev3.deferred.Callback2;

class ElementLoadTask extends Callback2<byte[]> {
    final PlaybackController owner;
    final element element;

    ElementLoadTask(PlaybackController o, element e) {
        this.owner = o;
        this.element = e;
    }

    @Override
    public void run(byte[] o) {
        owner.setElement(element);
    }
}
