/*
 * Wraps a call to the fragment's loadTemplates so it can be passed wherever a Runnable is
 * expected.
 */
package com.media.editor.template2;

class LoadTemplatesRunnable implements Runnable {
    final TemplateFragment fragment;

    LoadTemplatesRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTemplates();
    }
}
