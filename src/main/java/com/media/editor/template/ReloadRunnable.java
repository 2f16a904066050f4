/*
 * Restarts template-type loading by calling loadTemplateTypes on the fragment reached through the
 * loader's callback.
 */
package com.media.editor.template;

class ReloadRunnable implements Runnable {
    final LoadTitlesRunnable loader;

    ReloadRunnable(LoadTitlesRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.callback.fragment.loadTemplateTypes();
    }
}
