/*
 * Deferred callback that, when run, passes its stored element to the controller's setElement; the
 * value it receives is ignored.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmev3.deferred.Callback2;

class ElementSetTask extends Callback2<Object> {
    final PlaybackController owner;
    final element element;

    ElementSetTask(PlaybackController o, element e) {
        this.owner = o;
        this.element = e;
    }

    @Override
    public void run(Object o) {
        owner.setElement(element);
    }
}
