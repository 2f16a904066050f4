/*
 * Deferred step that ends the fragment's wait state when run; its argument is ignored.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qmev3.deferred.Callback2;

class WaitEndCallback extends Callback2<Void> {
    final TemplateTimeSelectFragment fragment;

    WaitEndCallback(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void run(Void obj) {
        this.fragment.endWait();
    }
}
