/*
 * Calls the fragment's loadTemplateTypes when run, so a template-type load can be posted.
 */
package com.media.editor.template;

class UpdateRunnable implements Runnable {
    final TemplateFragment fragment;

    UpdateRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTemplateTypes();
    }
}
