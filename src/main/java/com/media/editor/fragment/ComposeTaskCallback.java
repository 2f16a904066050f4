/*
 * First step of the export-cancel chain, run on the QME_TASK schedule; completing the current
 * promise lets the cancel step run next.
 */
package com.media.editor.fragment;

import com.qihoo.qmev3.deferred.Promise;

class ComposeTaskCallback extends com.qihoo.qmev3.deferred.Callback2<Void> {
    final ExportCancelListener owner;


    ComposeTaskCallback(ExportCancelListener listener) {
        this.owner = listener;
    }

    @Override
    public void run(Void unused) {
        Promise.current().complete(null);
    }
}
