/*
 * Deferred-chain callback that calls endWait on the split screen when run; its Void argument is
 * ignored.
 */
package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;

class WaitEndCallback extends Callback2<Void> {
    final Fragment_SplitScreen screen;

    WaitEndCallback(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run(Void arg1) {
        screen.endWait();
    }
}
