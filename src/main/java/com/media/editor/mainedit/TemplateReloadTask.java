/*
 * Runnable that calls the fragment's loadPage when run, so a reload can be handed around as a
 * task.
 */
package com.media.editor.mainedit;

class TemplateReloadTask
implements Runnable {
    final TemplateRvFragment fragment;

    TemplateReloadTask(TemplateRvFragment templateRvFragment) {
        this.fragment = templateRvFragment;
    }

    @Override
    public void run() {
        this.fragment.loadPage();
    }
}
