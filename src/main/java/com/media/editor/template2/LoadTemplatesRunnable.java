package com.media.editor.template2;

/**
 * Defers loadTemplates until the handler runs it.
 */
class LoadTemplatesRunnable implements Runnable {
    final TemplatePagerFragment fragment;

    LoadTemplatesRunnable(TemplatePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTemplates();
    }
}
