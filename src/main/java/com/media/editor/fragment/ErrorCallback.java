/*
 * Deferred error callback that ends the wait and shows the export error on the
 * ExportCancelListener's own owner. The throwable itself is not read.
 */
package com.media.editor.fragment;

import com.qihoo.qmev3.deferred.Callback2;

class ErrorCallback extends Callback2<Throwable> {
    final ExportCancelListener owner;

    ErrorCallback(ExportCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run(Throwable throwable) {
        owner.owner.endWait();
        owner.owner.showExportError();
    }
}
