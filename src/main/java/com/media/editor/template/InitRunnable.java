package com.media.editor.template;

class InitRunnable implements Runnable {
    final TemplateFragment fragment;

    InitRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // An exception, including one from a null currentPage, is logged. If onScrollIdle throws,
        // notifyAdapter is skipped.
        try {
            fragment.onScrollIdle();
            fragment.currentPage.notifyAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
