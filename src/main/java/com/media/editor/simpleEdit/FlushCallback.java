/*
 * Deferred-chain callback that resolves the Promise singleton with null when run; it ignores both
 * its result argument and the held screen.
 */
package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class FlushCallback extends Callback2<Void> {
    final Fragment_SplitScreen screen;

    FlushCallback(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run(Void result) {
        Promise.getInstance().resolve(null);
    }
}
