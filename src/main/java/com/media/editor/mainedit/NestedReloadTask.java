/*
 * Retry action for the error view shown when the list response is "{}" and nothing is listed yet;
 * it calls loadPage on the fragment that owns the callback.
 */
package com.media.editor.mainedit;

class NestedReloadTask
implements Runnable {
    final TemplateListResponseTask parent;

    NestedReloadTask(TemplateListResponseTask templateListResponseTask) {
        this.parent = templateListResponseTask;
    }

    @Override
    public void run() {
        this.parent.owner.fragment.loadPage();
    }
}
