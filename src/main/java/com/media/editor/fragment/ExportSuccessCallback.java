/*
 * UI-schedule done handler of the export-cancel chain; it ends the wait begun in
 * ExportCancelListener, then finishes the compose page.
 */
package com.media.editor.fragment;

class ExportSuccessCallback extends com.qihoo.qmev3.deferred.Callback2<Void> {
    final ExportCancelListener owner;


    ExportSuccessCallback(ExportCancelListener listener) {
        this.owner = listener;
    }

    @Override
    public void run(Void unused) {
        this.owner.owner.endWait();
        this.owner.owner.finishCompose();
    }
}
