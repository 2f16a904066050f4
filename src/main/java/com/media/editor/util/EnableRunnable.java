/*
 * Undoes a TemplateManager download state: it cancels the downloader, dismisses the progress
 * dialog and re-enables the anchor view, skipping whichever of these is null.
 */
package com.media.editor.util;

class EnableRunnable implements Runnable {
    final TemplateManager owner;

    EnableRunnable(TemplateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.downloader != null)
            this.owner.downloader.cancel();
        if (this.owner.progressDialog != null)
            this.owner.progressDialog.dismiss();
        if (this.owner.anchorView != null)
            this.owner.anchorView.setEnabled(true);
    }
}
