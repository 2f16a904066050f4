package com.media.editor.fragment;

import com.qihoo.qmev3.deferred.o;

class ComposeTaskCallback extends com.qihoo.qmev3.deferred.C<Void> {
    final ExportCancelListener owner;


    ComposeTaskCallback(ExportCancelListener listener) {
        this.owner = listener;
    }

    /**
     * First step of the cancel chain, run on the QME task schedule.
     */
    @Override
    public void run(Void unused) {
        o.f().c(null);
    }
}
