/*
 * Runnable wrapper around the fragment's loadPage, so a page load can be posted or passed on as a
 * task.
 */
package com.media.editor.mainedit;

class TemplateRefreshTask
implements Runnable {
    final TemplateRvFragment fragment;

    TemplateRefreshTask(TemplateRvFragment templateRvFragment) {
        this.fragment = templateRvFragment;
    }

    @Override
    public void run() {
        this.fragment.loadPage();
    }
}
